// Stand-in for TakePhoto (not served here): every pick ends as cancelled, since no camera or gallery answers here.
package com.jph.takephoto.app;

import android.app.Activity;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

public class TakePhotoImpl implements TakePhoto {
    private final Activity activity;
    private final TakeResultListener listener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void nothingPicked() {
        activity.runOnUiThread(listener::takeCancel);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        nothingPicked();
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        nothingPicked();
    }

    @Override
    public void onPickFromGallery() {
        nothingPicked();
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        nothingPicked();
    }

    @Override
    public void onPickMultiple(int limit) {
        nothingPicked();
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        nothingPicked();
    }
}
