/*
 * Lets the user set up and open a room: pick a cover by camera or gallery, upload it, enter a
 * title and notice, then ask the server to create the room. Photos come through TakePhotoActivity,
 * whose takeSuccess callback uploads the compressed image and keeps the returned URL in coverUrl
 * for the later openRoom call. Opening requires the audio permission. Its callback either enters
 * the new room, offers to enter one already open, or shows an error. A RoomInfoEvent from EventBus
 * prefills the form; the activity registers in onCreate and unregisters in onDestroy.
 */
package com.bratevo.pipixiong.room.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.ysyy.R;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.room.chest.RoomResult;
import com.bratevo.pipixiong.event.room.RoomInfoEvent;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.room.RoomModel;
import com.bratevo.pipixiong.model.upload.UploadModel;
import com.bratevo.pipixiong.permission.PermissionActivity;
import com.bratevo.utils.dialog.DialogItem;
import com.bratevo.utils.dialog.DialogManager;
import com.bratevo.utils.file.TempFiles;
import com.netease.nim.uikit.common.util.string.StringUtil;

import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpenRoomActivity extends TakePhotoActivity implements View.OnClickListener {
    private ImageView closeButton;
    private ImageView coverView;
    private EditText titleEdit;
    private EditText notiEdit;
    private Button openRoomButton;
    private TextView typeLabel;

    /**
     * Starts as null and is set by a successful upload or by a RoomInfoEvent back picture; it is
     * passed unchanged to openRoom.
     */
    private String coverUrl;

    /**
     * Read from the intent extra "type", defaulting to 0; only 1, 2 and 3 change the label, and
     * the value is sent with openRoom.
     */
    private int roomType;

    protected void initViews() {
        closeButton = findViewById(R.id.iv_close);
        coverView = findViewById(com.bratevo.pipixiong.R.id.iv_cover);
        titleEdit = findViewById(com.bratevo.pipixiong.R.id.ettitle);
        notiEdit = findViewById(com.bratevo.pipixiong.R.id.et_noti);
        openRoomButton = findViewById(com.bratevo.pipixiong.R.id.btn_open_room);
        typeLabel = findViewById(com.bratevo.pipixiong.R.id.ettitle);
    }

    /**
     * openCamera runs only from the granted callback, so capture never starts without the CAMERA
     * permission.
     */
    private void requestCameraPermission() {
        checkPermission(cameraPermissionCallback, com.bratevo.pipixiong.R.string.ask_camera, "android.permission.CAMERA");
    }

    PermissionActivity.PermissionCallback cameraPermissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            openCamera();
        }
    };

    /**
     * Shared failure path: shows the message and dismisses whatever dialog is open, which is
     * normally the progress dialog.
     */
    private void showError(String error) {
        toast(error);
        getDialogManager().dismissDialog();
    }

    PermissionActivity.PermissionCallback audioPermissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            // enterRoom and showError dismiss this progress dialog; the code-1500 branch opens a
            // confirm dialog instead.
            getDialogManager().showProgressDialog(OpenRoomActivity.this, "进入房间...");
            // Title, notice and cover are read when permission is granted, not when the button is
            // tapped; the uid comes from AuthModel.
            RoomModel.get().openRoom(AuthModel.get().getUid(), roomType, titleEdit.getText().toString(), notiEdit.getText().toString(), coverUrl, null)
                    .subscribe(new BiConsumer<RoomResult, Throwable>() {
                        @Override
                        public void accept(RoomResult result, Throwable throwable) throws Exception {
                            // Checked in order: a thrown error first, then a successful result,
                            // then a failed one; if both are null, a generic message is shown.
                            if (throwable != null) {
                                showError(throwable.getMessage());
                            } else if (result != null && result.isSuccess()) {
                                enterRoom(result.getData());
                            } else if (result != null && !result.isSuccess()) {
                                // A failed result with code 1500 shows no error and instead asks
                                // whether to enter the room opened under the user's own uid.
                                if (result.getCode() == 1500) {
                                    askEnterRoom();
                                } else {
                                    showError(result.getError());
                                }
                            } else {
                                showError("未知错误");
                            }
                        }
                    });
        }
    };

    private void initRoomType() {
        roomType = getIntent().getIntExtra("type", 0);
        if (roomType == 1) {
            typeLabel.setText("竞拍房");
        } else if(roomType == 2) {
            typeLabel.setText("轻聊房");
        } else if(roomType == 3) {
            typeLabel.setText("轰趴房");
        }
    }

    private void askEnterRoom() {
        // Confirming opens the current user's room and closes this screen; cancelling does nothing
        // and leaves the form as it is.
        getDialogManager().showOkCancelDialog("您的房间已开启，是否立即进入？", true, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                long uid = AuthModel.get().getUid();
                RoomActivity.openRoom(OpenRoomActivity.this, uid);
                OpenRoomActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void bindClickListeners() {
        openRoomButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }

    @Override
    @SuppressLint("CheckResult")
    public void takeSuccess(TResult result) {
        // onUploadSuccess or onUploadFail closes this progress dialog.
        getDialogManager().showProgressDialog(this, "正在上传请稍后...");
        // Uploads the compressed file, not the original. bindToLifecycle ties the subscription to
        // this activity's lifecycle.
        UploadModel.get().uploadImage(result.getImage().getCompressPath())
                .compose(this.bindToLifecycle())
                .subscribe((url, throwable) -> {
                    if (throwable != null) {
                        onUploadFail();
                    } else {
                        onUploadSuccess(url);
                    }
                });
    }

    private void openCamera() {
        // A timestamped name keeps each capture from overwriting the last one. The parent
        // directory is created if missing before its URI goes to the camera.
        File file = TempFiles.getTempFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            //创建目录
            file.getParentFile().mkdirs();
        }

        Uri uri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();

        // Camera shots pass false here, while the gallery path passes true; both use the default
        // compress config.
        getTakePhoto().onEnableCompress(config, false);
        getTakePhoto().onPickFromCapture(uri);
    }

    public void onUploadSuccess(String url) {
        this.coverUrl = url;
        Log.d("OpenRoomActivity", "onUpload: 这是开房间的上传");
        ImageLoadUtils.loadImage(this, coverUrl, coverView, 0);
        getDialogManager().dismissDialog();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == com.bratevo.pipixiong.R.id.iv_cover) {
            // The cover tap offers two sources, camera (behind the camera permission) and gallery;
            // either one ends in takeSuccess, takeFail or takeCancel.
            DialogItem camera = new DialogItem("拍照上传", new DialogItem.ItemClickListener() {
                @Override
                public void onClick() {
                    requestCameraPermission();
                }
            });

            DialogItem gallery = new DialogItem("本地相册", new DialogItem.ItemClickListener() {
                @Override
                public void onClick() {
                    CompressConfig config = new CompressConfig.Builder().create();
                    getTakePhoto().onEnableCompress(config, true);
                    getTakePhoto().onPickFromGallery();
                }
            });
            List<DialogItem> items = new ArrayList<>();
            items.add(camera);
            items.add(gallery);
            getDialogManager().showItemsDialog(items, "取消", false);
        } else if (id == com.bratevo.pipixiong.R.id.btn_open_room) {
            // The room is created only after RECORD_AUDIO is granted, inside
            // audioPermissionCallback.
            checkPermission(audioPermissionCallback, com.bratevo.pipixiong.R.string.ask_again, "android.permission.RECORD_AUDIO");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bratevo.pipixiong.R.layout.activity_open_room);
        // Views must be looked up before listeners are bound and before initRoomType writes the
        // type label.
        initViews();
        bindClickListeners();
        initRoomType();
        // Registering lets onGetRoomInfo receive RoomInfoEvent posts while this screen is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It dismisses any open dialog and fills the title and notice; a
     * non-empty back picture becomes coverUrl and is shown in the cover view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomInfo(RoomInfoEvent event) {
        RoomInfo info = event.getRoomInfo();
        getDialogManager().dismissDialog();
        titleEdit.setText(info.getTitle());
        notiEdit.setText(info.getRoomDesc());
        if(!StringUtil.isEmpty(info.getBackPic())){
            ImageLoadUtils.loadAvatar(OpenRoomActivity.this,coverUrl = info.getBackPic(),coverView);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failure only shows a toast; no progress dialog is open yet, since takeSuccess is what
        // shows it.
        toast(msg);
    }

    @Override
    public void takeCancel() {

    }

    /**
     * Enters the room by the uid in the returned room info, then finishes so this form is not left
     * behind it.
     */
    private void enterRoom(RoomInfo data) {
        getDialogManager().dismissDialog();
        RoomActivity.openRoom(this, data.getUid());
        finish();
    }

    /**
     * coverUrl is left as it was, so a failed upload keeps any earlier cover.
     */
    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }
}
