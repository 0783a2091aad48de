/*
 * Holds the server's description of the newest app version: version string, download link, file
 * hash text, target OS, description and an int status. The STATUS_ constants list the values that
 * status can take, from a normal update through forced and suggested updates to a withdrawn
 * version.
 */
package com.bratevo.pipixiong.bean;

public class NewestVersionInfo {

    public static final int STATUS_ONLINE = 1;//可以正常更新
    public static final int STATUS_MARKET_CHECKING = 2;//审核中，不出现更新提示
    public static final int STATUS_FORCE_UPDATE = 3;//强制更新
    public static final int STATUS_RECOMMEND_UPDATE = 4;//建议更新
    public static final int STATUS_DELETED = 5;//该版本不再使用

    private String updateVersion;
    private String updateDownloadLink;
    /**
     * The hash is only stored here as a string; this class performs no check of any downloaded
     * file against it.
     */
    private String updateFileMd5;
    /**
     * Holds one of the STATUS_ codes; when it is never set it stays at the int default 0, which
     * matches none of them.
     */
    private int updateStatus;
    private String updateOs;
    private String updateVersionDesc;

    public String getUpdateDownloadLink() {
        return updateDownloadLink;
    }

    public String getUpdateFileMd5() {
        return updateFileMd5;
    }

    public String getUpdateOs() {
        return updateOs;
    }

    /**
     * Callers choose between an update prompt, a forced update or no prompt by comparing this
     * value with the STATUS_ constants.
     */
    public int getUpdateStatus() {
        return updateStatus;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateVersionDesc() {
        return updateVersionDesc;
    }

    public void setUpdateDownloadLink(String updateDownloadLink) {
        this.updateDownloadLink = updateDownloadLink;
    }

    public void setUpdateFileMd5(String updateFileMd5) {
        this.updateFileMd5 = updateFileMd5;
    }

    public void setUpdateOs(String updateOs) {
        this.updateOs = updateOs;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setUpdateVersionDesc(String updateVersionDesc) {
        this.updateVersionDesc = updateVersionDesc;
    }

    /**
     * Prints updateStatus as its raw number, not as the name of the matching constant.
     */
    @Override
    public String toString() {
        return "NewestVersionInfo{" +
                "updateVersion='" + updateVersion + '\'' +
                ", updateDownloadLink='" + updateDownloadLink + '\'' +
                ", updateFileMd5='" + updateFileMd5 + '\'' +
                ", updateStatus=" + updateStatus +
                ", updateOs='" + updateOs + '\'' +
                ", updateVersionDesc='" + updateVersionDesc + '\'' +
                '}';
    }
}
