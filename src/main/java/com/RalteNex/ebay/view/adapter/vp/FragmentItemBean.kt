/*
 * Pairs a page's fragment with the tab title the pager shows.
 */
package com.RalteNex.ebay.view.adapter.vp

import androidx.fragment.app.Fragment

data class FragmentItemBean(val mFragment:Fragment,val mTitle:String)
