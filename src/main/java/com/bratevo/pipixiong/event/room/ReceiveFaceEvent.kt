/*
 * Event holding a mutable, non-null list of received face info.
 */
package com.bratevo.pipixiong.event.room

import com.bratevo.pipixiong.bean.room.face.FaceReceiveInfo

class ReceiveFaceEvent(var faceReceiveInfos: List<FaceReceiveInfo>)
