/*
 * Message tab screen whose contact view opens FollowsActivity, but only while the fragment is
 * attached to an activity. The mode constructor argument matters only in initiate: mode 1 sets the
 * top spacer's height to 13.5dp converted to pixels, and any other value leaves that height as the
 * layout defines it.
 */
package com.bratevo.pipixiong.home.fragment

import android.view.View
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.msg.activity.FollowsActivity
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.utils.ScreenUtils
import kotlinx.android.synthetic.main.fragment_msg.*

class MsgFragment(private val mode:Int = 0) : BaseFragment() {
    override fun onFindViews() {
    }

    override fun onSetListener() {
        contact.setOnClickListener( object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(activity !=null){
                    FollowsActivity.start(mContext)
                }

            }
        })
    }
    override fun initiate() {
        if (mode == 1)  {
        viewtop.layoutParams.height = ScreenUtils.dipToPx(13.5f)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_msg
    }
}
