/*
 * Hosts three pages (market data, flash news, financial perspective) in a ViewPager with a tab bar
 * and one shared search box. Instead of calling the pages directly, it publishes each debounced
 * search text on the default EventBus as a FriendSearchKeyEvent. That event carries the keyword
 * and the selected tab's title. The fragment is itself an EventBus subscriber from onCreate to
 * onDestroy, and it moves the pager to its second page when a GotoFriendPageEvent arrives.
 * Selecting a tab enables or disables the search box depending on that tab's text.
 */
package com.RalteNex.ebay.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.event.FriendSearchKeyEvent
import com.RalteNex.ebay.event.GotoFriendPageEvent
import com.RalteNex.ebay.view.adapter.vp.FragmentItemBean
import com.RalteNex.ebay.view.adapter.vp.FriendPaVpAdapter
import com.RalteNex.ebay.view.fragment.friend.Friend_FinancialPerspectiveFragment
import com.RalteNex.ebay.view.fragment.friend.Friend_FlashNewsFragment
import com.RalteNex.ebay.view.fragment.friend.Friend_MarketFragment
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.StringUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_friend.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Describe 朋友
 */
class FriendFragment : BaseFragment() {
    /**
     * Created in initData and attached to the pager; it holds the three page fragments.
     */
    private var mVpAdapter: FriendPaVpAdapter? = null

    /**
     * RxBinding's textChanges emits the box's current text as soon as it is subscribed; this flag
     * makes the handler skip that first value so it is not posted as a search.
     */
    private var isFirstCreate = true
    companion object {
        @JvmStatic
        fun newInstance() = FriendFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment stays registered until onDestroy, which outlives its view, so events can
        // arrive while no view exists; the GotoFriendPageEvent handler checks for that.
        EventBus.getDefault().register(this)
        arguments?.let {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_friend, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData must run before initEvent because the text handler reads the selected tab,
        // which only exists once the pager and tab bar are linked.
        initView()

        initData()
        initEvent()
    }

    private fun initView() {
    }
    private fun initData() {
        // Each page is created with the same string used as its tab label, and that label is later
        // sent as the title in FriendSearchKeyEvent.
        val mFragmentItemBeans = mutableListOf(
            FragmentItemBean(
                mFragment = Friend_MarketFragment.newInstance(StringUtils.getString(R.string.market_data)),
                mTitle = StringUtils.getString(R.string.market_data)
            ),
            FragmentItemBean(
                mFragment = Friend_FlashNewsFragment.newInstance(StringUtils.getString(R.string.flash_news)),
                mTitle = StringUtils.getString(R.string.flash_news)
            ),
            FragmentItemBean(
                mFragment = Friend_FinancialPerspectiveFragment.newInstance(StringUtils.getString(R.string.financial_perspective)),
                mTitle = StringUtils.getString(R.string.financial_perspective)
            )
        )

        mVpAdapter = FriendPaVpAdapter(childFragmentManager, mFragmentItemBeans)
        // With three pages, a limit of 2 keeps all of them alive while switching tabs.
        mVpContainer.offscreenPageLimit = 2
        mVpContainer.adapter = mVpAdapter
        mTabContainer.setupWithViewPager(mVpContainer)
    }
    private fun initEvent() {
        // The 300 ms debounce emits only the text present once typing pauses.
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
                    // The empty branch drops the initial emission.
                    if (isFirstCreate){

                    }else {
                        // An empty box posts a null keyword, otherwise the text: typing "oil" on
                        // the second tab posts keyWord "oil" with that tab's label as title. The
                        // title becomes null if the tab or its text is null.
                        EventBus.getDefault().post(FriendSearchKeyEvent(
                            keyWord = if (TextUtils.isEmpty(t))null else t.toString(),
                            title = mTabContainer.getTabAt(mTabContainer.selectedTabPosition)?.text?.toString()
                        ))
                    }

                    // Cleared after every emission, so only the first one is ever skipped.
                    isFirstCreate = false
                }

                override fun onError(e: Throwable) {
                }

            })

        //tab切换
        mTabContainer.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // The box is disabled only when the selected tab's text equals the project_poster
                // string; any other tab, including a null tab, enables it.
                mEtSearchContent.isEnabled = !TextUtils.equals(tab?.text, StringUtils.getString(R.string.project_poster))
            }
        })
    }

    /**
     * Runs on the main thread. It returns early when the view is gone because the synthetic pager
     * reference needs the inflated layout, and otherwise scrolls with animation to index 1, the
     * flash news page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerGotoFriendPageEvent(event: GotoFriendPageEvent){
        if (view == null) return
        mVpContainer.setCurrentItem(1,true)
    }
}
