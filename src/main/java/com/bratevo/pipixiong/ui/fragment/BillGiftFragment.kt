/*
 * Shows the fragment_billgold layout, with no setup or listeners added.
 */
package com.bratevo.pipixiong.ui.fragment

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseFragment

class BillGiftFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_billgold
    }

    override fun initiate() {
    }

    override fun onSetListener() {

    }
}
