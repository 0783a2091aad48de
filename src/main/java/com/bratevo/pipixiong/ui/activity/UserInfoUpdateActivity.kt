/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, signature and birthday.
 * It also shows sex read-only and links to the photo list. onCreate binds the repository's current
 * user, wires the row clicks and builds the birthday picker, then registers on the default
 * EventBus. Nickname and signature edits come back through onActivityResult and are sent as
 * partial UserInfo objects holding only uid and the changed field. The repository's reply is
 * posted to EventBus and received in updateUserinfo, which rebinds every view. Avatar images go
 * from the camera or gallery crop into takeSuccess and are uploaded, and the returned url is saved
 * the same partial way.
 */
package com.bratevo.pipixiong.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.jph.takephoto.app.TakePhotoActivity
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.model.TResult
import com.bratevo.net.utils.BeanObserver
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.FileUploadInfo
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.upload.UploadModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.permission.PermissionActivity
import com.bratevo.utils.ScreenUtils
import com.bratevo.utils.TimeUtils
import com.bratevo.utils.dialog.DialogItem
import com.bratevo.utils.file.TempFiles

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_userinfoupdate.*

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserInfoUpdateActivity : TakePhotoActivity(), View.OnClickListener {

    /**
     * The two codes are distinct so onActivityResult can tell which edit screen returned.
     */
    private val nickRequestCode = 0x64
    private val descRequestCode = 0x65
    private var timePicker: TimePickerView? = null
    /**
     * Both camera capture and gallery pick use this prefix; each temp file name is the prefix, the
     * current time in milliseconds and ".jpg".
     */
    private val cameraFilePrefix = "picture_"

    /**
     * Handed to checkPermission for the camera permission; its superPermission callback is what
     * starts captureFromCamera.
     */
    private val permissionCallback = object : PermissionActivity.PermissionCallback {
        override fun superPermission() {
            captureFromCamera()
        }
    }

    /**
     * 检查摄像头权限
     */
    private fun checkCameraPermission() {
        checkPermission(permissionCallback, R.string.ask_camera, Manifest.permission.CAMERA)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_userinfoupdate)
        initTitleBar("个人信息")
        val userRepository = UserRepositoryImpl.get()
        val userInfo = userRepository.currentUser
        bindClickListeners()
        bindUserInfo(userInfo)
        initTimePicker()
        // This is paired with the call in onDestroy. Both use the same EventBus.getDefault() instance and this
        // activity.
        EventBus.getDefault().register(this)
    }

    private fun bindClickListeners() {
        //头像
        cntavator.setOnClickListener(this)
        //昵称
        cntnick.setOnClickListener(this)
        //签名
        cntdesc.setOnClickListener(this)
        //生日
        cntbirth.setOnClickListener(this)
        //相册
        cntphotos.setOnClickListener(this)
    }

    /**
     * Builds the birthday picker once, in onCreate; the cntbirth row only shows it, so the same
     * picker is reused on every tap.
     */
    private fun initTimePicker() {
        //时间选择器
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so this is January 1, 1900, the earliest selectable
        // birthday.
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        // The latest selectable date is today's day and month with the year reduced by 18. The
        // month is reduced by 1 because Calendar.set takes zero-based months. The picker also
        // opens on this date.
        endDate.set(
            TimeUtils.getCurrentYear().toInt() - 18, TimeUtils.getCurrentMonth().toInt() - 1,
            TimeUtils.getCurrentDay().toInt()
        )
        //时间选择器 ，自定义布局
        val timePickerBuilder = TimePickerBuilder(
            this@UserInfoUpdateActivity
        ) { date, _ ->
            birth.text = formatDate(date) + "\t" + TimeUtils.getZodiacSign(date.time)
            // Only uid and birthStr are set. The reply is subscribed to without a consumer, so no
            // EventBus post follows, and the label set just above is the only refresh.
            val userInfo = UserInfo().apply {
                uid = AuthModel.get().uid
                birthStr = formatDate(date)
            }
            UserRepositoryImpl.get().updateUserInfo(userInfo).subscribe()
        }
        timePickerBuilder.setDate(endDate)
        timePickerBuilder.setRangDate(startDate, endDate)
        timePickerBuilder.setLayoutRes(
            R.layout.pickerview_custom_time
        ) { v ->
            val tvSubmit = v
                .findViewById<TextView>(R.id.tv_finish)
            val ivCancel = v.findViewById<TextView>(R.id.iv_cancel)
            // Finish calls returnData, which hands the chosen date to the builder callback above,
            // then dismisses. Cancel dismisses without saving anything.
            tvSubmit.setOnClickListener {
                timePicker?.returnData()
                timePicker?.dismiss()
            }
            ivCancel.setOnClickListener { timePicker?.dismiss() }
        }
            .setContentTextSize(18)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(1.2f)
            .setTextXOffset(40, 0, -40, 40, 0, -40)
            .isCenterLabel(false)
            .setDividerColor(-0xDB5263)
        timePicker = timePickerBuilder.build()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edits leave both the label and the stored profile unchanged.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == nickRequestCode) {
            // A null result intent leaves nick null, which is then shown and sent as it is.
            val nick = data?.getStringExtra("NICK")
            this.nick.text = nick
            val userInfo = UserInfo()
            userInfo.uid = AuthModel.get().uid
            userInfo.nick = nick
            // The consumer posts the repository's returned UserInfo, and updateUserinfo then binds
            // it over the whole screen.
            UserRepositoryImpl.get().updateUserInfo(userInfo).subscribe(NickUpdateConsumer)
        }
        if (requestCode == descRequestCode) {
            // This branch requires a non-null result intent.
            val desc = data!!.getStringExtra("DESC")
            this.desc.text = desc
            val userInfo = UserInfo()
            userInfo.uid = AuthModel.get().uid
            userInfo.userDesc = desc
            UserRepositoryImpl.get().updateUserInfo(userInfo).subscribe(DescUpdateConsumer)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pick or crop failures are only toasted; the progress dialog is not open yet, since it is
     * shown in takeSuccess.
     */
    override fun takeFail(result: TResult?, msg: String?) {
        toast(msg)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.jm.ysyy.R.id.cntavator -> {
                showAvatarOptions()
            }
            com.jm.ysyy.R.id.cntnick -> {
                startActivityForResult(Intent(this, UpdateNickActivity::class.java), nickRequestCode)
            }
            com.jm.ysyy.R.id.cntdesc -> {
                startActivityForResult(Intent(this, UpdateDescActivity::class.java), descRequestCode)
            }
            com.jm.ysyy.R.id.cntbirth -> { //时间选择器
                timePicker?.show()
            }
            com.jm.ysyy.R.id.cntphotos -> {
                PhotoListActivity.start(this)
            }
        }
    }

    /**
     * 展示选择头像的选择
     */
    private fun showAvatarOptions() {
        // The camera option goes through the permission check first, while the gallery option
        // below starts picking directly.
        val takePhotoItem = DialogItem("拍照上传", object : DialogItem.ItemClickListener {
            override fun onClick() {
                checkCameraPermission()
            }
        })
        val chooseLocalItem = DialogItem("本地相册", object : DialogItem.ItemClickListener {
            override fun onClick() {
                // Uses the same naming as captureFromCamera. Parent directories are created first
                // so the location behind uri exists for the cropped image.
                val fileName = cameraFilePrefix + System.currentTimeMillis() + ".jpg"
                val file = TempFiles.getTempFile(this@UserInfoUpdateActivity, fileName)
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                val uri = Uri.fromFile(file)
                val builder = CompressConfig.Builder()
                val config = builder.create()
                takePhoto.onEnableCompress(config, true)
                val cropOptions = CropOptions.Builder()
                    .setWithOwnCrop(true)
                    .create()
                takePhoto.onPickFromGalleryWithCrop(uri, cropOptions)
            }
        })
        val options = ArrayList<DialogItem>()
        options.add(takePhotoItem)
        options.add(chooseLocalItem)
        dialogManager?.showItemsDialog(options, "取消", false)
    }

    /**
     * 从摄像头获取图片
     */
    private fun captureFromCamera() {
        val fileName = cameraFilePrefix + System.currentTimeMillis() + ".jpg"
        val file = TempFiles.getTempFile(this, fileName)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        val uri = Uri.fromFile(file)
        val builder = CompressConfig.Builder()
        val config = builder.create()
        takePhoto.onEnableCompress(config, false)
        val options = CropOptions.Builder().setWithOwnCrop(true).create()
        takePhoto.onPickFromCaptureWithCrop(uri, options)
    }

    /**
     * Runs after a pick and crop succeed. It shows a progress dialog, uploads only the compressed
     * image path and, on success, saves the first returned url. An empty result list returns
     * before onAvatarUploaded, and errors go to onUploadFailed.
     */
    override fun takeSuccess(result: TResult) {
        dialogManager?.showProgressDialog(this, "更新中")
        val images = ArrayList<String>()
        images.add(result.image.compressPath)
        UploadModel.get()
            .uploadFiles(images, 1, 2)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : BeanObserver<List<FileUploadInfo>>() {
                override fun onSuccess(t: List<FileUploadInfo>) {
                    if (t.isEmpty()) return
                    onAvatarUploaded(t[0].url)
                }

                override fun onErrorMsg(msg: String?) {
                    onUploadFailed()
                }

            })
    }

    /**
     * 头像上传完成
     */
    fun onAvatarUploaded(avatarUrl: String) {
        // Closes the progress dialog before saving. Only uid and avatar are set, and the reply is
        // not consumed, so no EventBus post is made from here.
        dialogManager?.dismissDialog()
        val userInfo = UserInfo()
        userInfo.uid = AuthModel.get().uid
        userInfo.avatar = avatarUrl
        UserRepositoryImpl.get().updateUserInfo(userInfo).subscribe()
    }

    /**
     * 头像上传失败
     */
    fun onUploadFailed() {
        toast("上传头像失败")
        dialogManager?.dismissDialog()
    }

    /**
     * Runs on the main thread for every UserInfo posted to the default bus, including those from
     * NickUpdateConsumer and DescUpdateConsumer, and rebinds all fields from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserinfo(info: UserInfo){
        bindUserInfo(info)
    }


    /**
     * Accepts null. Then the avatar loader gets null, the nick is cleared, the birthday is
     * formatted from 0L, the signature placeholder shows, sex shows female and the photo prompt
     * shows.
     */
    private fun bindUserInfo(userInfo: UserInfo?) {
        val paint = Paint()
        ImageLoadUtils.loadAvatar(this, userInfo?.avatar, avator)
        nick.text = userInfo?.nick
        val birthValue = userInfo?.birth ?: 0L
        birth.text = TimeUtils.formatDate(birthValue) + "\t" + TimeUtils.getZodiacSign(birthValue)

        if (TextUtils.isEmpty(userInfo?.userDesc)) {
            desc.text = "这个人很懒，什么都还没写"
        } else {
            // Measures the signature at a 14 text size and caps the view at the 240 width once the
            // text would exceed it. For example, if measureText returns 600 and dpToPx(this, 240f)
            // returns 480, the width is pinned to 480. A measurement of 300 falls back to
            // WRAP_CONTENT.
            paint.textSize = ScreenUtils.dpToPx(this, 14f).toFloat()
            if (paint.measureText(userInfo?.userDesc) > ScreenUtils.dpToPx(this, 240f)) {
                desc.layoutParams.width = ScreenUtils.dpToPx(this, 240f)
            } else {
                desc.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            desc.text = userInfo?.userDesc
        }

        // Only gender 1 shows male; any other value, or a null user, shows female.
        if (userInfo != null && userInfo.gender == 1) {
            imgesex.setImageResource(R.drawable.icon_sex_male)
            sextext.text = "男"
        } else {
            imgesex.setImageResource(R.drawable.icon_sex_female)
            sextext.text = "女"
        }

        // A null or empty privatePhoto shows the upload prompt; otherwise the label is cleared.
        if (userInfo?.privatePhoto.isNullOrEmpty()) {
            photodes.text = "你还没有上传照片哦~"
        } else {
            photodes.text = ""
        }
    }

    /**
     * Both consumers are identical stateless singletons that forward the repository's reply to the
     * default EventBus.
     */
    private object NickUpdateConsumer : Consumer<UserInfo> {
        override fun accept(userInfo: UserInfo) {
            EventBus.getDefault().post(userInfo)
        }
    }

    private object DescUpdateConsumer : Consumer<UserInfo> {
        override fun accept(userInfo: UserInfo) {
            EventBus.getDefault().post(userInfo)
        }
    }

    /**
     * 格式化输转日期
     */
    private fun formatDate(date: Date): String {
        // Produces a four-digit year, two-digit month and two-digit day joined by hyphens, using
        // the default locale. The same string goes to the label and to birthStr.
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    companion object {
        /**
         * Opens the screen with no extras, because onCreate reads all its data from the
         * repository.
         */
        fun start(context: Context) {
            val intent = Intent(context, UserInfoUpdateActivity::class.java)
            context.startActivity(intent)
        }
    }
}
