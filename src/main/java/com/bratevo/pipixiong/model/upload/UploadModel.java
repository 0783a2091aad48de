/*
 * Builds one multipart request from local file paths and posts it with the signed-in user's uid
 * and ticket, then lets handleBeanData unwrap the result list. uploadImage wraps a single path,
 * turns the first result into its URL or an error, and adds the shared schedulers. uploadFiles
 * applies no schedulers, so its caller must pick the thread.
 */
package com.bratevo.pipixiong.model.upload;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.FileUploadInfo;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.rx.RxSchedulers;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 文件上传（图片）：一次请求上传多个文件，返回每个文件的地址。
 * fileType 1 为图片；usage 为用途：1 房间封面、2 头像、3 相册。
 */
public class UploadModel extends BaseModel {
    /**
     * Sent as usage for room covers, matching usage 1 in the class note.
     */
    private static final int USAGE_ROOM_COVER = 1;

    private final UploadApi api = RxNet.create(UploadApi.class);

    private static final class Holder {
        private static final UploadModel INSTANCE = new UploadModel();
    }

    public static UploadModel get() {
        return Holder.INSTANCE;
    }

    private UploadModel() {
    }

    /**
     * 上传本地文件（路径），调度由调用方决定
     */
    public Single<List<FileUploadInfo>> uploadFiles(List<String> paths, int fileType, int usage) {
        // An empty path list still sends a request, just with no file parts.
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each path becomes one part named file that carries the file's own name; OkHttp reads the
        // file when the body is written, so a missing path fails then, not here.
        for (String path : paths) {
            File file = new File(path);
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), body));
        }
        return api.upload(parts, fileType, usage, AuthModel.get().getUid(), AuthModel.get().getTicketCode())
                .compose(RxSchedulers.<List<FileUploadInfo>>handleBeanData());
    }

    /**
     * 上传一张房间封面，成功时发出图片地址
     */
    public Single<String> uploadImage(String path) {
        List<String> paths = new ArrayList<>(1);
        paths.add(path);
        // fileType 1 is image. Only the first result is checked: an empty list, or a first entry
        // whose getSuccess is false, becomes an error with a fixed message. Example: a response of
        // one entry with success true and url u emits u.
        return uploadFiles(paths, 1, USAGE_ROOM_COVER)
                .flatMap(infos -> infos.isEmpty() || !infos.get(0).getSuccess()
                        ? Single.<String>error(new Throwable("上传失败"))
                        : Single.just(infos.get(0).getUrl()))
                .compose(RxSchedulers.<String>applySchedulers());
    }

    private interface UploadApi {
        @Multipart
        @POST("/api/web/file/upload")
        Single<BaseResult<List<FileUploadInfo>>> upload(@Part List<MultipartBody.Part> files,
                                                       @Query("fileType") int fileType,
                                                       @Query("usage") int usage,
                                                       @Query("uid") long uid,
                                                       @Query("ticket") String ticket);
    }
}
