/*
 * Places a badge for each market index over a header layout. setReqData first has getXY write
 * pixel offsets, chosen by securityId, onto each entry. It then inflates one item view for each
 * entry whose two offsets are both non-zero and adds it to rl_index_num, positioned relative to
 * the quanqiu view. Each badge shows the fund name and chgPct with a percent sign, with red
 * styling for zero or above and green below. The offsets are written onto the caller's
 * IdxMarketData objects, and nothing appears until setReqData runs.
 */
package com.RalteNex.ebay.view.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.IdxMarketData
import com.RalteNex.ebay.view.weight.market.RoundRelativeLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

class MarketIndexMapView : FrameLayout {

    private var mActivity: BaseActivity? = null
    private var mReqFundList: List<IdxMarketData>? = null
    var quanqiu: RelativeLayout? = null
    var rl_index_num:RelativeLayout? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Inflated with attachToRoot false, so the tree only joins this view through the addView call
     * in initView; all three constructors come through here.
     */
    private fun init() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.market_qq_listview_header_img, this, false)
        initView(inflate)
        initEvent()
    }

    /**
     * Searches this view's own hierarchy; if the layout has no tv_title, the safe call makes this
     * do nothing.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title)?.text = title
    }

    private fun initView(view: View) {
        quanqiu = view.findViewById<RelativeLayout>(R.id.quanqiu)
        rl_index_num = view.findViewById<RelativeLayout>(R.id.rl_index_num)
        addView(view)
    }

    /**
     * 页面赋值
     */
    fun setReqData(activity: BaseActivity?, asiaPacific: List<IdxMarketData>) {
        mActivity = activity
        mReqFundList = asiaPacific
        // Clears badges from an earlier call, so repeated calls replace them rather than stack
        // them.
        rl_index_num?.removeAllViews()
        getXY(asiaPacific)
        asiaPacific.forEach { data ->
            if (data.leftMargin != 0f && data.topMargin != 0f){
                val childView = LayoutInflater.from(context).inflate(R.layout.item_market_map_layout, null)
                val market_exponent_item = childView.findViewById<RoundRelativeLayout>(R.id.market_exponent_item)
                val tv_regionCode = childView.findViewById<TextView>(R.id.tv_regionCode)
                tv_regionCode.text = data.fundName
                val tv_percent = childView.findViewById<TextView>(R.id.tv_percent)
                tv_percent.text = "${data.chgPct}%"

                if (data.chgPct >= 0){
                    market_exponent_item.background = ResourceUtils.getDrawable(R.drawable.shape_market_oversea_index_red_style)
                    tv_percent.setTextColor(ColorUtils.getColor(R.color.color_FFC7483F))
                }else{
                    market_exponent_item.background =  ResourceUtils.getDrawable(R.drawable.shape_market_oversea_index_green_style)
                    tv_percent.setTextColor(ColorUtils.getColor(R.color.color_FF52A578))
                }

                // Measuring with 0,0 passes UNSPECIFIED specs, so measuredWidth is the label's
                // natural width.
                tv_regionCode.measure(0,0)
                val itemW =  tv_regionCode.measuredWidth + SizeUtils.dp2px(10f)
                // The badge is square, with a side of label width plus 10dp, capped at 60dp; e.g.
                // where 10dp is 30px and 60dp is 180px, a 120px label gives 150px and a 200px
                // label gives 180px.
                var conWidth = if (itemW > SizeUtils.dp2px(60f)) SizeUtils.dp2px(60f) else itemW

                val layoutParams = RelativeLayout.LayoutParams(
                    conWidth, conWidth)

                market_exponent_item.layoutParams = layoutParams
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                // quanqiu's position is read at call time, so the result depends on quanqiu having
                // been laid out already.
                val x = quanqiu?.x
                val y = quanqiu?.y

                var leftMar = x
                // These three ids have negative offsets in getXY and are measured back from the
                // screen width instead of from quanqiu; e.g. 10004281 on a 1080px-wide screen
                // lands at 1080 - 400 = 680px.
                if (data.securityId == "10004281" || data.securityId == "10004282" || data.securityId == "10004289") {
                    leftMar = ScreenUtils.getScreenWidth() + 0f
                }

                // For 552 with quanqiu at (20, 40): leftMargin is 20 + 380 = 400px and topMargin
                // is 40 + 300 = 340px; both are raw pixels, not dp.
                layoutParams.leftMargin = (leftMar?.plus(data.leftMargin)!!).toInt()
                layoutParams.topMargin = (y!! + data.topMargin).toInt()
                rl_index_num?.addView(childView, layoutParams)
            }
        }
    }

    /**
     * 指数类型所占四边的距离
     * 按securityId匹配xy轴数值
     */
    private fun getXY(asiaPacific: List<IdxMarketData>) {
        // The offsets are fixed pixel values, applied unchanged on every screen density.
        asiaPacific.forEach { data ->
            when(data.securityId){
                "552" ->{
                    data.leftMargin = 380f
                    data.topMargin = 300f
                }
                "10004281"  ->{
                    data.leftMargin = -400f
                    data.topMargin = 550f
                }
                "10004282" ->{
                    data.leftMargin = -450f
                    data.topMargin = 100f
                }
                "10004283" ->{
                    data.leftMargin = 150f
                    data.topMargin = 200f
                }
                "10004284" ->{
                    data.leftMargin = 520f
                    data.topMargin = 150f
                }
                "10004285" ->{
                    data.leftMargin = 100f
                    data.topMargin = 450f
                }
                "10004286" ->{
                    data.leftMargin = 500f
                    data.topMargin = 450f
                }
                "10004287" ->{
                }
                "10004289" ->{
                    data.leftMargin = -600f
                    data.topMargin = 350f
                }
                "1" ->{
                    data.leftMargin = 580f
                    data.topMargin = 320f
                }

                "30007040" ->{
                    data.leftMargin = 300f
                    data.topMargin = 120f
                }
            }
        }
    }

    //添加事件
    private fun initEvent() {}

}
