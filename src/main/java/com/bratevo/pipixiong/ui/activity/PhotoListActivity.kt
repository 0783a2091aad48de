/*
 * Shows the user's private photo wall in a four-column grid, holding at most nine photos, and lets
 * the user add photos by camera or album and remove them in edit mode. Adding starts from an
 * AddPhoto event, which opens a choice dialog. Each choice checks a permission, and its callback
 * starts a TakePhoto capture or multi-pick. TakePhoto hands compressed files to takeSuccess, which
 * uploads them, joins the returned URLs and submits them; loadPhotoList then refetches the user
 * info and refills the adapter. Deleting is driven by the adapter's shared userPhotoLiveData: the
 * photo is removed from the local list first, then from the server.
 */
package com.bratevo.pipixiong.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.jph.takephoto.app.TakePhotoActivity
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.model.TResult
import com.bratevo.net.response.BaseResult
import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.FileUploadInfo
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.bean.UserPhoto
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.upload.UploadModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.permission.PermissionActivity
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.ui.adapter.PhotoListAdapter
import com.bratevo.utils.dialog.DialogItem
import com.bratevo.utils.file.TempFiles
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_photolist.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoListActivity : TakePhotoActivity() {

    companion object Launcher {
        /**
         * No extras are passed, because the photo list is fetched from the user info in onCreate.
         */
        fun start(context: Context) {
            val intent = Intent(context, PhotoListActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * Null until initRecyclerView runs in onCreate; every use goes through ?. so calls made before
     * then do nothing.
     */
    private var adapter: PhotoListAdapter? = null


    /**
     * Passed to checkPermission by checkCameraPermission; when permission is available it starts
     * the cropped capture.
     */
    private val cameraPermissionCallback = object : PermissionActivity.PermissionCallback {
        override fun superPermission() {
            takePhotoWithCrop()
        }

    }

    private val albumPermissionCallback = object : PermissionActivity.PermissionCallback {
        override fun superPermission() {
            pickFromAlbum()
        }

    }

    /**
     * Builds a temp jpg path unique to the current millisecond and sets the compression limit,
     * then starts capture with the library's own crop; the result arrives in takeSuccess or
     * takeFail.
     */
    private fun takePhotoWithCrop() {
        val imagePath = TempFiles.getTempFile(this, "picture_" + System.currentTimeMillis() + ".jpg")
        // The parent directory must exist before the capture can write the image file.
        if (!imagePath.getParentFile().exists()) {
            imagePath.getParentFile().mkdirs()
        }

        val imageUri = Uri.fromFile(imagePath)
        val cropOptions = CropOptions.Builder().setWithOwnCrop(true).create()
        val config = CompressConfig.Builder().create()
        // Limit of 1024 * 500 = 512,000 bytes, the same one pickFromAlbum uses.
        config.setMaxSize(1024 * 500)
        takePhoto.onEnableCompress(config, false)

        val oldPhotoSize = adapter?.getPhotos()?.size ?: 0

        // Remaining slots under the nine-photo cap; for example, with 3 photos shown 6 slots
        // remain, and with no adapter yet 9 remain.
        val pickLimit = 9 - oldPhotoSize

        takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions)

    }

    fun isEditMode() : Boolean{
        return editMode;
    }

    fun setEditMode(isEdit : Boolean){
        this.editMode = isEdit;
    }

    /**
     * Starts false; flipped by the opeart button and passed on to the adapter through setEditable.
     */
    private var editMode : Boolean = false

    // 初始化视图
    private fun initView(){
        // Flips the mode first, then sets the label from the new mode, so the label and the
        // adapter's editable flag always agree.
        opeart.setOnClickListener {
            setEditMode(!isEditMode());
            if(isEditMode()){
               opeart.text = "完成";
            }else{
                opeart.text = "编辑";
            }
            adapter?.setEditable(isEditMode())
            // Rebinds every item so each cell picks up the new editable flag.
            adapter?.notifyDataSetChanged();
        }
    }

    private fun checkAlbumPermission() {
        checkPermission(albumPermissionCallback, R.string.ask_ablumn, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private fun checkCameraPermission() {
        checkPermission(cameraPermissionCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photolist)

        initTitleBar("我的相册")
        // Paired with unregister in onDestroy; addPhoto and seeBigPhoto receive events only while
        // registered.
        EventBus.getDefault().register(this)

        // Must run before loadPhotoList, or the fetched photos would meet a null adapter and the
        // grid would stay empty.
        initRecyclerView() // 初始化照片墙
        loadPhotoList();

        initView();

        // Lifecycle-bound to this activity; each emitted photo is removed locally before the
        // server call, so the grid updates at once.
        PhotoListAdapter.userPhotoLiveData.observe(this,object : Observer<UserPhoto>{
            override fun onChanged(t: UserPhoto) {
                adapter?.getPhotos()?.remove(t);
                adapter?.notifyDataSetChanged();

                dialogManager?.showWaitDialog(this@PhotoListActivity, "请稍后");
                UserRepositoryImpl.get().deletePhoto(t.pid)?.subscribe(object : BeanObserver<BaseResult<String>>() {
                    override fun onSuccess(data: BaseResult<String>) {
                        dismissProgressDialog();
                        // Deleting frees a slot under the nine-photo cap, so the add button is
                        // shown again.
                        adapter?.setShowAddButton(true);
                    }

                    override fun onErrorMsg(errorMsg: String?) {
                        showErrorAndDismiss(errorMsg);
                    }
                })

            }
        })


    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addPhoto(addPhoto: EventManager.AddPhoto) {
        // The dialog opens unless exactly nine photos are shown; for example, with 0 or 8 photos
        // it opens, and with 9 the toast appears. With no adapter the size check is also true.
        if (adapter?.getPhotos().isNullOrEmpty() || adapter?.getPhotos()?.size != 9) {
            val cameraItem = DialogItem("拍照上传", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    checkCameraPermission(); // 拍照上传
                }
            })
            val albumItem = DialogItem("本地相册", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    checkAlbumPermission();
                }
            })
            val items: MutableList<DialogItem> = mutableListOf();
            items.add(cameraItem);
            items.add(albumItem);
            dialogManager?.showItems(items, "取消", false)
        } else {
            toast("照片已达到最大上传数");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun seeBigPhoto(seeBigPhoto: EventManager.SeeBigPhoto) {
        val photos  = adapter?.getPhotos();
        var data = ArrayList<UserPhoto>();
        if(photos!=null){
            data.addAll(photos);
        }
        var intent = Intent(this,BigPhotoActivity::class.java);
        // Index of the tapped photo in the list, so tapping the third photo passes 2; it is -1
        // when the adapter is null or the photo is absent.
        var position : Int = adapter?.getPhotos()?.indexOf(seeBigPhoto.photo) ?: -1;
        intent.putExtra("position",position);
        intent.putExtra("photoList",data);

        startActivity(intent);
    }

    /**
     * 上传照片
     */
    @SuppressLint("CheckResult")
    override fun takeSuccess(result: TResult){

        // This wait dialog is dismissed in showNetworkError, submitPhotoUrls' success path or
        // showErrorToast.
        dialogManager?.showWaitDialog(this, "请稍后");
        // 将照片上来
        var files = ArrayList<String>()

        result.images.forEach {
            files.add(it.compressPath);
        }

        // 上传图片
        var call = UploadModel.get().uploadFiles(files, 1, 3);
        call.compose(RxSchedulers.applySchedulers()).subscribe(object : BeanObserver<List<FileUploadInfo>>(){

            override fun onSuccess(data: List<FileUploadInfo>) {
                var photoURLs = "";
                // Joins the URLs with commas and no trailing comma; for example, a, b, c gives
                // "a,b,c", one URL gives just that URL, and an empty list gives "".
                data.forEachIndexed { index, fileUploadInfo ->
                    photoURLs = if(index == data.size -1){
                        photoURLs + fileUploadInfo.url;
                    }else{
                        photoURLs + fileUploadInfo.url + ",";
                    }
                }
                submitPhotoUrls(photoURLs);
            }

            // On upload failure nothing is submitted, and the dialog is dismissed through
            // showNetworkError.
            override fun onErrorMsg(errorMsg: String?) {
                showNetworkError();
            }
        })
    }

    /**
     * On success the list is refetched from the server rather than appended locally, so the grid
     * and the add button match the server's state.
     */
    fun submitPhotoUrls(photoURLs: String){

        UserRepositoryImpl.get().uploadPhoto(photoURLs)
                .subscribe(object : BeanObserver<BaseResult<String>> (){

                    override fun onErrorMsg(errorMsg: String?) {
                        showErrorToast(errorMsg);
                    }

                    override fun onSuccess(data: BaseResult<String>) {
                        loadPhotoList();
                        dismissWaitDialog();
                    }

                })
    }

    override fun takeFail(result: TResult?, msg: String?) {
        toast(msg);
    }


    fun showErrorToast(errorMsg: String?){
        toast("操作失败，请检查网络");
        dialogManager?.dismiss();
    }

    /**
     * Fetches the user info with true as its second argument; bindUntilEvent stops delivery once
     * the activity is destroyed.
     */
    fun loadPhotoList(){
        // 获取资料
        UserRepositoryImpl.get().fetchUserInfo(AuthModel.get().getUid(), true)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : Consumer<UserInfo?> {

                    @Throws(Exception::class)
                    override fun accept(info: UserInfo?) {
                        // Clears first so a reload replaces the list instead of duplicating it;
                        // with null info or a null privatePhoto the grid ends up empty and the
                        // add-button state is left unchanged.
                        adapter?.getPhotos()?.clear();
                        if(null!=info){
                            val strs = info.privatePhoto; // 获取私密相册
                            if(null!=strs){
                                var photoList = strs.toList();
                                // The add button shows below the cap: 8 photos shows it, 9 hides
                                // it.
                                adapter?.setShowAddButton(photoList.size<9);
                                adapter?.getPhotos()?.addAll(photoList);
                            }
                        }
                        adapter?.notifyDataSetChanged();
                    }
                })
    }

    fun dismissWaitDialog(){
        dialogManager?.dismiss();
    }

    fun dismissProgressDialog(){
        dialogManager?.dismiss();
    }
    fun showNetworkError(){
        toast("操作失败，请检查网络");
        dialogManager?.dismiss();
    }

    fun showErrorAndDismiss(errorMsg : String?){
        toast(errorMsg);
        dialogManager?.dismiss();
    }

    /**
     * Returns null until onCreate has created the adapter.
     */
    fun getAdapter() : PhotoListAdapter?{
        return adapter;
    }

    private fun pickFromAlbum() {
        val config = CompressConfig.Builder().create()
        config.setMaxSize(1024*500);
        takePhoto.onEnableCompress(config, true);
        // Slots left under the cap; for example, 3 photos give 6, and no adapter gives 9.
        var remainPhotoCount: Int = 9 - (adapter?.getPhotos()?.size ?: 0);

        takePhoto.onPickMultiple(remainPhotoCount);
    }

    private fun initRecyclerView() {
        adapter = PhotoListAdapter(this)
        recycleView.layoutManager = GridLayoutManager(this, 4)
        recycleView.adapter = adapter
    }
}
