package com.bratevo.pipixiong.utils;

import com.bratevo.utils.DeviceIdUtils;

/**
 * 生成带 third_ 前缀的key
 */
public class ThirdKeys {
    /**
     * The result is "third_" followed by the device id from DeviceIdUtils.
     */
    public static String buildThirdKey(){
        return "third_".concat(DeviceIdUtils.getDeviceId());
    }
}
