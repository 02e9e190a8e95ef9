/*
 * Lists the fund managers carried inside a FundCompanyInfoBean and opens a manager's detail screen
 * when one is tapped. All of its data comes from the fragment arguments, so it makes no request of
 * its own. The security id and product code it was given are passed along with the tapped
 * manager's personId.
 */
package com.RalteNex.ebay.view.activity.fundcompany.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.model.bean.FundCompanyInfoBean
import com.RalteNex.ebay.model.bean.ZzPrivateFundManager
import com.RalteNex.ebay.view.activity.fundcompany.adapter.FundCompanyTeamRecyAdapter
import com.RalteNex.ebay.view.activity.fundmanager.FundManagerDetailActivity
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.android.synthetic.main.fragment_fund_company_team.*

class FundCompanyTeamFragment : BaseFragment() {

    // Not shown on screen; kept only so it can be forwarded with each click.
    private var mSecurityId: String? = null
    private var mProductCode: String? = null
    // The list shown comes from this bean's zzPrivateFundManagers.
    private var mFundCompanyInfoBean: FundCompanyInfoBean? = null
    private val mAdapter by lazy { FundCompanyTeamRecyAdapter(ArrayList()) }

    companion object {
        @JvmStatic
        fun newInstance(securityId: String?, productCode: String?, fundCompanyInfoBean: FundCompanyInfoBean?) =
            FundCompanyTeamFragment().apply {
                arguments = Bundle().apply {
                    putString("securityId", securityId)
                    putString("productCode", productCode)
                    // Storing the bean with putSerializable requires FundCompanyInfoBean to be
                    // Serializable.
                    putSerializable("fundCompanyInfoBean", fundCompanyInfoBean)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mSecurityId = it.getString("securityId")
            mProductCode = it.getString("productCode")
            // The cast is to a nullable type, so a missing key gives null rather than throwing.
            mFundCompanyInfoBean = it.getSerializable("fundCompanyInfoBean") as FundCompanyInfoBean?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fund_company_team, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        initData()

        initEvent()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
    }

    private fun initData() {
        // Fills the list once from the bean; a null bean passes null on to setNewData.
        mAdapter.setNewData(mFundCompanyInfoBean?.zzPrivateFundManagers)
    }

    private fun initEvent() {
        mAdapter.setOnItemClickCallBack(object: FundCompanyTeamRecyAdapter.OnItemClickCallBack {
            // The item parameter is nullable, so the personId extra can be null.
            override fun onItemClick(position: Int, item: ZzPrivateFundManager?) {
                val intent = Intent(requireActivity(), FundManagerDetailActivity::class.java)
                intent.putExtra("securityId", mSecurityId)
                intent.putExtra("productCode", mProductCode)
                intent.putExtra("personId", item?.personId)
                ActivityUtils.startActivity(intent)
            }
        })
    }
}
