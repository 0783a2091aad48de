/*
 * Declares the start-up configuration contract: fetching parsed init info, firing init2, storing
 * and reading open-box settings, and reading the teenager mode.
 */
package com.bratevo.pipixiong.model.loader;

import com.bratevo.pipixiong.bean.init.BoxInfo;
import com.bratevo.pipixiong.bean.init.InitInfo;

import io.reactivex.Single;

/**
 * 初始化
 */
public interface InitModel {

    Single<InitInfo> fetchInitInfo();

    void init2();

    /*
    储存宝箱信息
     */
    void setOpenBoxInfo(boolean openBoxSwitch, int openBoxSwitchLevelNo, String openBoxEnterImage);

    //获取储存的宝箱信息
    Single<BoxInfo> getBoxInfo();

    /**
     * 获取青少年 ：0 普通  1 青少年模式
     */
    int getTeenagerMode();

}
