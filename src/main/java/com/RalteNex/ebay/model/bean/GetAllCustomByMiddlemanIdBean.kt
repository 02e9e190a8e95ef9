package com.RalteNex.ebay.model.bean

import com.github.gzuliyujiang.wheelview.contract.TextProvider

import java.io.Serializable

data class GetAllCustomByMiddlemanIdBean(
    val customerCode: String,
    val id: String,
    val name: String,
    val area : String?
) : Serializable , TextProvider {
    override fun provideText(): String {
        // A null area is left out, so name "A" gives "A".
        return if (area == null) name else name + "," + area
    }
}
