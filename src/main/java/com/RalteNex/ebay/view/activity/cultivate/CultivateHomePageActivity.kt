/*
 * Inflates the cultivate home page layout in a plain activity, switching status-bar light mode off
 * before the content view is set.
 */
package com.RalteNex.ebay.view.activity.cultivate

import android.os.Bundle

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.blankj.utilcode.util.BarUtils

class CultivateHomePageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_cultivate_home_page)
    }
}
