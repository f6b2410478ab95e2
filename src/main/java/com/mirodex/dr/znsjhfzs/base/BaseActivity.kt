/*
 * Provides the common setup and helpers for the app's screens. onCreate sets up photo picking, a
 * waiting dialog and a transparent status bar, then inflates the subclass layout and calls the
 * hooks initData, initView and start, in that order. Each onResume fetches the user's membership
 * details from the server, copies them into SaveUtil and the isMember flag, and reports resume and
 * pause to MobclickAgent. Helpers fill in the toolbar, dim the window, and show one loading dialog
 * and one toast at a time, replacing any earlier one.
 */
package com.mirodex.dr.znsjhfzs.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.bean.UserDetailBean
import com.mirodex.dr.znsjhfzs.chat.Preferences
import com.mirodex.dr.znsjhfzs.constant.ApiConfig
import com.mirodex.dr.znsjhfzs.utils.APKVersionCodeUtils
import com.mirodex.dr.znsjhfzs.utils.DensityUtil
import com.mirodex.dr.znsjhfzs.utils.Logger
import com.mirodex.dr.znsjhfzs.utils.ObjectOperateLock
import com.mirodex.dr.znsjhfzs.utils.OkHttpUtils
import com.mirodex.dr.znsjhfzs.utils.SaveUtil
import com.mirodex.dr.znsjhfzs.utils.StatusBarUtils
import com.mirodex.dr.znsjhfzs.utils.isNotNull
import com.google.gson.Gson
import com.mumu.dialog.MMLoading
import com.mumu.dialog.MMToast
import com.rain.crow.PhotoPick
import com.rain.crow.PhotoPickOptions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.zyao89.view.zloading.ZLoadingDialog

import org.json.JSONObject

abstract class BaseActivity : AppCompatActivity() {

    val TAG: String = this.javaClass.simpleName
    val pageSize = 20 //请求条数
    private var mmLoading: MMLoading? = null
    private var mmToast: MMToast? = null
    /**
     * Set by the membership lookup in requestMember: true when the returned mbsId is nonzero. It
     * stays false until a successful response arrives, and an error response does not reset it.
     */
    var isMember = false
    /**
     * lateinit, created in onCreate before any hook runs, so hideLoadings may only be called after
     * onCreate has started.
     */
    private lateinit var dialog : ZLoadingDialog
    /**
     * 操作锁
     */
    val operateLock: ObjectOperateLock by lazy {
        ObjectOperateLock()
    }

    /**
     * Subclass hooks, called once each from onCreate after setContentView: layoutId gives the
     * content view, then initData, initView and start run in that order.
     */
    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //选择图片
        PhotoPick.init(this, getPhotoPickOptions(this))
        //初始化等待弹框
        dialog = ZLoadingDialog(this)
        StatusBarUtils.setWindowStatusBarTitleColor(this)
        StatusBarUtils.setWindowStatusTransparent(this)
        // The layout must be set before the hooks run, so that they can find views in it.
        setContentView(layoutId())
        initData()
        initView()
        start()
        // Repeats the Preferences and UMConfigure setup from BaseApplication.initSDK, but only
        // when getPrivateNum() returns 1 and getPrivate() is false; setPrivateNum is called before
        // that setup.
        if (SaveUtil.getPrivateNum() == 1 && !SaveUtil.getPrivate()) {
            SaveUtil.setPrivateNum()
            Preferences.init(this)
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", APKVersionCodeUtils.getFlavor(), UMConfigure.DEVICE_TYPE_PHONE, "")
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        }
    }

    override fun onResume() {
        super.onResume()
        // Membership is fetched again on every resume, so isMember and the stored quotas update
        // once the response arrives; until then the old values stay.
        requestMember()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * 初始化拍照
     */
    open fun getPhotoPickOptions(context: Context): PhotoPickOptions {
        // Open so subclasses can override it; onCreate passes the result to PhotoPick.init.
        // filePath is the public external directory named Tools with a trailing slash, and
        // imagePath uses the same folder.
        val photoPickOptions = PhotoPickOptions()
        // 图片的保存地址
        photoPickOptions.filePath =
                (Environment.getExternalStoragePublicDirectory("Tools").absolutePath + "/")
        photoPickOptions.imagePath = photoPickOptions.filePath
        // 需要配合 FileProvider 工作
        photoPickOptions.photoPickAuthority = "com.mirodex.dr.znsjhfzs.fileprovider"
        // PhotoPick 界面相册标题栏返回按钮图标
        photoPickOptions.backIcon = R.drawable.write_back
        // A color resource id, passed to the picker like backIcon.
        photoPickOptions.photoPickThemeColor = R.color.img_color
        return photoPickOptions
    }

    /**
     * Only calls super; subclasses override this to handle results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Does nothing when no token is stored. Otherwise it posts a JSON body with the token to the
     * user endpoint, with a Bearer Authorization header, and parses the reply into UserDetailBean
     * in the async callback. A null data field leaves every stored value unchanged.
     */
    fun requestMember() {
        if (isNotNull(SaveUtil.token)) {
            val params = JSONObject()
            params.put("token", SaveUtil.token)
            val token: String = SaveUtil.token
            val headers: MutableMap<String?, String?>? = HashMap()
            headers?.put("Authorization", "Bearer $token")
            OkHttpUtils.getInstance()
                .postJson(
                    ApiConfig.getRequestUser(),
                    params.toString(),
                    headers,
                    object : OkHttpUtils.HttpCallBack {
                        override fun onSuccess(data: JSONObject) {
                            Logger.d("test", "用户信息 data:" + data)
                            val userDetailBean = Gson().fromJson<UserDetailBean>(
                                data.toString(),
                                UserDetailBean::class.java
                            )
                            if(userDetailBean.getData() == null){
                                return
                            }
                            // Example: mbsId 0 gives isMember false, and any other id, such as 3,
                            // gives true. The raw id, the remaining count and the file, image and
                            // video upload quotas are then stored in SaveUtil.
                            isMember = userDetailBean.getData().getMbs().getMbsId() != 0
                            SaveUtil.setMember(userDetailBean.getData().getMbs().getMbsId())
                            SaveUtil.setRemainNum(userDetailBean.getData().getMbs().getRemainNum())
                            SaveUtil.remainFileNum = userDetailBean.getData().getMbs().getUpfileNum()
                            SaveUtil.remainImageNum = userDetailBean.getData().getMbs().getUpimgNum()
                            SaveUtil.remainVideoNum = userDetailBean.getData().getMbs().getUpvideoNum()
                            // Sets the bind-phone flag only when isNotNull accepts the mobile;
                            // otherwise the flag keeps its previous value instead of being
                            // cleared.
                            if(isNotNull(userDetailBean.getData().getUser().getMobile())) SaveUtil.setBindPhone(true)
                            Logger.d("test", "用户信息 data:" + isMember )
                        }

                        // Failures are only logged, so isMember and the stored quotas keep their
                        // previous values.
                        override fun onError(meg: String?) {
                            Logger.d("test", "用户信息 meg:" + meg)

                        }
                    })
        }
    }

    /**
     * Fills in the shared toolbar views that exist; each lookup is null-safe. By default isBack
     * sets the black back icon and makes the back button call onBackPressed; null leaves the
     * button alone, and any other lambda replaces that behaviour. subTitle picks the right-hand
     * view: a String shows the text view, an Int is used as an image resource for the image view,
     * and anything else, including null, hides both.
     */
    open fun setTop(
        title: String,
        subTitle: Any? = null,
        isBack: (() -> Unit)? = {
            findViewById<ImageButton>(R.id.toolbar_left_image_back)?.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        this@BaseActivity,
                        R.drawable.black_back
                    )
                )
            }
            findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setOnClickListener {
                onBackPressed()
            }
        }
    ) {
        findViewById<TextView>(R.id.toolbar_title)?.apply { text = title }
        // Selecting the TextView lets a title set to marquee ellipsizing scroll.
        findViewById<TextView>(R.id.toolbar_title)?.isSelected = true

        // Outside small-window mode, the toolbar height becomes the status bar height plus 44 dp,
        // so its content sits below the transparent status bar set in onCreate. Example: a 63 px
        // status bar plus 44 dp at density 2.75 (121 px) gives 184 px.
        if (!DensityUtil.isSmallWindow(this)) {
            findViewById<Toolbar>(R.id.toolbar)?.apply {
                val layoutParams = layoutParams
                layoutParams?.height =
                    StatusBarUtils.getStatusBarHeight(this@BaseActivity) + DensityUtil.dip2px(
                        this@BaseActivity,
                        44
                    )
                // Assigning layoutParams back is what makes the view lay out again with the new
                // height.
                this.layoutParams = layoutParams
            }
        }

        isBack?.invoke()

        if (subTitle is String) {
            findViewById<ImageView>(R.id.toolbar_subtitle_image)?.setVisibility(View.GONE)
            findViewById<TextView>(R.id.toolbar_subtitle)?.apply { setVisibility(View.VISIBLE) }
            findViewById<TextView>(R.id.toolbar_subtitle)?.apply {
                text = subTitle
            }
        } else if (subTitle is Int) {
            findViewById<TextView>(R.id.toolbar_subtitle)?.setVisibility(View.GONE)
            findViewById<ImageView>(R.id.toolbar_subtitle_image)?.apply { setVisibility(View.VISIBLE) }
            findViewById<ImageView>(R.id.toolbar_subtitle_image)?.apply {
                setImageResource(subTitle)
            }
        } else {
            findViewById<TextView>(R.id.toolbar_subtitle)?.apply { setVisibility(View.GONE) }
            findViewById<ImageView>(R.id.toolbar_subtitle_image)?.setVisibility(View.GONE)
        }
    }

    /**
     * Sets the alpha of the whole window, from 0 (transparent) to 1 (opaque); the value lasts
     * until it is set again, so callers must restore 1 themselves.
     */
    open fun bgAlpha(bgAlpha: Float) {
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    /**
     * Every call dismisses any existing dialog and builds a new one, so at most one stays on
     * screen. The back key and outside taps cannot close it; only hideLoading does.
     */
    open fun showLoading() {
        mmLoading = mmLoading.let {
            if (it == null) MMLoading.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create()
            else {
                it.dismiss()
                MMLoading.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create()
            }

        }

        mmLoading!!.show()
    }

    /**
     * 弹出对话框
     */
    open fun showLoading(msg: String) {
        mmLoading = mmLoading.let {
            if (it == null) MMLoading.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setCancelOutside(false)
                .create()
            else {
                it.dismiss()
                MMLoading.Builder(this)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create()
            }

        }

        mmLoading!!.show()
    }

    /**
     * Dismisses the ZLoadingDialog created in onCreate, not the MMLoading dialog that hideLoading
     * handles.
     */
    open fun hideLoadings(){
        dialog.dismiss()
    }
    /**
     * Does nothing when no dialog has been shown yet or when it is already hidden.
     */
    open fun hideLoading() {
        mmLoading?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Cancels the previous toast before building a new success-styled one, so quick repeated calls
     * show only the latest message.
     */
    open fun showToastSuccess(msg: String) {
        mmToast = mmToast.let {
            if (it == null) MMToast.Builder(this)
                .setMessage(msg)
                .setSuccess(true)
                .create()
            else {
                it.cancel()
                MMToast.Builder(this)
                    .setMessage(msg)
                    .setSuccess(true)
                    .create()
            }
        }
        mmToast?.show()
    }

    /**
     * Same as showToastSuccess, but with the failure style.
     */
    open fun showToastFailure(msg: String) {
        mmToast = mmToast.let {
            if (it == null)  MMToast.Builder(this)
                .setMessage(msg)
                .setSuccess(false)
                .create()
            else {
                it.cancel()
                MMToast.Builder(this)
                    .setMessage(msg)
                    .setSuccess(false)
                    .create()
            }
        }
        mmToast?.show()
    }

    /**
     * Checks whether a toolbar_loading image is visible, not either loading dialog; returns false
     * when the layout has no such view.
     */
    open fun isLoading(): Boolean {
        return findViewById<ImageView>(R.id.toolbar_loading)?.visibility == View.VISIBLE
    }
}
