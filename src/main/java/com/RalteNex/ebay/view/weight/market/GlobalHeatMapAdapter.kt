package com.RalteNex.ebay.view.weight.market

import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.LongPositionData
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils

/**
 * The pieces of the position heat map: each variety gets a share of the map by its position
 * ratio, shows its name and ratio, red when its price rose and green otherwise. The piece each
 * item gets is written back into it (startX/startY/endX/endY, width, height, area).
 */
class GlobalHeatMapAdapter : SmartRectangleSplitLayout.Adapter() {

    private val mData = ArrayList<LongPositionData>()

    fun setData(data: List<LongPositionData>?) {
        mData.clear()
        data?.let { mData.addAll(it) }
    }

    override fun getCount(): Int = mData.size

    override fun getWeight(position: Int): Double = mData[position].ratio.toDouble()

    override fun getView(parent: ViewGroup, position: Int, rect: RectF): View {
        val item = mData[position]
        item.startX = rect.left.toInt()
        item.startY = rect.top.toInt()
        item.endX = rect.right
        item.endY = rect.bottom
        item.width = rect.width().toDouble()
        item.height = rect.height().toDouble()
        item.area = item.width * item.height

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_global_heat_map_layout, parent, false)
        view.findViewById<TextView>(R.id.tv_name).text = item.fundName
        view.findViewById<TextView>(R.id.tv_percent).text = "${NumberUtils.format(item.ratioPct.toDouble(), 2)}%"
        // The 1dp frame around the coloured piece keeps neighbours apart.
        view.findViewById<View>(R.id.mLlHeatMapItem).setBackgroundColor(
            ColorUtils.getColor(if (item.chgPct > 0) R.color.color_ffc7483f else R.color.color_ff52a578)
        )
        return view
    }
}
