/*
 * Fills a company profile screen from the zzPrivateFundInst part of a FundManagerDetailBean passed
 * through the fragment arguments. onCreate restores the bean, then onActivityCreated runs initView
 * to bind the logo, texts and three rate fields, and initEvent to attach a popup to the mTvHxrw
 * view. Rate strings go through updateIncomeTrendTopU, which turns them into signed percentages
 * colored by sign. When the bean or its zzPrivateFundInst is null, initView changes nothing and
 * the layout keeps its own defaults.
 */
package com.RalteNex.ebay.view.activity.fundmanager.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.model.bean.FundManagerDetailBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.utils.TextViewUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup

import de.hdodenhof.circleimageview.CircleImageView

class FundManagerCompanyFragment : BaseFragment() {

    private var mData: FundManagerDetailBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mData = it.getSerializable(ARG_PARAM) as FundManagerDetailBean?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fund_manager_company, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    private fun initView() {
        mData?.let {
            // Glide is bound to the image view, so the load follows that view's lifecycle; a
            // failed load shows the default company drawable.
            it.zzPrivateFundInst?.also { zzPrivateFundInst ->
                Glide.with(requireView().findViewById<CircleImageView>(R.id.mCompanyImg))
                    .load(ImageLoadUtil.handleFileUrl(zzPrivateFundInst.logo))
                    .error(R.drawable.head_fundcomparison_fund_company_defalut)
                    .into(requireView().findViewById<CircleImageView>(R.id.mCompanyImg))
                // partyFullName has no fallback, unlike the fields below, which show "-" when
                // null.
                requireView().findViewById<TextView>(R.id.mTvFundCompanyName).text =
                    zzPrivateFundInst.partyFullName
                requireView().findViewById<TextView>(R.id.mTvFundCompanyRegisterTime).text =
                    zzPrivateFundInst.regDate ?: "-"
                updateIncomeTrendTopU(
                    requireView().findViewById(R.id.mTvFundCompanyLjsy),
                    zzPrivateFundInst.accumulatedIncome ?: "-"
                )
                updateIncomeTrendTopU(
                    requireView().findViewById(R.id.mTvFundCompanyJynsy),
                    zzPrivateFundInst.lastYearEarnings ?: ""
                )
                updateIncomeTrendTopU(
                    requireView().findViewById(R.id.mTvFundCompanyNhsy),
                    zzPrivateFundInst.annualizedReturns ?: ""
                )
                // Hands keyPerson to TextViewUtils with a one-line limit, the "详情" label and the
                // main app color; how they are used is up to that utility.
                TextViewUtils.toggleEllipsize(
                    requireActivity(),
                    requireView().findViewById(R.id.mTvHxrw),
                    1,
                    zzPrivateFundInst.keyPerson,
                    "详情",
                    R.color.app_main_color,
                    false
                )
                requireView().findViewById<TextView>(R.id.mTvDbzp).text =
                    zzPrivateFundInst.securityName ?: "-"
                requireView().findViewById<TextView>(R.id.mTvHxcl).text =
                    zzPrivateFundInst.coreStrategy ?: "-"
                requireView().findViewById<TextView>(R.id.mTvBabh).text =
                    zzPrivateFundInst.creditCode ?: "-"
                requireView().findViewById<TextView>(R.id.mTvGlgm).text =
                    zzPrivateFundInst.managementScale ?: "-"

            }
        }
    }

    private fun initEvent() {
        //核心人物
        requireView().findViewById<TextView>(R.id.mTvHxrw).setOnClickListener {
            // The popup opens only when the view's tag, read here but not set in this fragment, is
            // neither empty nor "-"; that tag text becomes the popup body under the title "核心人物".
            if (
                !TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.mTvHxrw).tag?.toString())
                && !TextUtils.equals(requireView().findViewById<TextView>(R.id.mTvHxrw).tag?.toString(), "-")
            ) {
                XPopup
                    .Builder(requireActivity())
                    .asConfirm("核心人物", "${requireView().findViewById<TextView>(R.id.mTvHxrw).tag?.toString()}", "取消", "确认", null, null, false, R.layout.custom_xpopup_center_impl_confirm)
                    .show()
            }
        }
    }


    /**
     * Formats a rate string as a percentage with two decimals and colors it by sign. Empty input
     * shows "-" in color_333333; a value of zero or above gets a leading "+" and color_e44b57, a
     * negative one keeps only its own minus sign and gets color_52C41A. For example "0" counts as
     * non-negative and so is shown with "+".
     */
    private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
        try {
            if (TextUtils.isEmpty(rate)) {
                textview.text = "-"
                textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
            } else {
                val yearIncome = rate.toDouble()
                if (yearIncome >= 0) {
                    textview.text = "+${NumberUtils.format(yearIncome, 2)}%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                } else {
                    textview.text = "${NumberUtils.format(yearIncome, 2)}%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
                }
            }
        } catch (e: Exception) {
            // Any parse or format failure, such as "-" or "abc", falls back to the same neutral
            // "-" as empty input.
            textview.text = "-"
            textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }
    }

    companion object {
        private const val ARG_PARAM: String = "FundManagerDetailBean"

        @JvmStatic
        fun newInstance(data: FundManagerDetailBean?): FundManagerCompanyFragment {
            val fragment = FundManagerCompanyFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM, data)
            fragment.arguments = args
            return fragment
        }
    }
}
