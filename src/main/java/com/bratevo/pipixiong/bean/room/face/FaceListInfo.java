/*
 * Getter-only bean filled from JSON. faces stays null when the list is absent, and getFaces
 * returns the stored list itself.
 */
package com.bratevo.pipixiong.bean.room.face;

import java.util.List;

/**
 * 表情包描述（初始化接口下发的 json 解密后）：版本号、表情列表，以及图片压缩包的地址和 MD5。
 */
public class FaceListInfo {
    private int version;
    private String zipUrl;
    private String zipMd5;
    private List<FaceInfo> faces;

    public int getVersion() {
        return version;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getZipMd5() {
        return zipMd5;
    }

    public List<FaceInfo> getFaces() {
        return faces;
    }
}
