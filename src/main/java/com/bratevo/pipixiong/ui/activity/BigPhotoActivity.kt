/*
 * Pages through a list of UserPhoto passed in the intent, opened at a given position, with a
 * counter showing the current page out of the total. initData must run before initListeners. It
 * creates the adapter, and only then can that adapter receive the click listener that closes the
 * screen when a photo is tapped.
 */
package com.bratevo.pipixiong.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.UserPhoto
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.adapter.BigPhotoAdapter
import kotlinx.android.synthetic.main.activity_big_photo.*

class BigPhotoActivity : BaseActivity() {
    private var photoList: ArrayList<UserPhoto>? = null
    private var currentPosition: Int? = 0

    @SuppressLint("SetTextI18n")
    private fun initListeners() {
        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    count.text = "${position + 1}/${adapter?.count}"
                }
                count.text = "${position + 1}/${adapter?.count}"
            }

        })
        adapter?.setPhotoClickListener(object : BigPhotoAdapter.PhotoClickListener {
            override fun onClick() {
                finish()
            }
        })
    }

    override fun needSteepStateBar(): Boolean {
        return true
    }

    private var adapter: BigPhotoAdapter? = null
    @SuppressLint("SetTextI18n")
    private fun initData() {
        // Falls back to index 1 when no position extra is given.
        currentPosition = intent.getIntExtra("position", 1)
        // The photoList extra is required: casting a missing extra to the non-null ArrayList type
        // throws.
        photoList = intent.getSerializableExtra("photoList") as ArrayList<UserPhoto>
        adapter = BigPhotoAdapter(this, photoList!!)
        viewpager.setAdapter(adapter)
        viewpager.setCurrentItem(currentPosition!!)
        // The counter is one-based: position 2 in a list of 5 shows "3/5", and onPageSelected
        // keeps it in step when paging.
        count.text = "${currentPosition?.plus(1)}/${adapter?.count}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_photo)
        initData()
        initListeners()
    }
}
