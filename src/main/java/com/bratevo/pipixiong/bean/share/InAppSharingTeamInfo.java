/*
 * Fixes the type parameter of InAppSharingInfo to TeamInfo and adds only a no-argument
 * constructor.
 */
package com.bratevo.pipixiong.bean.share;

import com.bratevo.pipixiong.bean.TeamInfo;

public class InAppSharingTeamInfo extends InAppSharingInfo<TeamInfo> {

    public InAppSharingTeamInfo() {
        super();
    }

}
