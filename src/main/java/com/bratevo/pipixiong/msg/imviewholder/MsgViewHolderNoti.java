/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.bratevo.pipixiong.msg.imviewholder;

public class MsgViewHolderNoti {
}
