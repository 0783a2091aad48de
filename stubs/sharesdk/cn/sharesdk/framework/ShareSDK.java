// Stand-in for ShareSDK (not served here): hands out the platforms by name.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        if (name == null) return null;
        return PLATFORMS.computeIfAbsent(name, n -> {
            // Names beyond these four give null here; ShareSDK itself has many more platforms.
            switch (n) {
                case Wechat.NAME: return new Wechat();
                case WechatMoments.NAME: return new WechatMoments();
                case QQ.NAME: return new QQ();
                case QZone.NAME: return new QZone();
                default: return null;
            }
        });
    }
}
