/*
 * Lists video files found on external storage for one source chosen by the "file" intent extra,
 * lets the user select some, and hands the selection to VideoCopyActivity for export. initData
 * reads the extra and initView sets up the grid, buttons and storage permission. getVideo then
 * scans folders on an IO coroutine into imageData and posts message 2 to the main-thread handler.
 * The handler fills the adapter through setDate and drives a timed progress popup through messages
 * 4 and 3 before reporting the count. Export needs a token: members go straight to export, while
 * others first pass the upNum server check, which also updates the remaining free count. A
 * full-screen ad is loaded after a delay and shown as soon as it arrives, and onDestroy clears
 * pending handler work and the ad.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.file

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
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
import com.mirodex.dr.znsjhfzs.ui.activity.PlayVideoActivity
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
import com.hjq.permissions.XXPermissions
import com.mumu.dialog.MMAlertDialog
import com.umeng.analytics.MobclickAgent
import com.white.progressview.HorizontalProgressView

import java.io.File
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class VideoActivity : BaseActivity() {
    /**
     * Source key from the "file" extra. The values video, qqVideo, ddVideo and wxVideo select the
     * title, the folders scanned, the analytics name and the "map" extra sent on export. Any other
     * value, or null, keeps the default title and scans nothing.
     */
    private var string: String? = null
    /**
     * Every video found by the scan, in discovery order. It is filled on the IO thread by getDate
     * and read on the main thread only after that work has returned.
     */
    private val imageData = ArrayList<FileInfo>()
    private val imageTypeData = ArrayList<FileInfo>()
    private val FileList = ArrayList<FileInfo>()

    private lateinit var intents: Intent
    private lateinit var mPopupWindow: PopupWindow
    private lateinit var popview: View
    /**
     * Count of scanned videos, copied from imageData.size; the progress popup scales its numbers
     * from it.
     */
    private var maxSize = 0
    /**
     * Remaining count taken from the user detail reply in start(). The local variables named size
     * inside the handler are separate from this field.
     */
    private var size = 0
    /**
     * Progress steps left in the popup; each step adds 10 percent until the popup reaches 100.
     */
    private var nums = 0
    /**
     * Position of the last tapped grid item.
     */
    private var cur: Int? = 0

    //权限申请的状态码
    private var PERMISSION_STATUS = 0


    private var fullScreenVideoAdListener: TTAdNative.FullScreenVideoAdListener? = null
    private var fullScreenVideoAdInteractionListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener? = null

    /**
     * 穿山甲广告
     */
    private var adNativeLoader: TTAdNative? = null //广告加载管理器，可用于加载开屏、信息流、插全屏、激励、Banner等广告
    private var adSlot: AdSlot? = null  //广告请求参数
    private var fullScreenVideoAd: TTFullScreenVideoAd? = null //用于控制全屏视频广告的展示和监听用户行为

    /**
     * Removing all handler callbacks and messages stops pending progress steps and a delayed ad
     * load from running against a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        mPopupWindow.dismiss()

        fullScreenVideoAd?.getMediationManager()?.destroy();
    }

    public override fun layoutId(): Int {
        return R.layout.activity_video
    }


    public override fun initData() {
        //获得Intent对象
        val intent: Intent? = intent
        // A missing extra leaves string null, so none of the source-specific branches below match.
        if (intent != null) {
            //取出数据
            string = intent.getStringExtra("file")
        }

    }

    public override fun initView() {
        //插屏时间校验 假数据判断
        if (CsjAppUtils.isUseTestConfig()) {
            //测试配置
            var dd: String = CsjTimeUtils.convertMillisToDynamic(SaveUtil.interstitialLoadTime)
            Toast.makeText(this, "插屏时间" + dd, Toast.LENGTH_SHORT).show()
            // Under the test config, the ad loads only when no load time is stored yet (zero) or
            // the stored time passes the validity check, and the stored time is then reset to now.
            // Outside the test config, the ad load is queued on every entry.
            if (SaveUtil.interstitialLoadTime == 0L || CsjTimeUtils.isInterstitialLoadTimeValid(SaveUtil.interstitialLoadTime)) {
                //有效时启动
                SaveUtil.interstitialLoadTime = System.currentTimeMillis()
                csjAdLoad()
            }

        } else {
            csjAdLoad()
        }


        // Default title, replaced below for the four known keys.
        setTop("视频选择(长按可观看)")
        when (string) {
            "video" -> {
                setTop("所有视频(长按可观看)")
            }
            "qqVideo" -> {
                setTop("QQ视频(长按可观看)")
            }
            "ddVideo" -> {
                setTop("钉钉视频(长按可观看)")
            }
            "wxVideo" -> {
                setTop("微信视频(长按可观看)")
            }
        }
        // Opens the exported list with no extras; without a token the click does nothing.
        findViewById<TextView>(R.id.allTV).click {
            if (isNotNull(SaveUtil.token)) {
                //点击友盟统计
                val map = HashMap<String, String>()
                map["name"] = "已导出"
                MobclickAgent.onEvent(this, "img_click", map)
                intents = Intent(
                    this,
                    VideoCopyActivity::class.java
                )
                startActivity(intents)
            }
        }
        findViewById<TextView>(R.id.allTV).visibility = View.VISIBLE

        // Members do not see the free-export hint that onResume fills in.
        if (SaveUtil.member) {
            findViewById<TextView>(R.id.tip_video).visibility = View.INVISIBLE

        }

        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        findViewById<RecyclerView>(R.id.imgList).setLayoutManager(
            GridLayoutManager(
                this,
                3
            )
        )
        // This adapter instance is filled later by setDate. Its list property holds the user's
        // selection, which export serializes.
        findViewById<RecyclerView>(R.id.imgList)!!.setAdapter(imgAdapter)
        imgAdapter.setMember(SaveUtil.member)

        setPopWindow()

        imgAdapter.setOnItemClickListener(object : ImgAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, item: FileInfo, data: Boolean) {
                cur = pos
            }

        })
        // A long press plays the file at item.filePath, and only when a token is present.
        imgAdapter.setLongItemClickListener(object : ImgAdapter.LongItemClickListener {
            override fun onItemLongClick(pos: Int, item: FileInfo) {
                if (isNotNull(SaveUtil.token)) {
                    val intents = Intent(this@VideoActivity, PlayVideoActivity::class.java)
                    //视频路径
                    intents.putExtra("url", item.filePath)
                    this@VideoActivity.startActivity(intents)

                }
            }
        })
        // The checks run in this order: no token opens login, an empty selection shows a hint,
        // members export at once, and others go through upNum with the selected count.
        findViewById<Button>(R.id.downloadBt).click {
            if (isNotNull(SaveUtil.token)) {

                if (imgAdapter.list.size == 0) {
                    toast(this, "请选择视频")
                    return@click
                }
                if (SaveUtil.member) {
                    //点击友盟统计
                    val map = HashMap<String, String>()

                    when (string) {
                        "video" -> {
                            map["name"] = "所有视频—立即导出"


                        }
                        "qqVideo" -> {
                            map["name"] = "QQ视频—立即导出"


                        }
                        "ddVideo" -> {
                            map["name"] = "钉钉视频—立即导出"


                        }
                        "wxVideo" -> {
                            map["name"] = "微信视频—立即导出"


                        }
                    }
                    MobclickAgent.onEvent(
                        this,
                        "video_click",
                        map
                    )
                    intents = Intent(
                        this, VideoCopyActivity::class.java
                    )
                    // The selection is sent as JSON text under "file", and the source key is sent
                    // under "map".
                    intents.putExtra("file", Gson().toJson(imgAdapter.list))
                    intents.putExtra("map", string)

                    startActivity(intents)
                } else {
                    // For example, three selected videos send upvideoNum 3, and export opens only
                    // if the server replies with code 200.
                    upNum(imgAdapter.list.size)

                }
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

        //存储权限校验
        val isGranted = XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
        // The scan runs only while all-files storage access is held. Otherwise a dialog asks
        // first, and Cancel closes the screen. A denial shows a toast, and a permanent denial also
        // opens the system permission page.
        if (!isGranted) {
            AlertDialog.Builder(this).apply {
                setTitle("提示")
                setMessage("需要访问您设备上存储权限，用于查找记录，确认操作？")
                setPositiveButton("确定") { _, _ ->
                    XXPermissions.with(this@VideoActivity)
                        .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                getVideo()
                            }

                            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                if (never) {
                                    toast(this@VideoActivity, "请打开存储权限")
                                    XXPermissions.startPermissionActivity(this@VideoActivity, permissions)
                                } else {
                                    toast(this@VideoActivity, "请打开存储权限")
                                    Log.d("TAG", "onDenied: +++++++++++1")
                                }
                            }
                        })
                }
                setNegativeButton("取消") { _, _ ->
                    finish()
                }
            }.create().show()
        } else {
            getVideo()
        }
    }


    /**
     * This property is declared after initView but is initialized during construction, so it
     * already exists when initView uses it.
     */
    private var imgAdapter = ImgAdapter()

    /**
     * Built with the no-argument Handler, it binds to the looper of the thread that constructs the
     * activity, so setDate and the popup changes run on the main thread. Message 1 only refreshes
     * the list, 2 ends the scan, 4 is one progress step, and 3 closes the popup and reports the
     * count.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (msg.what == 1) {
                setDate()
            } else if (msg.what == 2) {
                hideLoading()
                setDate()
                // Dims the window to half alpha while the progress popup is up. Message 3, message
                // 4 on an empty scan, and the popup's dismiss listener restore full alpha.
                bgAlpha(0.5f);
                mPopupWindow.showAtLocation(popview, Gravity.CENTER, 0, 0);
                // Progress animation for the scan result. It starts at 100 - nums*10 percent and
                // adds 10 every 1.5 s through message 4. For example, maxSize 1200 gives nums 3,
                // so the steps are 70%, 80%, 90% and then 100%. From maxSize 4500 on, nums stays
                // at 10, so num starts at zero.
                nums = minOf(maxSize / 500 + 1, 10)
                var num = 100 - nums * 10
                // The integer division runs first. With maxSize 150, nums is 1 and num is 90, so
                // size is 150/100 = 1 times 90, which is 90.
                var size = maxSize / 100 * num
                nums -= 1
                popview.findViewById<TextView>(R.id.numTV).setText("$num%")
                popview.findViewById<HorizontalProgressView>(R.id.progress_circular).progress = num
                popview.findViewById<TextView>(R.id.content).setText("已扫描到" + size + "个视频")
                // The next step arrives 1.5 s later as message 4.
                sendMessageDelayed(
                    Message().apply {
                        this.what = 4
                    }, (500 * 3).toLong()
                )

            } else if (msg.what == 3) {
                // Final stage: restores the background, closes the popup and shows a dialog with
                // the total taken from imageData.
                bgAlpha(1f)
                mPopupWindow.dismiss()
                MMAlertDialog.showDialog(
                    this@VideoActivity, "提示", "已为你扫描到" + (imageData.size) + "个视频",
                    null, "确定",
                    false,
                    null,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
            } else if (msg.what == 4) {
                Log.d(TAG, "handleMessage: ++++++++++++++" + nums)

                // Each step recomputes num from the nums value already lowered by the previous
                // step. With maxSize 1200, the steps after message 2 show 80, 90 and then 100
                // percent.
                var num = 100 - nums * 10
                var size = maxSize / 100 * num

                popview.findViewById<TextView>(R.id.numTV).setText("$num%")
                popview.findViewById<HorizontalProgressView>(R.id.progress_circular).progress = num
                // At 100 percent, a non-empty scan shows the full count and sends message 3 after
                // 2 s. An empty scan closes the popup at once and swaps the bottom bar for the
                // no-more view. For maxSize 0, message 2 shows 90 percent and 0 videos, and the
                // next step ends here.
                if (num == 100) {
                    if (maxSize != 0) {
                        popview.findViewById<TextView>(R.id.content).setText("已扫描到" + maxSize + "个视频")
                        sendMessageDelayed(
                            Message().apply {
                                this.what = 3
                            }, (500 * 4).toLong()
                        )
                    } else {
                        bgAlpha(1f)
                        mPopupWindow.dismiss()
                        findViewById<LinearLayout>(R.id.bottomLin).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.no_more).visibility = View.VISIBLE
                    }
                } else {
                    // Below 100 percent, one step is used up and another message 4 is queued.
                    nums -= 1
                    popview.findViewById<TextView>(R.id.content).setText("已扫描到" + size + "个视频")
                    sendMessageDelayed(
                        Message().apply {
                            this.what = 4
                        }, (500 * 3).toLong()
                    )
                }
            }
        }
    }

    var wxOldPath: String =
        Environment.getExternalStorageDirectory().path + "/tencent/micromsg/download/"
    var wxPath: String =
        Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mm/MicroMsg/Download";

    var qqOldPath: String =
        Environment.getExternalStorageDirectory().path + "/tencent/QQfile_recv"
    var qqPath: String =
        Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";

    val sdpath: String = Environment.getExternalStorageDirectory().absolutePath

    /**
     * Shows the loading indicator and runs the folder scan on the IO dispatcher. Back on
     * lifecycleScope's main dispatcher, it posts message 2, which hides the indicator and shows
     * the results. lifecycleScope cancels this coroutine when the activity is destroyed.
     */
    fun getVideo() {
        showLoading("正在加载中")
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {

                getDate()
            }
            val msgs = Message()
            msgs.what = 2
            handler.sendMessage(msgs);
        }
    }

    var dirAllStrArr = ArrayList<String>()

    /**
     * Picks the scan roots for the current source key and appends matching files to imageData.
     * "video" walks all of external storage through dirOther. The other keys walk several fixed
     * folders in turn with DirAndroid, so each root's results follow those of the previous root.
     * Roots that do not exist return at once, and an unknown key adds nothing.
     */
    suspend fun getDate() {
        when (string) {
            "video" -> {
                var sdpath = Environment.getExternalStorageDirectory().absolutePath

                var dirFile: File = File(sdpath)

                dirOther(dirFile)

            }
            "qqVideo" -> {

                var Path = Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mobileqq/Tencent";
                var Paths = Environment.getExternalStorageDirectory().path + "/Pictures/QQ";

                var Path2 =
                    Environment.getExternalStorageDirectory().path + "/tencent/MobileQQ";

                var Path3 =
                    Environment.getExternalStorageDirectory().path + "/tencent/QQ_Images";


                DirAndroid(File(Path))
                DirAndroid(File(Paths))
                DirAndroid(File(Path2))
                DirAndroid(File(Path3))


            }
            "ddVideo" -> {
                var Path = Environment.getExternalStorageDirectory().path + "/DingTalk";


                DirAndroid(File(Path))

            }
            "wxVideo" -> {
                var Path =
                    Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mm/MicroMsg";
                var Paths = Environment.getExternalStorageDirectory().path + "/Pictures/WeiXin";

                var Path2 =
                    Environment.getExternalStorageDirectory().path + "/tencent/MicroMsg";
                var Path3 =
                    Environment.getExternalStorageDirectory().path + "/Tencent/MicroMsg";


                DirAndroid(File(Path))
                DirAndroid(File(Paths))
                DirAndroid(File(Path2))
                DirAndroid(File(Path3))

            }
        }
    }

    /**
     * Gives imageData to the adapter for any of the four keys and records its size in maxSize,
     * which the progress popup reads. maxSize is updated even for an unknown key, in which case
     * the adapter keeps its old list.
     */
    fun setDate() {
        when (string) {
            "video" -> {
                imgAdapter.setList(imageData)
                imgAdapter.setBoolean(true)

            }
            "qqVideo" -> {

                imgAdapter.setList(imageData)
                imgAdapter.setBoolean(true)
            }
            "ddVideo" -> {
                imgAdapter.setList(imageData)
                imgAdapter.setBoolean(true)

            }
            "wxVideo" -> {
                imgAdapter.setList(imageData)
                imgAdapter.setBoolean(true)

            }
        }
        maxSize = imageData.size
        Log.d(TAG, "onGranted: +++++++++++++++" + imageData.size)
    }


    /**
     * Refreshes the free-export hint each time the screen returns, so a count stored by upNum
     * appears after coming back from export.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tip_video).setText("免费导出" + SaveUtil.remainVideoNum + "个视频")

    }

    /**
     * Fetches user details again whenever the activity comes back from the stopped state.
     */
    override fun onRestart() {
        super.onRestart()
        //重新请求接口刷新数据
        start()
    }

    /**
     * The server receives the number of selected videos. Export opens only when the reply code is
     * 200. Any other code shows the server message and opens VipActivity. A network error shows
     * its message, and nothing opens.
     */
    fun upNum(i: Int) {
        //上传后台
        if (isNotNull(SaveUtil.token)) {
            // The request body is {"upvideoNum": i}, and it is sent with a Bearer token header.
            val json = JSONObject()
            json.put("upvideoNum", i)
            Logger.d("test", "upvideo_num json:$json")


            val token = SaveUtil.token
            val headerMap = HashMap<String, String>()
            headerMap["Authorization"] = "Bearer $token"

            OkHttpUtils.getInstance()
                .postJson(
                    ApiConfig.upNum,
                    json.toString(),
                    headerMap, object : OkHttpUtils.HttpCallBack {
                        override fun onSuccess(data: JSONObject) {
                            Logger.d("test", "upvideo_num data:${data}")

                            val bean = Gson().fromJson(
                                data.toString(),
                                UploadVideoResponse::class.java
                            )
                            if (bean.code != 200) {
                                toast(this@VideoActivity, bean.msg)
                                val intent = Intent(this@VideoActivity, VipActivity::class.java)
                                startActivity(intent)
                                return
                            }
                            // Stores the server's remaining free count, which onResume reads for
                            // the hint text.
                            SaveUtil.remainVideoNum = bean.data.upvideoNum
                            //点击友盟统计
                            val map = HashMap<String, String>()

                            when (string) {
                                "video" -> {
                                    map["name"] = "所有视频—立即导出"


                                }
                                "qqVideo" -> {
                                    map["name"] = "QQ视频—立即导出"


                                }
                                "ddVideo" -> {
                                    map["name"] = "钉钉视频—立即导出"


                                }
                                "wxVideo" -> {
                                    map["name"] = "微信视频—立即导出"


                                }
                            }
                            MobclickAgent.onEvent(
                                this@VideoActivity,
                                "video_click",
                                map
                            )
                            intents = Intent(
                                this@VideoActivity, VideoCopyActivity::class.java
                            )
                            // These are the same extras as the member path in initView, so
                            // VideoCopyActivity gets the same data either way.
                            intents.putExtra("file", Gson().toJson(imgAdapter.list))
                            intents.putExtra("map", string)


                            this@VideoActivity.startActivity(intents)
                        }

                        override fun onError(meg: String?) {
                            Logger.d("test", "用户详情 meg:$meg")
                            toast(this@VideoActivity, meg)
                        }
                    })
        }
    }

    /**
     * Posts the token to the user detail endpoint and keeps data.mbs.remainNum in size. A reply
     * without data leaves size unchanged, and errors are only logged.
     */
    override fun start() {
        //获取用户详情
        if (isNotNull(SaveUtil.token)) {
            val json = JSONObject()
            json.put(
                "token",
                SaveUtil.token
            )
            Logger.d("test", "用户详情 json")

            val token = SaveUtil.token
            val headerMap = HashMap<String, String>()
            headerMap["Authorization"] = "Bearer $token"

            OkHttpUtils.getInstance()
                .postJson(
                    ApiConfig.requestUserDetail,
                    json.toString(),
                    headerMap, object : OkHttpUtils.HttpCallBack {
                        override fun onSuccess(data: JSONObject) {
                            Logger.d("test", "用户详情 data:${data}")

                            val bean = Gson().fromJson(data.toString(), UserDetailBean::class.java)

                            if (bean.data != null) {
                                size = bean.data.mbs.remainNum
                            }
                        }

                        override fun onError(meg: String?) {
                            Logger.d("test", "用户详情 meg:$meg")
                        }
                    })
        }
    }


    /**
     * 获取手机图片
     */
    fun getImages() {
        val columns = arrayOf(
            MediaStore.Images.Media.MIME_TYPE,  //后缀名  比如:JPEG
            MediaStore.Images.Media.SIZE,  //大小
            MediaStore.Images.Media.DATE_MODIFIED,  //修改时间
            MediaStore.Images.Media._ID,  //id  比如:1752
            MediaStore.Images.Media.DATA,  //路径 比如: /storage/emulated/0/Photocotures/Xxx.png
            MediaStore.Images.Media.DISPLAY_NAME //名称  比如:130229257559854.jpg
        )
        val mContentResolver = contentResolver
        // Rows come newest first by DATE_MODIFIED. The DATA column gives each file path, which
        // FileUtil turns into a FileInfo.
        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
            null, MediaStore.Images.Media.DATE_MODIFIED + "  desc"
        )
        val cursors = mContentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
            null, MediaStore.Images.Media.DATE_MODIFIED + "  desc"
        )
        // Both cursors are read to the end, each row is appended to imageData, and each cursor is
        // closed afterwards.
        while (cursor!!.moveToNext()) {
            val filePath: String = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
            val bean: FileInfo = FileUtil.getFileInfoFromFile(File(filePath))
            imageData.add(bean)
        }
        cursor.close()
        while (cursors!!.moveToNext()) {
            val filePaths: String = cursors.getString(cursors.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
            val bean: FileInfo = FileUtil.getFileInfoFromFile(File(filePaths))
            imageData.add(bean)
        }
        cursors.close()
    }


    /**
     * Recursive walk that appends video files to imageData. It descends into every subdirectory
     * except those whose names end with "Android". A missing directory, or one whose listFiles
     * returns null, ends the walk for that branch.
     */
    fun DirAll(dirFile: File) {
        //如果dir对应的文件不存在，则退出
        if (!dirFile.exists()) {
            return
        }
        var files = dirFile.listFiles()
        if (files == null)
            return
        for (file in files) {      //遍历目录
            if (file.isDirectory()) {              //判断是不是目录
                var fileName: String = file.getName()

                if (!fileName.endsWith("Android")) {
                    DirAll(file)
                }
            } else {    //文件处理
                var fileName: String = file.getName()
                // The extension test is case-sensitive, so a file named "clip.MP4" does not match.
                if (fileName.endsWith(".mp4") || fileName.endsWith(".wmv") ||
                    fileName.endsWith(".avi") || fileName.endsWith(".mov") ||
                    fileName.endsWith(".flv") || fileName.endsWith(".mkv") ||
                    fileName.endsWith(".m4v")
                ) {
                    // Avoids a doubled separator: "/storage/emulated/0" and "a.mp4" join as
                    // "/storage/emulated/0/a.mp4", while a path that already ends with "/" just
                    // has the name appended.
                    if (dirFile.getPath().endsWith(File.separator)) {

                        val bean: FileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + file.getName()))
                        imageData.add(bean)
                    } else {
                        val bean: FileInfo =
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.getName()))
                        imageData.add(bean)
                    }

                }
            }
        }

    }

    /**
     * Same walk as DirAll, except that no directory is excluded. It also copies imageData.size
     * into maxSize on return from every level, so after the outermost call maxSize holds the
     * running total across all roots scanned so far.
     */
    fun DirAndroid(dirFile: File) {
        //如果dir对应的文件不存在，则退出
        if (!dirFile.exists()) {
            return
        }
        var files = dirFile.listFiles()
        if (files == null)
            return
        for (file in files) {      //遍历目录
            if (file.isDirectory()) {              //判断是不是目录

                DirAndroid(file);              //递归，是目录的话再次查询，查询的是file这个目录下的子目录或者内容
            } else {    //文件处理
                var fileName: String = file.getName()
                if (fileName.endsWith(".mp4") || fileName.endsWith(".wmv") ||
                    fileName.endsWith(".avi") || fileName.endsWith(".mov") ||
                    fileName.endsWith(".flv") || fileName.endsWith(".mkv") ||
                    fileName.endsWith(".m4v")
                ) {
                    if (dirFile.getPath().endsWith(File.separator)) {

                        val bean: FileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + file.getName()))
                        imageData.add(bean)
                    } else {
                        val bean: FileInfo =
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.getName()))
                        imageData.add(bean)
                    }
                }
            }
        }
        maxSize = imageData.size
    }

    /**
     * Handles one level itself: video files directly inside dirFile are added here, and
     * subdirectories that pass the name test go to DirAndroid for the full recursive walk. Unlike
     * DirAndroid, it does not update maxSize; setDate sets it later.
     */
    fun dirOther(dirFile: File) {
        //如果dir对应的文件不存在，则退出
        if (!dirFile.exists()) {
            return
        }
        var files = dirFile.listFiles()
        if (files == null)
            return
        for (file in files) {      //遍历目录
            if (file.isDirectory()) {              //判断是不是目录
                var fileName: String = file.getName()
                if (!fileName.endsWith("/DingTalk") ||
                    !fileName.endsWith("/Pictures/QQ") ||
                    !fileName.endsWith("/Pictures/WeiXin")) {
                    DirAndroid(file);              //递归，是目录的话再次查询，查询的是file这个目录下的子目录或者内容
                }
            } else {    //文件处理
                var fileName: String = file.getName()
                if (fileName.endsWith(".mp4") || fileName.endsWith(".wmv") ||
                    fileName.endsWith(".avi") || fileName.endsWith(".mov") ||
                    fileName.endsWith(".flv") || fileName.endsWith(".mkv") ||
                    fileName.endsWith(".m4v")
                ) {
                    if (dirFile.getPath().endsWith(File.separator)) {

                        val bean: FileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + file.getName()))
                        imageData.add(bean)
                    } else {
                        val bean: FileInfo =
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.getName()))
                        imageData.add(bean)
                    }
                }
            }
        }

    }

    /**
     * Builds the progress popup once from layout_photo_dialog. The handler later updates its
     * numTV, progress_circular and content views.
     */
    private fun setPopWindow() {
        val inflater = LayoutInflater.from(this)
        popview = inflater.inflate(R.layout.layout_photo_dialog, null)
        mPopupWindow = PopupWindow(
            popview, LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        //            可自动获得焦点
        mPopupWindow.setFocusable(true)
        // The width is 60 percent of the display width in integer math, for example 648 px on a
        // 1080 px screen.
        mPopupWindow.setWidth(windowManager.defaultDisplay.width * 6 / 10)

        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The popup is not touchable inside or outside, so taps during the scan animation do not
        // close it. It is closed by the handler or by onDestroy.
        mPopupWindow.setTouchable(false)
        mPopupWindow.setOutsideTouchable(false)


        //            设置动画
        mPopupWindow.setAnimationStyle(R.style.PopAnimation)
        // Any dismissal restores full background alpha, whatever path closed the popup.
        mPopupWindow.setOnDismissListener { bgAlpha(1f) }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Sets permissionFlag only for the request code held in PERMISSION_STATUS, and only when the
     * first five results all report granted; otherwise it only logs.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_STATUS) {
            if (grantResults.size > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED
                && grantResults[3] == PackageManager.PERMISSION_GRANTED
                && grantResults[4] == PackageManager.PERMISSION_GRANTED
            ) {
                permissionFlag = true

            } else {
                Log.d(TAG, "onRequestPermissionsResult: +++++++++++++请打开手机相应权限")
            }

        }
    }

    private var permissionFlag = true

    /**
     * The load is queued on the same handler after CSJConstants.loadTime, so onDestroy's
     * removeCallbacksAndMessages cancels it if the screen closes first. It loads only when
     * SaveUtil.getAd() returns "1".
     */
    private fun csjAdLoad() {
        //延时加载广告
        handler.postDelayed({
            if (SaveUtil.getAd() == "1") {

                loadAd()
            }
        }, CSJConstants.loadTime)
    }

    /**
     * 加载插屏广告
     */
    fun loadAd() {
        // Builds a vertical full-screen request for the interstitial slot. initListeners runs
        // before loadFullScreenVideoAd so that the load listener passed in is already set.
        adSlot = AdSlot.Builder()
            .setCodeId(CSJConstants.interstitial_id) //广告位id
            .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：竖屏
            .build()
        this.adNativeLoader = TTAdSdk.getAdManager().createAdNative(this);
        initListeners();

        adNativeLoader?.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
    }
    /**
     * Shows the ad only once it is loaded and its mediation manager reports ready, attaching the
     * interaction listener just before showing. In every other case it only logs.
     */
    fun showAd() {
        if (fullScreenVideoAd == null) {
            Log.i(
                CSJConstants.TAG,
                "请先加载广告或等待广告加载完毕后再调用show方法"
            )
        }

        if (fullScreenVideoAd != null) {
            if (fullScreenVideoAd!!.mediationManager.isReady) {
                fullScreenVideoAd!!.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener)
                fullScreenVideoAd!!.showFullScreenVideoAd(this)
            } else {
                Log.i(CSJConstants.TAG, "video is not ready")
            }
        }

    }
    /**
     * The load listener stores the ad and shows it as soon as it loads. The cached callback that
     * carries an ad replaces the stored instance, which onDestroy later destroys. The interaction
     * callbacks only log.
     */
    private fun initListeners() {
        fullScreenVideoAdListener = object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.i(CSJConstants.TAG, "onError code = $code msg = $message")
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                Log.i(CSJConstants.TAG, "onFullScreenVideoAdLoad")
                fullScreenVideoAd = ad
                showAd()
            }

            override fun onFullScreenVideoCached() {
                Log.i(CSJConstants.TAG, "onFullScreenVideoCached")
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                Log.i(CSJConstants.TAG, "onFullScreenVideoCached")
                fullScreenVideoAd = ad;
            }
        }
        fullScreenVideoAdInteractionListener =
            object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    Log.e(CSJConstants.TAG, "onAdShow");
                }

                override fun onAdVideoBarClick() {
                    Log.e(CSJConstants.TAG, "onAdVideoBarClick")
                }

                override fun onAdClose() {
                    Log.e(CSJConstants.TAG, "onAdClose")
                }

                //视频播放完成回调
                override fun onVideoComplete() {
                    Log.e(CSJConstants.TAG, "onVideoComplete")
                }

                override fun onSkippedVideo() {
                    Log.e(CSJConstants.TAG, "onSkippedVideo");
                }
            }
    }
}
