/*
 * Filter passed to the file selector; it returns true for every file type and for any URI, null
 * included.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import ando.file.selector.FileSelectCondition
import ando.file.selector.IFileType
import android.net.Uri

class FileSelectAllCondition : FileSelectCondition {
    override fun accept(fileType: IFileType, uri: Uri?): Boolean {
        //接受所有文件
        return true
    }
}
