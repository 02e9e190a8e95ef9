/*
 * Hosts five market pages in one container and switches between them from a horizontal row of
 * tags. initView builds the tag list, binds it to the adapter and shows the first page. A tap on a
 * tag passes its valueCode to showFragment, which hides every page created so far, then adds the
 * chosen page or shows it again. Each page is created once, on first selection, and kept in its
 * holder field. onActivityCreated re-fills those holders from the child manager before the first
 * page is shown. The fragment stays registered with EventBus from onCreate to onDestroy.
 */
package com.RalteNex.ebay.view.fragment.friend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.event.FriendSearchKeyEvent
import com.RalteNex.ebay.model.bean.FriendTopTagBean
import com.RalteNex.ebay.view.adapter.friend.FlashNewsTopTagRecyAdapter
import com.RalteNex.ebay.view.fragment.investmentresearch.market.Market_AFragment
import com.RalteNex.ebay.view.fragment.investmentresearch.market.Market_FuturesFragment
import com.RalteNex.ebay.view.fragment.investmentresearch.market.Market_FuturesIndexFragment
import com.RalteNex.ebay.view.fragment.investmentresearch.market.Market_OverSeaFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import view.fragment.market.Market_PrivateFragment

class Friend_MarketFragment : BaseFragment() {

    //标题
    private var mTransTitle: String? = null
    private var mSearchKey: String? = null

    //顶部分类切换按钮
    private val mTopTagAdapter: FlashNewsTopTagRecyAdapter by lazy {
        // Built on first access, which is the adapter assignment in initView, with an empty list
        // that setNewData later replaces.
        FlashNewsTopTagRecyAdapter(arrayListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the subscriber keeps receiving events while
        // the view is destroyed and rebuilt.
        EventBus.getDefault().register(this) //注册EventBus

        // Set by newInstance under the key "title"; when no arguments are present, mTransTitle
        // stays null.
        arguments?.let {
            //接收标题
            mTransTitle = it.getString("title")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_friend__market, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Pages restored by the child manager after recreation are picked up again here.
        childFragmentManager.fragments.forEach {
            // Without this step, hideAllFragment would not know about restored pages, and
            // showFragment would add a second instance on top of them in mFlContainer.
            when (it) {
                is Market_AFragment -> mMarket_AFragment = it
                is Market_OverSeaFragment -> mMarket_OverSeaFragment = it
                is Market_FuturesIndexFragment -> mMarket_FuturesIndexFragment = it
                is Market_FuturesFragment -> mMarket_FuturesFragment = it
                is Market_PrivateFragment -> mMarket_PrivateFragment = it
            }
        }

        // Must follow the restore loop because initView calls showFragment right away, and
        // initView relies on view!! already being set by onCreateView.
        initView()
        initEvent()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this) //注销EventBus

    }

    private fun initView() {
        //顶部类别标签
        view!!.findViewById<RecyclerView>(R.id.mRlvTopTagList).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.mRlvTopTagList).itemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.mRlvTopTagList).adapter = mTopTagAdapter
        val list = arrayListOf<FriendTopTagBean>()

        // These valueCode strings, "0" to "4", must match the branches in showFragment; a tag with
        // any other code changes nothing on screen.
        FriendTopTagBean().apply {
            valueName = "国内"
            valueCode = "0"
        }.run {
            list.add(this)
        }

        FriendTopTagBean().apply {
            valueName = "海外"
            valueCode = "1"
        }.run {
            list.add(this)
        }

        FriendTopTagBean().apply {
            valueName = "期指"
            valueCode = "2"
        }.run {
            list.add(this)
        }

        FriendTopTagBean().apply {
            valueName = "期货"
            valueCode = "3"
        }.run {
            list.add(this)
        }

        FriendTopTagBean().apply {
            valueName = "私募"
            valueCode = "4"
        }.run {
            list.add(this)
        }

        // The first tag's code is set as selected before the data is handed over, so the list is
        // bound with page "0" as its selection.
        mTopTagAdapter.mSelectValueCode = list[0].valueCode
        mTopTagAdapter.setNewData(list)

        // Opens page "0" without a tap; the null check only guards the nullable field.
        list[0].valueCode?.let {
            showFragment(it)
        }
    }

    private fun initEvent() {
        //点击tag
        mTopTagAdapter.setOnItemClickCallBack(object : FlashNewsTopTagRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: FriendTopTagBean) {
                // Rebinds every tag row so the row that was selected before the tap is redrawn as
                // well.
                mTopTagAdapter.notifyDataSetChanged()
                item.valueCode?.let {
                    showFragment(it)
                }
            }
        })
    }

    companion object {
        /**
         * Lets Java callers use newInstance as a static method on the class.
         */
        @JvmStatic
        fun newInstance(title: String ) =
                Friend_MarketFragment().apply {
                    arguments = Bundle().apply {
                        //传递标题过去
                        putString("title",title)
                    }
                }
    }

    //存储fragment
    private var mMarket_AFragment: Market_AFragment? = null
    /**
     * Each holder is null until its tag is first chosen or a restored page is found; the null
     * checks in showFragment and hideAllFragment rely on this.
     */
    private var mMarket_OverSeaFragment: Market_OverSeaFragment? = null
    private var mMarket_FuturesIndexFragment: Market_FuturesIndexFragment? = null
    private var mMarket_FuturesFragment: Market_FuturesFragment? = null
    private var mMarket_PrivateFragment: Market_PrivateFragment? = null

    private fun showFragment(itemId: String): Boolean {
        // One transaction is used for each switch, so the hiding and the showing happen together
        // when it commits.
        val beginTransaction = childFragmentManager.beginTransaction()
        when (itemId) {
            "0" -> {
                // Hiding every page that exists before the show keeps exactly one page visible.
                // Example: tapping code "3" after "0" hides the A page, creates and adds the
                // futures page, shows it and commits.
                hideAllFragment(beginTransaction)
                if (mMarket_AFragment == null) {
                    mMarket_AFragment = Market_AFragment.newInstance()
                    // Added only on first creation; later selections just show the same instance,
                    // so the page keeps its state.
                    beginTransaction.add(R.id.mFlContainer, mMarket_AFragment!!)
                }
                beginTransaction.show(mMarket_AFragment!!)
                // Runs the transaction synchronously and does not throw if it comes after the
                // state has been saved; such a change may be missing after a restore.
                beginTransaction.commitNowAllowingStateLoss()
            }
            "1" -> {
                hideAllFragment(beginTransaction)
                if (mMarket_OverSeaFragment == null) {
                    mMarket_OverSeaFragment = Market_OverSeaFragment.newInstance()
                    beginTransaction.add(R.id.mFlContainer, mMarket_OverSeaFragment!!)
                }
                beginTransaction.show(mMarket_OverSeaFragment!!)
                beginTransaction.commitNowAllowingStateLoss()
                return true
            }
            "2" -> {
                hideAllFragment(beginTransaction)
                if (mMarket_FuturesIndexFragment == null) {
                    mMarket_FuturesIndexFragment = Market_FuturesIndexFragment.newInstance()
                    beginTransaction.add(R.id.mFlContainer, mMarket_FuturesIndexFragment!!)
                }
                beginTransaction.show(mMarket_FuturesIndexFragment!!)
                beginTransaction.commitNowAllowingStateLoss()
                return true
            }
            "3" -> {
                hideAllFragment(beginTransaction)
                if (mMarket_FuturesFragment == null) {
                    mMarket_FuturesFragment = Market_FuturesFragment.newInstance()
                    beginTransaction.add(R.id.mFlContainer, mMarket_FuturesFragment!!)
                }
                beginTransaction.show(mMarket_FuturesFragment!!)
                beginTransaction.commitNowAllowingStateLoss()
                return true
            }
            "4" -> {
                hideAllFragment(beginTransaction)
                if (mMarket_PrivateFragment == null) {
                    mMarket_PrivateFragment = Market_PrivateFragment.newInstance()
                    beginTransaction.add(R.id.mFlContainer, mMarket_PrivateFragment!!)
                }
                beginTransaction.show(mMarket_PrivateFragment!!)
                beginTransaction.commitNowAllowingStateLoss()
                return true
            }
        }
        // Every path returns true. An unknown code begins a transaction that is never committed,
        // so the visible page stays unchanged.
        return true
    }

    /**
     * 隐藏所有fragment
     */
    private fun hideAllFragment(ft: FragmentTransaction?) {
        // The only caller passes a fresh, non-null transaction, so this early return is not
        // reached from showFragment.
        if (ft == null) {
            return
        }
        if (mMarket_AFragment != null) {
            ft.hide(mMarket_AFragment!!)
        }
        if (mMarket_OverSeaFragment != null) {
            ft.hide(mMarket_OverSeaFragment!!)
        }
        if (mMarket_FuturesIndexFragment != null) {
            ft.hide(mMarket_FuturesIndexFragment!!)
        }
        if (mMarket_FuturesFragment != null) {
            ft.hide(mMarket_FuturesFragment!!)
        }
        if (mMarket_PrivateFragment != null) {
            ft.hide(mMarket_PrivateFragment!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerFriendSearchKeyEvent(event: FriendSearchKeyEvent) {
    }
}
