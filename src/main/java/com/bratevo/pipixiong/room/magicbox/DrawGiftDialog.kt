/*
 * Shows a full-screen dialog with a transparent background that lists prizes in a three-column
 * staggered grid. The caller supplies the list through setPrizes before the view exists.
 * onViewCreated then builds the adapter over that list, attaches it to the RecyclerView and wires
 * the click targets. Tapping the commit button or the surrounding root layout closes the dialog.
 */
package com.bratevo.pipixiong.room.magicbox

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo
import com.bratevo.pipixiong.mvp.BaseDialogFragment

class DrawGiftDialog : BaseDialogFragment(), View.OnClickListener {
    private var adapter: BaseQuickAdapter<PrizeInfo, BaseViewHolder>? = null
    /**
     * initAdapter reads this once, so it must be set before onViewCreated. A later setPrizes call
     * with a new list does not change what is shown.
     */
    private var prizes: MutableList<PrizeInfo>? = null

    private fun initAdapter() {
        adapter =
                object : BaseQuickAdapter<PrizeInfo, BaseViewHolder>(R.layout.layout_draw_gift, prizes) {
                    override fun convert(helper: BaseViewHolder?, item: PrizeInfo?) {
                        // The magic_box_value format receives platformValue first and prizeNum
                        // second, so its placeholders must follow that order.
                        val giftValue = String.format(getString(R.string.magic_box_value), item?.platformValue, item?.prizeNum)
                        val imageView: ImageView? = helper?.getView(R.id.gift)
                        helper?.setText(R.id.number, giftValue)?.setText(R.id.name, item?.prizeName)
                        // mContext is the adapter's own context, not the dialog's.
                        ImageLoadUtils.loadImage(mContext, item?.prizeImgUrl, imageView)
                    }
                }
    }

    /**
     * This relies on view being non-null, which holds because it is only called from
     * onViewCreated.
     */
    private fun bindClickListeners() {
        view!!.findViewById<TextView>(R.id.commit).setOnClickListener(this)
        view!!.findViewById<ConstraintLayout>(R.id.root).setOnClickListener(this)
        // Giving cntview a listener makes it clickable, so taps inside the content are consumed
        // there instead of reaching root and dismissing.
        view!!.findViewById<ConstraintLayout>(R.id.cntview).setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.recycleView)
                .layoutManager =
                StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        view!!.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // cntview has no branch, so its clicks are swallowed.
            R.id.commit, R.id.root -> dismiss()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        applyBottomDialogStyle()
        // The layout is inflated with no parent; the window is sized to full screen in onStart.
        return inflater.inflate(R.layout.dialog_draw_gift, null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // A full-screen window lets root cover the whole screen, so a tap outside the content
            // lands on root.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(0x00000000))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        setupRecyclerView()
        bindClickListeners()
    }

    /**
     * Call this before the dialog is shown, because the adapter captures the list only when the
     * view is created.
     */
    fun setPrizes(prizes: MutableList<PrizeInfo>?) {
        this.prizes = prizes
    }

    // The dialog does not use the passed context.
    fun setContext(context: Context?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
