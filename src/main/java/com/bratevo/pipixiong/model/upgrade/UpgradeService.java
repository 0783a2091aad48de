/*
 * Contract for checking the newest app version, downloading and installing it, and holding a
 * forced-upgrade flag; UpgradeModel implements it.
 */
package com.bratevo.pipixiong.model.upgrade;

import com.bratevo.pipixiong.bean.NewestVersionInfo;

import io.reactivex.Single;

public interface UpgradeService {
    Single<NewestVersionInfo> checkNewestVersion();

    Single<String> startDownload(UpgradeModel.DownloadCallback callback);

    void cancelDownload();

    boolean isForced();

    void setForced(boolean forced);

    boolean isDownloading();
}
