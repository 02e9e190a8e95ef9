package com.RalteNex.ebay.view.activity.taskkanban

import ando.file.core.FileUtils
import ando.file.selector.FileSelector

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ChannelCodeBean
import com.RalteNex.ebay.model.bean.HealthReportDetailBean
import com.RalteNex.ebay.model.bean.MyInvestmentPlan
import com.RalteNex.ebay.model.bean.PositionAssetsBean
import com.RalteNex.ebay.model.bean.TaskBulletinBoardDetailBean
import com.RalteNex.ebay.model.bean.TaskBulletinItem
import com.RalteNex.ebay.model.bean.UploadFileBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.utils.MPPointF
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class TaskKanbanDetailInfoActivity : BaseActivity() {

    private var mTransTaskBulletinItem: TaskBulletinItem? = null
    private var mHealthReport: HealthReportDetailBean? = null
    private var mMyInvestmentPlan: MyInvestmentPlan? = null
    private var mAssetDetail: MutableList<PositionAssetsBean>? = null
    private lateinit var mFileSelector: FileSelector
    private var mAdvisorWechatNumber: String? = null

    /**
     * 分享到其他应用程序
     */
    private fun showShareThirdAppDialog() {
        val mShareOtherContentDialog = ShareOtherContentDialog.newInstance()
        mShareOtherContentDialog.setOnItemClickCallBack(ShareOtherItemClickCallBack())
        mShareOtherContentDialog.show(supportFragmentManager, "ShareOtherContentDialog")
    }

    /**
     * 打开android文件选择器窗口
     */
    private fun openAndroidFileSelectWindow() {
        XXPermissions.with(this)
            .permission(
                Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE
            ).unchecked()
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    // This only runs when every requested permission was granted; a partial grant
                    // opens no selector.
                    if (all) {
                        mFileSelector = FileSelector.with(this@TaskKanbanDetailInfoActivity)
                            .setMultiSelect()             // 开启多选模式
                            .setRequestCode(10000)              // 设置RequestCode
                            .setTypeMismatchTip("文件选择")   // 设置类型不匹配 Toast 提示
                            .setMinCount(1, "只能选择一个文件!")     // 设置最小选择文件数
                            .setMaxCount(1000, "最多选择1000个文件!")  // 设置最大选择文件数
                            .setOverLimitStrategy(2) // 超出最大文件选择数时的策略
                            .setSingleFileMaxSize(10 * 1024 * 1024 * 1024L, "单个文件不能超过10G") // 设置单个文件大小过滤
                            .setAllFilesMaxSize(50 * 1024 * 1024 * 1024L, "文件总大小不能超过50G") // 设置多文件总大小过滤
                            .setExtraMimeTypes("*/*")
                            .filter(FileSelectConditionFilter())     // 文件过滤
                            .callback(FileSelectCallbackHandler(this@TaskKanbanDetailInfoActivity))   // 结果回调
                            .choose()
                    }
                }

                override fun onDenied(permissions: List<String?>, never: Boolean) {
                    // When a permission is permanently denied, the system settings page is opened
                    // because the dialog can no longer be shown.
                    if (never) {
                        ToastUtils.showShort("被永久拒绝授权，请手动授予文件读写权限权限")
                        XXPermissions.startPermissionActivity(this@TaskKanbanDetailInfoActivity, permissions)
                    } else {
                        ToastUtils.showShort("获取文件读写权限失败!")
                    }
                }
            })
    }

    private fun setHealthRadarChartData() {
        val xAxis: XAxis = findViewById<RadarChart>(R.id.mHealthRadarChart).xAxis
        xAxis.textSize = 9f
        xAxis.yOffset = 0f
        xAxis.xOffset = 0f
        xAxis.textColor = Color.WHITE
        xAxis.setDrawLabels(false)

        val yAxis: YAxis = findViewById<RadarChart>(R.id.mHealthRadarChart).yAxis
        yAxis.setLabelCount(4, false)
        yAxis.textSize = 9f
        // The radial scale is fixed at 0 to 5, so the polygon size does not depend on the highest
        // score in this report.
        yAxis.axisMinimum = 0f
        yAxis.axisMaximum = 5f
        yAxis.setDrawLabels(false)

        val entries = ArrayList<RadarEntry>()

        // A missing map or star becomes 0, which places that point at the chart centre instead of
        // dropping the axis.
        val entry = RadarEntry((mHealthReport?.secondMap?.star?.toFloat() ?: 0f).toFloat())
        entry.icon = resources.getDrawable(R.drawable.delete_shape_circle)

        val entry2 = RadarEntry((mHealthReport?.thirdMap?.star?.toFloat() ?: 0f).toFloat())
        entry2.icon = resources.getDrawable(R.drawable.delete_shape_circle)

        val entry3 = RadarEntry((mHealthReport?.fourthMap?.star?.toFloat() ?: 0f).toFloat())
        entry3.icon = resources.getDrawable(R.drawable.delete_shape_circle)

        val entry4 = RadarEntry((mHealthReport?.fifthMap?.star?.toFloat() ?: 0f).toFloat())
        entry4.icon = resources.getDrawable(R.drawable.delete_shape_circle)

        // The order of this list sets which radar axis each score is drawn on, so fourthMap comes
        // first, then secondMap, thirdMap and fifthMap; reordering it moves the scores to other
        // axes.
        entries.add(entry3)
        entries.add(entry)
        entries.add(entry2)
        entries.add(entry4)

        val radarDataSet = RadarDataSet(entries, "财富健康度诊断")
        radarDataSet.color = ColorUtils.getColor(R.color.app_main_color)
        radarDataSet.fillColor = ColorUtils.string2Int("#597B4FFF")
        radarDataSet.setDrawFilled(true)
        // A fill alpha of 30 out of 255 is applied on top of the fill colour, so the area stays
        // faint behind the outline.
        radarDataSet.fillAlpha = 30
        radarDataSet.lineWidth = 1.5f
        radarDataSet.isDrawHighlightCircleEnabled = false
        radarDataSet.setDrawHighlightIndicators(false)
        radarDataSet.setDrawIcons(true)
        radarDataSet.iconsOffset = MPPointF(0f, 4f)

        val sets = ArrayList<RadarDataSet>()
        sets.add(radarDataSet)

        val data = RadarData(sets)
        data.setValueTextSize(8f)
        data.setDrawValues(false)
        data.setValueTextColor(Color.WHITE)

        findViewById<RadarChart>(R.id.mHealthRadarChart).setData(data)
        // The chart grows along Y over 1000 ms with linear easing each time the data is set.
        findViewById<RadarChart>(R.id.mHealthRadarChart).animateY(1000, Easing.Linear)
        findViewById<RadarChart>(R.id.mHealthRadarChart).invalidate()
    }

    /**
     * Exactly one of the add and remove buttons is visible at any time.
     */
    private fun whetherToDisplayAddOrRemove() {
        // A null item or null isMyTask counts as not mine, so the add button is shown.
        if (mTransTaskBulletinItem?.isMyTask == true) {
            findViewById<TextView>(R.id.mTvAddTaskToMy).visibility = View.GONE
            findViewById<TextView>(R.id.mTvRemoveTaskToMy).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.mTvAddTaskToMy).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvRemoveTaskToMy).visibility = View.GONE
        }
    }

    private fun lookDetailReport() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetChannelCodeByBrokerId(UserManager.instance.middlemanId), bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<ChannelCodeBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<ChannelCodeBean>?) {
                    // When no channel code comes back, no page is opened.
                    t?.data?.let {
                        //webview需要获取到id，channelNumber，opeinid,investmentadvisercode
                        WebViewActivity.startWebView(this@TaskKanbanDetailInfoActivity, "https://report.example/HealthReport/index.html?pageType=standard&channelNumber=${it.data}&opeinId=${UserManager.instance.wechat}&id=${mTransTaskBulletinItem?.id}&Investmentadvisercode=${UserManager.instance.middlemanId}#/diagnosis", "", false)
                    }
                }
            })
    }

    /**
     * 根据id从服务器端获取任务看板详情
     */
    private fun httpGetTaskBulletinBoardById() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetTaskBulletinBoardById(mTransTaskBulletinItem?.id, UserManager.instance.middlemanId),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<TaskBulletinBoardDetailBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<TaskBulletinBoardDetailBean>?) {
                    // This follow-up request is also made from _onError, so it always runs once
                    // the detail call finishes, whatever the outcome.
                    httpGetTaskHomeNewBehavior()

                    // When data is null, the earlier fields and UI are left as they were.
                    t?.data?.let {
                        mTransTaskBulletinItem = it.taskBulletinBoard
                        mMyInvestmentPlan = it.myInvestmentPlan
                        mAssetDetail = it.assetDetail
                        // The advisor WeChat number is copied into the plan so that publishing the
                        // plan later sends it along.
                        mMyInvestmentPlan?.adviserWechat = it.advisorWechatNumber
                        mAdvisorWechatNumber = it.advisorWechatNumber
                        mHealthReport = it.healthReport

                        updateTaskDetailUi()
                        updateMyInvestmentPlanUi()
                    }
                }

                override fun _onError(errorMsg: MrytErrorMsg?) {
                    super._onError(errorMsg)

                    httpGetTaskHomeNewBehavior()
                }
            })
    }

    /**
     * 任务看板发布每月定投计划
     */
    private fun httpTaskPublishInvestmentPlan(){
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpTaskPublishInvestmentPlan(mMyInvestmentPlan),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // The reload is asynchronous, so the follow call on the next line still uses the
                // item held before this refresh.
                httpGetTaskBulletinBoardById()
                httpTaskAddMyFollow(mTransTaskBulletinItem, false)
            }
        })
    }

    /**定义上传文件
     *
     * 方法选择文件后的回调里
     * @param uri
     */
    fun httpUploadFile(uri: Uri) {
        val inputStream = contentResolver.openInputStream(uri)
        val fileName = FileUtils.getFileNameFromUri(uri)

        val mediaType = MediaType.parse("multipart/form-data")
        // The whole file is read into a byte array before the upload starts, so memory use grows
        // with the file size.
        val part = MultipartBody.Part.createFormData("multipartFile", fileName, RequestBody.create(mediaType, inputStream!!.readBytes()))

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpOssUpLoadFile(part),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<String?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<String?>?) {
                t?.data?.let {
                    getMFafjWfbRecyAdapter().addData(UploadFileBean().apply {
                        this.url = ImageLoadUtil.handleUploadIdCardFileUrl(it)
                        this.fileName = fileName
                        // The extension is taken from the URL the server returned, not from the
                        // local file name.
                        this.fileType = MimeTypeMap.getFileExtensionFromUrl(it)
                    })
                }
            }
        })

    }


}
