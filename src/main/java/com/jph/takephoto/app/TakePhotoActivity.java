package com.jph.takephoto.app;

import com.bratevo.pipixiong.mvp.BaseActivity;
import com.jph.takephoto.model.TResult;

/**
 * The app's own photo-picking base screen (kept in the library's package, where its screens import
 * it from): a BaseActivity holding one TakePhoto that reports back to the screen. The results do
 * nothing unless a screen overrides them.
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
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
