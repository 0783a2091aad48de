/*
 * Typed sharing payload whose info field holds a FamilyInfo for family shares.
 */
package com.bratevo.pipixiong.bean.share

import com.bratevo.pipixiong.bean.family.FamilyInfo

class InAppSharingFamilyInfo :InAppSharingInfo<FamilyInfo>()
