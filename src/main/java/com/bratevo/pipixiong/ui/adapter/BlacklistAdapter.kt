/*
 * Shows blacklisted accounts as swipe-to-reveal rows and lets the user remove an entry after
 * confirming. Each bind resets the row's content offset, tags the item view with the account and
 * fetches profile details asynchronously; the tag lets late replies for recycled holders be
 * ignored. The adapter also acts as a touch listener that closes every visible open row when a new
 * touch starts. Removing an entry first edits the local list and refreshes it, and only then asks
 * the IM friend model to unblock the account.
 */
package com.bratevo.pipixiong.ui.adapter

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.msg.model.IMFriendModel
import com.bratevo.utils.dialog.DialogManager
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import io.reactivex.functions.Consumer

class BlacklistAdapter(private val context: Context, list: List<NimUserInfo>) :
        BaseQuickAdapter<NimUserInfo, BaseViewHolder>(R.layout.layout_blacklisitem, list), View.OnTouchListener {

    // A new touch slides every swiped row back to its closed position
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // event is asserted non-null, and only ACTION_DOWN resets rows. Only the children
        // currently attached to the RecyclerView are reset; rows bound later are reset in convert.
        if (event!!.actionMasked == MotionEvent.ACTION_DOWN) {
            val count = recyclerView.childCount
            for (i in 0 until count) {
                val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as BaseViewHolder
                holder.getView<ConstraintLayout>(R.id.content).animate().setDuration(70).translationX(0f).start()
            }
        }
        // Returning false leaves the event unconsumed, so scrolling and swiping still receive it.
        return false
    }

    protected override fun convert(holder: BaseViewHolder?, info: NimUserInfo?) {
        holder?.setText(R.id.name, info?.name)
        // A recycled holder may still be offset from an earlier swipe, so the content is moved
        // back to 0 before reuse.
        holder?.getView<ConstraintLayout>(R.id.content)?.translationX = 0f
        val account = info?.account
        holder?.itemView?.setTag(R.id.avatar, account)
        // The account string is parsed with toLong, and a null account falls back to 0L.
        UserRepositoryImpl.get().fetchUserInfo(account?.toLong() ?: 0L, false).subscribe(Consumer<UserInfo?> { info ->
            // A reply for an account this holder no longer shows is dropped
            if (holder?.itemView?.getTag(R.id.avatar) != account) return@Consumer
            // Only gender 1 selects the male icon; any other value, including a missing profile,
            // shows the female icon.
            if (info?.gender == 1)
                holder?.setImageResource(R.id.sex, R.drawable.icon_sex_male)
            else
                holder?.setImageResource(R.id.sex, R.drawable.icon_sex_female)
            holder?.setText(R.id.desc, info?.userDesc)
            val renderImg: ImageView? = holder?.getView(R.id.avatar)
            ImageLoadUtils.loadAvatar(renderImg?.context, info?.avatar, renderImg)
            val mContext = renderImg?.context
            val userLevelVo = info?.userLevelVo
            // Charm and experience badges load into level and level2 using the avatar view's
            // context.
            ImageLoadUtils.loadImage(mContext, userLevelVo?.charmUrl, holder?.getView(R.id.level))
            ImageLoadUtils.loadImage(mContext, userLevelVo?.experUrl, holder?.getView(R.id.level2))
        })
        val removeView = holder?.getView<TextView>(R.id.remove)
        removeView?.setOnClickListener({ v ->
            val contentView = holder?.getView<ConstraintLayout>(R.id.content)
            // Only react once the row is swiped open far enough to show the remove button
            if (contentView?.translationX == null || contentView.translationX <= -removeView.width) {
                val context = hostContext
                if (context != null) {
                    val dialog = DialogManager(context)
                    val msg = "确定把${info?.name}移出黑名单？"
                    dialog.showOkCancelDialog("购买提示", msg, "确定", "取消", object: DialogManager.DialogCallback{
                        override fun onCancel() {
                            dialog.dismissDialog()
                        }
                        override fun onOk() {
                            // remove returns false when the entry is already gone, and then no
                            // refresh or unblock request is made; the dialog is dismissed either
                            // way.
                            if(mData.remove(info)){
                                this@BlacklistAdapter.notifyDataSetChanged()
                                IMFriendModel.get()?.removeFromBlackList(info?.account)?.subscribe(UnblockCallback.getInstance());
                            }
                            dialog.dismissDialog()
                        }
                    })
                }
            }
        })

    }

    /**
     * Returns the Context passed to the constructor, which is used to build the confirmation
     * dialog.
     */
    val hostContext: Context?
        get() = context
}
