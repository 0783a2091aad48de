/*
 * Declares an activity that adds nothing to BaseActivity beyond an empty companion.
 */
package com.bratevo.pipixiong.ui.activity

import com.bratevo.pipixiong.mvp.BaseActivity

/**
*章节: 装扮商店
 */
class DecorationStoreActivity : BaseActivity(){
    companion object {
    }
}
