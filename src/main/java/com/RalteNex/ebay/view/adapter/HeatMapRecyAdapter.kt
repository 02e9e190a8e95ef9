package com.RalteNex.ebay.view.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.RalteNex.ebay.R
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HeatMapRecyAdapter(data:MutableList<Int>):BaseQuickAdapter<Int,BaseViewHolder>(R.layout.item_heat_map,data){
    /**
     * Set from the row's position at each bind, then advanced twice by convert, so row sizes depend
     * on the row's position.
     */
    var i=1
    override fun convert(helper: BaseViewHolder, item: Int) {
            helper.setText(R.id.tv_1,"${item}")
            i=2*(helper.adapterPosition-headerLayoutCount)+1
            // The counter grows after sizing the width and again after sizing the height
            var width=ScreenUtils.getAppScreenWidth()/i++
            var height=ScreenUtils.getScreenHeight()/2
            var params=helper.itemView.layoutParams
            params.width=width
            // This divides half the screen height by the second value. The first row gets a
            // quarter of the height, the second an eighth.
            params.height=height/i++
            helper.itemView.layoutParams=params
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(helper.position,item)
        }

    }


    interface OnItemBtnClickCallBack{
        fun onItemClick(position:Int,item:Int)
    }

    private var mCallBack:OnItemBtnClickCallBack? =null
    fun setOnItemBtnClickCallBack(callBack:OnItemBtnClickCallBack?){
        mCallBack=callBack
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // A layout manager must be set before this adapter is attached, or this throws.
        var  layoutManager =recyclerView.layoutManager!!
        if(layoutManager is GridLayoutManager){
            layoutManager.spanSizeLookup=object :GridLayoutManager.SpanSizeLookup(){
                override fun getSpanSize(position: Int): Int {
                    // Each position takes 2 spans in a grid.
                    return 2
                }

            }
        }else if(layoutManager is StaggeredGridLayoutManager){

        }
    }


    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        var lp=holder.itemView.layoutParams
        if(lp!=null && lp is  StaggeredGridLayoutManager.LayoutParams){
            // Every row spans all columns in a staggered grid.
            lp.isFullSpan=true
        }
        // Holders attached here are never returned to the recycled pool.
        holder.setIsRecyclable(false)
    }
}
