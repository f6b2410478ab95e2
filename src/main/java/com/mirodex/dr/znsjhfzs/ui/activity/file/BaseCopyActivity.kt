package com.mirodex.dr.znsjhfzs.ui.activity.file

import android.os.Environment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.base.BaseActivity
import com.mirodex.dr.znsjhfzs.bean.FileInfo
import com.mirodex.dr.znsjhfzs.utils.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The three export screens. With "file" (a JSON list of FileInfo) the files are copied into this
 * kind's recovery folder and the copies are listed; without it the folder's earlier copies are listed.
 */
abstract class BaseCopyActivity : BaseActivity() {

    /** This kind's sub-folder of the recovery folder, e.g. "photo". */
    abstract val folder: String

    /** Puts an adapter showing files on recycler. */
    abstract fun show(recycler: RecyclerView, files: List<FileInfo>)

    private var json: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_copy
    }

    override fun initData() {
        json = intent.getStringExtra("file")
    }

    override fun initView() {
        setTop("已导出")
        val dir = File(Environment.getExternalStoragePublicDirectory("DataRecovery"), folder)
        showLoading(if (json == null) "正在加载中" else "正在导出")
        lifecycleScope.launch {
            val files = withContext(Dispatchers.IO) {
                if (json == null) {
                    (dir.listFiles() ?: arrayOf()).filter { it.isFile }
                        .map { FileUtil.getFileInfoFromFile(it) }
                        .sortedByDescending { it.time }
                } else {
                    val chosen: List<FileInfo> =
                        Gson().fromJson(json, object : TypeToken<List<FileInfo>>() {}.type)
                    chosen.map { FileUtil.getFileInfoFromFile(FileUtil.copyToDir(File(it.filePath), dir)) }
                }
            }
            hideLoading()
            if (json != null) {
                showToastSuccess("已导出${files.size}个文件到${dir.path}")
            }
            show(findViewById(R.id.recycler), files)
        }
    }

    override fun start() {
    }
}
