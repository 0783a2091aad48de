/*
 * Shows a full-screen dialog listing big prize records, loaded 20 per page through getBigGifts,
 * with pull-to-refresh and load-more. The page field is the shared state: refresh resets it to 1,
 * load-more increments it, and loadGifts uses it to choose between replacing and appending data,
 * stepping it back when a request fails. The dialog also listens to the room event stream and
 * dismisses itself when an event with code 2 arrives. Every subscription goes into one
 * CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.bratevo.pipixiong.room.magicbox

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.BigGift
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.model.room.RoomRankModel
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.pipixiong.utils.ClickableTextBuilder
import com.bratevo.utils.TimeUtils
import com.bratevo.utils.ToastUtils

import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class MagicBoxBigGiftFragment : BaseDialogFragment(), View.OnClickListener {
    private var adapter: BaseQuickAdapter<BigGift, BaseViewHolder>? = null
    /**
     * This is the 1-based index of the page most recently requested.
     */
    var page = 1
    /**
     * This is set through setContext and used only to build the list's layout manager, so
     * setContext should be called before the view is created.
     */
    private var context: Context? = null
    /**
     * It holds the room event subscription and the disposable of each gift request.
     */
    private val disposables = CompositeDisposable()

    private fun initAdapter() {
        adapter = object :
            BaseQuickAdapter<BigGift, BaseViewHolder>(R.layout.layout_room_biggift_item) {
            override fun convert(helper: BaseViewHolder, item: BigGift) {
                // A nick longer than 7 characters is cut to its first 6 plus "...". For example, a
                // 10-character nick becomes 6 characters and an ellipsis, while a 7-character nick
                // is kept whole.
                val item1 = if ((item.nick?.length ?: 0) > 7) {
                    "${item.nick?.substring(0, 6)}..."
                } else {
                    item.nick
                }
                val nick: TextView = helper.getView(R.id.name)
                // The name line is built from three colored spans: the lead-in text and the
                // trailing text in white_alpha_80, with the nick between them in its own color.
                val builder = ClickableTextBuilder(nick)
                builder.appendSpan(
                    "恭喜 ",
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext, R.color.white_alpha_80
                        )
                    ), false
                ) {
                }
                builder.appendSpan(
                    item1.toString(),
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext,
                            R.color.color_FFBA5CF4
                        )
                    ), false
                ) {
                }
                builder.appendSpan(
                    " 在爱的魔力获得",
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext, R.color.white_alpha_80
                        )
                    ), false
                ) { }

                nick.text = builder.getText()
                val gift: TextView = helper.getView(R.id.giftName)
                // The gift line shows prizeName with price in parentheses, followed by " x" and
                // num, as two spans.
                val name = ClickableTextBuilder(nick)
                name.appendSpan(
                    "${item.prizeName}(${item.price})",
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext,
                            R.color.color_FFFF36EA
                        )
                    ), false
                ) {
                }
                name.appendSpan(
                    " x${item.num}",
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext, R.color.white_alpha_80
                        )
                    ), false
                ) {
                }
                gift.text = name.getText()
                ImageLoadUtils.loadImage(
                    mContext,
                    item.prizeImgUrl,
                    helper.getView(R.id.gift)
                )
                // createTime is rendered through TimeUtils.formatDateMinute.
                helper.setText(R.id.time, TimeUtils.formatDateMinute(item.createTime))
            }
        }

    }

    private fun subscribeRoomEvents() {
        disposables.add(RoomChatManager.get()
            .eventProcessor
            .filter { roomEvent -> roomEvent.event == 2 }
            .subscribe { dismiss() })
    }

    private fun setupViews() {
        // The adapter already exists here because onViewCreated calls initAdapter before
        // setupViews.
        view!!.findViewById<RecyclerView>(R.id.recycleViewvalue).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.recycleViewvalue).layoutManager =
            LinearLayoutManager(context)
        // The first page loads immediately with page = 1.
        loadGifts()
        view!!.findViewById<SwipeRefreshLayout>(R.id.smartrefresh).setOnRefreshListener {
            // Resetting page to 1 makes onSuccess replace the list instead of appending to it.
            page = 1
            loadGifts()
        }
        adapter?.setOnLoadMoreListener({
            // The page is incremented before the request, so onError has to undo it.
            page += 1
            loadGifts()
        }, view!!.findViewById<RecyclerView>(R.id.recycleViewvalue))
    }

    /**
     * The request asks for the current page with a page size of 20, and the same size is used to
     * detect the last page.
     */
    private fun loadGifts() {
        RoomRankModel.get()
            ?.getBigGifts(page, 20)
            ?.subscribe(object : SingleObserver<List<BigGift>> {
                override fun onSubscribe(d: Disposable) {
                    // The request is registered so that clearing disposables in onDestroyView
                    // cancels a pending load before its callbacks touch view!!.
                    disposables.add(d)
                }

                override fun onSuccess(t: List<BigGift>) {
                    // Both the load-more and refresh indicators are ended, because either one may
                    // have triggered this request.
                    adapter?.loadMoreComplete()
                    view!!.findViewById<SwipeRefreshLayout>(R.id.smartrefresh).isRefreshing = false
                    // Page 1 replaces the data, and any later page is appended.
                    if (page == 1)
                        adapter?.setNewData(t)
                    else
                        adapter?.addData(t)
                    // A short page marks the end: with 13 items, load-more is turned off. A full
                    // page of 20 leaves it on, so the next request may come back empty.
                    if (t.size < 20) {
                        adapter?.setEnableLoadMore(false)
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(e.message)
                    // Rolling back lets the next load-more retry the same page. Page 1 is never
                    // decremented.
                    if (page > 1) page -= 1
                    adapter?.loadMoreComplete()
                    view!!.findViewById<SwipeRefreshLayout>(R.id.smartrefresh).isRefreshing = false
                }

            })
    }

    private fun bindClickListeners() {
        view!!.findViewById<ConstraintLayout>(R.id.root).setOnClickListener(this)
        // The cntview listener consumes taps on the content so they do not fall through to root.
        view!!.findViewById<ConstraintLayout>(R.id.cntview).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Only root dismisses the dialog; cntview clicks are ignored.
            R.id.root -> dismiss()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        applyBottomDialogStyle()

        // The layout is inflated with no parent; the window is made full screen in onStart.
        val view = inflater.inflate(R.layout.fragment_magicbiggift, null)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // A full-screen window lets the root layout catch taps outside the content.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(0x00000000))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initAdapter must run before setupViews, since setupViews attaches the adapter and starts
        // the first load.
        subscribeRoomEvents()
        bindClickListeners()
        initAdapter()
        setupViews()
    }


    fun setContext(context: Context?) {
        this.context = context
    }

    override fun onDestroyView() {
        // clear() disposes the room subscription and any pending request but keeps the container
        // usable, so a recreated view can add to it again.
        disposables.clear()
        super.onDestroyView()
    }
}
