package com.bratevo.pipixiong.utils;

import com.bratevo.utils.DeviceUtils;
import com.bratevo.utils.config.BasicConfig;

/**
 * 生成带 third_ 前缀的key
 */
public class ThirdKeys {
    /**
     * The result is "third_" followed by the device id from DeviceUtils.
     */
    public static String buildThirdKey(){
        return "third_".concat(DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext()));
    }
}
