/*
 * Holds one pending LinkedInfo and releases it as a LinkMeInfoUpdateEvent once user info is ready:
 * either a CurrentUserInfoCompleteEvent arrives or a UserInfo with a non-empty nick is posted. The
 * singleton registers itself on the default EventBus when built, so get must be called before
 * those events for them to be seen.
 */
package com.bratevo.pipixiong.model;

import com.bratevo.net.base.BaseModel;
import com.bratevo.pipixiong.bean.LinkedInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.result.LinkMeInfoUpdateEvent;
import com.bratevo.pipixiong.event.user.CurrentUserInfoCompleteEvent;
import com.netease.nim.uikit.common.util.string.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinkedInfoModel extends BaseModel implements LinkedInfoStore {

    /**
     * Volatile for the double-checked creation in get, so other threads see the fully built
     * instance.
     */
    private static volatile LinkedInfoStore instance;
    private LinkedInfo pendingInfo;

    private LinkedInfoModel() {
        EventBus.getDefault().register(this);
    }

    public static LinkedInfoStore get() {
        if (null == instance) {
            synchronized (LinkedInfoModel.class) {
                if (null == instance) {
                    instance = new LinkedInfoModel();
                }
            }
        }
        return instance;
    }

    @Override
    public void setLinkedInfo(LinkedInfo linkedInfo) {
        pendingInfo = linkedInfo;
    }

    @Override
    public LinkedInfo getLinkedInfo() {
        return pendingInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteEvent(CurrentUserInfoCompleteEvent event) {
        // The pending value is posted at most once and cleared, so later user-info events post
        // nothing until setLinkedInfo is called again.
        if (null != pendingInfo) {
            EventBus.getDefault().post(new LinkMeInfoUpdateEvent(pendingInfo));
            pendingInfo = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdate(UserInfo userInfo) {
        if (null != pendingInfo && null != userInfo && !StringUtil.isEmpty(userInfo.getNick())) {
            EventBus.getDefault().post(new LinkMeInfoUpdateEvent(pendingInfo));
            pendingInfo = null;
        }
    }

}
