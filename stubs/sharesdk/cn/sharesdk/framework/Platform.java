// Stand-in for ShareSDK (not served here): a share/sign-in platform whose client app is never installed, so sharing and sign-in always fail.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No client app is installed here. */
    public boolean isClientValid() {
        return false;
    }

    /** Never signed in. */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Sign-in: fails, there is no client to sign in with. */
    public void showUser(String account) {
        if (listener != null) listener.onError(this, ACTION_USER_INFOR, new Throwable("no " + getName() + " client on this device"));
    }

    /** Share: fails, there is no client to share with. */
    public void share(ShareParams params) {
        if (listener != null) listener.onError(this, ACTION_SHARE, new Throwable("no " + getName() + " client on this device"));
    }
}
