/*
 * Builds a MarketHeatMapView under Robolectric, gives it three varieties, then reads back the
 * sizes and position set on each LongPositionData and the background colours of the map's child
 * items. The expected map is the screen width less 32dp by 210dp.
 */
package com.RalteNex.ebay.view.weight

import android.graphics.drawable.ColorDrawable
import android.view.View
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.LongPositionData
import com.RalteNex.ebay.view.weight.market.SmartRectangleSplitLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The position heat map splits its area among the varieties by their position ratio, and colours
 * each piece by the sign of its price change.
 */
@RunWith(RobolectricTestRunner::class)
class MarketHeatMapViewTest {

    /**
     * Only the name, chgPct and ratio vary; chgPct is the second argument, ratio the ninth and
     * ratio * 100 the tenth, and every other argument is zero, empty or the name.
     */
    private fun variety(name: String, ratio: Float, chgPct: Double) = LongPositionData(
        0.0, chgPct, 0.0, "", name, name, true, 0.0, ratio, ratio * 100, name, name, "", 0L,
        0, 0, 0f, 0f, 0.0, 0.0, 0.0
    )

    @Test
    fun varietiesShareTheMapByPositionRatio() {
        val view = MarketHeatMapView(RuntimeEnvironment.getApplication())
        val varieties = listOf(variety("铁矿石", 0.2f, -0.5), variety("螺纹钢", 0.6f, 1.2), variety("玻璃", 0.2f, 0.3))

        // The assertions below read area, startX, width and height from the same objects passed
        // here.
        view.setReqData(null, varieties)

        // With a 320 px wide screen at density 1 this gives 288 px, and the height 210 px.
        val width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f)).toDouble()
        val height = SizeUtils.dp2px(210f).toDouble()
        // Areas in proportion to the ratios, together the whole map.
        assertEquals(0.2 * width * height, varieties[0].area, width * height * 1e-4)
        // The tolerance is a ten-thousandth of the whole area, since 0.2f and 0.6f are not exactly
        // 0.2 and 0.6.
        assertEquals(0.6 * width * height, varieties[1].area, width * height * 1e-4)
        assertEquals(0.2 * width * height, varieties[2].area, width * height * 1e-4)
        // The largest takes a full-height column on the left.
        assertEquals(0, varieties[1].startX)
        assertEquals(height, varieties[1].height, 0.5)
        // Full height times 0.6 of the width gives exactly 0.6 of the area.
        assertEquals(0.6 * width, varieties[1].width, 0.5)

        val map = view.findViewById<SmartRectangleSplitLayout>(R.id.heatmapView)
        assertEquals(3, map.childCount)
        // One child per variety, in list order: child 1 is the +1.2% variety and child 0 the -0.5%
        // one.
        val rise = map.getChildAt(1).findViewById<View>(R.id.mLlHeatMapItem).background as ColorDrawable
        val fall = map.getChildAt(0).findViewById<View>(R.id.mLlHeatMapItem).background as ColorDrawable
        assertEquals(ColorUtils.getColor(R.color.color_ffc7483f), rise.color)
        assertEquals(ColorUtils.getColor(R.color.color_ff52a578), fall.color)
    }
}
