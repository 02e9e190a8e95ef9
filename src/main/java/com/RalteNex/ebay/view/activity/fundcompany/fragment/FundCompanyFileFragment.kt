/*
 * Shows a fund company's archive details from a FundCompanyInfoBean passed in through
 * newInstance's arguments bundle, filling one TextView per field once the view exists. Most
 * missing fields show "-" instead of being left blank. The key-person row is cut to one line with
 * a "详情" label, and tapping it opens a confirm dialog with the full text read from the view's tag.
 */
package com.RalteNex.ebay.view.activity.fundcompany.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.model.bean.FundCompanyInfoBean
import com.RalteNex.ebay.utils.TextViewUtils
import com.blankj.utilcode.util.NumberUtils
import com.lxj.xpopup.XPopup

//私募基金定制：机构详情-档案（机构 Fragment）
class FundCompanyFileFragment : BaseFragment() {
    private var mSecurityId: String? = null //接口->参数->产品ID
    private var mProductCode: String? = null //接口->参数->产品代码
    private var mBean: FundCompanyInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments all three fields stay null.
        if (arguments != null) {
            mSecurityId = requireArguments().getString("securityId")
            mProductCode = requireArguments().getString("productCode")
            // The cast allows null, so a missing "bean" key leaves mBean null and initView falls
            // back to "-" for most fields.
            mBean = requireArguments().getSerializable("bean") as FundCompanyInfoBean?
        }
    }

    companion object {
        /**
         * onCreate reads back exactly the three keys written here, so the fragment should be built
         * through this method.
         */
        @JvmStatic
        fun newInstance(securityId: String?, productCode: String?, bean: FundCompanyInfoBean?): FundCompanyFileFragment {
            val mFragment = FundCompanyFileFragment()
            val args = Bundle()
            args.putString("securityId", securityId)
            args.putString("productCode", productCode)
            args.putSerializable("bean", bean)
            mFragment.arguments = args
            return mFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fund_company_file, container, false)
    }

    /**
     * Runs after onCreateView, so requireView() inside initView and initEvent returns the inflated
     * layout. initEvent follows initView because its listener works on the key-person view that
     * initView has already prepared.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    //初始化View
    private fun initView() {
        //公司简介
        requireView().findViewById<TextView>(R.id.mTvGsjj).text = mBean?.profile
        //公司名称
        requireView().findViewById<TextView>(R.id.mTvGsmc).text = if (mBean?.partyFullName == null) "-" else mBean?.partyFullName
        //成立日期
        requireView().findViewById<TextView>(R.id.mTvClrq).text = if (mBean?.regDate == null) "-" else mBean?.regDate
        //公司简称
        requireView().findViewById<TextView>(R.id.mTvGsjc).text = if (mBean?.partyShortName == null) "-" else mBean?.partyShortName
        //备案编号
        requireView().findViewById<TextView>(R.id.mTvBabh).text = if (mBean?.regCd == null) "-" else mBean?.regCd
        //所在地区
        requireView().findViewById<TextView>(R.id.mTvSzdq).text = if (mBean?.regAddr == null) "-" else mBean?.regAddr
        //管理规模
        requireView().findViewById<TextView>(R.id.mTvGlgm).text = if (mBean?.managementScale == null) "-" else mBean?.managementScale
        //注册资本
        requireView().findViewById<TextView>(R.id.mTvZczb).text = if (mBean == null) "-" else NumberUtils.format(mBean?.regCap!!, 0) + "(人民币)"
        //核心人物
        requireView().findViewById<TextView>(R.id.mTvHxrw).text = if (mBean?.keyPerson == null) "-" else mBean?.keyPerson
        // Passes the raw keyPerson, which may be null, not the "-" shown above, together with a
        // one-line limit and the label "详情" in the main app colour.
        TextViewUtils.toggleEllipsize(requireActivity(), requireView().findViewById(R.id.mTvHxrw), 1, mBean?.keyPerson, "详情", R.color.app_main_color, false)
        //实缴资本
        requireView().findViewById<TextView>(R.id.mTvSjzb).text = "暂无字段"
        // The paid-in capital row is hidden, so its placeholder text never shows.
        requireView().findViewById<TextView>(R.id.mTvSjzb).visibility = View.GONE
        //核心策略
        requireView().findViewById<TextView>(R.id.mTvHxcl).text = mBean?.coreStrategy
        //代表产品
        requireView().findViewById<TextView>(R.id.mTvDbcp).text = if (mBean?.securityName == null) "-" else mBean?.securityName
    }

    //初始化Event
    private fun initEvent() {
        //核心人物 -> 详情
        requireView().findViewById<TextView>(R.id.mTvHxrw).setOnClickListener(View.OnClickListener {
            // Uses the tag rather than the displayed text, which may be shortened. An absent,
            // empty or "-" tag means there is nothing more to show, so the tap is ignored.
            if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.mTvHxrw).tag?.toString()) || TextUtils.equals(requireView().findViewById<TextView>(R.id.mTvHxrw).tag?.toString(), "-")) {
                return@OnClickListener
            }
            // Both listener arguments are null and the cancel button is not hidden, so neither
            // button runs any extra code here. The custom layout only sets the dialog's look.
            XPopup.Builder(requireActivity()).asConfirm("核心人物", "" + requireView().findViewById<TextView>(R.id.mTvHxrw).tag?.toString(), "取消", "确认", null, null, false, R.layout.custom_xpopup_center_impl_confirm).show()
        })
    }
}
