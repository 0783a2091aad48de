/*
 * Holds a family's profile: identity, appearance, its money pool and rates, leader, members,
 * groups, games and feature toggles. It also declares constants for member level, membership
 * status and join verification, plus "0" as the no-family id. The fields are package-private and
 * have no accessors here, so only code in this package or reflection can read them.
 */
package com.bratevo.pipixiong.bean.family;

import java.io.Serializable;
import java.util.List;

public class FamilyInfo implements Serializable {

    public static final int LEVEL_PATRIARCH = 10;
    public static final int LEVEL_MEMBER = 0;

    public static final int STATUS_NOT_IN_FAMILY = 0;
    public static final int STATUS_IN_FAMILY = 1;

    public static final int VERIFY_OFF = 0;
    public static final int VERIFY_ON = 1;

    public static final String NO_FAMILY_ID = "0";

    String familyId;
    String familyName;
    String familyIcon;
    String background;
    String moneyName;
    double familyMoney;
    FamilyMemberInfo leader;
    int memberCount;
    List<FamilyMemberInfo> members;
    List<FamilyGroupInfo> groups;
    int enterStatus;
    //0 free 1 verify
    int verifyType;
    int position;
    boolean openMoney;
    boolean openGame;
    double redPacketRate;
    double gameRate;
    List<FamilyGameInfo> games;

}
