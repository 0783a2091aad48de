/*
 * Describes one chat room: owner uid, room id, title, type, password, tag, online count, audio
 * settings, treasure-box settings, background and mic-display mode, with constants for three room
 * types. It crosses component boundaries two ways. Java serialization carries every field,
 * including the nested background bean. The Parcelable path writes a fixed subset value by value
 * and rebuilds it in the protected Parcel constructor through CREATOR. Fields outside that subset
 * come back from a parcel with their declared defaults, and several fields are public, so they can
 * change without going through a setter.
 */
package com.bratevo.pipixiong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RoomInfo implements Parcelable, Serializable {
    /**
     * Values expected in type; nothing in this class checks type against them, and a type that is
     * never set stays 0.
     */
    public static final int ROOMTYPE_AUCTION = 1;
    public static final int ROOMTYPE_LIGHT_CHAT = 2;
    public static final int ROOMTYPE_HOME_PARTY = 3;

    /**
     * uid is a long written with writeLong and read with readLong, so changing its type means
     * changing both writeToParcel and the Parcel constructor together.
     */
    private long uid;
    private int officeUser;
    private long roomId; //房间id
    /**
     * Public, so other code can assign title directly instead of through setTitle; it is still
     * carried in the parcel.
     */
    public String title;
    private int type;
    private String roomDesc;
    private String backPic;
    /**
     * valid and hasAnimationEffect each travel in the parcel as one byte, 1 for true and 0 for
     * false.
     */
    private boolean valid;
    private int operatorStatus;
    private boolean hasAnimationEffect;//动画效果
    private int audioQuality;// 音质

    /**
     * Neither this flag nor hasDragonGame below is written to the parcel, so a RoomInfo rebuilt
     * from a parcel has both false whatever the sender held.
     */
    private boolean isCloseScreen;
    //是否有大转盘
    public boolean hasDragonGame;

    //网易会议ID
    private String meetingName;

    /**
     * 房间密码
     */
    public String roomPwd;

    /**房间标签*/
    private String roomTag;
    /**标签ID*/
    public int tagId;
    /**标签图片地址*/
    public String tagPict;

    /**房间在线人数*/
    public int onlineNum;
    /**是否是推荐房间*/
    private byte isRecom;

    /**房间头像**/
    private String avatar;

    /**
     * Travels in the parcel as a string; a null introduction is written and read back as null.
     */
    private String introduction ;

    /**
     * Parceled as a byte right after introduction and read back as true for any non-zero byte.
     */
    private boolean showGiftValue ;


    //是否正在开宝箱
    public boolean openBoxSwitch = false;
    //开关等级设置
    public int openBoxSwitchLevelNo = 0;
    /**
     * Starts as an empty string, but the Parcel constructor overwrites it with whatever the parcel
     * holds, which can be null. Of the three box fields only this one is parceled, so
     * openBoxSwitch and openBoxSwitchLevelNo come back as false and 0.
     */
    public String openBoxEnterImage = "";

    //房间背景
    private BackgroundBean background;
     //1房间所有麦显示在麦序上，2房间所有麦显示到公共麦
     private int isPermitRoom;
    /**
     * 溜麦模式
     */
    private boolean leaveMode;



    public int getAudioQuality() {
        return audioQuality;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackPic() {
        return backPic;
    }

    /**
     * background is never written to the parcel, so this returns null on a parceled copy; Java
     * serialization keeps it, because BackgroundBean is Serializable.
     */
    public BackgroundBean getBackground() {
        return background;
    }

    public boolean getHasDragonGame() {
        return hasDragonGame;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * A value that is never set returns 0, which is neither of the two documented modes.
     */
    public int getIsPermitRoom() {
        return isPermitRoom;
    }

    /**
     * The raw byte is parceled as is with writeByte and readByte, without any conversion to a
     * boolean.
     */
    public byte getIsRecom() {
        return isRecom;
    }

    /**
     * leaveMode is not part of the parcel, so this returns false on an object rebuilt from one.
     */
    public boolean getLeaveMode() {
        return leaveMode;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public int getOfficeUser() {
        return officeUser;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    /**
     * Returns the empty-string default on a fresh object, but can return null on a parceled copy
     * if null was written.
     */
    public String getOpenBoxEnterImage() {
        return openBoxEnterImage;
    }

    public int getOpenBoxSwitchLevelNo() {
        return openBoxSwitchLevelNo;
    }

    public int getOperatorStatus() {
        return operatorStatus;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public boolean getShowGiftValue() {
        return showGiftValue;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagPict() {
        return tagPict;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public boolean isCloseScreen() {
        return isCloseScreen;
    }

    public boolean isHasAnimationEffect() {
        return hasAnimationEffect;
    }

    public boolean isOpenBoxSwitch() {
        return openBoxSwitch;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setBackground(BackgroundBean background) {
        this.background = background;
    }

    public void setCloseScreen(boolean closeScreen) {
        isCloseScreen = closeScreen;
    }

    public void setHasAnimationEffect(boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }

    public void setHasDragonGame(boolean hasDragonGame) {
        this.hasDragonGame = hasDragonGame;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsPermitRoom(int isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }

    public void setIsRecom(byte isRecom) {
        this.isRecom = isRecom;
    }

    public void setLeaveMode(boolean leaveMode) {
        this.leaveMode = leaveMode;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setOfficeUser(int officeUser) {
        this.officeUser = officeUser;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setOpenBoxEnterImage(String openBoxEnterImage) {
        this.openBoxEnterImage = openBoxEnterImage;
    }

    public void setOpenBoxSwitch(boolean openBoxSwitch) {
        this.openBoxSwitch = openBoxSwitch;
    }

    public void setOpenBoxSwitchLevelNo(int openBoxSwitchLevelNo) {
        this.openBoxSwitchLevelNo = openBoxSwitchLevelNo;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setShowGiftValue(boolean showGiftValue) {
        this.showGiftValue = showGiftValue;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Lists every field, including those the parcel does not carry, and prints background through
     * BackgroundBean's own toString, or as null.
     */
    @Override
    public String toString() {
        return "RoomInfo{" +
                "uid=" + uid +
                ", officeUser=" + officeUser +
                ", roomId=" + roomId +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", type=" + type +
                ", roomDesc='" + roomDesc + '\'' +
                ", backPic='" + backPic + '\'' +
                ", valid=" + valid +
                ", operatorStatus=" + operatorStatus +
                ", hasAnimationEffect=" + hasAnimationEffect +
                ", audioQuality=" + audioQuality +
                ", isCloseScreen=" + isCloseScreen +
                ", hasDragonGame=" + hasDragonGame +
                ", meetingName='" + meetingName + '\'' +
                ", roomPwd='" + roomPwd + '\'' +
                ", roomTag='" + roomTag + '\'' +
                ", tagId=" + tagId +
                ", tagPict='" + tagPict + '\'' +
                ", onlineNum=" + onlineNum +
                ", isRecom=" + isRecom +
                ", openBoxSwitch=" + openBoxSwitch +
                ", openBoxSwitchLevelNo=" + openBoxSwitchLevelNo +
                ", openBoxEnterImage='" + openBoxEnterImage + '\'' +
                ", background=" + background +
                ", introduction='" + introduction + '\'' +
                ", showGiftValue=" + showGiftValue +
                ", leaveMode=" + leaveMode +
                ", isPermitRoom=" + isPermitRoom +

                '}';
    }

    /**
     * Leaves every field at its Java default except the three box fields, which take their
     * declared initial values. Callers fill the rest through setters or the public fields.
     */
    public RoomInfo() {
    }

    /**
     * Android finds this public static field by the name CREATOR when unmarshalling.
     * createFromParcel hands the parcel to the protected constructor, and newArray returns an
     * array of the requested size filled with nulls.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    /**
     * 0 declares that the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 23 values in a fixed order that the Parcel constructor must read back exactly. A
     * parcel stores no field names, so adding, removing or reordering a write without the same
     * change to the read shifts every value after it. The order does not follow declaration order:
     * audioQuality comes after tagId, and isPermitRoom comes after onlineNum.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeInt(officeUser);
        dest.writeLong(roomId);
        dest.writeString(title);
        dest.writeInt(type);

        dest.writeString(roomDesc);
        dest.writeString(backPic);
        // Booleans are encoded as a single byte, 1 or 0, because the reads below turn a byte back
        // into a boolean.
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeByte((byte) (hasAnimationEffect ? 1 : 0));
        dest.writeInt(operatorStatus);
        dest.writeString(meetingName);
        dest.writeString(roomPwd);
        dest.writeString(roomTag);
        dest.writeInt(tagId);
        dest.writeInt(audioQuality);
        dest.writeString(tagPict);
        dest.writeInt(onlineNum);
        dest.writeInt(isPermitRoom);
        // isRecom is already a byte, so it is written as is without a 1/0 mapping.
        dest.writeByte(isRecom);
        dest.writeString(avatar);
        dest.writeString(introduction);
        dest.writeByte((byte) (showGiftValue ? 1 : 0));
        dest.writeString(openBoxEnterImage);
    }

    /**
     * Field initializers run before this body, so the box fields start at false, 0 and an empty
     * string. Every field missing from the reads below keeps that value or its Java default.
     */
    protected RoomInfo(Parcel in) {
        uid = in.readLong();
        officeUser = in.readInt();
        roomId = in.readLong();
        title = in.readString();
        type = in.readInt();

        roomDesc = in.readString();
        backPic = in.readString();
        // Any non-zero byte reads as true, which covers the 1 written for true.
        valid = in.readByte() != 0;
        hasAnimationEffect = in.readByte() != 0;
        operatorStatus = in.readInt();
        meetingName = in.readString();
        roomPwd = in.readString();
        roomTag = in.readString();
        tagId = in.readInt();
        audioQuality = in.readInt();
        tagPict = in.readString();
        onlineNum = in.readInt();
        // read in the same order as writeToParcel
        isPermitRoom = in.readInt();
        // Read as a single byte, mirroring writeByte(isRecom).
        isRecom = in.readByte();
        avatar = in.readString();
        introduction = in.readString();
        showGiftValue = in.readByte() != 0;

        // Last read because openBoxEnterImage is the last write; both ends must move together if
        // another field is appended.
        openBoxEnterImage = in.readString();
    }

    /**
     * Implements Parcelable and Serializable, with its own write/read order. RoomInfo's
     * writeToParcel does not include it.
     */
    public static class BackgroundBean implements Parcelable, Serializable {
        /**
         * uid here is an int, unlike the long uid of RoomInfo, and it is parceled with writeInt
         * and readInt.
         */
        private int id;
        private String name;
        private String icon;
        private String pic;
        private int originalPrice;
        private int price;
        private int renewPrice;
        private String effect;
        private int labelType;
        private String limitDesc;
        private int days;
        /**
         * isFree and used travel in the parcel as 1/0 bytes.
         */
        private boolean isFree;
        private boolean used;
        private int enable;
        private int status;
        private int uid;

        public int getDays() {
            return days;
        }

        public String getEffect() {
            return effect;
        }

        public int getEnable() {
            return enable;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getLabelType() {
            return labelType;
        }

        public String getLimitDesc() {
            return limitDesc;
        }

        public String getName() {
            return name;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public String getPic() {
            return pic;
        }

        public int getPrice() {
            return price;
        }

        public int getRenewPrice() {
            return renewPrice;
        }

        public int getStatus() {
            return status;
        }

        public int getUid() {
            return uid;
        }

        /**
         * The getter name repeats the field name isFree after the is prefix.
         */
        public boolean isIsFree() {
            return isFree;
        }

        public boolean isUsed() {
            return used;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsFree(boolean isFree) {
            this.isFree = isFree;
        }

        public void setLabelType(int labelType) {
            this.labelType = labelType;
        }

        public void setLimitDesc(String limitDesc) {
            this.limitDesc = limitDesc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRenewPrice(int renewPrice) {
            this.renewPrice = renewPrice;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        /**
         * Nested inside RoomInfo's toString output whenever background is set.
         */
        @Override
        public String toString() {
            return "BackgroundBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", pic='" + pic + '\'' +
                    ", originalPrice=" + originalPrice +
                    ", price=" + price +
                    ", renewPrice=" + renewPrice +
                    ", effect='" + effect + '\'' +
                    ", labelType=" + labelType +
                    ", limitDesc='" + limitDesc + '\'' +
                    ", days=" + days +
                    ", isFree=" + isFree +
                    ", used=" + used +
                    ", enable=" + enable +
                    ", status=" + status +
                    ", uid=" + uid +
                    '}';
        }

        /**
         * Same pattern as RoomInfo.CREATOR: unmarshalling goes through the protected Parcel
         * constructor, and newArray returns a null-filled array.
         */
        public static final Creator<BackgroundBean> CREATOR = new Creator<BackgroundBean>() {
            @Override
            public BackgroundBean createFromParcel(Parcel in) {
                return new BackgroundBean(in);
            }

            @Override
            public BackgroundBean[] newArray(int size) {
                return new BackgroundBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 16 values: id, name, icon, pic, the three prices, effect, labelType, limitDesc,
         * days, the two flag bytes, enable, status and uid. The constructor below must read the
         * same 16 in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(pic);
            dest.writeInt(originalPrice);
            dest.writeInt(price);
            dest.writeInt(renewPrice);
            dest.writeString(effect);
            dest.writeInt(labelType);
            dest.writeString(limitDesc);
            dest.writeInt(days);
            dest.writeByte((byte) (isFree ? 1 : 0));
            dest.writeByte((byte) (used ? 1 : 0));
            dest.writeInt(enable);
            dest.writeInt(status);
            dest.writeInt(uid);
        }

        /**
         * Mirrors writeToParcel read for read; a change to either method's order must be made in
         * both.
         */
        protected BackgroundBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            icon = in.readString();
            pic = in.readString();
            originalPrice = in.readInt();
            price = in.readInt();
            renewPrice = in.readInt();
            effect = in.readString();
            labelType = in.readInt();
            limitDesc = in.readString();
            days = in.readInt();
            // Any non-zero byte reads as true, matching the 1 written for true.
            isFree = in.readByte() != 0;
            used = in.readByte() != 0;
            enable = in.readInt();
            status = in.readInt();
            uid = in.readInt();
        }

    }
}
