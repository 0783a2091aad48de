/*
 * Dialog for muting a user in a chat room: the user enters a reason and a duration in hours, and
 * submit sends the mute request. The room and target uids come from the fragment arguments in
 * onAttach. onViewCreated then binds the views, fills the title and counter, and attaches the
 * listeners, in that order because the last two steps use the bound fields. The duration field's
 * watcher normalises the text as it is typed and keeps durationHours in step with it.
 * validateInput reads that field rather than the text. The request's result is only shown as a
 * toast, and the dialog closes as soon as the request is made.
 */
package com.bratevo.pipixiong.room.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jm.ysyy.R;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.chatroom.ChatRoomModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

/**
 * 公屏：聊天室禁言弹窗
 */
public class PublicChatHallMuteDialog extends DialogFragment implements View.OnClickListener {
    private ImageView closeView;
    private EditText reasonInput;
    private EditText durationInput;
    private TextView lengthHintView;
    private TextView submitView;
    private TextView titleView;

    private long roomUid;
    private long targetUid;

    //最小禁言时间
    private static final int MIN_MUTE_TIME = 0;

    //最大禁言时间(小时)
    private static final int MAX_MUTE_TIME = 30 * 24;

    private static final int MAX_REASON_TEXT_LEN = 20;

    /**
     * Current duration in hours, updated by the duration watcher. A value of 0 means the field is
     * empty or holds an unfinished entry such as "0.", and submit rejects it.
     */
    private double durationHours;

    private String durationHint;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, both uids stay 0.
        if (getArguments() != null) {
            roomUid = getArguments().getLong("roomUid");
            targetUid = getArguments().getLong("targetUid");
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == com.bratevo.pipixiong.R.id.tv_submit && validateInput(reasonInput.getText().toString())) {
            //转换成秒
            long muteDuration = (long) (durationHours * 60 * 60);
            // Hours become whole seconds, so 1.5 h becomes 5400 s, and the cast drops any fraction
            // of a second. The operator is the logged-in uid from AuthModel.
            ChatRoomModel.get().muteUser(roomUid, AuthModel.get().getUid(), targetUid, muteDuration, reasonInput.getText().toString())
                    .subscribe(new SingleObserver<BaseResult<Boolean>>() {

                        @Override
                        public void onSuccess(BaseResult<Boolean> result) {
                            ToastUtils.show("禁言成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(e.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
            // Dismissed as soon as the request starts, without waiting for it. The toast from
            // onSuccess or onError appears afterwards.
            dismiss();
        }
    }


    private boolean validateInput(String reason) {
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show("原因不能为空");
            return false;
        }
        // An empty field and the partial entries "0", "0." and "." all leave durationHours at 0,
        // so they end here.
        if (durationHours == 0) {
            ToastUtils.show("时长不能为空");
            return false;
        }

        // Range check in hours, from 0 to 720. The watcher already caps typed values at 720.
        if (durationHours > MAX_MUTE_TIME || durationHours < MIN_MUTE_TIME) {
            ToastUtils.show(durationHint);
            return false;
        }
        return true;
    }


    private void bindViews(View root) {

        titleView = root.findViewById(com.bratevo.pipixiong.R.id.tv_title);
        closeView = root.findViewById(R.id.iv_close);
        reasonInput = root.findViewById(com.bratevo.pipixiong.R.id.edit_reason);
        lengthHintView = root.findViewById(com.bratevo.pipixiong.R.id.tv_reason_text_length_hint);
        durationInput = root.findViewById(com.bratevo.pipixiong.R.id.edit_duration);
        submitView = root.findViewById(com.bratevo.pipixiong.R.id.tv_submit);
    }

    private void initText() {
        durationHint = String.format(Locale.getDefault(), "时长必须在 0 到 %d 小时之间", MAX_MUTE_TIME);
        // The title shows the target user's nick when user info is available; otherwise the
        // layout's title text stays.
        UserInfo userInfo = UserRepositoryImpl.get().getUserInfo(targetUid, true);
        if (userInfo != null) {
            titleView.setText(String.format("禁言  %s", TextUtils.isEmpty(userInfo.getNick()) ? "" : userInfo.getNick()));
        }
        // The counter starts at "0/20".
        lengthHintView.setText(String.format(Locale.getDefault(), "%d/%d", 0, MAX_REASON_TEXT_LEN));
    }


    private void bindListeners() {
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 20, for example "7/20".
                int length = editable.length();
                lengthHintView.setText(String.format(Locale.getDefault(), "%d/%d", length, MAX_REASON_TEXT_LEN));
            }
        });

        durationInput.addTextChangedListener(new TextWatcher() {
            // Text before and after the last '.', with the dot kept in suffix. Both are set again
            // on each change whose text contains a dot.
            private String prefix;
            private String suffix;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A '.' typed at the start becomes "0.". setText runs this watcher again, and the
                // cursor is then moved to the end.
                if (i == 0) {
                    if (charSequence.toString().startsWith(".")) {
                        durationInput.setText("0.");
                        durationInput.setSelection(durationInput.getText().toString().length());
                    }
                }
                // A leading 0 may only be followed by '.', so "05" is reset to "0" with a toast.
                if (charSequence.toString().startsWith("0")) {
                    if (charSequence.length() > 1) {
                        if (charSequence.charAt(1) != '.') {
                            ToastUtils.show("0后面只能是小数点");
                            durationInput.setText("0");
                            durationInput.setSelection(durationInput.getText().toString().length());
                        }
                    }
                }
                if (charSequence.toString().contains(".")) {
                    // The loop keeps the position of the last dot. If more than one digit follows
                    // it, the text is cut to one decimal: "1.25" gives prefix "1" and suffix
                    // ".25", which becomes "1.2".
                    for (int a = 0; a < charSequence.length(); a++) {
                        if (charSequence.charAt(a) == '.') {
                            prefix = charSequence.toString().substring(0, a);
                            suffix = charSequence.toString().substring(a);
                        }
                    }
                    if (!TextUtils.isEmpty(suffix) && suffix.length() > 2) {
                        durationInput.setText(String.format("%s%s", prefix, (suffix.substring(0, 2))));
                        durationInput.setSelection(durationInput.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    // These partial entries return before parsing, so durationHours is reset to 0
                    // first.
                    durationHours = 0;
                    if (editable.toString().equals("0.")) {
                        return;
                    } else if (editable.toString().equals("0")) {
                        return;
                    } else if (editable.toString().equals(".")) {
                        return;
                    }
                    // Values above 720 are replaced by "720". That setText runs this watcher
                    // again, and the nested call sets durationHours to 720.
                    double d = Double.parseDouble(durationInput.getText().toString());
                    if (d > MAX_MUTE_TIME) {
                        durationInput.setText(String.valueOf(MAX_MUTE_TIME));
                        durationInput.setSelection(durationInput.getText().length());
                    }
                }
                // Reads the field again, so the value after any rewrite above is the one stored.
                if (TextUtils.isEmpty(durationInput.getText().toString())) {
                    durationHours = 0;
                } else {
                    durationHours = Double.parseDouble(durationInput.getText().toString());
                }
            }
        });
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is centered, full width, and as tall as its content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(params);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(com.bratevo.pipixiong.R.layout.dialog_public_chat_hall_mute, container, false);
        // No title bar and a transparent window background, so only the inflated layout's own
        // background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return v;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initText();
        bindListeners();
    }
}
