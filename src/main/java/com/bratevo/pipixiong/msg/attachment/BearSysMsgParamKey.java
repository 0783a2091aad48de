/*
 * String constants naming the param keys of user system messages: inviteId, familyId and
 * actionType.
 */
package com.bratevo.pipixiong.msg.attachment;

/**
 * <p> 用户系统消息param key</p>
 *
 */
public class BearSysMsgParamKey {

    public static final String INVITE_ID = "inviteId";

    public static final String FAMILY_ID = "familyId";

    public static final String ACTION_TYPE = "actionType";
}
