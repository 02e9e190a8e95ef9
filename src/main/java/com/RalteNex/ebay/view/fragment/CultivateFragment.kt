/*
 * Shows a search box above five tabbed pages, each a CultivateListFragment created with the same
 * string that labels its tab, and forwards what the user types to the page under the selected tab.
 * Once the activity is created, initView builds the page list and the pager adapter and links the
 * pager to the tab bar; initEvent then wires the back button and the text stream. The search
 * handler finds the current page by asking the adapter held in mVpAdapter for the selected tab
 * index, so initView has to run first.
 */
package com.RalteNex.ebay.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.view.adapter.vp.CultivateFragmentVpAdapter
import com.RalteNex.ebay.view.adapter.vp.FragmentItemBean
import com.RalteNex.ebay.view.fragment.cultivate.CultivateListFragment
import com.blankj.utilcode.util.StringUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_cultivate.*

class CultivateFragment : BaseFragment() {
    // Null until initView runs; afterwards the search handler uses it to turn a tab position into
    // its page fragment.
    private var mVpAdapter: CultivateFragmentVpAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance() = CultivateFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cultivate, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both calls use synthetic view references, which only resolve after onCreateView has
        // inflated the layout; the adapter built here must exist before search text can be routed.
        initView()
        initEvent()
    }

    private fun initView() {
        // Each entry pairs a list fragment with its tab title, and the title is also handed to
        // newInstance, so each page knows which label it sits under.
        val mFragmentItemBeans = mutableListOf<FragmentItemBean>()
        mFragmentItemBeans.add(FragmentItemBean(
            CultivateListFragment.newInstance(StringUtils.getString(R.string.Cultivate_cfjc)),
            StringUtils.getString(R.string.Cultivate_cfjc)
        ))
        mFragmentItemBeans.add(FragmentItemBean(CultivateListFragment.newInstance(StringUtils.getString(R.string.Cultivate_cpcl)),
            StringUtils.getString(R.string.Cultivate_cpcl)
        ))
        mFragmentItemBeans.add(FragmentItemBean(CultivateListFragment.newInstance(StringUtils.getString(R.string.Cultivate_lysp)),
            StringUtils.getString(R.string.Cultivate_lysp)
        ))
        mFragmentItemBeans.add(FragmentItemBean(
            CultivateListFragment.newInstance(StringUtils.getString(R.string.Cultivate_tysp)),
            StringUtils.getString(R.string.Cultivate_tysp)
        ))
        mFragmentItemBeans.add(FragmentItemBean(
            CultivateListFragment.newInstance(StringUtils.getString(R.string.Cultivate_flhg)),
            StringUtils.getString(R.string.Cultivate_flhg)
        ))
        // childFragmentManager ties the pages to this fragment rather than to the host activity.
        mVpAdapter = CultivateFragmentVpAdapter(childFragmentManager, mFragmentItemBeans)
        mVpContainer.adapter = mVpAdapter
        // With five pages and a limit of 5, every page lies within the limit of any other, so none
        // is torn down when switching tabs.
        mVpContainer.offscreenPageLimit = 5
        mTabContainer.setupWithViewPager(mVpContainer)
    }

    private fun initEvent() {
        // The back icon closes the whole host activity, not just this fragment.
        mIvFinish.setOnClickListener { requireActivity().finish() }

        // The 300 ms debounce delivers only the text present once typing pauses, and the stream
        // passes through the base class's bindToLifecycle transformer.
        RxTextView.textChanges(mEtSearchContent)
            .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .filter { TextUtils.isEmpty(it) ||
                    !TextUtils.isEmpty(it)}
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(object : Observer<CharSequence> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: CharSequence) {
                    try {
                        var currentFragment: Fragment?=null
                        // If the tab bar reference is null, currentFragment stays null and the
                        // when below does nothing.
                        mTabContainer?.let {
                            val page = it.selectedTabPosition
                            // setupWithViewPager keeps tab and page indices aligned, so for
                            // example tab 2 maps to the third list fragment in the adapter.
                            currentFragment = mVpAdapter?.getItem(page)
                        }
                        // Only CultivateListFragment pages receive the query, and they get the
                        // full current text, which may be empty.
                        when (currentFragment){
                            is CultivateListFragment -> (currentFragment as CultivateListFragment).setSearchContent(t.toString())
                        }

                    } catch (e: Exception) {
                    }
                }

                override fun onError(e: Throwable) {
                }

            })
    }
}
