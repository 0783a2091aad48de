/*
 * Bottom sheet with two 0–100 sliders: one for the music playback volume and one for the recording
 * volume. Both are read from and written straight back to PlayerModel. onCreate loads each slider
 * and its percentage label from the model. onProgressChanged pushes every move to the model and
 * relabels the slider. The touch start and stop hooks do nothing.
 */
package com.bratevo.pipixiong.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.model.localmusic.PlayerModel;

public class VoiceSeekDialog extends BottomSheetDialog
        implements SeekBar.OnSeekBarChangeListener {

    private SeekBar musicVoiceSeek;
    private SeekBar voiceSeek;
    private TextView musicVoiceNumber;
    private TextView voiceNumber;

    public VoiceSeekDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_seek);
        setCanceledOnTouchOutside(true);
        musicVoiceSeek = findViewById(R.id.music_voice_seek);
        // setProgress is called before the listener is attached, so loading the stored volume does
        // not write it back to PlayerModel.
        musicVoiceSeek.setMax(100);
        musicVoiceSeek.setProgress(PlayerModel.get().getVolume());
        musicVoiceSeek.setOnSeekBarChangeListener(this);
        voiceSeek = findViewById(R.id.voice_seek);
        voiceSeek.setMax(100);
        voiceSeek.setProgress(PlayerModel.get().getRecordingVolume());
        voiceSeek.setOnSeekBarChangeListener(this);
        musicVoiceNumber = findViewById(R.id.music_voice_number);
        voiceNumber = findViewById(R.id.voice_number);
        musicVoiceNumber.setText(PlayerModel.get().getVolume() + "%");
        voiceNumber.setText(PlayerModel.get().getRecordingVolume() + "%");
        // Stretches the sheet's window to fill the screen in both directions.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any bar other than the music one is treated as the voice bar. For example, dragging it
        // to 40 sets the recording volume to 40 and shows "40%". Changes made in code also land
        // here, since fromUser is not checked.
        if (seekBar == musicVoiceSeek) {
            PlayerModel.get().setVolume(progress);
            musicVoiceNumber.setText(progress + "%");
        } else {
            PlayerModel.get().setRecordingVolume(progress);
            voiceNumber.setText(progress + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
