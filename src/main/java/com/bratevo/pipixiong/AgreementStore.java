/*
 * Keeps app state in one private SharedPreferences file. Objects go in as Gson JSON strings and
 * come back as their class. Plain strings, a boolean and a long are stored directly. Every write
 * uses apply, so a later read sees it at once while the disk write runs in the background. The
 * context comes from BasicConfig on each call, so it has to be set before the first use.
 */
package com.bratevo.pipixiong;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bratevo.pipixiong.bean.AccountInfo;
import com.bratevo.pipixiong.bean.SplashComponent;
import com.bratevo.pipixiong.bean.gift.GiftListInfo;
import com.bratevo.pipixiong.bean.init.InitInfo;
import com.bratevo.pipixiong.bean.ThirdUserInfo;
import com.bratevo.pipixiong.bean.TicketInfo;
import com.bratevo.utils.config.BasicConfig;

import java.util.List;

/**
 * <p> 本地保存的应用状态：协议同意、登录账号与票据、第三方用户、贵族资源 </p>
 */
public class AgreementStore {
    /**
     * Every key shares this one file and mode, so each getter sees what any setter wrote.
     */
    private static final String PREFS = "pipixiong_store";
    /**
     * One Gson instance serves every read and write; Gson can be shared across threads for this.
     */
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putString(String key, String value) {
        // apply changes the in-memory copy at once and writes to disk in the background. If the
        // process is killed before that write, the change can be lost.
        prefs().edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        // A missing key reads as null, and the string and object getters pass that null on.
        return prefs().getString(key, null);
    }

    private static void putObject(String key, Object value) {
        // A null object stores null, which SharedPreferences treats as removing the key, so the
        // matching getter then returns null.
        putString(key, value == null ? null : GSON.toJson(value));
    }

    private static <T> T getObject(String key, Class<T> type) {
        String json = getString(key);
        // A missing key returns null without parsing. A stored text that does not fit the JSON
        // shape of type makes Gson throw.
        return json == null ? null : GSON.fromJson(json, type);
    }

    public static boolean isAgreed() {
        // Defaults to false, so the state reads as not agreed until setAgreed(true) has been
        // stored.
        return prefs().getBoolean("agreed", false);
    }

    public static void setAgreed(boolean agreed) {
        prefs().edit().putBoolean("agreed", agreed).apply();
    }

    public static AccountInfo getAccountInfo() {
        // Returns null until an account has been saved, and again after a null is saved.
        return getObject("account_info", AccountInfo.class);
    }

    public static void saveAccountInfo(AccountInfo accountInfo) {
        putObject("account_info", accountInfo);
    }

    public static TicketInfo getTicketInfo() {
        return getObject("ticket_info", TicketInfo.class);
    }

    public static void saveTicketInfo(TicketInfo ticketInfo) {
        putObject("ticket_info", ticketInfo);
    }

    public static ThirdUserInfo getPendingThirdUser() {
        // Reads the same key that saveThirdUserInfo and setThirdUserInfo write, so it returns the
        // last third user saved by either.
        return getObject("third_user_info", ThirdUserInfo.class);
    }

    public static void saveThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        putObject("third_user_info", thirdUserInfo);
    }

    public static void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        saveThirdUserInfo(thirdUserInfo);
    }

    public static String getNobleVersion() {
        return getString("noble_version");
    }

    public static void saveNobleVersion(String version) {
        putString("noble_version", version);
    }

    public static String getNobleRights() {
        // Kept as raw text, without going through Gson in either direction.
        return getString("noble_rights");
    }

    public static void saveNobleRights(String rightsJson) {
        putString("noble_rights", rightsJson);
    }

    public static String getNobleConfig() {
        return getString("noble_config");
    }

    public static void saveNobleConfig(String configJson) {
        putString("noble_config", configJson);
    }

    public static void saveInitInfo(InitInfo initInfo) {
        putObject("init_info", initInfo);
    }

    public static void saveInitTime(long time) {
        // Stored as a long under its own key, in whatever unit the caller passes.
        prefs().edit().putLong("init_time", time).apply();
    }

    public static void saveSplashInfo(SplashComponent splashInfo) {
        putObject("splash_info", splashInfo);
    }

    /** 本地缓存的开屏图片路径；没有时为 "" */
    public static String getSplashImagePath() {
        String path = getString("splash_image_path");
        return path == null ? "" : path;
    }

    public static void setSplashImagePath(String path) {
        putString("splash_image_path", path);
    }

    public static void setWebHostName(String hostName) {
        putString("web_host_name", hostName);
    }

    public static void saveDomainList(List<String> domainList) {
        putObject("domain_list", domainList);
    }

    public static GiftListInfo getGiftList() {
        // Like the other object getters, this returns null until saveGiftList has run.
        return getObject("gift_list", GiftListInfo.class);
    }

    public static void saveGiftList(GiftListInfo giftList) {
        putObject("gift_list", giftList);
    }

    /** 缓存的表情 JSON（加密的原文） */
    public static String getFaceJson() {
        return getString("face_json");
    }

    public static void saveFaceJson(String json) {
        putString("face_json", json);
    }
}
