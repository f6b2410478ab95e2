/*
 * Lists the device's Word, PowerPoint and PDF documents found through the media store, lets the
 * user switch between the three lists with tabs, and hands the shown list to DocumentCopyActivity
 * for export. initData reads the requested type from the intent and makes sure all-files storage
 * access is granted, asking first through a dialog. getDocumentData then fills the three shared
 * lists and selects the tab that matches that type. The export button sends logged-out users to
 * login and members straight to the export screen; everyone else goes through upNum, which opens
 * the export screen only when the server answers with code 200. Separately, initView may schedule
 * a delayed full-screen video ad, which is shown as soon as it loads and released in onDestroy.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.file

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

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
import com.mirodex.dr.znsjhfzs.ui.adapter.HomeAdapter
import com.mirodex.dr.znsjhfzs.utils.FileUtil
import com.mirodex.dr.znsjhfzs.utils.Logger
import com.mirodex.dr.znsjhfzs.utils.OkHttpUtils
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import com.mirodex.dr.znsjhfzs.utils.toast
import com.mirodex.dr.znsjhfzs.utils.isNotNull
import com.mirodex.dr.znsjhfzs.utils.click
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_document.*

import java.io.File

import org.json.JSONObject

class DocumentActivity : BaseActivity() {

    /**
     * Ad loader created in loadAd; together with adSlot and fullScreenVideoAdListener it drives
     * loadFullScreenVideoAd.
     */
    private var adNativeLoader: TTAdNative? = null
    private var adSlot: AdSlot? = null
    /**
     * Set by the load listener when the ad loads or is cached; showAd reads it and onDestroy
     * destroys its mediation manager.
     */
    private var fullScreenVideoAd: TTFullScreenVideoAd? = null
    private var fullScreenVideoAdListener: TTAdNative.FullScreenVideoAdListener? = null
    private var fullScreenVideoAdInteractionListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener? =
        null
    /**
     * Remaining count copied from the user detail response each time start() succeeds after a
     * restart.
     */
    private var size: Int = 0
    /**
     * Tab last picked by a click: 0 for the Word tab (all), 1 for PowerPoint (wx), 2 for PDF (qq).
     * Only the clicks set it, so the opening tab chosen from fileType leaves it at 0.
     */
    private var state: Int = 0
    /**
     * Value of the "file" extra; "pdf", "ppt" and "word" choose the opening tab and the analytics
     * label, and the value is forwarded under "map" to the export screen.
     */
    private var fileType: String? = null
    /**
     * One of three result lists appended by getDocumentData(Int) and swapped into mAdapter by the
     * tabs; whatever list the adapter holds is what gets exported.
     */
    private val wordData: ArrayList<FileInfo> = arrayListOf()
    private val pptData: ArrayList<FileInfo> = arrayListOf()
    private val pdfData: ArrayList<FileInfo> = arrayListOf()
    private var mAdapter: HomeAdapter = HomeAdapter()
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private val PERMISSION_STATUS = 0
    private var permissionFlag = true
    /**
     * Position of the last tapped row, recorded by the item click listener.
     */
    private var cur: Int? = 0
    override fun layoutId(): Int {
        return R.layout.activity_document
    }

    /**
     * fileType has to be read before any loading, because the tab choice and the empty-view
     * handling in getDocumentData both depend on it. When all-files access is already granted, the
     * lists load right away. Otherwise a dialog explains the request: confirming asks for the
     * permission and loads only on grant, and cancelling closes the screen.
     */
    override fun initData() {
        val intent = intent
        if (intent != null) {
            fileType = intent.getStringExtra("file")
        }
        if (!XXPermissions.isGranted(this, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            val builder = android.app.AlertDialog.Builder(this)
            builder.setTitle("提示")
            builder.setMessage("需要访问您设备上存储权限，用于查找记录，确认操作？")
            builder.setPositiveButton("确定") { dialog, which ->
                XXPermissions.with(this).permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            getDocumentData()
                        }

                        // On either kind of denial nothing is loaded, and the lists stay empty; a
                        // permanent denial also opens the app's permission settings page.
                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            if (never) {
                                toast(this@DocumentActivity, "请打开存储权限")
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(
                                    this@DocumentActivity,
                                    permissions
                                )
                            } else {
                                toast(this@DocumentActivity, "请打开存储权限")
                                Log.d("TAG", "onDenied: +++++++++++1")
                            }
                        }
                    })
            }
            builder.setNegativeButton("取消") { dialog, which ->
                finish()
            }
            val alertDialog = builder.create()
            alertDialog.show()
        } else {
            getDocumentData()
        }
        showLoading()
        hideLoading()
    }

    /**
     * Runs the three queries in the order Word (1), PowerPoint (3), PDF (4), then shows the list
     * matching fileType and makes its tab marker visible. For example, with fileType "ppt" the
     * adapter gets pptData, wxV becomes visible and allV and qqV are hidden. A null or unmatched
     * fileType matches no branch, so the adapter stays empty.
     */
    fun getDocumentData() {
        getDocumentData(1)
        getDocumentData(3)
        getDocumentData(4)
        // Each branch mirrors the matching tab click in initView, except that it does not change
        // state.
        when (fileType) {
            "pdf" -> {
                Log.d(TAG, "onGranted: +++++++++++++${pdfData.size}")
                mAdapter.setList(pdfData)
                if (pdfData.size <= 0) {
                    recycler.visibility = View.GONE
                    no_more.visibility = View.VISIBLE
                } else {
                    recycler.visibility = View.VISIBLE
                    no_more.visibility = View.GONE
                }
                allV.visibility = View.INVISIBLE
                wxV.visibility = View.INVISIBLE
                qqV.visibility = View.VISIBLE
            }

            "ppt" -> {
                Log.d(TAG, "onGranted: +++++++++++++${pptData.size}")
                mAdapter.setList(pptData)
                if (pptData.size <= 0) {
                    recycler.visibility = View.GONE
                    no_more.visibility = View.VISIBLE
                } else {
                    recycler.visibility = View.VISIBLE
                    no_more.visibility = View.GONE
                }
                allV.visibility = View.INVISIBLE
                wxV.visibility = View.VISIBLE
                qqV.visibility = View.INVISIBLE
            }

            "word" -> {
                Log.d(TAG, "onGranted: +++++++++++++${wordData.size}")
                mAdapter.setList(wordData)
                if (wordData.size <= 0) {
                    recycler.visibility = View.GONE
                    no_more.visibility = View.VISIBLE
                } else {
                    recycler.visibility = View.VISIBLE
                    no_more.visibility = View.GONE
                }
                allV.visibility = View.VISIBLE
                wxV.visibility = View.INVISIBLE
                qqV.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * With the test config, the ad is scheduled only when no load time is saved yet (0) or
     * CsjTimeUtils accepts the saved one, and the time is stamped again before scheduling. Without
     * the test config, the ad is always scheduled.
     */
    override fun initView() {
        if (CsjAppUtils.isUseTestConfig()) {
            val dd = CsjTimeUtils.convertMillisToDynamic(SaveUtil.interstitialLoadTime)
            Toast.makeText(this, "插屏时间" + dd, Toast.LENGTH_SHORT).show()
            if (SaveUtil.interstitialLoadTime == 0L || CsjTimeUtils.isInterstitialLoadTimeValid(
                    SaveUtil.interstitialLoadTime
                )
            ) {
                SaveUtil.interstitialLoadTime = System.currentTimeMillis()
                csjAdLoad()
            }
        } else {
            csjAdLoad()
        }
        setTop("文件选择")
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = mAdapter
        // The view is hidden here, yet its click handler still opens the export screen with no
        // extras.
        allTV.visibility = View.GONE
        allTV.setText("已导出")
        allTV.click {
            val intents = Intent(this, DocumentCopyActivity::class.java)
            startActivity(intents)
        }
        // Members do not see the free-export counter that onResume writes into filetip.
        if (SaveUtil.member) {
            //如果是会员
            filetip.visibility = View.INVISIBLE
        }

        // The tabs map as follows: all shows wordData, wx shows pptData and qq shows pdfData. Each
        // click swaps the adapter list, shows no_more instead of the list when it is empty, and
        // moves the visible marker.
        all.click {
            mAdapter.setList(wordData)
            if (wordData.size <= 0) {
                recycler.visibility = View.GONE
                no_more.visibility = View.VISIBLE
            } else {
                recycler.visibility = View.VISIBLE
                no_more.visibility = View.GONE
            }
            state = 0
            allV.visibility = View.VISIBLE
            wxV.visibility = View.INVISIBLE
            qqV.visibility = View.INVISIBLE
        }
        wx.click {
            mAdapter.setList(pptData)
            state = 1
            if (pptData.size <= 0) {
                recycler.visibility = View.GONE
                no_more.visibility = View.VISIBLE
            } else {
                recycler.visibility = View.VISIBLE
                no_more.visibility = View.GONE
            }
            allV.visibility = View.INVISIBLE
            wxV.visibility = View.VISIBLE
            qqV.visibility = View.INVISIBLE
        }
        qq.click {
            mAdapter.setList(pdfData)
            state = 2
            if (pdfData.size <= 0) {
                recycler.visibility = View.GONE
                no_more.visibility = View.VISIBLE
            } else {
                recycler.visibility = View.VISIBLE
                no_more.visibility = View.GONE
            }
            allV.visibility = View.INVISIBLE
            wxV.visibility = View.INVISIBLE
            qqV.visibility = View.VISIBLE
        }
        // Export gate. Logged out leads to LoginActivity. An empty adapter list shows a toast and
        // stops. A member gets the analytics event and the export screen, which receives the whole
        // list as JSON under "file". A non-member goes to upNum, and the server decides.
        download.click {
            if (isNotNull(SaveUtil.token)) {
                //如果已登录
                if (mAdapter.list.size == 0) {
                    toast(this, "请选择文件")
                    return@click
                }
                if (SaveUtil.member) {
                    //如果是会员
                    val map = HashMap<String, String>()
                    // Label for the analytics event; an unmatched fileType sends an empty map.
                    when (fileType) {
                        "pdf" -> {
                            map["name"] = "pdf—立即导出"
                        }

                        "ppt" -> {
                            map["name"] = "ppt—立即导出"
                        }

                        "word" -> {
                            map["name"] = "word—立即导出"
                        }
                    }
                    MobclickAgent.onEvent(this, "file_click", map)
                    val intents = Intent(this, DocumentCopyActivity::class.java)
                    intents.putExtra("file", Gson().toJson(mAdapter.list))
                    intents.putExtra("map", fileType)
                    startActivity(intents)
                } else {
                    // The count sent is the size of the whole shown list; with 12 PDFs listed,
                    // upfileNum is 12, whichever row was tapped.
                    upNum(mAdapter.list.size)
                }
            } else {
                startActivity(
                    Intent(
                        this,
                        LoginActivity::class.java,
                    )
                )
            }
        }
        // Only records the tapped position; export still sends the full adapter list.
        mAdapter.setOnItemClickListener(object : HomeAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, item: FileInfo, data: Boolean) {
                cur = pos
            }
        })
        mAdapter.setLongItemClickListener(object : HomeAdapter.LongItemClickListener {
            override fun onItemLongClick(pos: Int, item: FileInfo) {

            }
        })
    }

    /**
     * Runs every time the screen becomes visible, so a count stored by upNum shows after returning
     * from the export screen.
     */
    override fun onResume() {
        super.onResume()
        filetip.text = "免费导出${SaveUtil.remainFileNum}个文件"
    }

    /**
     * Fetches the user detail again whenever the activity comes back from the stopped state.
     */
    override fun onRestart() {
        super.onRestart()
        start()
    }

    /**
     * 导出使用次数
     */
    fun upNum(i: Int) {
        // Does nothing when no token is stored. Posts {"upfileNum": i} with a Bearer token header.
        // A response with code 200 stores the returned upfileNum as the remaining free count and
        // opens the export screen with the same extras as the member path. Any other code shows
        // the server message and opens VipActivity instead.
        if (isNotNull(SaveUtil.token)) {
            val json = JSONObject()
            json.put("upfileNum", i)
            Logger.d("test", "upvideo_num json:$json")
            val token: String = SaveUtil.token

            var headerMap = HashMap<String, String>()
            headerMap.put("Authorization", "Bearer $token")
            OkHttpUtils.getInstance()
                .postJson(ApiConfig.upNum, json.toString(), headerMap, object :
                    OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        Logger.d("test", "upvideo_num data:" + data)
                        val bean = Gson().fromJson(data.toString(), UploadVideoResponse::class.java)
                        if (!bean.code.equals(200)) {
                            toast(this@DocumentActivity, bean.msg)
                            val intent = Intent(this@DocumentActivity, VipActivity::class.java)
                            startActivity(intent)
                            return
                        }
                        // Stored before leaving, so onResume shows the new number when the user
                        // returns.
                        SaveUtil.remainFileNum = bean.data.upfileNum
                        val map = HashMap<String, String>()
                        when (fileType) {
                            "pdf" -> {
                                map["name"] = "pdf—立即导出"
                            }

                            "ppt" -> {
                                map["name"] = "ppt—立即导出"
                            }

                            "word" -> {
                                map["name"] = "word—立即导出"
                            }
                        }
                        MobclickAgent.onEvent(this@DocumentActivity, "file_click", map)
                        val intents = Intent(this@DocumentActivity, DocumentCopyActivity::class.java)
                        intents.putExtra("file", Gson().toJson(mAdapter.list))
                        intents.putExtra("map", fileType)
                        startActivity(intents)
                    }

                    // On a network error the message is shown and no export screen opens.
                    override fun onError(meg: String) {
                        Logger.d("test", "用户详情 meg:$meg")
                        toast(this@DocumentActivity, meg)

                    }
                })
        }
    }

    /**
     * Posts the token both in the body and in the Authorization header. Only the remaining count
     * is kept from the reply. A reply without data ends silently, and errors are only logged.
     */
    override fun start() {
        if (isNotNull(SaveUtil.token)) {
            val json = JSONObject()
            json.put("token", SaveUtil.token)
            Logger.d("test", "用户详情 json")
            val token: String = SaveUtil.token

            var headerMap = HashMap<String, String>()
            headerMap.put("Authorization", "Bearer $token")
            OkHttpUtils.getInstance()
                .postJson(ApiConfig.requestUserDetail, json.toString(), headerMap, object :
                    OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        Logger.d("test", "用户详情 data:" + data)
                        val bean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                        if (bean.data == null) {
                            return
                        }
                        size = bean.data.mbs.remainNum

                    }

                    override fun onError(meg: String) {
                        Logger.d("test", "用户详情 meg:$meg")

                    }
                })
        }
    }

    /**
     * Walks the directory tree depth-first, descending into each subdirectory and building a
     * FileInfo through FileUtil for each file whose name ends with one of the listed image
     * extensions. The match is case-sensitive, so a name ending in ".JPG" is skipped.
     */
    fun DirAndroid(dirFile: File) {
        if (dirFile.exists()) {  // 判断文件是否存在
            // 返回一个包含此文件夹中的所有文件的文件数组
            val files: Array<File>? = dirFile.listFiles()
            if (files != null) {
                for (file in files) {  //历遍文件夹
                    if (file.isDirectory) {
                        DirAndroid(file)
                    } else {
                        val fileName: String = file.name
                        if (fileName.endsWith(".jpg")
                            || fileName.endsWith(".jpeg")
                            || fileName.endsWith(".bmp")
                            || fileName.endsWith(".gif")
                            || fileName.endsWith(".png")
                            || fileName.endsWith(".icon")
                            || fileName.endsWith(".emf")
                            || fileName.endsWith(".tif")
                            || fileName.endsWith(".wmf")
                        ) {
                            // Adds a separator only when the directory path lacks a trailing one;
                            // for example "/a/" plus "b.png" gives "/a/b.png", and "/a" plus "/"
                            // plus "b.png" gives the same result.
                            if (dirFile.getPath().endsWith(File.separator)) {
                                FileUtil.getFileInfoFromFile(File(dirFile.getPath() + file.name))
                            } else {
                                FileUtil.getFileInfoFromFile(File(dirFile.getPath() + File.separator + file.name))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Queries the external files table for rows whose stored path ends with the wanted extensions:
     * 1 selects .doc and .docx, 3 selects .ppt and .pptx, and 4 selects .pdf. Each matching row is
     * wrapped by FileUtil and appended to the list that belongs to that selectType.
     */
    fun getDocumentData(selectType: Int) {
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATA
        )
        var select = ""
        when (selectType) {
            1 -> {
                select =
                    "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx')"
            }

            3 -> {
                select =
                    "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptx')"
            }

            4 -> {
                select = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf')"
            }
        }

        val cursor = contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            projection,
            select,
            null,
            null
        )!!
        // MediaStore.Images.Media.DATA and MediaStore.Files.FileColumns.DATA name the same "_data"
        // column, so the index points at the DATA entry of the projection.
        val nameColNum = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        while (cursor.moveToNext()) {
            val path = cursor.getString(nameColNum)
            // 得到封装好的FileInfo信息实体
            var fileInfo = FileUtil.getFileInfoFromFile(File(path))
            when (selectType) {
                1 -> {
                    wordData.add(fileInfo)
                }

                3 -> {
                    pptData.add(fileInfo)
                }

                4 -> {
                    pdfData.add(fileInfo)
                }
            }
        }
        cursor.close()

        Log.d(TAG, "getDocumentData: +++++++++++++++++" + wordData.size)
        Log.d(TAG, "getDocumentData: +++++++++++++++++" + pptData.size)
        Log.d(TAG, "getDocumentData: +++++++++++++++++" + pdfData.size)
        // Sorts newest first by FileInfo.time. All three lists are re-sorted on every call, so
        // after the third call each of them is in order.
        if (wordData.size > 1) {
            wordData.sortByDescending { it.time }
        }
        if (pptData.size > 1) {
            pptData.sortByDescending { it.time }
        }
        if (pdfData.size > 1) {
            pdfData.sortByDescending { it.time }
        }
        // Only the list that matches fileType can hide the recycler here; getDocumentData() sets
        // visibility again right after the three calls.
        if (pdfData.size <= 0) {
            if (fileType.equals("pdf")) {
                recycler.visibility = View.GONE
                no_more.visibility = View.VISIBLE
            }
        }
        if (pptData.size <= 0) {
            if (fileType.equals("ppt")) {
                recycler.visibility = View.GONE
                no_more.visibility = View.VISIBLE
            }
        }
        if (wordData.size <= 0) {
            if (fileType.equals("word")) {
                recycler.visibility = View.GONE
                no_more.visibility = View.VISIBLE
            }
        }
    }

    /**
     * For request code 0, permissionFlag becomes true only when the first five results are all
     * granted; otherwise only a log line is written.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_STATUS) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                && (grantResults[2] == PackageManager.PERMISSION_GRANTED)
                && (grantResults[3] == PackageManager.PERMISSION_GRANTED)
                && (grantResults[4] == PackageManager.PERMISSION_GRANTED)
            ) {
                permissionFlag = true
            } else {
                Log.d(TAG, "onRequestPermissionsResult: +++++++++++++请打开手机相应权限")
            }
        }
    }

    /**
     * Handler() binds to the looper of the creating thread, which is the main thread during
     * activity construction. onDestroy clears it so that a pending ad load does not run after the
     * screen is gone.
     */
    var handler = Handler()

    /**
     * After CSJConstants.loadTime milliseconds, the ad loads only when SaveUtil.getAd() returns
     * "1".
     */
    private fun csjAdLoad() {
        // 延迟执行
        handler.postDelayed({
            if (SaveUtil.getAd() == "1") {
                loadAd()
            }
        }, CSJConstants.loadTime)
    }

    /**
     * Builds a vertical slot with the interstitial code id and creates the loader bound to this
     * activity. The listeners are set up before the load starts, so the load callback can reach
     * showAd.
     */
    fun loadAd() {
        adSlot = AdSlot.Builder()
            .setCodeId(CSJConstants.interstitial_id)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        this.adNativeLoader = TTAdSdk.getAdManager().createAdNative(this);
        initListeners()
        this.adNativeLoader?.loadFullScreenVideoAd(this.adSlot, fullScreenVideoAdListener);
    }

    /**
     * Logs a hint when no ad is loaded yet; when one is present, it is shown only if its mediation
     * manager reports ready, and is otherwise just logged.
     */
    fun showAd() {
        if (this.fullScreenVideoAd == null) {
            Log.i(CSJConstants.TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
        }

        this.fullScreenVideoAd?.let {
            if (it.mediationManager.isReady) {
                it.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener)
                it.showFullScreenVideoAd(this@DocumentActivity)
            } else {
                Log.i(CSJConstants.TAG, "video is not ready")
            }
        }
    }

    /**
     * Defines both listeners. A successful load stores the ad and shows it at once, and the cached
     * overload that carries an ad only stores it. Load errors are logged and also shown as a toast
     * under the test config. The interaction listener only logs show, click, close, completion and
     * skip.
     */
    private fun initListeners() {
        fullScreenVideoAdListener = object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.i(CSJConstants.TAG, "onError code = $code msg = $message")
                if (CsjAppUtils.isUseTestConfig()) {
                    Toast.makeText(this@DocumentActivity, message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                Log.i(CSJConstants.TAG, "onFullScreenVideoAdLoad")
                fullScreenVideoAd = ad
                showAd()
            }

            override fun onFullScreenVideoCached() {
                Log.i(CSJConstants.TAG, "onFullScreenVideoCached")
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                Log.i(CSJConstants.TAG, "onFullScreenVideoCached");
                fullScreenVideoAd = ad
            }
        }
        fullScreenVideoAdInteractionListener =
            object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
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

    /**
     * Drops every queued handler post first, then destroys the mediation manager of the ad if one
     * was loaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)

        fullScreenVideoAd?.let {
            it.mediationManager?.destroy();
        }
    }
}
