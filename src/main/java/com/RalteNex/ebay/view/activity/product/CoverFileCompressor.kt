/*
 * Fetches a product cover image and compresses it, for use by the private placement detail
 * activity. The file is downloaded first, then the downloaded file is handed to Luban, so the
 * result is the compressed output list rather than the original download.
 */
package com.RalteNex.ebay.view.activity.product

import com.RalteNex.ebay.model.bean.NewProductDetailInfoBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide

import java.io.File

import top.zibin.luban.Luban

// Downloads the product thumbnail (falling back to the other-detail thumbnail) and compresses it
internal suspend fun compressCoverFile(
    activity: PrivatePlacementProductDetailInfoActivity,
    model: NewProductDetailInfoBean
): MutableList<File> {
    // submit().get() blocks the calling thread until Glide has the file. The URL goes through
    // ImageLoadUtil.handleFileUrl, so a null thumbnail in both places still reaches that helper as
    // null.
    var coverFile = Glide.with(activity)
        .asFile()
        .load(
            ImageLoadUtil.handleFileUrl(
                model.thumbnail ?: model.otherDetail?.thumbnail
            )
        )
        .submit()
        .get()

    // Luban's synchronous get() returns one compressed file per loaded input, so this list holds
    // the single cover.
    return Luban.with(activity)
        .load(coverFile)
        .get()
}
