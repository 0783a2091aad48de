/*
 * Wraps one mutable LinkedInfo reference that is set at construction.
 */
package com.bratevo.pipixiong.bean.result

import com.bratevo.pipixiong.bean.LinkedInfo

class LinkMeInfoUpdateEvent(var linkedInfo: LinkedInfo)
