/*
 * Carries one world-boss push as a Parcelable bean, so it can travel inside an Intent or Bundle.
 * Fields are filled only by reading a Parcel, or stay zero and null after the public constructor,
 * and are read back through plain getters; there are no setters. The Parcel constructor and
 * writeToParcel must keep the same fields in the same order with the same types, because a Parcel
 * holds no field names.
 */
package com.bratevo.pipixiong.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 怪兽（世界 Boss）推送协议
 */
public class MonsterProtocol {

    /**
     * 怪兽的状态：出现、血量、离开时间与各阶段的动画
     */
    public static class DataBean implements Parcelable {
        /**
         * Ten fields are long, twelve are String and only monsterStatus is int; this mix decides
         * which Parcel read and write call each field takes.
         */
        private long appearDuration;
        private long appearRoomUid;
        private String appearSvg;
        private long appearTime;
        private String attackSvg;
        private long beforeAppearSeconds;
        private long beforeDisappearSeconds;
        private String defeatSvg;
        private long disappearTime;
        private String escapeSvg;
        private String hallNotifyBg;
        private String hallNotifyClockImg;
        private long monsterId;
        private String monsterImg;
        private String monsterName;
        private int monsterStatus;
        private String normalSvg;
        private String notifyMessage;
        private long remainBlood;
        private String roomNotifyBg;
        private String roomNotifyClockImg;
        private long serverTime;
        private long totalBlood;

        /**
         * Leaves every long and int at 0 and every String null.
         */
        public DataBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes. Moving, adding or dropping a line here
         * without the same change there shifts every later value onto the wrong field.
         */
        protected DataBean(Parcel in) {
            appearDuration = in.readLong();
            appearRoomUid = in.readLong();
            appearSvg = in.readString();
            appearTime = in.readLong();
            attackSvg = in.readString();
            beforeAppearSeconds = in.readLong();
            beforeDisappearSeconds = in.readLong();
            defeatSvg = in.readString();
            disappearTime = in.readLong();
            escapeSvg = in.readString();
            hallNotifyBg = in.readString();
            hallNotifyClockImg = in.readString();
            monsterId = in.readLong();
            monsterImg = in.readString();
            monsterName = in.readString();
            // The only int. Reading it with readLong would consume the wrong bytes and misalign
            // every field after it.
            monsterStatus = in.readInt();
            normalSvg = in.readString();
            notifyMessage = in.readString();
            remainBlood = in.readLong();
            roomNotifyBg = in.readString();
            roomNotifyClockImg = in.readString();
            serverTime = in.readLong();
            totalBlood = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract for the Parcel constructor. A null String is written as
            // null and read back as null.
            dest.writeLong(appearDuration);
            dest.writeLong(appearRoomUid);
            dest.writeString(appearSvg);
            dest.writeLong(appearTime);
            dest.writeString(attackSvg);
            dest.writeLong(beforeAppearSeconds);
            dest.writeLong(beforeDisappearSeconds);
            dest.writeString(defeatSvg);
            dest.writeLong(disappearTime);
            dest.writeString(escapeSvg);
            dest.writeString(hallNotifyBg);
            dest.writeString(hallNotifyClockImg);
            dest.writeLong(monsterId);
            dest.writeString(monsterImg);
            dest.writeString(monsterName);
            dest.writeInt(monsterStatus);
            dest.writeString(normalSvg);
            dest.writeString(notifyMessage);
            dest.writeLong(remainBlood);
            dest.writeString(roomNotifyBg);
            dest.writeString(roomNotifyClockImg);
            dest.writeLong(serverTime);
            dest.writeLong(totalBlood);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds the creator through a public static field named CREATOR, so its name and
         * modifiers are fixed. createFromParcel hands the parcel to the protected constructor.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the platform to fill.
                return new DataBean[size];
            }
        };

        public long getAppearDuration() {
            return appearDuration;
        }

        public long getAppearRoomUid() {
            return appearRoomUid;
        }

        public String getAppearSvg() {
            return appearSvg;
        }

        public long getAppearTime() {
            return appearTime;
        }

        public String getAttackSvg() {
            return attackSvg;
        }

        public long getBeforeAppearSeconds() {
            return beforeAppearSeconds;
        }

        public long getBeforeDisappearSeconds() {
            return beforeDisappearSeconds;
        }

        public String getDefeatSvg() {
            return defeatSvg;
        }

        public long getDisappearTime() {
            return disappearTime;
        }

        public String getEscapeSvg() {
            return escapeSvg;
        }

        public String getHallNotifyBg() {
            return hallNotifyBg;
        }

        public String getHallNotifyClockImg() {
            return hallNotifyClockImg;
        }

        public long getMonsterId() {
            return monsterId;
        }

        public String getMonsterImg() {
            return monsterImg;
        }

        public String getMonsterName() {
            return monsterName;
        }

        public int getMonsterStatus() {
            return monsterStatus;
        }

        public String getNormalSvg() {
            return normalSvg;
        }

        public String getNotifyMessage() {
            return notifyMessage;
        }

        public long getRemainBlood() {
            return remainBlood;
        }

        public String getRoomNotifyBg() {
            return roomNotifyBg;
        }

        public String getRoomNotifyClockImg() {
            return roomNotifyClockImg;
        }

        /**
         * serverTime is returned as received; nothing here compares it with the device clock.
         */
        public long getServerTime() {
            return serverTime;
        }

        public long getTotalBlood() {
            return totalBlood;
        }
    }
}
