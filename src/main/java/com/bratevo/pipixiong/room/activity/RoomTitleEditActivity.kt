/*
 * Edits the room notice text and submits it along with the room's other stored settings. initViews
 * fills the editor from the "desc" extra, creates the dialog and disposable holder, wires the save
 * action to updateTitle and keeps a live "n/300" counter. updateTitle picks the owner or admin
 * request, shows progress and subscribes the activity itself. Every result therefore lands in
 * accept, which closes the dialog and either reports failure or returns the server's RoomInfo to
 * the caller. onDestroy dismisses the dialog and disposes pending requests.
 */
package com.bratevo.pipixiong.room.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.RoomInfo
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.room.RoomSettingModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.widge.TitleBar
import com.bratevo.utils.dialog.DialogManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer

/**
 * Implementing BiConsumer lets both request paths subscribe with this same instance.
 */
class RoomTitleEditActivity : BaseActivity(), BiConsumer<RoomInfo?, Throwable> {
    /**
     * Created in initViews; updateTitle and accept both rely on it and on loadingDialog already
     * existing.
     */
    private var disposables: CompositeDisposable? = null
    private var loadingDialog: DialogManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_title_edit)
        initViews()
    }

    override fun initViews() {
        initTitleBar(resources.getString(R.string.title_room_title_edit))
        val intent: Intent = getIntent()
        val title: String? = intent.getStringExtra("title")
        val desc: String? = intent.getStringExtra("desc")
        findViewById<EditText>(R.id.etdesc).setText(desc)
        disposables = CompositeDisposable()
        loadingDialog = DialogManager(this)
        findViewById<TitleBar>(R.id.title_bar).setActionTextColor(resources.getColor(R.color.colorAccent))
        findViewById<TitleBar>(R.id.title_bar).addAction(object : TitleBar.TextAction(resources.getString(R.string.save)) {
            override fun performAction(view: View) {
                // The text is trimmed first, so a notice made only of spaces counts as empty and
                // is refused.
                updateTitle("", findViewById<EditText>(R.id.etdesc).text.toString().trim())
            }
        })

        findViewById<EditText>(R.id.etdesc).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val tv = findViewById<TextView>(R.id.numbertext)
                // Example: after typing "hello" the counter reads "5/300"; the count is only
                // displayed here.
                tv.setText(
                    java.lang.Integer.toString(editable.toString().length) + "/300"
                )
            }
        })
        // Sets the counter for the prefilled text before any typing; a missing extra shows
        // "0/300".
        val tv = findViewById<TextView>(R.id.numbertext)
        tv.setText(
            java.lang.Integer.toString(
                if (desc == null) 0 else desc.length
            ) + "/300"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog != null) {
            loadingDialog!!.dismissDialog()
        }
        // Disposing drops pending request callbacks, so accept is not called after the activity is
        // destroyed.
        if (disposables != null) {
            disposables!!.dispose()
        }
    }

    private fun updateTitle(title: String, desc: String) {
        if (TextUtils.isEmpty(desc)) {
            Toast.makeText(this, "公告内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        // Without current room info nothing is sent and no message is shown.
        val roomInfo: RoomInfo = RoomDataManager.getInstance().roomInfo ?: return
        val roomSettingModel = RoomSettingModel()
        val currentUid: Long = AuthModel.get().getUid()
        val ticket = AuthModel.get().getTicketCode()
        //如果是自己的直播间
        if (RoomDataManager.getInstance().isCurrentUserRoomOwner()) {
            // Every setting except the texts is copied from the stored room, so the update leaves
            // it unchanged.
            val audioQuality = roomInfo.getAudioQuality() //声音质量
            val roomPwd = roomInfo.roomPwd //房间密码
            val roomTag = roomInfo.getRoomTag() //标签
            val tagId = roomInfo.tagId //标签id
            val hasAnimationEffect = roomInfo.isHasAnimationEffect() //特效
            // Shown before subscribing; accept dismisses it on both success and failure.
            loadingDialog!!.showProgressDialog(this)
            // Positions match the call in RoomTagsActivity: the stored title first, then this
            // method's title parameter, then desc.
            val disposable = roomSettingModel.updateRoom(
                roomInfo.title, title, desc, roomPwd,
                roomTag, tagId, currentUid, ticket, hasAnimationEffect, audioQuality
            )
                .subscribe(this)
            // Tracked so onDestroy can cancel it.
            disposables!!.add(disposable)

            //如果目标是房间管理员
        } else if (RoomDataManager.getInstance().isCurrentUserInMemberList()) {
            val roomPwd = roomInfo.roomPwd //房间密码
            val roomTag = roomInfo.getRoomTag() //标签
            val tagId = roomInfo.tagId //标签id
            val hasAnimationEffect = roomInfo.isHasAnimationEffect() //特效
            val audioQuality = roomInfo.getAudioQuality() //声音质量
            loadingDialog!!.showProgressDialog(this)
            // The admin call differs only by the leading room uid.
            val disposable = roomSettingModel.updateRoomByAdmin(
                roomInfo.uid, roomInfo.title, title, desc,
                roomPwd, roomTag, tagId, currentUid, ticket, hasAnimationEffect, audioQuality
            )
                .subscribe(this)
            disposables!!.add(disposable)
        } else {
            //不做干预
            return
        }
    }

    /**
     * Runs for either request, and only the error decides which outcome follows.
     */
    override fun accept(resultInfo: RoomInfo?, e: Throwable?) {
        loadingDialog!!.dismissDialog()
        if (e != null) {
            Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show()
        } else {
            // On success the returned room goes back under "room_info" with RESULT_OK for the
            // caller's onActivityResult.
            val data = Intent()
            val bundle = Bundle()
            bundle.putSerializable("room_info", resultInfo)
            data.putExtras(bundle)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    companion object {
        /**
         * Takes an Activity because startActivityForResult needs one; the caller matches the reply
         * by request code 9999.
         */
        fun start(context: Activity, title: String?, desc: String?) {
            val intent = Intent(context, RoomTitleEditActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("desc", desc)
            context.startActivityForResult(intent, 9999)
        }
    }
}
