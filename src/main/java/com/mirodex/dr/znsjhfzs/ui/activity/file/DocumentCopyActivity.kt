/*
 * Document export screen. Copies go to the "document" sub-folder and are shown through HomeAdapter
 * as a one-column list of rows with size and date.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.file

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirodex.dr.znsjhfzs.bean.FileInfo
import com.mirodex.dr.znsjhfzs.ui.adapter.HomeAdapter

/** 文件导出*/
class DocumentCopyActivity : BaseCopyActivity() {

    override val folder = "document"

    override fun show(recycler: RecyclerView, files: List<FileInfo>) {
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = HomeAdapter().apply { setList(files) }
    }
}
