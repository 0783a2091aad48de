/*
 * Holds a single in-memory int that starts at 0; get() always returns the same instance, so every
 * caller reads and writes one shared value.
 */
package com.bratevo.pipixiong.model.setting;

import com.bratevo.net.base.BaseModel;

public class SettingModel extends BaseModel {

    private int value;

    private static final class SingletonHolder {
        public static final SettingModel INSTANCE = new SettingModel();
    }

    public static SettingModel get() {
        return SingletonHolder.INSTANCE;
    }

    public int getValue() {
        return value;
    }

    // set 方法：用于将传入的值设置给当前对象的 value 属性
    public void setValue(int value) {
        this.value = value;
    }

    private SettingModel() {

    }

}
