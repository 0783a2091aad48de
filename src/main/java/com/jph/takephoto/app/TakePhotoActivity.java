package com.jph.takephoto.app;

import android.content.Intent;

import com.bratevo.pipixiong.mvp.BaseActivity;
import com.jph.takephoto.model.TResult;

/**
 * The app's own photo-picking base screen (kept in the library's package, where its screens import
 * it from): a BaseActivity holding one TakePhoto that reports back to the screen; the camera's or
 * gallery's answer is passed on to it. The results do nothing unless a screen overrides them.
 */
public abstract class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
