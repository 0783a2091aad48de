/*
 * Shows the signed-in user's blocked users in a list. initiate links BlacklistAdapter to userList
 * and the RecyclerView, then fetches the blocked users from IMFriendModel, tied to the fragment's
 * lifecycle. The result replaces the adapter's data, and a failure shows its message as a toast.
 */
package com.bratevo.pipixiong.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.msg.model.IMFriendModel
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.pipixiong.ui.adapter.BlacklistAdapter
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import kotlinx.android.synthetic.main.fragment_blacklist.*

class BlackListFragment : BaseFragment() {
    // userList is the adapter's backing list, so replaceData rewrites its contents.
    var userList: MutableList<NimUserInfo> = mutableListOf()

    var adapter: BlacklistAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_blacklist
    }

    companion object Factory {
        fun newInstance(): BlackListFragment {
            val fragment = BlackListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initiate() {
        adapter = BlacklistAdapter(mContext, userList)
        recycleView.layoutManager = LinearLayoutManager(mContext)
        recycleView.adapter = adapter
        // The adapter is bound to the RecyclerView before setEmptyView, so the empty layout can be
        // inflated against it.
        adapter?.bindToRecyclerView(recycleView);
        adapter?.setEmptyView(R.layout.layout_empty)
        IMFriendModel.get()?.getGetBlackListInfos()
                ?.compose(bindToLifecycle())
                ?.subscribe{ res ,ex ->
                    if(ex != null){
                        toast(ex.message)
                    }else{
                        // replaceData swaps in the full fetched list at once, and an empty result
                        // shows the empty layout.
                        adapter?.replaceData(res)
                    }
                }
    }

    override fun onSetListener() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
