/*
 * Sharing payload whose info field carries a RoomInfo for room shares.
 */
package com.bratevo.pipixiong.bean.share

import com.bratevo.pipixiong.bean.RoomInfo

import java.io.Serializable

class InAppSharingRoomInfo : InAppSharingInfo<RoomInfo>(), Serializable
