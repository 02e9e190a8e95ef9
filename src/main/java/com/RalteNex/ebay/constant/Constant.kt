package com.RalteNex.ebay.constant

/**
 * 这个中介（middlemanId）的用户看不到私募相关的入口和标签
 */
const val NOT_SHOW_SM_TAB = "0"

/**
 * 图表配色池：序列 i 用第 i % 20 个颜色，图例与之对应
 */
val CHART_COLOR_POOL: List<String> = listOf(
    "#3D7EFF", "#FF8A3D", "#2EC28B", "#F34C40", "#8E6CF0",
    "#F7C12B", "#24B5D6", "#E8589A", "#7BB32E", "#A0522D",
    "#1E3F8C", "#FF5CA8", "#00897B", "#C0CA33", "#6D4C41",
    "#5C6BC0", "#FFB300", "#26A69A", "#AB47BC", "#78909C"
)
