/*
 * Banner page adapter that builds every IdxMarketData page from one layout holding a nested
 * RecyclerView. bindData only looks up that list view. A click callback, typed on
 * DueDiligenceStrategy rather than the page data, can be stored through setOnItemBtnClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.friend

import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.IdxMarketData
import com.RalteNex.ebay.model.body.DueDiligenceStrategy
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class MarketFuturesVpAdapter : BaseBannerAdapter<IdxMarketData>()  {


    /**
     * The same layout is returned for every viewType.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_market_futures_vp
    }

    interface OnVpItemClickCallBack {

        fun  onVpItemClick(position: Int, item: DueDiligenceStrategy)

    }

    private var mCallBack: OnVpItemClickCallBack? = null


    override fun bindData(holder: BaseViewHolder<IdxMarketData>?, data: IdxMarketData?, position: Int, pageSize: Int) {
        // The banner library's signature makes the holder nullable, and a null holder is skipped.
        if (holder != null){
            val  mRlvHeadList = holder.findViewById<RecyclerView>(R.id.mRlvHeadList)
        }
    }

    public fun setOnItemBtnClickCallBack(callback: OnVpItemClickCallBack?){
        mCallBack = callback
    }

}
