/*
 * Base screen for bill lists that holds the paging and date state (pageNo, pageSize, startTime and
 * billItems), which a subclass's loadData reads and fills. initiate builds a year-month-day picker
 * capped at today and wires the date buttons, pull-to-refresh and scroll handling. Every path that
 * changes the date or refreshes resets pageNo to 1 before calling loadData. Subclasses must call
 * super.initiate before using these views, since setListeners runs at its end.
 */
package com.bratevo.pipixiong.ui.fragment

import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.bill.BillItemEntity
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.utils.TimeUtils
import kotlinx.android.synthetic.main.fragment_basebill.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

abstract class BaseBillFragment : BaseFragment() {
    /**
     * Built once in initiate; the date button and the picker's own buttons reach it only through
     * safe calls, so they do nothing before initiate has run.
     */
    private var pickerView: TimePickerView? = null
    /**
     * Tracks whether imgToToday is slid away, so each change of scroll direction starts only one
     * animation rather than one per scroll event.
     */
    private var isToolbarHidden = false
    @JvmField protected var pageNo = 1
    @JvmField protected val pageSize = 50
    /**
     * Defaults to the moment the fragment is created; showDate displays it and subclasses pass it
     * into their request.
     */
    @JvmField protected var startTime: Long = System.currentTimeMillis()
    /**
     * One shared list that the subclass hands to its adapter, then clears and refills in place.
     */
    @JvmField protected var billItems: MutableList<BillItemEntity> = ArrayList()


    override fun initiate() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.set(1900, 1, 1)
        val endDate = Calendar.getInstance()
        // Calendar months are zero based, hence the minus one; this date is both the picker's
        // initial and its latest selectable day, so future days cannot be chosen.
        endDate.set(
            TimeUtils.getCurrentYear().toInt(), TimeUtils.getCurrentMonth().toInt() - 1,
            TimeUtils.getCurrentDay().toInt()
        )
        showDate(startTime)
        val builder = TimePickerBuilder(
            mContext,
            OnTimeSelectListener { date, v ->
                showDate(date.time)
                // A newly picked date restarts paging at page one and reloads with the loading
                // view shown.
                startTime = date.time
                pageNo = 1
                showLoading()
                loadData()
            })
        builder.setDate(endDate)
        builder.setRangDate(startDate, endDate)
        builder.setLayoutRes(
            R.layout.pickerview_custom_time,
            CustomListener { v ->
                val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
                val ivCancel = v.findViewById<TextView>(R.id.iv_cancel)
                tvSubmit.setOnClickListener { view ->
                    pickerView?.returnData()
                    pickerView?.dismiss()
                }
                ivCancel.setOnClickListener { view -> pickerView?.dismiss() }
            })
        builder.setContentTextSize(18)
        // Only the year, month and day wheels are shown, so the hour, minute and second labels set
        // below never appear.
        builder.setType(booleanArrayOf(true, true, true, false, false, false))
        builder.setLabel("年", "月", "日", "时", "分", "秒")
        builder.setLineSpacingMultiplier(1.2f)
        builder.setTextXOffset(0, 0, 0, 40, 0, -40)
        builder.isCenterLabel(false)
        builder.setDividerColor(-0xdb5263)
        pickerView = builder.build()
        setListeners()
    }

    override fun onSetListener() {

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.jm.ysyy.R.id.imgDate -> {
                pickerView?.show()
            }
            // Jumps back to the current time and reloads from page one.
            com.jm.ysyy.R.id.imgToday -> {
                pageNo = 1
                startTime = System.currentTimeMillis()
                showDate(startTime)
                showLoading()
                loadData()
            }
            com.jm.ysyy.R.id.imgToToday -> {
                // Scrolling is skipped when the adapter is missing or empty.
                if (recycleView.adapter?.itemCount ?: 0 > 0) {
                    recycleView.smoothScrollToPosition(0)
                }

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_basebill
    }

    override fun showNetworkErr() {
        // Stops the pull-to-refresh spinner so that a failed refresh does not leave it running.
        swiperefresh.isRefreshing = false
        super.showNetworkErr()
    }

    fun setListeners() {
        imgDate.setOnClickListener(this)
        imgToday.setOnClickListener(this)
        imgToToday.setOnClickListener(this)
        // Pull-to-refresh restarts at page one without showLoading, because the refresh spinner
        // already shows progress.
        swiperefresh.setOnRefreshListener {
            pageNo = 1
            loadData()
        }

        recycleView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling down slides the back-to-top button 300 pixels down over 200 ms and
                // scrolling up slides it back; a zero dy changes nothing.
                if (dy > 0 && !isToolbarHidden) {
                    isToolbarHidden = true
                    ObjectAnimator.ofFloat(imgToToday, "translationY", 0f, 300f)
                            .setDuration(200).start()
                } else if (dy < 0 && isToolbarHidden) {
                    isToolbarHidden = false
                    ObjectAnimator.ofFloat(imgToToday, "translationY", 300f, 0f)
                            .setDuration(200).start()
                }
            }
        })
    }

    protected abstract fun loadData()

    protected fun getStartTime(): Long {
        return startTime
    }

    protected fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    protected fun getBillItems(): MutableList<BillItemEntity> {
        return billItems
    }

    protected fun getPageNo(): Int {
        return pageNo
    }

    protected fun setPageNo(pageNo: Int) {
        this.pageNo = pageNo
    }

    protected fun getPageSize(): Int {
        return pageSize
    }

    fun showDate(millis: Long) {
        // Uses the device's default time zone and locale, so the displayed day follows local time.
        time.text = SimpleDateFormat("yyyy-MM-dd").format(Date(millis))
    }
}
