/*
 * Shows the summary of one research report. The report id comes from the fragment arguments.
 * onActivityCreated first covers the header, author row and abstract views with Broccoli skeleton
 * placeholders, then requests the report by id, and initView fills the views when the response
 * arrives. initView removes the placeholders only after every field is set. The organization and
 * author labels act as links to detail screens only when their id is present. The open-original
 * label posts a GotoOriginalPageEvent on the default EventBus instead of navigating itself.
 */
package com.RalteNex.ebay.view.fragment.investmentresearch

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.event.GotoOriginalPageEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.body.ReportRecommendListBean
import com.RalteNex.ebay.utils.FileCacheUtils
import com.RalteNex.ebay.view.activity.investmentresearch.AnalysManagerDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.OrgDetailActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils

import me.samlss.broccoli.Broccoli

import org.greenrobot.eventbus.EventBus

class ResearchAbstractFragment : BaseFragment() {
    /**
     * Bundle.getLong returns 0 when the key is absent, so a fragment built without newInstance
     * requests report id 0.
     */
    private var reportId = 0L
    /**
     * This is null until onActivityCreated. The safe calls in skeletonHandle and initView do
     * nothing before then.
     */
    private var mBroccoli : Broccoli?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one written in newInstance.
            reportId = it.getLong("reportId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_research_tab, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The Broccoli instance must exist before skeletonHandle runs, or the safe calls there
        // would silently skip the placeholders.
        mBroccoli = Broccoli(Color.parseColor("#F3F4F8"))
        skeletonHandle()
        // The request starts only after the placeholders are showing, so the grey blocks cover the
        // empty views until initView replaces them.
        httpGetReportByReportId()
    }

    /**
     * This registers every view that initView later fills. requireView works here because
     * onActivityCreated runs after onCreateView has returned the layout.
     */
    private fun skeletonHandle() {
        mBroccoli?.addPlaceholders(
            requireView().findViewById<LinearLayout>(R.id.ll_names),
            requireView().findViewById<TextView>(R.id.tv_reportTittle),
            requireView().findViewById<TextView>(R.id.tv_report_type),
            requireView().findViewById<TextView>(R.id.tv_org_name),
            requireView().findViewById<TextView>(R.id.mTvTxt_1),
            requireView().findViewById<TextView>(R.id.mTvTxt_2),
            requireView().findViewById<TextView>(R.id.tv_time),
            requireView().findViewById<TextView>(R.id.tv_file_name),
            requireView().findViewById<TextView>(R.id.tv_file_type),
            requireView().findViewById<TextView>(R.id.tv_go_open),
            requireView().findViewById<TextView>(R.id.tv_desc)
        )
        mBroccoli?.show()
    }


    /**
     * The whole body sits inside let, so null response data leaves the placeholders on screen and
     * sets no click listeners.
     */
    private fun initView(mdata: ReportRecommendListBean?) {
        mdata?.let {
            requireView().findViewById<TextView>(R.id.tv_reportTittle).text = it.title
            requireView().findViewById<TextView>(R.id.tv_time).text = it.publishDate
            requireView().findViewById<TextView>(R.id.tv_org_name).text = it.orgName
            // When orgId is empty the label is grey and disabled, otherwise it uses the main color
            // and is enabled. A disabled view does not deliver clicks, so the listener below only
            // opens OrgDetailActivity when an orgId exists.
            requireView().findViewById<TextView>(R.id.tv_org_name)
                .setTextColor(if (TextUtils.isEmpty(it.orgId)) ColorUtils.getColor(R.color.color_999999) else ColorUtils.getColor(R.color.app_main_color))
            requireView().findViewById<TextView>(R.id.tv_org_name)
                .setEnabled(!TextUtils.isEmpty(it.orgId))
            requireView().findViewById<TextView>(R.id.tv_report_type).text = it.reportType

            // Each optional tag is hidden with GONE when its value is empty, so it leaves no gap
            // in the row.
            if (!TextUtils.isEmpty(it.secName)) {
                requireView().findViewById<TextView>(R.id.mTvTxt_1).text = it.secName
                requireView().findViewById<TextView>(R.id.mTvTxt_1).visibility  = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.mTvTxt_1).visibility  = View.GONE
            }
            if (!TextUtils.isEmpty(it.ratingOrg)) {
                requireView().findViewById<TextView>(R.id.mTvTxt_2).text = it.ratingOrg
                requireView().findViewById<TextView>(R.id.mTvTxt_2).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.mTvTxt_2).visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_file_name).text = it.title
            // The abstract is parsed as HTML. When it is empty, tv_desc keeps the text set by the
            // layout.
            if (!TextUtils.isEmpty(it.abstract)) {
                requireView().findViewById<TextView>(R.id.tv_desc).text =
                    Html.fromHtml(it.abstract)
            }
            // The label joins the page count and the size formatted by
            // FileCacheUtils.getFormatSize from the double value of fileSize.
            requireView().findViewById<TextView>(R.id.tv_file_type).text =
                "PDF | ${it.pageCount}页 | ${FileCacheUtils.getFormatSize(it.fileSize!!.toDouble())}"

            // Clearing the row first keeps author labels from being added twice if initView runs
            // again.
            requireView().findViewById<LinearLayout>(R.id.ll_names).removeAllViews()
            if (!it.authorInfoList.isNullOrEmpty()) {
                it.authorInfoList.let { authorList ->
                    for (i in 0 until authorList!!.size) {
                        authorList[i].let { info ->
                            val textView = TextView(context)
                            // Every name except the last gets a trailing separator, so authors A,
                            // B, C show as "A  |", "B  |", "C".
                            textView.text =
                                if (i == authorList.size - 1) info.authorName else "${info.authorName}  |"
                            val para = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            // The 6dp right margin keeps the names apart inside the LinearLayout.
                            para.setMargins(0, 0, SizeUtils.dp2px(6f), 0)
                            textView.layoutParams = para
                            textView.textSize = 11f
                            textView.setTextColor(
                                if (TextUtils.isEmpty(info.authorId)) ColorUtils.getColor(
                                    R.color.color_999999
                                ) else ColorUtils.getColor(
                                    R.color.app_main_color
                                )
                            )
                            // This uses the same enable rule as the organization label. A disabled
                            // label takes no clicks, so an empty but non-null authorId never
                            // reaches the null check in the listener.
                            textView.setEnabled(!TextUtils.isEmpty(info.authorId))
                            textView.setOnClickListener {
                                if (info.authorId != null) {
                                    val intent = Intent(
                                        context,
                                        AnalysManagerDetailActivity::class.java
                                    )
                                    intent.putExtra("authorId", info.authorId)
                                    ActivityUtils.startActivity(intent)
                                }
                            }
                            requireView().findViewById<LinearLayout>(R.id.ll_names).addView(textView)
                        }
                    }
                }
            }
            // The event carries no data, so whatever receives it must already know which report is
            // open.
            requireView().findViewById<TextView>(R.id.tv_go_open).setOnClickListener {
                EventBus.getDefault().post(GotoOriginalPageEvent())
            }
            requireView().findViewById<TextView>(R.id.tv_org_name).setOnClickListener {
                val intent = Intent(context, OrgDetailActivity::class.java)
                intent.putExtra("orgId", mdata.orgId)
                ActivityUtils.startActivity(intent)
            }
            // The placeholders are removed only after all fields and listeners are set, so the
            // user never sees half-filled views.
            mBroccoli?.removeAllPlaceholders()
        }

    }

    /**
     * The lifecycle binding comes from BaseFragment. The observer maps its loading hooks to
     * startLoading and endLoading.
     */
    private fun httpGetReportByReportId() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetReportByReportId(reportId),
            bindToLifecycle()
        )
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<ReportRecommendListBean>>() {

                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<ReportRecommendListBean>?) {
                    // data may be null here, and initView handles that by doing nothing.
                    initView(t?.data)
                }
            })
    }

    companion object {

        @JvmStatic
        fun newInstance(reportId: Long) =
            ResearchAbstractFragment().apply {
                arguments = Bundle().apply {
                    putLong("reportId", reportId)
                }
            }
    }
}
