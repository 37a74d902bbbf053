/*
 * Shows the total and free space of the external storage path as text, and the used share as a
 * progress bar, inside a RelativeLayout inflated from storage_info. The numbers are read again
 * from StatFs on every measure pass, so the view refreshes whenever layout measures it.
 */
package com.belrofen.lib.common.ui.widget

import android.content.Context
import android.os.StatFs
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.belrofen.lib.common.R
import com.belrofen.lib.common.util.FileUtil

class StorageInfoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.storage_info, this)
    }


    fun updateStorageInfo() {
        val statFs = StatFs(FileUtil.getExternalStoragePath())
        val singleSize = statFs.blockSize.toLong()
        val totalSize = statFs.blockCount.toLong()
        val avaiableSize = statFs.availableBlocks.toLong()

        val tvStorageInfo = findViewById<TextView>(R.id.tv_storage_info)!!

        val storageInfo = String.format(context.resources.getString(R.string.storage_info_desc),
                FileUtil.formatFileSize(singleSize * totalSize),
                FileUtil.formatFileSize(singleSize * avaiableSize))
        tvStorageInfo.setText(storageInfo)

        val pb = findViewById<ProgressBar>(R.id.pb_storage)!!
        // Used share = (total − available) / total as a percent, and the block size cancels out,
        // e.g. 1000 blocks with 250 available gives 750 / 1000 × 100 = 75; a total of zero gives
        // 0/0 = NaN, which toInt turns into 0.
        pb.progress = ((singleSize * totalSize - singleSize * avaiableSize).toDouble() / (singleSize * totalSize) * 100).toInt()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Because this runs after super.onMeasure, each measure pass re-reads the storage stats
        // and rewrites both views.
        updateStorageInfo()
    }
}
