/*
 * A fragment whose getLayoutId returns 0, whose initiate and onSetListener do nothing, and whose
 * onDestroyView only calls BaseFragment.
 */
package com.bratevo.pipixiong.ui.fragment

import com.bratevo.pipixiong.mvp.BaseFragment

class ShareMusicFragment : BaseFragment(){
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initiate() {
    }

    override fun onSetListener() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
