package com.bratevo.pipixiong.model.upgrade;

import com.bratevo.pipixiong.bean.NewestVersionInfo;

import io.reactivex.u;

public interface UpgradeService {
    u<NewestVersionInfo> checkNewestVersion();

    u<String> startDownload(UpgradeModel.DownloadCallback callback);

    void cancelDownload();

    boolean isForced();

    void setForced(boolean forced);

    boolean isDownloading();
}
