/*
 * Photo export screen. Copies go to the "photo" sub-folder and are shown three per row in a grid
 * through ImgAdapter.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.file

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirodex.dr.znsjhfzs.bean.FileInfo
import com.mirodex.dr.znsjhfzs.ui.adapter.ImgAdapter

/** 照片导出*/
class PhotoCopyActivity : BaseCopyActivity() {

    override val folder = "photo"

    override fun show(recycler: RecyclerView, files: List<FileInfo>) {
        recycler.layoutManager = GridLayoutManager(this, 3)
        recycler.adapter = ImgAdapter().apply { setList(files) }
    }
}
