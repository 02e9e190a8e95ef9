/*
 * Code-and-name option that a wheel picker can display.
 */
package com.RalteNex.ebay.model.bean

import com.github.gzuliyujiang.wheelview.contract.TextProvider
import java.io.Serializable

data class SigningMethodBean(val code:String?,val name:String?) :Serializable, TextProvider {
    /**
     * Shows the name, which may be null.
     */
    override fun provideText(): String? = name
}
