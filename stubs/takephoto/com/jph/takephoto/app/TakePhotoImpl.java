// Stand-in for TakePhoto (not served here): starts the camera or gallery intent as the library does and hands on the image that comes back; crop and compress hand it on as it is.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_CAPTURE = 1003, RC_GALLERY = 1005, RC_MULTIPLE = 1008;
    private final Activity activity;
    private final TakeResultListener listener;
    /** Where the camera writes, or where a cropped pick goes (null: the picked file itself). */
    private Uri outPutUri;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The config is ignored, so images come back uncompressed, unlike TakePhoto, which compresses
     * them.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, outPutUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), RC_CAPTURE);
    }

    /**
     * Crop options are ignored and no crop step opens, unlike TakePhoto, which crops; the capture
     * is returned as taken.
     */
    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromCapture(outPutUri);
    }

    @Override
    public void onPickFromGallery() {
        onPickFromGalleryWithCrop(null, null);
    }

    /**
     * The crop options are ignored; a given outPutUri only receives an uncropped copy of the
     * picked image.
     */
    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), RC_GALLERY);
    }

    @Override
    public void onPickMultiple(int limit) {
        this.outPutUri = null;
        this.limit = limit;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1), RC_MULTIPLE);
    }

    /**
     * Also uncropped: the options are ignored here.
     */
    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        onPickMultiple(limit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_GALLERY && requestCode != RC_MULTIPLE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (requestCode == RC_CAPTURE) {
                if (!new File(outPutUri.getPath()).isFile()) throw new IOException();
                images.add(new TImage(outPutUri.getPath()));
            } else {
                ArrayList<Uri> picked = new ArrayList<>();
                ClipData clip = data == null ? null : data.getClipData();
                for (int i = 0; clip != null && i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
                if (picked.isEmpty() && data != null && data.getData() != null) picked.add(data.getData());
                int max = requestCode == RC_MULTIPLE ? limit : 1;
                for (int i = 0; i < picked.size() && i < max; i++) images.add(new TImage(path(picked.get(i))));
            }
        } catch (IOException | RuntimeException e) {
            images.clear();
        }
        if (images.isEmpty()) {
            listener.takeFail(new TResult(images), "没有获取到图片");
        } else {
            listener.takeSuccess(new TResult(images));
        }
    }

    /** The picked image as a file: a file uri as it is, else copied (to the crop target when there is one). */
    private String path(Uri uri) throws IOException {
        if (outPutUri == null && "file".equals(uri.getScheme())) return uri.getPath();
        File target = outPutUri != null ? new File(outPutUri.getPath())
                : new File(activity.getCacheDir(), "takephoto_" + System.nanoTime() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) throw new IOException();
            in.transferTo(out);
        }
        return target.getPath();
    }
}
