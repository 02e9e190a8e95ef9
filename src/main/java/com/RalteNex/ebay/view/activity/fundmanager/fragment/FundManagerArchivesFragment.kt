/*
 * Shows a fund manager's background text and a vertical list of their experience entries, both
 * taken from a FundManagerDetailBean that newInstance stores in the fragment arguments. onCreate
 * reads the bean back before any view exists, and initView, run from onActivityCreated, binds it
 * to the inflated layout.
 */
package com.RalteNex.ebay.view.activity.fundmanager.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.model.bean.FundManagerDetailBean
import com.RalteNex.ebay.view.adapter.FundManagerArchivesRecyAdapter

class FundManagerArchivesFragment : BaseFragment() {

    /**
     * Null when there are no arguments or newInstance was given null; initView then shows "-" and
     * hands the adapter a null list.
     */
    private var mData: FundManagerDetailBean? = null
    private val mAdapter by lazy { FundManagerArchivesRecyAdapter(ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast is to a nullable type, so a missing key yields null instead of a cast
            // failure.
            mData = it.getSerializable(ARG_PARAM) as FundManagerDetailBean?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fund_manager_archives, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        // requireView returns the layout here because onCreateView has already inflated it before
        // onActivityCreated runs.
        requireView().findViewById<TextView>(R.id.mTvJjjlJieShao).text =
            if (mData != null && mData?.backgroundDesc != null) mData?.backgroundDesc else "-"
        requireView().findViewById<RecyclerView>(R.id.mRlvList).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRlvList).itemAnimator =
            DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
        // Passes the experience list unchanged, so it is null whenever mData or its
        // zzFundManagerExperience field is null.
        mAdapter.setNewData(mData?.zzFundManagerExperience)
    }


    companion object {
        private const val ARG_PARAM: String = "FundManagerDetailBean"

        @JvmStatic
        fun newInstance(data: FundManagerDetailBean?): FundManagerArchivesFragment {
            val fragment = FundManagerArchivesFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM, data)
            fragment.arguments = args
            return fragment
        }
    }

}
