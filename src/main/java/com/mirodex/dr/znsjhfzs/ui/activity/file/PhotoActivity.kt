/*
 * Lists image files found on external storage for the source chosen by the "file" extra, lets the
 * user pick some, and passes the picks to PhotoCopyActivity. initView wires the grid and buttons,
 * asks for all-files access and calls getPhoto, which walks fixed directory roots on the IO
 * dispatcher into imageData and then posts message 2 to handler. handler fills the adapter and
 * steps a scan-progress popup driven by maxSize and nums, ending with a result dialog or an empty
 * view. Exporting needs a token: members go straight to PhotoCopyActivity, others first pass
 * upNum's server check. A full-screen video ad is loaded after a delay and shown as soon as it
 * loads.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.file

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore.Images.Media
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.base.BaseActivity
import com.mirodex.dr.znsjhfzs.bean.FileInfo
import com.mirodex.dr.znsjhfzs.bean.UploadVideoResponse
import com.mirodex.dr.znsjhfzs.bean.UserDetailBean
import com.mirodex.dr.znsjhfzs.constant.ApiConfig
import com.mirodex.dr.znsjhfzs.csj.CSJConstants
import com.mirodex.dr.znsjhfzs.csj.CsjAppUtils
import com.mirodex.dr.znsjhfzs.csj.CsjTimeUtils
import com.mirodex.dr.znsjhfzs.ui.activity.VipActivity
import com.mirodex.dr.znsjhfzs.ui.activity.login.LoginActivity
import com.mirodex.dr.znsjhfzs.ui.adapter.ImgAdapter
import com.mirodex.dr.znsjhfzs.utils.FileUtil
import com.mirodex.dr.znsjhfzs.utils.Logger
import com.mirodex.dr.znsjhfzs.utils.OkHttpUtils
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import com.mirodex.dr.znsjhfzs.utils.click
import com.mirodex.dr.znsjhfzs.utils.isNotNull
import com.mirodex.dr.znsjhfzs.utils.toast
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.mumu.dialog.MMAlertDialog
import com.umeng.analytics.MobclickAgent
import com.white.progressview.HorizontalProgressView

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/** 照片选择*/
class PhotoActivity : BaseActivity() {

    /**
     * Source key from the "file" extra. "wximg", "qqimg", "img" and "allimg" pick the title, the
     * directories getDate scans and the analytics label. Any other value, or null, keeps the
     * default title and scans nothing.
     */
    private var string: String? = null
    /**
     * Reused for every launch from this screen, so it holds only the most recently built Intent.
     */
    private lateinit var intents : Intent

    /**
     * Accumulates every image found by DirAll, DirAndroid, dirOther and getImages. The scans
     * append to it on the IO dispatcher, and setDate and handler read it on the main thread after
     * getPhoto's withContext block returns.
     */
    private val imageData: ArrayList<FileInfo> = ArrayList()
    /**
     * Snapshot of the adapter's selected items. It is serialized with Gson into the "file" extra
     * for PhotoCopyActivity.
     */
    private var imageTypeData: ArrayList<FileInfo> = ArrayList()
    private val FileList: ArrayList<FileInfo> = ArrayList()
     var wxOldPath = Environment.getExternalStorageDirectory().path + "/tencent/micromsg/download/"
     var wxPath = Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mm/MicroMsg/Download"
     var qqOldPath = Environment.getExternalStorageDirectory().path + "/tencent/QQfile_recv"
     var qqPath = Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"
     val sdpath = Environment.getExternalStorageDirectory().absolutePath

    private var imgAdapter = ImgAdapter()
    /**
     * Remaining count taken from mbs.remainNum in the user-detail response. It stays -1 until
     * start() gets a response that has data.
     */
    private var size : Int = -1
    private var num  = -1
    private var qqNum  = -1
    private var wxNum = -1
    private var imgNum = -1
    private var permissionFlag = true
    private var imgStr = ""
    /**
     * Position of the last tapped grid item. The click listener only records it.
     */
    private var cur: Int? = 0

    private var list : MutableList<String> = mutableListOf("1.工程师1对1远程协助服务","2.数据越早恢复，效率越好","3.若未能成功恢复且通过其他渠道成 功恢复，可凭相关凭证双倍赔付。")



    override fun layoutId(): Int {
        return   R.layout.activity_photo
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Removing every callback and message stops a pending scan-progress step or the delayed ad
     * load from running after destroy. mPopupWindow is lateinit and is assigned in setPopWindow,
     * so this dismiss needs initView to have run.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        mPopupWindow.dismiss()
        fullScreenVideoAd?.mediationManager?.destroy()
    }

    /**
     * The title chosen in initView and getDate's branches read string, so the extra must be read
     * before they run.
     */
    override fun initData() {
        val intent = intent
        if (intent != null) {
            string =
                intent.getStringExtra("file")
        }
        start() //获取vip会员信息
    }

    override fun initView() {
        // 测试配置下按插屏间隔控制广告加载
        if (CsjAppUtils.isUseTestConfig()) {
            val dd = CsjTimeUtils.convertMillisToDynamic(SaveUtil.interstitialLoadTime)
            Toast.makeText(this, "插屏时间$dd", Toast.LENGTH_SHORT).show()
            // Under test config an ad loads only when no load time is stored (0) or CsjTimeUtils
            // accepts the stored one. The time is stamped before loading, so an earlier open
            // inside the interval skips the ad.
            if (SaveUtil.interstitialLoadTime == 0L || CsjTimeUtils.isInterstitialLoadTimeValid(SaveUtil.interstitialLoadTime)) {
                SaveUtil.interstitialLoadTime = System.currentTimeMillis()
                csjAdLoad()
            }
        } else {
            // 非调试模式下的逻辑（例如正式版逻辑）
            csjAdLoad()
        }



        // Default title. The when below replaces it for the four known source keys.
        setTop("图片选择(长按可预约)")

        when (string) {
            "wximg" -> {
                setTop("微信照片(长按可预约)")
            }
            "qqimg" -> {
                setTop("QQ照片(长按可预约)")
            }
            "img" -> {
                setTop("相册照片(长按可预约)")
            }
            "allimg" -> {
                setTop("所有照片(长按可预约)")
            }
        }

        // Logged-in users get an analytics event and open PhotoCopyActivity with no "file" extra.
        // Users without a token are sent to LoginActivity.
        findViewById<TextView>(R.id.allTV).click {
            if (isNotNull(SaveUtil.token)){
                val map = HashMap<String,String>()
                map["name"]="已导出"
                MobclickAgent.onEvent(this, "img_click",map)
                intents = Intent(this,PhotoCopyActivity::class.java)
                startActivity(intents)
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }

        }
        findViewById<TextView>(R.id.allTV).visibility= View.VISIBLE
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        // Members don't see the free-export quota text that onResume keeps updating.
        if (SaveUtil.member == true){
            findViewById<TextView>(R.id.tip_photo).visibility=View.INVISIBLE
        }

        // Three-column grid. The adapter is attached now, but it only gets data later, when
        // handler calls setDate.
        findViewById<RecyclerView>(R.id.imgList).layoutManager = GridLayoutManager(this,3) //图片适配器

        findViewById<RecyclerView>(R.id.imgList)!!.adapter = imgAdapter
        imgAdapter.setMember(SaveUtil.member)
        imgAdapter.setOnItemClickListener(object : ImgAdapter.OnItemClickListener{
            // A tap only stores the position. Selection is read back later through
            // imgAdapter.getList().
            override fun onItemClick(pos: Int, item: FileInfo, data: Boolean) {
                cur = pos
            }
        })

        imgAdapter.setLongItemClickListener(object :ImgAdapter.LongItemClickListener{
            override fun onItemLongClick(pos: Int, item: FileInfo) {
                if (isNotNull(SaveUtil.token)){
                    intents = Intent(this@PhotoActivity,PhotoShowActivity::class.java)
                    // Only position 0 sends type=false. Other positions send no "type" extra, so
                    // PhotoShowActivity gets whatever default it reads.
                    if (pos == 0){
                        intents.putExtra("type",false)
                    }
                    // The long-pressed item is passed as a Gson JSON string in the "file" extra.
                    intents.putExtra("file",Gson().toJson(item))
                    startActivity(intents)
                }


            }


        })


        // With a token, an empty selection only shows a toast. Members launch PhotoCopyActivity at
        // once with the selection and the source key. Non-members send the selection count to
        // upNum, which launches only after the server answers code 200. Without a token the user
        // is sent to login.
        findViewById<Button>(R.id.downloadBt).click {
            if (isNotNull(SaveUtil.token)){
                if (imgAdapter.getList().size==0){
                    toast(this,"请选择图片")
                    return@click
                }
                if (SaveUtil.member){
                    val map = HashMap<String,String>()
                    when (string) {
                        "wximg" -> {
                            map["name"]="微信照片—立即导出"
                        }
                        "qqimg" -> {
                            map["name"]="QQ照片—立即导出"
                        }
                        "img" -> {
                            map["name"]="相册照片—立即导出"
                        }
                        "allimg" -> {
                            map["name"]="所有照片—立即导出"
                        }
                    }
                    MobclickAgent.onEvent(this, "img_click",map)
                    imageTypeData = imgAdapter.getList()
                    intents = Intent(this,PhotoCopyActivity::class.java)
                    intents.putExtra("file",Gson().toJson(imageTypeData))
                    intents.putExtra("map",string)
                    startActivity(intents)
                }else{
                    upNum(imgAdapter.getList().size)

                }
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }

        }
        // Must run before getPhoto can finish, because handler's message 2 shows mPopupWindow and
        // writes into popview.
        setPopWindow()

        // When all-files access is missing, a dialog asks first. Cancel finishes the activity, and
        // confirm requests MANAGE_EXTERNAL_STORAGE. getPhoto runs only on grant, so after a denial
        // the grid stays empty. A permanent denial also opens the permission settings page.
        if (!XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)){ //  启动权限请求
            val builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
            builder.setMessage("需要访问您设备上存储权限，用于查找记录，确认操作？")
            builder.setPositiveButton("确定") { dialog, which ->
                XXPermissions.with(this@PhotoActivity)
                    .permission(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(
                            permissions: MutableList<String>,
                            all: Boolean
                        ) {
                            getPhoto()
                        }

                        override fun onDenied(
                            permissions: MutableList<String>,
                            never: Boolean
                        ) {
                            if (never) {
                                toast(this@PhotoActivity, "请打开存储权限")
                                XXPermissions.startPermissionActivity(
                                    this@PhotoActivity,
                                    permissions
                                )
                            } else {
                                toast(this@PhotoActivity, "请打开存储权限")
                                Log.d("TAG", "onDenied: +++++++++++1")
                            }
                        }
                    })
            }
            builder.setNegativeButton("取消") { dialog, which ->
                finish()
            }
            builder.create().show()
        }else{
            getPhoto()
        }


    }

    /**
     * lifecycleScope runs this on the main dispatcher and cancels it when the activity is
     * destroyed. Only getDate runs on IO, and message 2 is sent after the scan has fully returned,
     * so handler sees the final imageData and maxSize.
     */
    fun getPhoto(){
        showLoading("正在加载中")

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                getDate()
            }
            val msgs = Message()
            msgs.what = 2
            handler.sendMessage(msgs)
        }

    }

    /**
     * Picks fixed roots under external storage by source key and walks each one recursively with
     * DirAndroid. "allimg" walks the whole storage root. An unknown key adds nothing, and the
     * popup then ends in the empty state. Nothing here suspends, but blocking file I/O is fine
     * because the caller wraps it in Dispatchers.IO.
     */
    suspend fun getDate() {

        when (string) {
            "allimg" -> {
                val sdpath = Environment.getExternalStorageDirectory().absolutePath
                val dirFile = File(sdpath)
               DirAndroid(dirFile)

            }
            "img" -> {
                val Path = Environment.getExternalStorageDirectory().path + "/DCIM/Camera"
                val Paths = Environment.getExternalStorageDirectory().path + "/Pictures"
                val Path2 = Environment.getExternalStorageDirectory().path + "/Photo"
                val Path3 = Environment.getExternalStorageDirectory().path + "/image"
                val Path4 = Environment.getExternalStorageDirectory().path + "/Android/data/com.afa.recovery"
                DirAndroid(File(Path))
                DirAndroid(File(Paths))
                DirAndroid(File(Path2))
                DirAndroid(File(Path3))
                DirAndroid(File(Path4))

            }
            "qqimg" -> {
                val Path = Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mobileqq/Tencent"
                val Paths = Environment.getExternalStorageDirectory().path + "/Pictures/QQ"
                val Path2 = Environment.getExternalStorageDirectory().path + "/tencent/MobileQQ"
                val Path3 = Environment.getExternalStorageDirectory().path + "/tencent/QQ_Images"
                DirAndroid(File(Path))
                DirAndroid(File(Paths))
                DirAndroid(File(Path2))
                DirAndroid(File(Path3))

            }
            "wximg" -> {
                val Path = Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mm/MicroMsg"
                val Paths = Environment.getExternalStorageDirectory().path + "/Pictures/WeiXin"
                val Path2 = Environment.getExternalStorageDirectory().path + "/tencent/MicroMsg"
                DirAndroid(File(Path))
                DirAndroid(File(Paths))
                DirAndroid(File(Path2))

            }

        }
    }

    /**
     * All four branches do the same thing. An unknown key leaves the adapter and the loading view
     * untouched, but maxSize is still reset from imageData.
     */
    fun setDate(){
        when (string) {
            "allimg" -> {
                imgAdapter.setList(imageData)
                imgAdapter.setBoolean(true)
                hideLoadings()
            }
            "img" -> {
                imgAdapter.setList(imageData)
                imgAdapter.setBoolean(true)
                hideLoadings()
            }
            "qqimg" -> {
                imgAdapter.setList(imageData)
                imgAdapter.setBoolean(true)
                hideLoadings()
            }
            "wximg" -> {
                imgAdapter.setList(imageData)
                imgAdapter.setBoolean(true)
                hideLoadings()
            }
        }
        // maxSize drives the popup's step count and the counts shown while it steps.
        maxSize = imageData.size
    }

    private lateinit var popview : View

   /**
    * Builds the scan-progress popup once. Its width is 80% of the display width, for example 1080
    * px gives 1080*8/10 = 864 px. It isn't touchable, so it can only be closed from code: by
    * message 3, or by message 4 when nothing was found.
    */
   private fun setPopWindow() {
        val inflater = LayoutInflater.from(this)
        // 引入窗口配置文件
        popview = inflater.inflate(R.layout.layout_photo_dialog, null)

        // 创建PopupWindow对象
        mPopupWindow = PopupWindow(popview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(windowManager.defaultDisplay.width *8/10)
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        mPopupWindow.isTouchable = false
        mPopupWindow.isOutsideTouchable = false;
        mPopupWindow.animationStyle = R.style.PopAnimation;
        // Every dismiss brings the window dim set by bgAlpha(0.5f) in message 2 back to full
        // opacity.
        mPopupWindow.setOnDismissListener {
            bgAlpha(1f)
        }
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    /**
     * Posts the token as JSON, with a Bearer Authorization header, to the user-detail endpoint. On
     * success it stores the avatar in imgStr and the remaining count in size. A response with null
     * data returns early and leaves both unchanged. Errors are only logged.
     */
    override fun start() {
        if (isNotNull(SaveUtil.token)){

            val json = JSONObject()
            json.put("token",  SaveUtil.token )
            Logger.d("test", "用户详情 json")
            val token = SaveUtil.token
            val headerMap = HashMap<String, String>()
            headerMap["Authorization"] = "Bearer $token"
            OkHttpUtils.getInstance()
                .postJson(ApiConfig.requestUserDetail, json.toString(), headerMap, object :
                    OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        Logger.d("test", "用户详情 data:$data")
                        val bean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                        if (bean.data==null){
                            return
                        }
                        imgStr = bean.data.user.avatar
                        size = bean.data.mbs.remainNum
                    }

                    override fun onError(meg: String) {
                        Logger.d("test", "用户详情 meg:$meg")
                    }
                })
        }


    }

    /**
     * Runs each time the screen returns, for example after PhotoCopyActivity, so the text picks up
     * the remainImageNum that upNum stored.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tip_photo).text= "免费导出${SaveUtil.remainImageNum}张图片"

    }
    /**
     * Re-fetches user detail when the activity comes back from the stopped state, so size and
     * imgStr follow server-side changes.
     */
    override fun onRestart() {
        super.onRestart()
        start()
    }
   /**
    * Sends the number of selected images as upimgNum. A response code other than 200 shows the
    * server message and opens VipActivity instead of exporting. On 200 it logs the same analytics
    * event as the member path, launches PhotoCopyActivity with the selection and the source key,
    * then stores the returned upimgNum as the free quota that onResume displays.
    */
   fun upNum(num : Int) {
        if (isNotNull(SaveUtil.token)){

            val json = JSONObject()
            json.put("upimgNum",  num )
            Logger.d("test", "upvideo_num json:$json")
            val token = SaveUtil.token
            val headerMap = HashMap<String, String>()
            headerMap["Authorization"] = "Bearer $token"
            OkHttpUtils.getInstance()
                .postJson(ApiConfig.upNum, json.toString(), headerMap, object :
                    OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        Logger.d("test", "upvideo_num data:$data")
                        val bean = Gson().fromJson(data.toString(), UploadVideoResponse::class.java)

                        if (bean.code != 200){
                            toast(this@PhotoActivity,bean.msg)
                            val intent = Intent(this@PhotoActivity, VipActivity::class.java)
                            startActivity(intent)
                            return
                        }
                        val map = HashMap<String, String>()
                        when (string) {
                            "wximg" -> {
                                map["name"]="微信照片—立即导出"
                            }
                            "qqimg" -> {
                                map["name"]="QQ照片—立即导出"
                            }
                            "img" -> {
                                map["name"]="相册照片—立即导出"
                            }
                            "allimg" -> {
                                map["name"]="所有照片—立即导出"
                            }
                        }
                        MobclickAgent.onEvent(this@PhotoActivity, "img_click", map)
                        imageTypeData = imgAdapter.getList()
                        intents = Intent(this@PhotoActivity, PhotoCopyActivity::class.java)
                        intents.putExtra("file", Gson().toJson(imageTypeData))
                        intents.putExtra("map", string)
                        startActivity(intents)
                        SaveUtil.remainImageNum=bean.data.upimgNum
                    }

                    override fun onError(meg: String) {
                        Logger.d("test", "用户详情 meg:$meg")
                        toast(this@PhotoActivity, meg)
                    }
                })
        }


    }

    /**
     * Reads file paths from MediaStore images, newest DATE_MODIFIED first, and appends each file
     * whose FileInfo size is above 1024.
     */
    fun getImages() {
        val projection = arrayOf(Media.MIME_TYPE, Media.SIZE, Media.DATE_MODIFIED,
            Media._ID, Media.DATA, Media.DISPLAY_NAME)
        val mContentResolver = contentResolver

        val cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, projection, null,
            null, Media.DATE_MODIFIED+" " + " desc"
        )


        val cursors = mContentResolver.query(Media.EXTERNAL_CONTENT_URI, projection, null,
            null, Media.DATE_MODIFIED+" " + " desc"
        )
       var filePath :String
        while (cursor!!.moveToNext()) {
            filePath = cursor.getString(cursor.getColumnIndex(Media.DATA)) // 路径

            val fileInfo = FileUtil.getFileInfoFromFile(File(filePath))
            // Boundary example: a fileSize of 1024 is dropped and 1025 is kept. The same threshold
            // applies in all three directory walkers.
            if (fileInfo.fileSize>1024) {
                imageData.add(fileInfo)
            }
        }
        cursor.close()

        while (cursors!!.moveToNext()) {
            filePath = cursors.getString(cursors.getColumnIndex(Media.DATA)) // 路径

            val fileInfo = FileUtil.getFileInfoFromFile(File(filePath))
            if (fileInfo.fileSize>1024) {
                imageData.add(fileInfo)
            }
        }
        cursors.close()
    }


     /**
      * Recursive walk that skips any subdirectory whose name ends with "Android". Extension
      * matching is case-sensitive, so "a.JPG" is not collected while "a.jpg" is.
      */
     fun DirAll( dirFile:File) {
            // 如果dir对应的文件不存在，则退出
                   var fileInfo : FileInfo
        if (dirFile.exists()){
            val files = dirFile.listFiles()
            if (files != null) {
                for ( file in files) {
                    if (file.isDirectory()) {
                        val fileName = file.getName()
                        if (!fileName.endsWith("Android")){
                            DirAll(file)
                        }

                    }else{
                        val fileName = file.getName()
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".bmp")|| fileName.endsWith(".gif")|| fileName.endsWith(".png")|| fileName.endsWith(".icon")|| fileName.endsWith(".emf")|| fileName.endsWith(".tif")|| fileName.endsWith(".wmf")){
                            // The child path is rebuilt from the parent path. "/sdcard/" + "a.jpg"
                            // needs no separator, while "/sdcard" + "/" + "a.jpg" gets one, so
                            // both give "/sdcard/a.jpg".
                            if (dirFile.getPath().endsWith(File.separator)) {
                                fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.getPath() + file.getName()))
                                if (fileInfo.fileSize>1024) {
                                   imageData.add(fileInfo)
                                }
                            } else {
                                fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.getPath()+ File.separator + file.getName()))
                                if (fileInfo.fileSize>1024) {
                                    imageData.add(fileInfo)
                                }
                            }
                        }
                    }
                }

            }
        }

    }

     /**
      * Same walk as DirAll but with no directory exclusion. getDate uses it for every root. A root
      * that doesn't exist, or that listFiles can't read (null), adds nothing.
      */
     fun DirAndroid( dirFile:File) {
            // 如果dir对应的文件不存在，则退出
                  var fileInfo : FileInfo
        if (dirFile.exists()){
            val files = dirFile.listFiles()
            if (files != null) {
                for ( file in files) {
                    if (file.isDirectory()) {
                        DirAndroid(file)
                    }else{
                        val fileName = file.getName()
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".bmp")|| fileName.endsWith(".gif")|| fileName.endsWith(".png")|| fileName.endsWith(".icon")|| fileName.endsWith(".emf")|| fileName.endsWith(".tif")|| fileName.endsWith(".wmf")){
                            if (dirFile.getPath().endsWith(File.separator)) {
                                fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.getPath() + file.getName()))
                                if (fileInfo.fileSize>1024) {
                                   imageData.add(fileInfo)
                                }
                            } else {
                                fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.getPath()+ File.separator + file.getName()))
                                if (fileInfo.fileSize>1024) {
                                    imageData.add(fileInfo)
                                }
                            }
                        }
                    }
                }
                // Updated after each directory that lists successfully, so maxSize ends equal to
                // imageData.size once the outermost call returns.
                maxSize = imageData.size


            }
        }

    }

     /**
      * Walks one directory level itself and hands each subdirectory that passes the name test to
      * DirAndroid. Deeper levels get no name check.
      */
     fun dirOther( dirFile:File) {
            // 如果dir对应的文件不存在，则退出
                  var fileInfo : FileInfo
        if (dirFile.exists()){
            val files = dirFile.listFiles()
            if (files != null) {
                for ( file in files) {
                    if (file.isDirectory()) {
                        val fileName = file.getName()
                        if (!fileName.endsWith("/DCIM/Camera")||!fileName.endsWith("/Pictures")||!fileName.endsWith("Photo")||!fileName.endsWith("/image")){
                            DirAndroid(file)
                        }

                    }else{
                        val fileName = file.getName()
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".bmp")|| fileName.endsWith(".gif")|| fileName.endsWith(".png")|| fileName.endsWith(".icon")|| fileName.endsWith(".emf")|| fileName.endsWith(".tif")|| fileName.endsWith(".wmf")){
                            if (dirFile.getPath().endsWith(File.separator)) {
                                fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.getPath() + file.getName()))
                                if (fileInfo.fileSize>1024) {
                                   imageData.add(fileInfo)
                                }
                            } else {
                                fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.getPath()+ File.separator + file.getName()))
                                if (fileInfo.fileSize>1024) {
                                    imageData.add(fileInfo)
                                }
                            }
                        }
                    }
                }

            }
        }

    }

    // 扫描进度弹窗：2 显示并开始计数，4 逐步更新进度，3 结束并提示结果
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 1 only refreshes the grid from imageData, with no popup.
            if (msg.what==1){
                setDate()
            }else if (msg.what==2){
                hideLoading()
                setDate()
                bgAlpha(0.5f)
                mPopupWindow.showAtLocation(popview, Gravity.CENTER, 0, 0)
                // Example with maxSize 1200: nums = min(1200/500+1, 10) = 3, so num = 70 and size
                // = 1200/100*70 = 840. nums then drops to 2 and the bar runs for 2000 ms. With
                // 4500 or more images nums caps at 10, so num starts at 0.
                nums = minOf(maxSize /500+1, 10)
                Log.d(TAG, "handleMessage: +++++++++$nums")
                var num = 100-(nums*10)
                // Integer division comes first. For 250 images, 250/100 = 2 and 2*90 = 180, so
                // counts under 100 always show 0 until the final step.
                var size = maxSize /100 * num
                nums -- ;
                popview.findViewById<TextView>(R.id.numTV).setText("$num%")
                popview.findViewById<HorizontalProgressView>(R.id.progress_circular)
                    .setProgressInTime(100, nums * 1000)
                popview.findViewById<TextView>(R.id.content).setText("已扫描到$size" + "张图片")
                val msgs = Message()
                msgs.what = 4
                sendMessageDelayed(msgs, 1500)
            }else if (msg.what ==3){
                bgAlpha(1f)
                mPopupWindow.dismiss()

            MMAlertDialog.showDialog(
                this@PhotoActivity,
                "提示",
                "已为你扫描到" + imageData.size + "张图片",
                null,
                "确定",
                false,
                null) { dialog, which -> dialog.dismiss() }
            }else if (msg.what==4){
                // Continuing the 1200 example: nums 2 gives 80% and 960, then nums 1 gives 90% and
                // 1080. When nums reaches 0, num is 100 and the branch below runs.
                var num = 100-(nums*10)
                var size = maxSize /100 * num
                popview.findViewById<TextView>(R.id.numTV).setText("$num%")
                // The final step shows the exact maxSize. With no images (maxSize 0, so nums
                // starts at 1), the popup closes at once and the bottom bar is replaced by the
                // no_more view, with no dialog.
                if (num==100){

                    if (maxSize !=0){
                        popview.findViewById<TextView>(R.id.content).setText("已扫描到$maxSize" + "张图片")
                        val msgs = Message()
                        msgs.what = 3
                        sendMessageDelayed(msgs, 2000)
                    }else{
                        bgAlpha(1f)
                        mPopupWindow.dismiss()
                        findViewById<LinearLayout>(R.id.bottomLin).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.no_more).visibility=View.VISIBLE
                        isNotNull(SaveUtil.token)
                    }

                }else{
                    // Each pass removes one step and re-posts itself 1500 ms later, so a run of n
                    // steps takes about n*1.5 s before the final text.
                    nums = nums-1
                    popview.findViewById<TextView>(R.id.content).setText("已扫描到$size" + "张图片")
                    val msgs = Message()
                    msgs.what = 4
                    sendMessageDelayed(msgs, 1500)
                }


            }
        }
    }
    var dirAllStrArr: ArrayList<String> = ArrayList()

    /**
     * Written by DirAndroid and setDate, and read only by handler's messages 2 and 4.
     */
    private var maxSize =0
    /**
     * Steps left in the progress popup. Message 2 sets it from maxSize, and every message 4 lowers
     * it by one until num reaches 100.
     */
    private var nums :Int = 0
    private var state = 0
    /**
     * Reacts only to requestCode PERMISSION_STATUS (0). permissionFlag becomes true only when the
     * first five results are all granted. Otherwise it only logs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_STATUS) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                permissionFlag = true
            } else {
                Log.d(TAG,"onRequestPermissionsResult: +++++++++++++请打开手机相应权限" )
            }
        }
    }




    /** 仓山广告*/



    private lateinit var mPopupWindow: PopupWindow
    private var adSlot: AdSlot? = null
    /**
     * Set by either load callback. showAd reads it, and onDestroy destroys its mediation manager.
     */
    private var fullScreenVideoAd: TTFullScreenVideoAd? = null
    private var adNativeLoader: TTAdNative? = null

    //步骤2：定义回调
    private var fullScreenVideoAdListener: TTAdNative.FullScreenVideoAdListener? = null
    private var fullScreenVideoAdInteractionListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener? = null

    private var PERMISSION_STATUS = 0
    /**
     * The delayed task goes through handler, so onDestroy's removeCallbacksAndMessages(null)
     * cancels it if it is still pending. The SaveUtil.getAd() check runs when the delay ends, not
     * when it is scheduled.
     */
    private fun csjAdLoad() {
        handler.postDelayed({
            if (SaveUtil.getAd() == "1") {
                loadAd()
            }
        }, CSJConstants.loadTime)

    }

    /**
     * Builds a vertical slot for CSJConstants.interstitial_id. initListeners must run before the
     * load call, because fullScreenVideoAdListener is passed by value and would otherwise still be
     * null on a first load.
     */
    fun loadAd() {
        adSlot = AdSlot.Builder()
            .setCodeId(CSJConstants.interstitial_id)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        //创建TTAdNative对象
        adNativeLoader = TTAdSdk.getAdManager().createAdNative(this)

        initListeners()

        //调用loadFullScreenVideoAd
        adNativeLoader?.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener)
    }

    //该方法直接丢到要看视频的地方就可以了
     fun showAd() {
        if (fullScreenVideoAd == null){
            Log.i(CSJConstants.TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
        }
        fullScreenVideoAd?.let {
            if (it.mediationManager.isReady) {
                //设置全屏视频广告交互回调
                it.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener)
                //在获取到广告后展示,传入Activity表示,取当前activity做为锚点,进行弹窗
                it.showFullScreenVideoAd(this)
            }else{
                Log.i(CSJConstants.TAG, "video is not ready")
            }
        }

    }

    /**
     * Creates both callback objects anew on each loadAd. Load success stores the ad and shows it
     * at once. Load errors and every interaction event are only logged.
     */
    private fun initListeners() {
        //全屏视频广告加载回调
        fullScreenVideoAdListener = object : TTAdNative.FullScreenVideoAdListener {
            //素材加载成功，全屏视频广告的资源已经缓存到本地的回调，仅部分广告类型会有此回调
            override fun onFullScreenVideoCached() {
                Log.i(CSJConstants.TAG, "onFullScreenVideoCached")
            }

            //素材加载成功，全屏视频广告的资源已经缓存到本地的回调，仅部分广告类型会有此回调
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                Log.i(CSJConstants.TAG, "onFullScreenVideoCached")
                // This overload only stores the ad. It never calls showAd, so an ad that was not
                // ready when onFullScreenVideoAdLoad ran is not shown later from here.
                fullScreenVideoAd = ad
            }

            //广告加载成功，加载后直接展示
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                Log.i(CSJConstants.TAG, "onFullScreenVideoAdLoad")
                fullScreenVideoAd = ad
                // The ad appears as soon as it loads if its mediation manager is ready. Otherwise
                // showAd only logs "video is not ready".
                showAd()
            }

            //广告加载异常
            override fun onError(code: Int, message: String) {
                Log.i(CSJConstants.TAG, "onError code = $code msg = $message")
            }
        }

        //全屏视频广告交互回调
        fullScreenVideoAdInteractionListener = object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                Log.e(CSJConstants.TAG, "onAdShow")
            }

            override fun onAdVideoBarClick() {
                Log.e(CSJConstants.TAG, "onAdVideoBarClick")

            }


            override fun onAdClose() {
                Log.e(CSJConstants.TAG, "onAdClose")
            }

            override fun onVideoComplete() {
                Log.e(CSJConstants.TAG, "onVideoComplete")
            }

            override fun onSkippedVideo() {
                Log.e(CSJConstants.TAG, "onSkippedVideo")
            }
        }
    }




}
