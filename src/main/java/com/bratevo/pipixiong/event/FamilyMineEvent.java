/*
 * Pairs a familyId with an int type; both setters return the event so they can be chained.
 */
package com.bratevo.pipixiong.event;

public class FamilyMineEvent {

    /**
     * Values for type. Nothing here checks that type is one of 1 to 12, and a type that is never
     * set reads as 0, which matches none of them.
     */
    public static final int FAMILY_CREATED = 1;
    public static final int FAMILY_JOINED = 2;
    public static final int FAMILY_QUITED = 3;
    public static final int FAMILY_KICKED = 4;
    public static final int FAMILY_DISMISSED = 5;
    public static final int FAMILY_GROUP_IN = 6;
    public static final int FAMILY_GROUP_OUT = 7;
    public static final int FAMILY_AND_GROUP_ALL_IN = 8;
    public static final int FAMILY_CURRENCY_SYSTEM_AWARD = 9;
    public static final int FAMILY_CURRENCY_SYSTEM_DISCOUNT = 10;
    public static final int FAMILY_CURRENCY_TRADE = 11;
    public static final int FAMILY_CURRENCY_DONATE = 12;

    private String familyId;
    private int type;

    public String getFamilyId() {
        return familyId;
    }

    public int getType() {
        return type;
    }

    public FamilyMineEvent setFamilyId(String familyId) {
        this.familyId = familyId;
        return this;
    }

    public FamilyMineEvent setType(int type) {
        this.type = type;
        return this;
    }
}
