/*
 * Reads noble (贵族) tier data and the per-account extension maps carried on chat room messages and
 * members, and gates displayed fields by the tier's rights. NobleDataManager supplies a per-level
 * NobleConfig (banner and open-effect lists, of which the first entry is used) and a NobleRight
 * (right flags, name, prevent flag). Message readers resolve the sender with getSenderAccount,
 * then getExtensionMap looks that account up in the local, remote and sender extensions in turn.
 * The gated readers also parse the map's "level" and pass it with the key to hasRightPrivilege.
 * loadAnimatedImage loads a bitmap through Glide and plays it as a looping frame animation.
 */
package com.bratevo.pipixiong.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bratevo.pipixiong.bean.NobleInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.config.BasicConfig;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * 贵族辅助
 */
public class NobleHelper {
    /**
     * Main-looper handler; loadAnimatedImage posts frame building and the ImageView update through
     * it, so views are touched on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 读取贵族等级对应的 banner
     */
    public static String getNobleBanner(int nobleId) {
        NobleConfig nc = NobleDataManager.getInstance().getConfig(nobleId);
        // Only the first configured banner is used; a missing config or an empty list yields ""
        // rather than null.
        if (nc != null && !CollectionUtils.isEmpty(nc.getBanner())) {
            return nc.getBanner().get(0);
        }
        return "";
    }

    public static boolean getBooleanExtra(String key, ChatRoomMessage msg) {
        // The value must be a Boolean or the cast throws; a missing map or key gives false, and a
        // null msg throws NullPointerException from getSenderAccount.
        Map<String, Object> extension = getExtensionMap(msg, getSenderAccount(msg));
        return extension != null && extension.get(key) != null ? (boolean) extension.get(key) : false;
    }

    public static int countEnabledRights(int level) {
        NobleRight nobleRight = NobleDataManager.getInstance().getRight(level);
        if (nobleRight == null) {
            return 0;
        }

        int count = 0;
        // Counts the NobleRight fields whose value is a positive byte, e.g. three fields at 1 and
        // the rest at 0 give 3; primitive byte fields come back boxed as Byte, which the class
        // test matches.
        Field[] fields = NobleRight.class.getDeclaredFields();

        try {
            for (Field f : fields) {
                f.setAccessible(true);
                Object o = f.get(nobleRight);
                if ((o.getClass().equals(byte.class) || o.getClass().equals(Byte.class)) && (byte) o > 0) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null field value making getClass throw, discards the partial
            // count and returns 0.
            return 0;
        }
        return count;
    }

    /**
     * 读取贵族开通效果
     */
    public static String getNobleOpenEffect(int nobleId) {
        NobleConfig nc = NobleDataManager.getInstance().getConfig(nobleId);
        // Unlike getNobleBanner, a missing config or an empty list returns null here.
        if (nc == null) return null;
        List<String> openEffect = nc.getOpenEffect();
        if (CollectionUtils.isEmpty(openEffect)) return null;
        return openEffect.get(0);
    }

    public static String getGatedExtension(String key, ChatRoomMessage msg) {
        if (msg == null) {
            return "";
        } else {
            String senderAccount = "";
            try {
                // A NullPointerException from the sender lookup is swallowed, leaving the account
                // empty so that "" is returned.
                senderAccount = getSenderAccount(msg);
            } catch (NullPointerException e) {
            }
            // Custom messages and types other than tip, text and notification resolve to an empty
            // account, so they return "" here.
            if (!TextUtils.isEmpty(senderAccount)) {
                return getGatedExtensionValue(key, msg, senderAccount);
            } else {
                return "";
            }
        }
    }

    public static int getIntExtra(String key, ChatRoomMessage msg) {
        Map<String, Object> extension = getExtensionMap(msg, getSenderAccount(msg));
        // The stored value must be an Integer; a Long or String throws ClassCastException, while a
        // missing map or key gives 0.
        return extension != null && extension.get(key) != null ? (int) extension.get(key) : 0;
    }

    public static void loadAnimatedImage(String url, final ImageView imageView) {
        // Loading is skipped when the view's Activity is finishing; the request is made with the
        // application context, so it is not tied to the view's lifecycle.
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        RequestBuilder<Bitmap> beze = Glide.with(BasicConfig.INSTANCE.getAppContext()).asBitmap().dontAnimate().centerCrop();
        beze.load(url);
        beze.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(final Bitmap bitmap, Object model, final Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread; BitmapSplitter decides how many frames the
                        // bitmap yields, and each frame is shown for 200 ms, looping because
                        // setOneShot is false.
                        List<Drawable> frames = BitmapSplitter.splitBitmap(bitmap);

                        AnimationDrawable frameAnimation = new AnimationDrawable();
                        for (int i = 0; i < frames.size(); i++) {
                            frameAnimation.addFrame(frames.get(i), 200);
                        }
                        imageView.setImageDrawable(frameAnimation);
                        frameAnimation.setOneShot(false);
                        frameAnimation.start();
                        // A square bitmap can come back whole as the only frame; that one stays
                        // loaded while it shows.
                        if (frames.isEmpty() || ((BitmapDrawable) frames.get(0)).getBitmap() != bitmap) {
                            // Clearing target releases Glide's hold on the source bitmap; the
                            // identity check against frame 0 keeps it when the splitter returned
                            // that bitmap itself.
                            Glide.with(BasicConfig.INSTANCE.getAppContext()).clear(target);
                        }
                    }
                });
                // Returning false lets Glide also deliver the bitmap to target as usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }
        });
        // submit() starts the load without binding it to imageView; the listener is where the
        // result is used.
        beze.submit();
    }

    private static boolean hasMemberPrivilege(String privilege_key, ChatRoomMember member) {
        if (TextUtils.isEmpty(privilege_key)
                || member == null) {
            return false;
        }
        // A member with no extension, no "level" entry or an unsupported level type maps to level
        // 0 and so has no privilege.
        int level = getMemberLevel(member);
        if (level == 0) {
            return false;
        }
        return hasRightPrivilege(privilege_key, level);
    }

    public static String getRightName(int level) {
        // Returns "" when no right is configured for the level.
        NobleRight nobleRights = NobleDataManager.getInstance().getRight(level);
        if (nobleRights == null) {
            return "";
        }
        return nobleRights.getName();
    }

    public static boolean isSvgaEffect(int nobleId) {
        NobleConfig nc = NobleDataManager.getInstance().getConfig(nobleId);
        if (nc == null) return false;
        List<String> openEffect = nc.getOpenEffect();
        if (CollectionUtils.isEmpty(openEffect)) return false;

        String url = openEffect.get(0);
        // The extension check ignores case, so "intro.SVGA" counts as SVGA.
        return url.toLowerCase().endsWith(".svga");
    }

    public static String getStringExtension(String key, ChatRoomMessage msg) {
        Map<String, Object> extension = getExtensionMap(msg, getSenderAccount(msg));
        // Any value type is accepted through toString; a missing map or key gives "".
        return extension != null && extension.get(key) != null ? extension.get(key).toString() : "";
    }

    /**
     * 获取改成员的贵族等级
     */
    private static int getMemberLevel(ChatRoomMember member) {
        Map<String, Object> extension = getMemberExtensionMap(member);
        if (extension == null) {
            return 0;
        }
        // The level may be a String, parsed so that "3" gives 3 (non-numeric text throws
        // NumberFormatException), or an Integer; any other type, such as Long, counts as 0.
        Object levelString = extension.get("level");
        if (levelString == null) {
            return 0;
        }

        if (levelString instanceof String) {
            return Integer.valueOf((String) levelString);
        } else if (levelString instanceof Integer) {
            return (int) levelString;
        }

        return 0;
    }

    public static boolean hasBooleanExtra(String key, ChatRoomMessage msg) {
        Map<String, Object> extension = getExtensionMap(msg, getSenderAccount(msg));
        // Short-circuits to false when the map or key is missing; a present non-Boolean value
        // throws ClassCastException on the cast.
        return extension != null
                && extension.get(key) != null
                && (Boolean) extension.get(key);

    }


    /**
     * 若配置了某些配置项为默认, 则从后台配置中获取
     */
    public static UserInfo applyNobleDefaults(UserInfo userInfo) {
        // Fills only blank banner and open-effect fields of the NobleInfo in place from the tier's
        // config, taking the first entry of each list; values already set are kept, and the same
        // UserInfo object is returned. A null userInfo throws.
        if (userInfo.getNobleUsers() == null) {
            return userInfo;
        }
        NobleInfo nobleInfo = userInfo.getNobleUsers();
        int nobleId = nobleInfo.getLevel();
        NobleConfig nobleConfig = NobleDataManager.getInstance().getConfig(nobleId);
        if (nobleConfig == null) {
            return userInfo;
        }
        if (TextUtils.isEmpty(nobleInfo.getBanner())) { // 不贴贵族banner
            List<String> banners = nobleConfig.getBanner();
            if (!CollectionUtils.isEmpty(banners)) {
                nobleInfo.setBanner(banners.get(0));
            }
        }
        if (TextUtils.isEmpty(nobleInfo.getOpenEffect())) {
            List<String> openEffects = nobleConfig.getOpenEffect();
            if (!CollectionUtils.isEmpty(openEffects)) {
                nobleInfo.setOpenEffect(openEffects.get(0));
            }
        }
        userInfo.setNobleUsers(nobleInfo);
        return userInfo;
    }

    public static String getGatedExtensionValue(String key, ChatRoomMessage msg, String from) {
        // Returns "" for a null msg, an empty key or account, a missing map, a non-positive level
        // or a denied privilege.
        if (msg == null) {
            return "";
        } else if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(key)) {
            Map<String, Object> extension = getExtensionMap(msg, from);
            if (extension == null) {
                return "";
            } else {
                // Only a String or Integer level survives toStringOrNull; a Long level becomes
                // null and the gate returns "".
                String nobleLevel = toStringOrNull(extension.get("level"));
                // Worked case: level "3" with key "bubble" passes only if tier 3's right has the
                // chat bubble flag, while keys unknown to hasRightPrivilege pass whenever tier 3
                // exists. A non-numeric level string throws NumberFormatException.
                if (!TextUtils.isEmpty(nobleLevel) && Integer.valueOf(nobleLevel) > 0) {
                    if (!hasRightPrivilege(key, Integer.valueOf(nobleLevel))) {
                        return "";
                    } else {
                        Object obj = extension.get(key);
                        if (obj == null) {
                            return "";
                        } else if (!(extension.get(key) instanceof Integer)
                                && !(extension.get(key) instanceof Long)
                                && !(extension.get(key) instanceof Float)
                                && !(extension.get(key) instanceof Double)) {
                            // Numbers such as 5 or 2.5 take the String.valueOf branch and give "5"
                            // or "2.5"; Booleans become "1" or "0", and anything else is cast to
                            // String, which throws for other types.
                            if (obj instanceof Boolean) {
                                return (boolean) obj ? "1" : "0";
                            }
                            return (String) obj;

                        } else {
                            return String.valueOf(obj);
                        }
                    }
                } else {
                    return "";
                }
            }
        } else {
            return "";
        }
    }

    public static String getMemberExtension(String key, ChatRoomMember member) {
        // The privilege check reads the member's level from the same per-account map that is read
        // below.
        if (!hasMemberPrivilege(key, member)) {
            return "";
        } else if (member != null && !TextUtils.isEmpty(member.getAccount()) && member.getExtension() != null) {
            Object ext = (Map) member.getExtension().get(member.getAccount());
            if (ext != null) {
                Map<String, Object> extension = (Map) ext;
                // A missing key is not numeric, so it reaches the String cast and returns null
                // rather than ""; Integer, Long, Float and Double values become their decimal
                // text.
                if (!(extension.get(key) instanceof Integer)
                        && !(extension.get(key) instanceof Long)
                        && !(extension.get(key) instanceof Float)
                        && !(extension.get(key) instanceof Double)) {
                    return (String) extension.get(key);
                } else {
                    return String.valueOf(extension.get(key));
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public static boolean isExtensionTwo(String key, ChatRoomMessage msg) {
        Map<String, Object> remoteExtension = getExtensionMap(msg, getSenderAccount(msg));
        // True only for an Integer equal to 2; a missing value gives false, and other types throw
        // on the cast.
        return remoteExtension != null && remoteExtension.get(key) != null ? (int) remoteExtension.get(key) == 2 : false;
    }


    public static String getRightNameById(String noble_id) {
        if (TextUtils.isEmpty(noble_id)){
            return "";
        }
        // The id string is parsed as an int, so non-numeric text throws NumberFormatException.
        NobleRight nobleRights = NobleDataManager.getInstance().getRight(Integer.valueOf(noble_id));
        if (nobleRights == null){
            return "";
        }
        return nobleRights.getName();
    }



    /*=================享有权益判断=================*/

    private static boolean hasRightPrivilege(String privilege_key, int level) {
        if (level <= 0
                || TextUtils.isEmpty(privilege_key)) {
            return false;
        }
        NobleRight nobleRights = NobleDataManager.getInstance().getRight(level);
        if (nobleRights == null) {
            return false;
        }
        // Starts at true, so any key not listed in the switch is granted whenever the tier's right
        // config exists.
        boolean privilege = true;
        switch (privilege_key){
            case "halo": // 麦位光圈
                privilege = nobleRights.isMicHalo();
                break;
            case "banner":
                privilege = nobleRights.isEnterNotice();
                break;
            case "bubble": // 气泡
                privilege = nobleRights.isChatBubble();
                break;
            case "badge":
                // A badge is allowed when any one of the user, room or screen medal flags is set.
                privilege = nobleRights.isUserMedal()
                        || nobleRights.isRoomMedal()
                        || nobleRights.isScreenMedal();
                break;
            case "open_effect": // 开通进场动效
                privilege = nobleRights.isOpenEffect();
                break;
            case "headwear": // 麦位头饰
                privilege = nobleRights.isMicDecorate();
                break;
            default:
                break;
        }
        return privilege;
    }

    /*====================API=====================*/

    /**
     * 读取消息扩展中 from 对应的字段
     *
     * @param from 扩展中对应的账号
     */
    public static String getExtensionStringFrom(String key, ChatRoomMessage msg, String from) {
        // Looks up an explicitly named account instead of the sender, so it also serves custom
        // messages, whose sender account resolves to "".
        Map<String, Object> extension = getExtensionMap(msg, from);
        return extension != null && extension.get(key) != null ? extension.get(key).toString() : "";
    }


    private static Map<String, Object> getExtensionMap(ChatRoomMessage msg, String from) {
        Object object = null;
        // The lookup order is local extension, then remote, then the chat room sender extension;
        // the first non-null entry for the account wins and the later sources are not consulted. A
        // null msg throws NullPointerException.
        if (msg.getLocalExtension() != null && msg.getLocalExtension().get(from) != null) {
            object = msg.getLocalExtension().get(from);
        }
        if (object == null && msg.getRemoteExtension() != null && msg.getRemoteExtension().get(from) != null) {
            object = msg.getRemoteExtension().get(from);
        }
        if (object == null && msg.getChatRoomMessageExtension() != null && msg.getChatRoomMessageExtension().getSenderExtension() != null && msg.getChatRoomMessageExtension().getSenderExtension().get(from) != null) {
            object = msg.getChatRoomMessageExtension().getSenderExtension().get(from);
        }
        if (object != null) {
            // The entry must be a Map; any other type throws ClassCastException here.
            return (Map<String, Object>) object;
        }
        return null;
    }

    /**
     * 获取改成员的扩展信息
     */
    private static Map<String, Object> getMemberExtensionMap(ChatRoomMember member) {
        if (member == null || TextUtils.isEmpty(member.getAccount()) || member.getExtension() == null) {
            return null;
        }
        // A member's extension is keyed by its own account, and the inner map holds fields such as
        // "level".
        Object object = member.getExtension().get(member.getAccount());
        if (object != null) {
            return (Map<String, Object>) object;
        }
        return null;
    }

    private static String toStringOrNull(Object string) {
        if (string == null) {
            return null;
        } else if (string instanceof String) {
            return (String) string;
        } else if (string instanceof Integer) {
            return String.valueOf(string);
        }
        return null;
    }


    private static String getSenderAccount(ChatRoomMessage msg) throws NullPointerException {
        String senderAccount = "";
        // Tip, text and notification messages return the from account. Custom messages reach the
        // nested checks, where only the custom case can match and it sets "", and every other type
        // keeps the initial "".
        if (msg.getMsgType() == MsgTypeEnum.tip) {
            senderAccount = msg.getFromAccount();
        } else if (msg.getMsgType() == MsgTypeEnum.text) {
            senderAccount = msg.getFromAccount();
        } else if (msg.getMsgType() == MsgTypeEnum.notification) {
            senderAccount = msg.getFromAccount();
        } else if (msg.getMsgType() == MsgTypeEnum.custom) {

            if (msg.getMsgType() == MsgTypeEnum.text) {
                senderAccount = msg.getFromAccount();
            } else if (msg.getMsgType() == MsgTypeEnum.notification) {
                senderAccount = msg.getFromAccount();
            } else if (msg.getMsgType() == MsgTypeEnum.custom) {
                senderAccount = "";
            }
        }
        return senderAccount;
    }

    public static String getExtensionString(String key, ChatRoomMessage msg) {
        // Gives the same result as getStringExtension.
        Map<String, Object> extension = getExtensionMap(msg, getSenderAccount(msg));
        return extension != null && extension.get(key) != null ? extension.get(key).toString() : "";
    }

    public static boolean isNotPrevented(int nobleId) {
        // A tier is prevented only when a right exists for the id and its prevent flag is set; a
        // missing config counts as not prevented.
        NobleRight nobleRight = NobleDataManager.getInstance().getRight(nobleId);
        if (nobleRight == null) {
            return true;
        }
        return !nobleRight.isPrevent();
    }

    public static boolean isNotPreventedById(String noble_id) {
        // An empty id counts as not prevented; otherwise the id is parsed as an int, which throws
        // on non-numeric text, and isNotPrevented's rule applies.
        if (TextUtils.isEmpty(noble_id)){
            return true;
        }
        NobleRight nobleRights = NobleDataManager.getInstance().getRight(Integer.valueOf(noble_id));
        if (nobleRights == null) {
            return true;
        }
        return !nobleRights.isPrevent();
    }

}
