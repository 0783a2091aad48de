/*
 * Fills a profile card with a signature line, car, photo and gift labels, and a horizontal strip
 * of the user's private photos. bind builds a new photo adapter, attaches it to the strip, then
 * fills it from the user's private photos. For the logged-in user an entry without a url leads the
 * list; for others an empty view is set. Taps on real photos open a full-size viewer with the list
 * and index, the add tile opens the photo list screen, and the car icon opens the seat screen for
 * the user's uid.
 */
package com.bratevo.pipixiong.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.bean.UserPhoto
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.ui.activity.BigPhotoActivity
import com.bratevo.pipixiong.ui.activity.PersonSeatActivity
import com.bratevo.pipixiong.ui.activity.PhotoListActivity
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.utils.ScreenUtils

class PersonPhotoItem(mContext: Context) :FrameLayout(mContext)  {


    var mContext:Context = mContext
    var mPhotosAdapter:BaseQuickAdapter<UserPhoto, BaseViewHolder> ?=null

    fun bind(info: UserInfo?,giftNum:Int) {

        // Falls back to the fixed line when the signature is null or empty.
        findViewById<TextView>(R.id.desc).text =
            if (info?.userDesc==null||info?.userDesc==""){
                "这个家伙忙着连麦，个性签名都忘了写..."
            }else{
                info?.userDesc
            }

        // A new adapter is made on each bind, so listeners and data from an earlier bind are not
        // carried over.
        mPhotosAdapter = object : BaseQuickAdapter<UserPhoto, BaseViewHolder>(R.layout.layout_person_photo_item, null) {
            override fun convert(helper: BaseViewHolder?, item: UserPhoto) {
                // An entry without a url is the add tile: it shows the placeholder drawable, and
                // its click goes straight to the photo list screen instead of the adapter's item
                // listener.
                if (item?.photoUrl == null) {
                    helper?.setImageResource(R.id.photo, R.drawable.shape_person_nophoto)
                    helper?.itemView?.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            PhotoListActivity.start(mContext)
                        }

                    })
                } else {
                    // A holder that showed the add tile gets the item click back.
                    helper?.itemView?.setOnClickListener { onItemClickListener?.onItemClick(this, it, helper.layoutPosition - headerLayoutCount) }
                    ImageLoadUtils.loadBannerRoundBackground(mContext, item.photoUrl, helper?.getView(R.id.photo), ScreenUtils.dipToPx(10f))
                }
            }
        }

        // Labels read "我的" when the shown uid equals the logged-in uid and "TA的" otherwise; both
        // append giftNum, so 5 gives "(5)".
        if (info?.uid == AuthModel.get().uid) {
            findViewById<TextView>(R.id.tv_car).text = "我的座驾"
            findViewById<TextView>(R.id.tv_photo).text = "我的相册"
            findViewById<TextView>(R.id.giftnumber).text = "我的礼物($giftNum)"
        } else {
            findViewById<TextView>(R.id.tv_car).text = "TA的座驾"
            findViewById<TextView>(R.id.tv_photo).text = "TA的相册"
            findViewById<TextView>(R.id.giftnumber).text = "TA的礼物($giftNum)"

        }

        findViewById<RecyclerView>(R.id.rvPhoto).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvPhoto).adapter = mPhotosAdapter
        mPhotosAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.rvPhoto))

        val list = ArrayList<UserPhoto>()

        list.addAll(info?.privatePhoto?.toList() ?: emptyList())

        if (info?.uid == AuthModel.get().uid) {
            // an entry without url is shown as the "add photo" tile
            val photo = UserPhoto()
            // The add tile is offered only below 9 photos; with 9 the list holds only photos, and
            // the click handler shifts nothing.
            if (list.size < 9) {
                list.add(0, photo)
            }
        } else {
            val view = NoPhotoSeatView(mContext)
            // Visitors get no add tile, so a user without photos leaves the list empty and this
            // view is what the strip shows.
            mPhotosAdapter?.setEmptyView(view)
        }

        mPhotosAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter:BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val data = adapter?.data?.get(position) as UserPhoto
                // The add tile can only sit at index 0, so a tap on it does nothing here.
                if (position == 0 && data?.photoUrl == null) {
                } else {

                    val photoList = ArrayList<UserPhoto>()
                    photoList.addAll(list)

                    var realPos = position
                    // Drops the add tile so the index matches the photo-only list, e.g. [add, p1,
                    // p2, p3] tapped at 2 sends realPos 1 with [p1, p2, p3], which is p2.
                    if ((adapter?.data?.get(0) as UserPhoto).photoUrl == null) {
                        photoList.removeAt(0)
                        realPos--
                    }

                    val intent = Intent(mContext, BigPhotoActivity::class.java)
                    intent.putExtra("position", realPos)
                    intent.putExtra("photoList", photoList)
                    mContext.startActivity(intent)
                }
            }

        })

        // Data goes in after the listener and empty view are set on the adapter attached above.
        mPhotosAdapter?.addData(list)


        findViewById<ImageView>(R.id.tocar).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // A null info or uid is sent as 0.
                PersonSeatActivity.start(mContext, info?.uid ?: 0L)
            }
        })

    }

    init {
        // Inflates the card layout into this view at construction, and bind's findViewById lookups
        // depend on that.
        ThreadUtils.inflateInto(this@PersonPhotoItem,R.layout.layout_pseron_photo)
    }

}
