/*
 * Single-field dialog whose mode is chosen by comparing dialogTitle with three fixed strings: a
 * topic mode with a length counter, a numeric password mode capped at 8 characters, and a
 * room-name mode. onCreate wires the views. The confirm button then reports the text through the
 * callback that matches the mode, and cancel reports an empty string. On show, the dialog focuses
 * the field and toggles the keyboard after 200 ms; on dismiss, it hides the keyboard. The
 * constructor context must be an RxAppCompatActivity, because onShow casts it to one.
 */
package com.bratevo.pipixiong.room.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.utils.SoftInputUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

/**
 * 房间话题编辑，直播间密码编辑
 */

public class EditRoomTitleDialog extends AppCompatDialog {
    private TextView titleText;
    private EditText titleEdit;
    private TextView countText;
    private EditRoomTitleListener listener;
    private String dialogTitle;
    /**
     * The empty default means the two-argument constructor leaves the field blank.
     */
    private String presetText = "";
    private String presetPassword;
    /**
     * This is the context given to the constructor, kept for the lifecycle binding in onShow and
     * for hiding the keyboard on dismiss.
     */
    private Context context;

    public EditRoomTitleDialog(Context context, String dialogTitle) {
        super(context, R.style.TranslucentNoTitle);
        this.dialogTitle = dialogTitle;
        this.context = context;
    }

    public EditRoomTitleDialog(Context context, String dialogTitle, String presetText, String presetPassword) {
        this(context, dialogTitle);
        this.presetText = presetText;
        this.presetPassword = presetPassword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_edit_room_title);
        titleEdit = findViewById(R.id.ettitle);
        countText = findViewById(R.id.tvnum);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(dialogTitle);
        titleEdit.setText(presetText);

        // The TextWatcher is added later, so this line alone sets the first counter value. For
        // example, a preset of "abc" shows "3/15". With an empty preset, the label keeps its
        // layout text.
        if (!TextUtils.isEmpty(presetText)) {
            countText.setText(presetText.length() + "/15");
        }


        // In password mode, a non-empty presetPassword replaces presetText in the field. The
        // LengthFilter then caps input at 8 characters.
        if ("房间密码".equals(dialogTitle)) {
            countText.setVisibility(View.GONE);
            titleEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            titleEdit.setHint("请输入房间密码");
            if (!TextUtils.isEmpty(presetPassword)) {
                titleEdit.setText(presetPassword);
            }
            titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        } else if ("房间名编辑".equals(dialogTitle)) {
            countText.setVisibility(View.GONE);
            titleEdit.setHint("请输入房间名");
        }

        // Cancel always closes the dialog, whether or not a listener is set.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelled("");
            }
            dismiss();
        });

        // With no listener, this button leaves the dialog open. With a listener but a title
        // matching none of the three modes, the dialog closes without any callback.
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (listener != null) {
                if ("房间话题编辑".equals(dialogTitle)) {
                    listener.onTopicConfirmed(titleEdit.getText().toString());
                } else if ("房间密码".equals(dialogTitle)) {
                    listener.onPasswordConfirmed(titleEdit.getText().toString());
                } else if ("房间名编辑".equals(dialogTitle)) {
                    listener.onNameConfirmed(titleEdit.getText().toString());
                }
                dismiss();
            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                // Shows the current length over 15; for example, 7 characters gives "7/15".
                // Nothing here enforces 15, and the label is hidden in the password and room-name
                // modes.
                countText.setText(charSequence.length() + "/15");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                titleEdit.requestFocus();
                // Puts the cursor at the end of any preset text.
                titleEdit.setSelection(titleEdit.getText().toString().length());
                // The keyboard toggle waits 200 ms after showing. bindUntilEvent ends the timer if
                // the activity reaches DESTROY first, so the toggle does not run on a destroyed
                // activity.
                Single.timer(200, TimeUnit.MILLISECONDS)
                        .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                SoftInputUtils.toggleKeyboard(getContext());
                            }

                        });
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This runs on every dismiss path, whether cancel, confirm or back.
                SoftInputUtils.hideKeyboardForActivity(context);
            }
        });

    }

    /**
     * Each confirm calls at most one of the three confirm methods, chosen by the dialog title.
     * onCancelled always receives an empty string.
     */
    public interface EditRoomTitleListener {
        void onPasswordConfirmed(String password);

        void onTopicConfirmed(String content);

        void onNameConfirmed(String name);

        void onCancelled(String content);
    }


    public void setListener(EditRoomTitleListener listener) {
        this.listener = listener;
    }

}
