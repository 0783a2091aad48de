/*
 * Adds monster lifecycle status codes (appear soon, appeared, dead, moved away) and a result-shown
 * code to the protocol data bean; all data fields and parcel reading come from the parent.
 */
package com.bratevo.pipixiong.bean;

import android.os.Parcel;

import com.bratevo.pipixiong.protocol.MonsterProtocol;

public class MonsterInfo extends MonsterProtocol.DataBean {

    //--------------------怪物生命周期---------------
    public static final int MONSTER_STATUS_WILL_APPEAR = 1;//即将出现
    public static final int MONSTER_STATUS_DID_APPEAR = 2;//已经出现
    public static final int MONSTER_STATUS_DID_DEAD = 3;//已经死亡
    public static final int MONSTER_STATUS_DID_LEAVE = 4;//已经迁移

    public static final int MONSTER_RESULT_SHOWN = 5;//显示结果

    /**
     * Hands the parcel straight to the parent constructor, since this class reads no fields of its
     * own.
     */
    protected MonsterInfo(Parcel in) {
        super(in);
    }

}
