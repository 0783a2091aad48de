/*
 * Carries the app's start-up configuration as one serializable bean: face and splash components,
 * noble rights and resources, monsters, exchange rates, tax, web host, open-box entry settings,
 * certification and teenager modes, the public chat room, an upgrade download address and a domain
 * list. With Gson, JSON keys match the package-private field names, except nobleResource, which is
 * renamed. Each field has a plain getter and setter, and toString prints every field. Nothing is
 * validated or derived here.
 */
package com.bratevo.pipixiong.bean.init;

import com.google.gson.annotations.SerializedName;
import com.bratevo.pipixiong.bean.FaceComponent;
import com.bratevo.pipixiong.bean.MonsterInitInfo;
import com.bratevo.pipixiong.bean.NobleResourceComponent;
import com.bratevo.pipixiong.bean.SplashComponent;
import com.bratevo.pipixiong.utils.NobleRight;

import java.io.Serializable;
import java.util.List;

public class InitInfo implements Serializable {

    FaceComponent faceJson;

    SplashComponent splashVo;
    List<NobleRight> rights;
    /**
     * Gson reads and writes this field under the JSON key nobleZip instead of its Java name.
     */
    @SerializedName("nobleZip")
    NobleResourceComponent nobleResource;

    List<MonsterInitInfo> monsters;

    double exchangeGoldRate;

    double exchangeRate;

    TaxInfo tax;

    String webHostName;

    boolean openBoxSwitch;       //开箱子入口开关
    int openBoxSwitchLevelNo;    //开箱子入口开关级别
    String openBoxEnterImage;    //开箱子入口图片

    int certificationType;

    /**
     * The room is identified both by a numeric id and by a string uid, and the two are kept
     * independently.
     */
    long publicChatRoomId;
    String publicChatRoomUid;
    int publicChatRoomLevelNo;

    int teenagerMode;
    /**
     * A non-static inner class, so every instance keeps a hidden reference to an enclosing
     * InitInfo. Creating one outside this class needs an outer instance, as in info.new
     * AppUpgradePackageAddress(). Java serialization of it also writes that enclosing object.
     */
    public class AppUpgradePackageAddress implements Serializable{
        String androidUrl;
        String iOSUrl;

        public String getAndroidUrl() {
            return androidUrl;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }

        /**
         * The accessor names follow the field iOSUrl with its first letter kept lowercase, which
         * gives getiOSUrl and setiOSUrl.
         */
        public String getiOSUrl() {
            return iOSUrl;
        }

        public void setiOSUrl(String iOSUrl) {
            this.iOSUrl = iOSUrl;
        }
    }

    /**
     * The inner class has no toString of its own, so toString below prints this field in Object's
     * default class-and-hash form.
     */
    AppUpgradePackageAddress updateUrl;

    public AppUpgradePackageAddress getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(AppUpgradePackageAddress updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getTeenagerMode() {
        return teenagerMode;
    }

    public void setTeenagerMode(int teenagerMode) {
        this.teenagerMode = teenagerMode;
    }

    public FaceComponent getFaceJson() {
        return faceJson;
    }

    public void setFaceJson(FaceComponent faceJson) {
        this.faceJson = faceJson;
    }

    public SplashComponent getSplashVo() {
        return splashVo;
    }

    public void setSplashVo(SplashComponent splashVo) {
        this.splashVo = splashVo;
    }

    public List<NobleRight> getRights() {
        return rights;
    }

    public void setRights(List<NobleRight> rights) {
        this.rights = rights;
    }

    public NobleResourceComponent getNobleResource() {
        return nobleResource;
    }

    public void setNobleResource(NobleResourceComponent nobleResource) {
        this.nobleResource = nobleResource;
    }

    public List<MonsterInitInfo> getMonsters() {
        return monsters;
    }

    public void setMonsters(List<MonsterInitInfo> monsters) {
        this.monsters = monsters;
    }

    public double getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public void setExchangeGoldRate(double exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public TaxInfo getTax() {
        return tax;
    }

    public void setTax(TaxInfo tax) {
        this.tax = tax;
    }

    public String getWebHostName() {
        return webHostName;
    }

    public void setWebHostName(String webHostName) {
        this.webHostName = webHostName;
    }

    public boolean isOpenBoxSwitch() {
        return openBoxSwitch;
    }

    public void setOpenBoxSwitch(boolean openBoxSwitch) {
        this.openBoxSwitch = openBoxSwitch;
    }

    public int getOpenBoxSwitchLevelNo() {
        return openBoxSwitchLevelNo;
    }

    public void setOpenBoxSwitchLevelNo(int openBoxSwitchLevelNo) {
        this.openBoxSwitchLevelNo = openBoxSwitchLevelNo;
    }

    public String getOpenBoxEnterImage() {
        return openBoxEnterImage;
    }

    public void setOpenBoxEnterImage(String openBoxEnterImage) {
        this.openBoxEnterImage = openBoxEnterImage;
    }

    public int getCertificationType() {
        return certificationType;
    }

    public void setCertificationType(int certificationType) {
        this.certificationType = certificationType;
    }

    public long getPublicChatRoomId() {
        return publicChatRoomId;
    }

    public void setPublicChatRoomId(long publicChatRoomId) {
        this.publicChatRoomId = publicChatRoomId;
    }

    public String getPublicChatRoomUid() {
        return publicChatRoomUid;
    }

    public void setPublicChatRoomUid(String publicChatRoomUid) {
        this.publicChatRoomUid = publicChatRoomUid;
    }

    public int getPublicChatRoomLevelNo() {
        return publicChatRoomLevelNo;
    }

    public void setPublicChatRoomLevelNo(int publicChatRoomLevelNo) {
        this.publicChatRoomLevelNo = publicChatRoomLevelNo;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference are seen by
     * this object.
     */
    public List<String> getDomainList() {
        return domainList;
    }

    public void setDomainList(List<String> domainList) {
        this.domainList = domainList;
    }

    /**
     * Declared after its accessors; field order has no effect on access, and toString still lists
     * it last.
     */
    List<String> domainList;

    @Override
    public String toString() {
        // Only the String fields are wrapped in single quotes, so a null string prints as 'null'
        // while a null object or list prints as bare null. Lists and nested beans print through
        // their own toString.
        return "InitInfo{" +
                "faceJson=" + faceJson +
                ", splashVo=" + splashVo +
                ", rights=" + rights +
                ", nobleResource=" + nobleResource +
                ", monsters=" + monsters +
                ", exchangeGoldRate=" + exchangeGoldRate +
                ", exchangeRate=" + exchangeRate +
                ", tax=" + tax +
                ", webHostName='" + webHostName + '\'' +
                ", openBoxSwitch=" + openBoxSwitch +
                ", openBoxSwitchLevelNo=" + openBoxSwitchLevelNo +
                ", openBoxEnterImage='" + openBoxEnterImage + '\'' +
                ", certificationType=" + certificationType +
                ", publicChatRoomId=" + publicChatRoomId +
                ", publicChatRoomUid='" + publicChatRoomUid + '\'' +
                ", publicChatRoomLevelNo=" + publicChatRoomLevelNo +
                ", teenagerMode=" + teenagerMode +
                ", updateUrl=" + updateUrl +
                ", domainList=" + domainList +
                '}';
    }
}
