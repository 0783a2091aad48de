/*
 * Dialog base class whose dismissSafely catches and ignores any exception thrown by dismiss.
 */
package com.bratevo.pipixiong.widge.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class BaseDialog extends AppCompatDialog {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Callers get no signal when dismiss fails.
     */
    public void dismissSafely(){
        try{
            dismiss();
        }catch (Exception e){

        }
    }
}
