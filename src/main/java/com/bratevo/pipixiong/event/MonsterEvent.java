/*
 * Carries an int event code, an int type and a MonsterProtocol.DataBean payload. The event code
 * can be set only through the int constructor and has no setter, so an instance from the
 * no-argument constructor always reports 0, a value that none of the listed codes use. Type and
 * payload are set afterwards by setters that return the event, so calls can be chained.
 */
package com.bratevo.pipixiong.event;

import com.bratevo.pipixiong.protocol.MonsterProtocol;

public class MonsterEvent {

    /**
     * Event codes run from 1 to 29. Codes 1 to 6 and 27 stand alone; the rest come as START and
     * FINISHED pairs, with START one below FINISHED.
     */
    public static final int ANIMATION_LOADED = 1;
    public static final int MONSTER_APPEAR_ANIMATION_FINISHED = 2;
    public static final int MONSTER_LOTTERY_ANIMATION_FINISHED = 3;
    public static final int MONSTER_ATTACK_ANIMATION_FINISHED = 4;
    public static final int MONSTER_DEFEAT_ANIMATION_FINISHED = 5;
    public static final int MONSTER_HUNTING_TIME_OUT = 6;
    public static final int MONSTER_LAYOUT_SHOW_IN_ANIMATION_START = 7;
    public static final int MONSTER_LAYOUT_SHOW_IN_ANIMATION_FINISHED = 8;
    public static final int MONSTER_LAYOUT_SHOW_OUT_ANIMATION_START = 9;
    public static final int MONSTER_LAYOUT_SHOW_OUT_ANIMATION_FINISHED = 10;
    public static final int MONSTER_INFO_LAYOUT_SHOW_IN_ANIMATION_START = 11;
    public static final int MONSTER_INFO_LAYOUT_SHOW_IN_ANIMATION_FINISHED = 12;
    public static final int MONSTER_INFO_LAYOUT_SHOW_OUT_ANIMATION_START = 13;
    public static final int MONSTER_INFO_LAYOUT_SHOW_OUT_ANIMATION_FINISHED = 14;
    public static final int MONSTER_MAGIC_LAYOUT_SHOW_IN_ANIMATION_START = 15;
    public static final int MONSTER_MAGIC_LAYOUT_SHOW_IN_ANIMATION_FINISHED = 16;
    public static final int MONSTER_MAGIC_LAYOUT_SHOW_OUT_ANIMATION_START = 17;
    public static final int MONSTER_MAGIC_LAYOUT_SHOW_OUT_ANIMATION_FINISHED = 18;
    public static final int MONSTER_COUNT_DOWN_SHOW_IN_ANIMATION_START = 19;
    public static final int MONSTER_COUNT_DOWN_SHOW_IN_ANIMATION_FINISHED = 20;
    public static final int MONSTER_COUNT_DOWN_SHOW_OUT_ANIMATION_START = 21;
    public static final int MONSTER_COUNT_DOWN_SHOW_OUT_ANIMATION_FINISHED = 22;
    public static final int MONSTER_CLOSE_SHOW_IN_ANIMATION_START = 23;
    public static final int MONSTER_CLOSE_SHOW_IN_ANIMATION_FINISHED = 24;
    public static final int MONSTER_CLOSE_SHOW_OUT_ANIMATION_START = 25;
    public static final int MONSTER_CLOSE_SHOW_OUT_ANIMATION_FINISHED = 26;
    public static final int MONSTER_DEFAT_ANIMATION_START = 27;
    public static final int MONSTER_IMPACT_SHOW_OUT_ANIMATION_START = 28;
    public static final int MONSTER_IMPACT_SHOW_OUT_ANIMATION_FINISHED = 29;

    private MonsterProtocol.DataBean dataBean;
    private int event;
    private int type;

    /**
     * Values for type. 0 is also the field's default, so an event whose type is never set counts
     * as TYPE_BROADCAST.
     */
    public static final int TYPE_BROADCAST = 0;
    public static final int TYPE_ALREADY_FINISHED = 1;

    public MonsterEvent() {
    }

    public MonsterProtocol.DataBean getDataBean() {
        return dataBean;
    }

    public int getEvent() {
        return event;
    }

    public int getType() {
        return type;
    }

    public MonsterEvent setDataBean(MonsterProtocol.DataBean dataBean) {
        this.dataBean = dataBean;
        return this;
    }

    public MonsterEvent setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Sets the event code once at construction; there is no way to change it later.
     */
    public MonsterEvent(int event) {
        this.event = event;
    }
}
