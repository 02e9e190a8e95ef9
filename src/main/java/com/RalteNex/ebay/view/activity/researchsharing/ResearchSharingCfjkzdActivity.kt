/*
 * Shows a radar-chart diagnosis screen whose four scored categories are redrawn with newly
 * generated scores every two seconds, and shares a link to it on WeChat or WeChat Moments.
 * onCreate styles the chart once, then starts an interval that calls initData on the main thread
 * right away and every two seconds after. It also requests the channel code for the current
 * middleman id. The channel number starts as the intent extra and is replaced by the server value
 * when that arrives, and shareCfjkzd reads it at tap time to build the shared URL. onDestroy
 * disposes the interval's Disposable.
 */
package com.RalteNex.ebay.view.activity.researchsharing

import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ChannelCodeBean
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet
import com.github.mikephil.charting.utils.MPPointF

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

class ResearchSharingCfjkzdActivity : BaseActivity() {
    private var mDisposable: Disposable? = null
    /**
     * Channel number placed in the shared URL; it may be null, comes first from the intent and is
     * overwritten by httpGetChannelCodeByBrokerId on a non-null response.
     */
    private var mChannelNumber : String ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_research_sharing_cfjkzd)

        getIntentData()
        initView()
        initEvent()
        // The chart starts filling before the channel request returns, since it does not depend on
        // the channel code.
        startCount()
        httpGetChannelCodeByBrokerId()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (mDisposable != null) {
            mDisposable?.dispose()
            mDisposable = null
        }
    }

    private fun getIntentData(){
        mChannelNumber = intent.getStringExtra("channelNumber")
    }

    private fun initView(){
        // Fixed styling kept across refreshes: transparent background, no description, legend or
        // touch, and a 135 degree start rotation. setDrawWeb(false) hides the web even though its
        // widths and colours are set.
        findViewById<RadarChart>(R.id.mRadarChart).setBackgroundColor(ColorUtils.getColor(android.R.color.transparent))
        findViewById<RadarChart>(R.id.mRadarChart).description.isEnabled = false
        findViewById<RadarChart>(R.id.mRadarChart).webLineWidth = 1f
        findViewById<RadarChart>(R.id.mRadarChart).webColor = ColorUtils.string2Int("#597B4FFF")
        findViewById<RadarChart>(R.id.mRadarChart).webLineWidthInner = 1f
        findViewById<RadarChart>(R.id.mRadarChart).webColorInner = ColorUtils.string2Int("#7B4FFF")
        findViewById<RadarChart>(R.id.mRadarChart).webAlpha = 100
        findViewById<RadarChart>(R.id.mRadarChart).setDrawWeb(false)
        findViewById<RadarChart>(R.id.mRadarChart).rotationAngle = 135F
        findViewById<RadarChart>(R.id.mRadarChart).isTouchEnabled = false
        findViewById<RadarChart>(R.id.mRadarChart).legend.isEnabled = false
    }

    /**
     * Runs on every interval tick, so each call draws four new scores, pins the y range to 0..5
     * with all labels hidden, and replays the one-second animation.
     */
    private fun initData(){
        val xAxis = findViewById<RadarChart>(R.id.mRadarChart).xAxis
        xAxis.textSize = 9f
        xAxis.yOffset = 0f
        xAxis.xOffset = 0f
        xAxis.textColor = Color.WHITE
        xAxis.setDrawLabels(false)

        val yAxis = findViewById<RadarChart>(R.id.mRadarChart).yAxis
        yAxis.setLabelCount(4, false)
        yAxis.textSize = 9f
        yAxis.axisMinimum = 0f
        yAxis.axisMaximum = 5F
        yAxis.setDrawLabels(false)

        val entries : ArrayList<RadarEntry> = ArrayList()
        // Each helper returns a map holding fraction (Float), title (String) and status (a
        // drawable id, Int); the values are turned back into their types through toString, for
        // example by printing the id and parsing it with toInt.
        val risk = randomRisk()
        val strategy = randomStrategy()
        val fund = randomFund()
        val asset = randomAsset()
        findViewById<TextView>(R.id.mRiskTitle).text = risk["title"].toString()
        findViewById<ImageView>(R.id.mIvRiskStatus).setImageResource(risk["status"].toString().toInt())
        findViewById<TextView>(R.id.mStrategyTitle).text = strategy["title"].toString()
        findViewById<ImageView>(R.id.mIvStrategyStatus).setImageResource(strategy["status"].toString().toInt())
        findViewById<TextView>(R.id.mFundTitle).text = fund["title"].toString()
        findViewById<ImageView>(R.id.mIvFundStatus).setImageResource(fund["status"].toString().toInt())
        findViewById<TextView>(R.id.mAssetTitle).text = asset["title"].toString()
        findViewById<ImageView>(R.id.mIvAssetStatus).setImageResource(asset["status"].toString().toInt())
        val mRisk = RadarEntry(risk["fraction"].toString().toFloat())
        mRisk.icon = resources.getDrawable(R.drawable.delete_shape_circle)
        val mStrategy = RadarEntry(strategy["fraction"].toString().toFloat())
        mStrategy.icon = resources.getDrawable(R.drawable.delete_shape_circle)
        val mFund = RadarEntry(fund["fraction"].toString().toFloat())
        mFund.icon = resources.getDrawable(R.drawable.delete_shape_circle)
        val mAsset = RadarEntry(asset["fraction"].toString().toFloat())
        mAsset.icon = resources.getDrawable(R.drawable.delete_shape_circle)
        // Insertion order fixes each score's corner on the radar: fund first, then risk, strategy
        // and asset, which differs from the order in which they were generated.
        entries.add(mFund)
        entries.add(mRisk)
        entries.add(mStrategy)
        entries.add(mAsset)
        // The label is never shown because the legend is disabled in initView.
        val set = RadarDataSet(entries, "财富健康度诊断")
        set.color = ColorUtils.getColor(R.color.app_main_color)
        set.fillColor = ColorUtils.string2Int("#597B4FFF")
        set.setDrawFilled(true)
        // A fill alpha of 30 out of 255 keeps the filled area mostly transparent.
        set.fillAlpha = 30
        set.lineWidth = 1.5F
        set.setDrawIcons(true)
        // Each vertex shows the circle drawable set on its entry, shifted 4 along the y axis.
        set.iconsOffset = MPPointF(0f, 4f)
        set.setDrawHighlightCircleEnabled(false)
        set.setDrawHighlightIndicators(false)
        val sets : ArrayList<IRadarDataSet> = ArrayList()
        sets.add(set)
        val data = RadarData(sets)
        data.setValueTextSize(8F)
        data.setDrawValues(false)
        data.setValueTextColor(Color.WHITE)
        findViewById<RadarChart>(R.id.mRadarChart).data = data
        findViewById<RadarChart>(R.id.mRadarChart).animateY(1000, Easing.Linear)
        findViewById<RadarChart>(R.id.mRadarChart).invalidate()
    }

    private fun initEvent(){
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }
        findViewById<FrameLayout>(R.id.mFlShare).setOnClickListener { openCfjkzdShareDialog() }
    }

    private fun startCount(){
        // interval(0, 2, SECONDS) emits its first tick at once and then one every two seconds on
        // RxJava's computation scheduler; observeOn moves each tick to the main thread because
        // initData touches views.
        mDisposable = Observable.interval(0, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<Long>())
                .subscribe {
                    initData()
                }
    }

    private fun openCfjkzdShareDialog(){
        // Both share targets go through shareCfjkzd, and only the platform name differs.
        var dialog = ShareOtherContentDialog.newInstance()
        dialog.setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack{
            override fun onWeChatClick() {
                shareCfjkzd(Wechat.Name)
            }

            override fun onWechatMomentClick() {
                shareCfjkzd(WechatMoments.Name)
            }
        })
        dialog.show(supportFragmentManager, "ShareOtherContentDialog")
    }

    private fun shareCfjkzd(name : String){
        var mShareParams = ShareParams()
        mShareParams.title = "财富健康度诊断"
        mShareParams.text = "投资顾问给您分享了财富健康诊断,快来评测一下你的财富健康度吧！"
        mShareParams.shareType = 3
        // Built at tap time, so it uses the channel number current at that moment: the intent
        // extra until the request succeeds, and that extra may be null.
        mShareParams.url = ArticleUtil.handleResearchSharingCfjkzd("standard", mChannelNumber, UserManager.getInstance().middlemanNumber)
        // The share thumbnail is a bundled drawable converted to a Bitmap.
        mShareParams.imageData = ImageUtils.drawable2Bitmap(resources.getDrawable(R.drawable.icon_research_sharing_cfjkzd))
        LogUtils.dTag("devuser", "财富健康诊断:"+mShareParams.url)
        // Passing null as the listener means the share outcome is not observed here.
        JShareInterface.share(name, mShareParams, null)
    }

    private fun randomRisk() : HashMap<String, Any>{
        val map = HashMap<String, Any>()
        // Math.random() lies in [0,1), so result lies in [1,6). For example, 0.3 gives 0.3*5+1 =
        // 2.5, which falls in the middle band and picks the yjk icon.
        val result = (Math.random() * 5).toFloat() + 1
        val mTitle = when {
            // Title bands match the icon bands: up to 2, above 2 up to 4, then above 4.
            result <= 2 -> "低配"
            (result > 2) && (result <= 4) -> "高配"
            else -> "适配"
        }
        val mStatusIcon = when {
            result <= 2 -> R.drawable.icon_research_share_bjk
            (result > 2) && (result <= 4) -> R.drawable.icon_research_share_yjk
            else -> R.drawable.icon_research_share_jk
        }
        map["fraction"] = result
        map["title"] = mTitle
        map["status"] = mStatusIcon
        return map
    }

    private fun randomStrategy() : HashMap<String, Any>{
        val map = HashMap<String, Any>()
        // Uses the same [1,6) score and the same icon bands as randomRisk, with different titles.
        val result = (Math.random() * 5).toFloat() + 1
        val mTitle = when {
            result <= 2 -> "过于集中"
            (result > 2) && (result < 4) -> "较集中"
            else -> "分散"
        }
        val mStatusIcon = when {
            result <= 2 -> R.drawable.icon_research_share_bjk
            (result > 2) && (result <= 4) -> R.drawable.icon_research_share_yjk
            else -> R.drawable.icon_research_share_jk
        }
        map["fraction"] = result
        map["title"] = mTitle
        map["status"] = mStatusIcon
        return map
    }

    private fun randomFund() : HashMap<String, Any>{
        val map = HashMap<String, Any>()
        // Uses the same score range and the same three icon bands as the other helpers.
        val result = (Math.random() * 5).toFloat() + 1
        val mTitle = when {
            result <= 2 -> "过于集中"
            (result > 2) && (result <= 4) -> "较集中"
            else -> "分散"
        }
        val mStatusIcon = when {
            result <= 2 -> R.drawable.icon_research_share_bjk
            (result > 2) && (result <= 4) -> R.drawable.icon_research_share_yjk
            else -> R.drawable.icon_research_share_jk
        }
        map["fraction"] = result
        map["title"] = mTitle
        map["status"] = mStatusIcon
        return map
    }

    private fun randomAsset() : HashMap<String, Any>{
        val map = HashMap<String, Any>()
        // A score of exactly 2 falls in the lowest band, because both whens test result <= 2
        // first.
        val result = (Math.random() * 5).toFloat() + 1F
        val mTitle = when {
            result <= 2 -> "配置较差"
            (result > 2) && (result <= 4) -> "配置一般"
            else -> "配置合理"
        }
        val mStatusIcon = when {
            result <= 2 -> R.drawable.icon_research_share_bjk
            (result > 2) && (result <= 4) -> R.drawable.icon_research_share_yjk
            else -> R.drawable.icon_research_share_jk
        }
        map["fraction"] = result
        map["title"] = mTitle
        map["status"] = mStatusIcon
        return map
    }

    /**
     *  通过经济人id获取渠道代码
     * */
    private  fun httpGetChannelCodeByBrokerId(){
        // Requests the channel code for the current middleman id; the observer's showLoading and
        // hideLoading hooks drive the activity's loading indicator.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetChannelCodeByBrokerId(UserManager.getInstance().middlemanId), bindToLifecycle<MrytBaseResponse<ChannelCodeBean>>())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<ChannelCodeBean>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<ChannelCodeBean>?) {
                        // Only a non-null data object replaces the channel number, so an empty
                        // body keeps the intent value; a null inner data field still overwrites it
                        // with null.
                        if(t?.data != null){
                            mChannelNumber = t.data?.data
                        }
                    }
                })
    }
}
