/*
 * Checks the server for the newest app version, downloads the APK into the public Downloads
 * directory through an okdownload serial queue, verifies its MD5 and launches the installer.
 * checkNewestVersion must succeed first, because it stores the version info that startDownload
 * needs for the link and the download listener needs for the hash. downloadTask marks the single
 * active download. The shared listener ignores events for any other task and clears downloadTask
 * when the task ends. callback is cleared after each terminal outcome. The instance is a
 * double-checked singleton exposed as UpgradeService.
 */
package com.bratevo.pipixiong.model.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.NewestVersionInfo;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.utils.config.BasicConfig;
import com.bratevo.utils.crypto.Md5Utils;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import retrofit2.http.GET;

public class UpgradeModel extends BaseModel implements UpgradeService {
    private static UpgradeService instance;
    /**
     * Set only by a successful checkNewestVersion. startDownload reads the link from it, and
     * taskEnd reads the expected MD5.
     */
    private NewestVersionInfo newestVersion;
    /**
     * Only stored and returned here; callers decide what a forced upgrade means.
     */
    private boolean forced = false;
    /**
     * Non-null from enqueue until taskEnd for the same task, which makes a second startDownload
     * fail with "正在下载中...".
     */
    private com.liulishuo.okdownload.DownloadTask downloadTask;
    /**
     * Receives events for the current download. It is nulled after success, MD5 mismatch, I/O
     * error or failure, so no further events reach it.
     */
    private DownloadCallback callback;

    private final VersionApi api;

    private UpgradeModel() {
        api = RxNet.create(VersionApi.class);
        // One listener serves the whole serial queue, so each handler compares task ids with
        // downloadTask before acting.
        downloader = new com.liulishuo.okdownload.DownloadSerialQueue(
                new com.liulishuo.okdownload.core.listener.DownloadListener1() {
                    @Override
                    public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model model) {
                        Log.e("UpgradeModel", "taskStart() called with: task = [" + task + "], model = [" + model + "]");
                        if (task.getId() != downloadTask.getId()) {
                            return;
                        }
                        if (callback == null) return;
                        callback.onStart();
                    }

                    @Override
                    public void retry(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull ResumeFailedCause cause) {
                        Log.e("UpgradeModel", "retry() called with: task = [" + task + "], cause = [" + cause + "]");
                    }

                    @Override
                    public void connected(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                        Log.e("UpgradeModel", "connected() called with: task = [" + task + "], blockCount = [" + blockCount + "], currentOffset = [" + currentOffset + "], totalLength = [" + totalLength + "]");
                    }

                    @Override
                    public void progress(@NonNull com.liulishuo.okdownload.DownloadTask task, long currentOffset, long totalLength) {
                        Log.e("UpgradeModel", "progress() called with: task = [" + task + "], currentOffset = [" + currentOffset + "], totalLength = [" + totalLength + "]");
                        if (task.getId() != downloadTask.getId()) {
                            return;
                        }
                        if (callback == null) return;
                        callback.onProgress(currentOffset, totalLength);
                    }

                    @Override
                    public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull EndCause cause, Exception realCause, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model model) {
                        Log.e("UpgradeModel", "taskEnd() called with: task = [" + task + "], cause = [" + cause + "], realCause = [" + realCause + "], model = [" + model + "]");
                        if (task.getId() != downloadTask.getId()) {
                            return;
                        }
                        // Cleared before the callback check, so a new download can start even when
                        // no callback was given.
                        downloadTask = null;
                        if (callback == null) return;
                        Log.e("updateHelper", (realCause != null ? realCause.getMessage() : null) + "----" + cause.name());
                        if (cause == EndCause.COMPLETED) {
                            try {
                                // Objects.equals compares the file hash with the expected one. On
                                // a mismatch it reports "MD5验证不通过" and does not install.
                                String md5 = Md5Utils.md5OfFile(task.getFile());
                                if (Objects.equals(md5, newestVersion.getUpdateFileMd5())) {
                                    callback.onDownloaded(task.getFile());
                                    // The callback hears about the file before the installer is
                                    // launched.
                                    installApk(task.getFile());
                                } else {
                                    callback.onError("MD5验证不通过");
                                }
                                callback = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.e("updateHelper", e.getMessage());
                                callback.onError(e.getMessage());
                                callback = null;
                            }

                        } else {
                            // Any non-COMPLETED cause, including a cancel from cancelDownload,
                            // reports "下载失败" whether or not a realCause exists.
                            if (realCause != null) {
                                callback.onError("下载失败");
                            } else {
                                callback.onError("下载失败");
                            }
                            callback = null;
                        }
                    }
                });
    }

    /**
     * Double-checked creation under the class lock, returned as the interface type.
     */
    public static UpgradeService get() {
        if (null == instance) {
            synchronized (UpgradeModel.class) {
                if (null == instance) {
                    instance = new UpgradeModel();
                }
            }
        }
        return instance;
    }

    @Override
    public Single<NewestVersionInfo> checkNewestVersion() {
        // Success with no data becomes an "已是最新版本" error. Success with data is stored and emitted.
        // Any other result becomes an error carrying the server message.
        return api.getNewestVersion()
                .compose(RxSchedulers.applySchedulers())
                .flatMap(new Function<BaseResult<NewestVersionInfo>, SingleSource<NewestVersionInfo>>() {
                    @Override
                    public SingleSource<NewestVersionInfo> apply(BaseResult<NewestVersionInfo> result) throws Exception {
                        if (result.isSuccess() && result.getData() == null) {
                            return Single.error(new Throwable("已是最新版本"));
                        } else if (result.isSuccess() && result.getData() != null) {
                            newestVersion = result.getData();
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public void cancelDownload() {
        // A cancelled task still ends in taskEnd, which reports an error and clears downloadTask.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    @Override
    public boolean isForced() {
        return forced;
    }

    @Override
    public boolean isDownloading() {
        // True only when a task is tracked and the queue reports a non-zero working task id.
        if (downloadTask == null) {
            return false;
        } else {
            return downloader.getWorkingTaskId() != 0;
        }
    }

    private void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //版本在7.0以上是不能直接通过uri访问的
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // The activity is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is set above.
            BasicConfig.INSTANCE.getAppContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("updateHelper", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public Single<String> startDownload(DownloadCallback callback) {
        //无法下载
        if (newestVersion == null || TextUtils.isEmpty(newestVersion.getUpdateDownloadLink())) {
            return Single.error(new Throwable("没有新版本下载信息"));
        }
        //任务已经在执行
        if (downloadTask != null) {
            return Single.error(new Throwable("正在下载中..."));
        }

        // The callback is stored before enqueueing so that taskStart can reach it.
        this.callback = callback;
        com.liulishuo.okdownload.DownloadTask.Builder builder = new com.liulishuo.okdownload.DownloadTask.Builder(
                newestVersion.getUpdateDownloadLink(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

        // The filename comes from the response. An existing completed file is downloaded again.
        // Progress arrives at most every 100 ms, and callbacks run on the UI thread.
        builder.setFilenameFromResponse(Boolean.valueOf(true));
        builder.setMinIntervalMillisCallbackProcess(100);
        builder.setPassIfAlreadyCompleted(false);
        builder.setAutoCallbackToUIThread(true);

        downloadTask = builder.build();

        downloader.enqueue(downloadTask);

        // Returns as soon as the task is queued; the real outcome arrives through
        // DownloadCallback.
        return Single.just("下载中...");
    }


    /**
     * Runs queued tasks one at a time and delivers every task's events to the listener built in
     * the constructor.
     */
    private com.liulishuo.okdownload.DownloadSerialQueue downloader;

    @Override
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    private interface VersionApi {
        @GET("api/web/version/getNewestVersion")
        Single<BaseResult<NewestVersionInfo>> getNewestVersion();
    }


    /**
     * Download events arrive on the UI thread because of setAutoCallbackToUIThread. onError
     * receives a ready-to-show message.
     */
    public interface DownloadCallback {
        void onStart();

        void onProgress(long current, long total);

        void onError(String msg);

        void onDownloaded(File file);
    }
}
