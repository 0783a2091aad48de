/*
 * A dialog that cannot be cancelled and asks for a password, then compares it against an expected
 * code. newInstance stores the title, labels, expected code and isResume in the arguments, and
 * onCreate copies them into fields. onCreateView finds the views, and onViewCreated applies the
 * labels and click listeners. On confirm, the input is encrypted with DesCipher and compared to
 * the expected code. A match calls onConfirm; anything else shows the failure text. Both buttons
 * only notify the listener and never dismiss the dialog themselves.
 */
package com.bratevo.pipixiong.room.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jm.ysyy.R;
import com.bratevo.utils.crypto.DesCipher;

public class InputPwdDialogFragment extends DialogFragment implements View.OnClickListener {

    private boolean isResume;
    private View rootView;
    private TextView titleText;
    private EditText inputText;
    private TextView failText;
    private TextView confirmButton;
    private TextView cancelButton;
    private OnConfirmListener confirmListener;
    private String title;
    private String okLabel;
    private String cancelLabel;
    private String expectedCode;

    /**
     * resultCode is compared against the encrypted form of the input, so it must already be in
     * DesCipher's output form. The values travel in a Bundle so onCreate can read them back.
     */
    public static InputPwdDialogFragment newInstance(String title, String okLabel, String cancelLabel, String resultCode, boolean isResume) {
        InputPwdDialogFragment fragment = new InputPwdDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("okLabel", okLabel);
        bundle.putString("cancelLabel", cancelLabel);
        bundle.putString("resultCode", resultCode);
        bundle.putBoolean("isResume", isResume);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * If encryption throws, this returns an empty string. That can never equal a non-empty
     * expected code, so the attempt counts as a failure.
     */
    public String encodeText(String data) {
        String value = "";
        try {
            value = DesCipher.encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void dismiss() {
        // Dismissing is skipped unless the dialog is currently showing, so repeated or early calls
        // do nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isShowing()) {
            super.dismissAllowingStateLoss();
        }
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The SDK version checks make onAttachContext run from one overload only. Before API 23
        // that is the Activity overload, and from API 23 on it is the Context overload.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (Build.VERSION.SDK_INT >= 23) {
            onAttachContext(context);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
                break;
            case com.bratevo.pipixiong.R.id.btn_confirm:
                // An empty or missing expected code means every attempt fails, whatever was typed.
                if (!TextUtils.isEmpty(expectedCode)) {
                    String inputCode = encodeText(inputText.getText().toString());
                    if (expectedCode.equals(inputCode)) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    } else {
                        failText.setVisibility(View.VISIBLE);
                    }
                } else {
                    failText.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            okLabel = args.getString("okLabel");
            cancelLabel = args.getString("cancelLabel");
            expectedCode = args.getString("resultCode");
            isResume = args.getBoolean("isResume");
        }
        // With this set, the back key and taps outside cannot close the dialog. Only the
        // listener's handling of the buttons can.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.bratevo.pipixiong.R.layout.layout_pic_login_dialog, container);
        titleText = rootView.findViewById(com.bratevo.pipixiong.R.id.pic_login_title);
        inputText = rootView.findViewById(com.bratevo.pipixiong.R.id.pic_login_input);
        failText = rootView.findViewById(com.bratevo.pipixiong.R.id.pic_login_fail_msg);
        confirmButton = rootView.findViewById(com.bratevo.pipixiong.R.id.btn_confirm);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputText.requestFocus();
        // ADJUST_RESIZE lets the dialog window resize when the soft keyboard opens for the focused
        // input field.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        titleText.setText(title);
        cancelButton.setText(cancelLabel);
        confirmButton.setText(okLabel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // This reads the isResume field, which is filled from the arguments only in onCreate. On a
        // new instance shown before onCreate has run, the field is still false.
        showDialog(manager, tag, isResume);
    }

    /**
     * If the dialog is already showing, nothing happens. With isResume, a fragment that is not yet
     * added goes through the normal show, and an added one is re-shown with a regular commit.
     * Without isResume, the fragment is added or shown through a transaction committed with
     * commitAllowingStateLoss.
     */
    public void showDialog(FragmentManager manager, String tag, boolean isResume) {
        if (!isShowing()) {
            if (isResume) {
                if (!isAdded()) {
                    super.show(manager, tag);
                } else {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.show(this);
                    transaction.commit();
                }
            } else {
                FragmentTransaction transaction = manager.beginTransaction();
                if (!isAdded()) {
                    transaction.add(this, tag);
                } else {
                    transaction.show(this);
                }
                transaction.commitAllowingStateLoss();
            }
        }
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * A hook that onAttach calls once with the host. It does nothing here, so subclasses can
     * override it.
     */
    protected void onAttachContext(Context context) {

    }

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
