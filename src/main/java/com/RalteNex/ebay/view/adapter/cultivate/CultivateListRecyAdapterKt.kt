package com.RalteNex.ebay.view.adapter.cultivate

/**
 * Values must stay distinct, since they double as registered view types.
 */
const val Cultivate_cfjc = 0

/**
 * 产品策略
 */
const val Cultivate_cpcl = 1

/**
 * 路演视频
 */
const val Cultivate_lysp = 2

/**
 * 投研视频
 */
const val Cultivate_tysp = 3

/**
 * 法律合规
 */
const val Cultivate_flhg = 4

/**
 * 产品介绍视频
 */
const val product_introduce_video = 5
