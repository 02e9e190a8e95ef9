/*
 * Shows one training video with its cover, title, view count and HTML description, and lists
 * related videos beneath the player. The companion's openVideoDetail packs ten extras into an
 * Intent, and onCreate reads them back into the m* fields before it builds the views, starts
 * playback and loads the list. The tab name picks which of four related-video requests runs. Each
 * request replaces the adapter's data on success. Tapping a related item opens another instance of
 * this same screen, and the player is paused, resumed and released along with the activity
 * lifecycle.
 */
package com.RalteNex.ebay.view.activity.train

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetInvestVideoListBean
import com.RalteNex.ebay.model.bean.GetNewbieGuideListBean
import com.RalteNex.ebay.model.bean.GetOtherVideoBean
import com.RalteNex.ebay.model.bean.GetRoadshowListBean
import com.RalteNex.ebay.model.bean.GetTrainingModuleListBean
import com.RalteNex.ebay.model.body.RelevantCondition
import com.RalteNex.ebay.model.body.RelevantVideoListBody
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.adapter.cultivate.CultivateListRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_video_play_detail.*
import kotlin.collections.emptyList
import kotlin.math.roundToInt

/**
 * 详情页面
 */
class VideoPlayDetailActivity : BaseActivity() {

    companion object {
        fun openVideoDetail(
            videoId: String?,
            videoTitle: String?,
            videoUrl: String?,
            videoMsg: String?,
            videoCover: String?,
            tabName: String?,
            viewerCount: String?,
            typeOfTraining: String?,
            videoHigh: Int,
            videoWidth: Int
        ) {
            // Builds the Intent from the top activity, so any screen can call this, including this
            // one when a related item is tapped; the extra keys must match the ones read in
            // getIntentData.
            val intent = Intent(ActivityUtils.getTopActivity(), VideoPlayDetailActivity::class.java)
            intent.putExtra("videoId", videoId)
            intent.putExtra("videoTitle", videoTitle)
            intent.putExtra("videoUrl", videoUrl)
            intent.putExtra("videoMsg", videoMsg)
            intent.putExtra("videoCover", videoCover)
            intent.putExtra("tabName", tabName)
            intent.putExtra("viewerCount", viewerCount)
            intent.putExtra("typeOfTraining", typeOfTraining)
            intent.putExtra("videoHigh", videoHigh)
            intent.putExtra("videoWidth", videoWidth)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * A single adapter serves every tab, so it receives lists of different bean types; the click
     * callback set in initEvent picks the handler by item type.
     */
    private val mAdapter: CultivateListRecyAdapter by lazy {
        CultivateListRecyAdapter(ArrayList())
    }

    /**
     * Created in showVideoPlayer and released in onDestroy; it stays null until showVideoPlayer
     * runs.
     */
    var orientationUtils: OrientationUtils? = null

    /**
     * These defaults only hold until getIntentData runs; a string extra that is missing then
     * becomes null, and a missing size extra becomes 0.
     */
    private var mVideoId: String? = ""
    private var mVideoTitle: String? = ""
    private var mVideoUrl: String? = ""
    private var mVideoMsg: String? = ""
    private var mVideoCover: String? = ""
    private var mTabName: String? = ""
    private var mViewerCount: String? = ""
    private var mTypeOfTraining: String? = ""
    private var mVideoHigh: Int = 0
    private var mVideoWidth: Int = 0

    /**********BaseActivity***********/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic view references used below are touched.
        setContentView(R.layout.activity_video_play_detail)
        // Must run first, because initView, showVideoPlayer and refreshVideoList all read the
        // fields it fills.
        getIntentData()
        initView()
        initEvent()
        showVideoPlayer()
        // false skips the loading indicator on the first load; the refresh icon passes true.
        refreshVideoList(false)
    }

    override fun onPause() {
        super.onPause()
        mGsyVideoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        mGsyVideoPlayer.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears callbacks before the shared manager releases every player, so no callback reaches
        // a finished activity.
        mGsyVideoPlayer.setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

    /**********自有方法***********/
    private fun getIntentData() {
        mVideoId = intent.getStringExtra("videoId")
        mVideoTitle = intent.getStringExtra("videoTitle")
        mVideoUrl = intent.getStringExtra("videoUrl")
        mVideoMsg = intent.getStringExtra("videoMsg")
        mVideoCover = intent.getStringExtra("videoCover")
        mTabName = intent.getStringExtra("tabName")
        mViewerCount = intent.getStringExtra("viewerCount")
        mTypeOfTraining = intent.getStringExtra("typeOfTraining")
        mVideoHigh = intent.getIntExtra("videoHigh", 0)
        mVideoWidth = intent.getIntExtra("videoWidth", 0)
        LogUtils.dTag("fanlei", "mVideoUrl = $mVideoUrl")
    }

    private fun initView() {
        mRlvVideoList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvVideoList.itemAnimator = DefaultItemAnimator()
        mRlvVideoList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.color_f5f5f5)
                .build()
        )
        mRlvVideoList.adapter = mAdapter

        mTvTitle.text = mVideoTitle + ""
        mTvVideoTitle.text = mVideoTitle + ""
        //观看量
        try {
            // Parses the count as a float and formats it with zero fraction digits; a non-numeric
            // count throws, and the catch shows "0", while a null count sets the text to null.
            mTvViewerCount.text = mViewerCount?.let { NumberUtils.format(it.toFloat(), 0) }
        } catch (e: Exception) {
            mTvViewerCount.text = "0"
        }
        //视频详情
        if (!TextUtils.isEmpty(mVideoMsg)) {
            // The description is treated as HTML markup rather than plain text.
            mTvVideoDetailMsg.text = Html.fromHtml(mVideoMsg)
            mTvVideoDetailMsg.visibility = View.VISIBLE
        } else {
            mTvVideoDetailMsg.visibility = View.GONE
        }

        //video的高度为图片等比缩放
        mGsyVideoPlayer.post {
            if (mVideoHigh != 0 && mVideoWidth != 0) {
                val videoPlayerLp = mGsyVideoPlayer.layoutParams
                videoPlayerLp.height =
                    ((ScreenUtils.getScreenWidth() * (mVideoHigh.toFloat() / mVideoWidth.toFloat())).roundToInt())
                mGsyVideoPlayer.layoutParams = videoPlayerLp
            }
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        // Lifts the line limit so the whole description shows; nothing here collapses it again.
        mTvLookDetail.setOnClickListener { mTvVideoDetailMsg.maxLines = Int.MAX_VALUE }
        // Reloads the related list for the same tab, with the loading indicator shown.
        mIvVideoRefresh.setOnClickListener { refreshVideoList(true) }
        mAdapter.setOnItemClickCallBack(object : CultivateListRecyAdapter.OnItemClickCallBack {
            override fun onItemCfjcOrCpclClick(position: Int, item: GetTrainingModuleListBean) {
                val typeOfTraining = item.typeOfTraining
                // Passes on this screen's mTabName, so the new screen asks for the same kind of
                // related list; the training item's own size is used, or 0 when it is missing,
                // which skips resizing.
                openVideoDetail(
                    item.id,
                    item.title,
                    ImageLoadUtil.handleFileUrl(item.videoUrl),
                    item.content,
                    ImageLoadUtil.handleFileUrl(item.imgUrl),
                    mTabName,
                    item.liuLanLiang,
                    typeOfTraining,
                    item.videoHigh ?: 0,
                    item.vidoWidth ?: 0
                )
            }

            override fun onItemLyspClick(position: Int, item: GetRoadshowListBean) {
                // Roadshow items supply no training type or size, so the new screen keeps the
                // player's default height.
                openVideoDetail(
                    item.id,
                    item.roadshowTitle,
                    ImageLoadUtil.handleFileUrl(item.roadshowVideo),
                    item.roadshowIntroduction,
                    ImageLoadUtil.handleFileUrl(item.videoCover),
                    mTabName,
                    item.videoViews,
                    "",
                    0,
                    0
                )
            }

            override fun onItemTyspClick(position: Int, item: GetInvestVideoListBean) {
                // Invest videos use lookpoint as the description and lookpeoplenumber as the view
                // count.
                openVideoDetail(
                    item.id,
                    item.videoTitle,
                    ImageLoadUtil.handleFileUrl(item.videoUpload),
                    item.lookpoint,
                    ImageLoadUtil.handleFileUrl(item.videoCover),
                    mTabName,
                    item.lookpeoplenumber,
                    "",
                    0,
                    0
                )
            }

            override fun onItemOtherClick(position: Int, item: GetOtherVideoBean) {
                // Uses the fixed product-introduce tab name instead of mTabName, so the opened
                // screen loads the other-video list. The URLs are passed without handleFileUrl,
                // unlike in the other handlers.
                openVideoDetail(
                    item.id,
                    item.vidoTitle,
                    item.productVido,
                    item.vidoCenter,
                    "",
                    StringUtils.getString(R.string.product_introduce_video),
                    item.timesWatched?.toString(),
                    "",
                    0,
                    0
                )
                // Reports the view for this item after the new screen has been started.
                ArticleUtil.handleVideoAndArticleViews(
                    item.id,
                    "video",
                    "other",
                    null
                )
            }

            // Newbie-guide items do nothing when tapped here.
            override fun onItemFlhgClick(position: Int, item: GetNewbieGuideListBean) {
            }
        })
    }

    private fun showVideoPlayer() {
        // 封面可以不填
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Falls back to the video URL for the thumbnail only when the cover is null.
        Glide.with(imageView).load(mVideoCover ?: mVideoUrl)
            .transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
        mGsyVideoPlayer.thumbImageView = imageView

        //隐藏title
        mGsyVideoPlayer.titleTextView.visibility = View.GONE
        //设置返回键
        mGsyVideoPlayer.backButton.visibility = View.GONE
        //设置旋转
        orientationUtils = OrientationUtils(this, mGsyVideoPlayer)
        //不需要屏幕旋转
        orientationUtils!!.setEnable(false)

        LogUtils.dTag("fanlei", "播放地址：$mVideoUrl")
        mGsyVideoPlayer.setUp(mVideoUrl + "", true, mVideoTitle + "")
        // Playback starts as soon as the screen is created.
        mGsyVideoPlayer.startPlayLogic()
        //全屏事件
        mGsyVideoPlayer.fullscreenButton.setOnClickListener {
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            mGsyVideoPlayer.startWindowFullscreen(this, true, true)
        }
    }

    /**
     * 刷新列表
     * isShowLoading 是否显示加载中
     */
    private fun refreshVideoList(isShowLoading: Boolean) {
        // An exact string match against localized resources chooses the request. Both the cfjc and
        // cpcl tabs use the training-module request, and a tab name that matches none of them
        // sends no request, so the list stays empty.
        if (mTabName == StringUtils.getString(R.string.Cultivate_cfjc)) {
            httpGetRelevantTrainingModule(isShowLoading)
        } else if (mTabName == StringUtils.getString(R.string.Cultivate_cpcl)) {//产品策略
            httpGetRelevantTrainingModule(isShowLoading)
        } else if (mTabName == StringUtils.getString(R.string.Cultivate_lysp)) {//路演视频
            httpGetRelevantRoadshow(isShowLoading)
        } else if (mTabName == StringUtils.getString(R.string.Cultivate_tysp)) {//投研视频
            httpGetRelevantInvestVideo(isShowLoading)
        } else if (mTabName == StringUtils.getString(R.string.product_introduce_video)) {//产品介绍/其他
            httpGetOtherVideoList(isShowLoading)
        }
    }

    //获取相关培训模块
    private fun httpGetRelevantTrainingModule(isShowLoading: Boolean) {
        // Training modules are matched by this video's id together with its training type.
        val relevantCondition = RelevantCondition()
        relevantCondition.trainingModuleId = mVideoId
        relevantCondition.typeOfTraining = mTypeOfTraining
        // The same constant values 1 and 4 are passed to the body in all four requests; only the
        // condition fields differ between them.
        val body = RelevantVideoListBody(1, 4, relevantCondition)
        // The observable is bound through bindToLifecycle(), which ties the request to this
        // activity's lifecycle.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetRelevantTrainingModule(body),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetTrainingModuleListBean>>?>() {
                // The loading UI shows only for user-started refreshes, so the first load stays
                // silent.
                override fun showLoading() {
                    if (isShowLoading)
                        startLoading()
                }

                override fun hideLoading() {
                    if (isShowLoading)
                        endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<GetTrainingModuleListBean>>?) {
                    if (t != null && t.table != null) {
                        // Replaces the whole list; a null response or null table keeps whatever
                        // the list already shows.
                        mAdapter.setNewData(t.table)
                    }
                }
            })
    }

    //获取相关路演
    private fun httpGetRelevantRoadshow(isShowLoading: Boolean) {
        val relevantCondition = RelevantCondition()
        // Roadshows are matched on productId, which here holds this video's id.
        relevantCondition.productId = mVideoId
        val body = RelevantVideoListBody(1, 4, relevantCondition)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetRelevantRoadshow(body),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetRoadshowListBean>>?>() {
                override fun showLoading() {
                    if (isShowLoading)
                        startLoading()
                }

                override fun hideLoading() {
                    if (isShowLoading)
                        endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<GetRoadshowListBean>>?) {
                    if (t != null && t.table != null) {
                        mAdapter.setNewData(t.table)
                    }
                }
            })
    }

    //获取相关投研视频
    private fun httpGetRelevantInvestVideo(isShowLoading: Boolean) {
        val relevantCondition = RelevantCondition()
        // Invest videos are matched on their table id, and videoType is left null on purpose.
        relevantCondition.investVideoTableId = mVideoId
        relevantCondition.videoType = null
        val body = RelevantVideoListBody(1, 4, relevantCondition)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetRelevantInvestVideo(body),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetInvestVideoListBean>>?>() {
                override fun showLoading() {
                    if (isShowLoading)
                        startLoading()
                }

                override fun hideLoading() {
                    if (isShowLoading)
                        endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<GetInvestVideoListBean>>?) {
                    if (t != null && t.table != null) {
                        mAdapter.setNewData(t.table)
                    }
                }
            })
    }

    //获取相关其他视频列表
    private fun httpGetOtherVideoList(isShowLoading: Boolean) {
        val relevantCondition = RelevantCondition()
        // Other videos are also matched on productId, using this video's id, as the roadshow
        // request does.
        relevantCondition.productId = mVideoId
        val body = RelevantVideoListBody(1, 4, relevantCondition)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetOtherVideoList(body),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetOtherVideoBean>>?>() {
                override fun showLoading() {
                    if (isShowLoading)
                        startLoading()
                }

                override fun hideLoading() {
                    if (isShowLoading)
                        endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<GetOtherVideoBean>>?) {
                    if (t != null && t.table != null) {
                        // On success the list is replaced, and a null table leaves the previous
                        // items in place.
                        mAdapter.setNewData(t.table)
                    }
                }
            })
    }
}
