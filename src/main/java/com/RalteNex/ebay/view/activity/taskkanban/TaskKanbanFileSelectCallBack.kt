/*
 * Receives the file picker's result for the task detail screen and uploads a picked file through
 * the activity's httpUploadFile.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import ando.file.core.FileLogger
import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelectResult
import com.blankj.utilcode.util.CollectionUtils

class TaskKanbanFileSelectCallBack(private val activity: TaskKanbanDetailInfoActivity): FileSelectCallBack {

    override fun onSuccess(results: List<FileSelectResult>?) {
        if (!CollectionUtils.isEmpty(results)) {
            // Only the first result is used, even when several files were picked, and a null URI
            // uploads nothing.
            val uri = results!![0].uri
            //上传文件
            if(uri != null){
                activity.httpUploadFile(uri)
            }
        }
    }

    override fun onError(e: Throwable?) {
        FileLogger.e("FileSelectCallBack onError " + e?.message)
    }
}
