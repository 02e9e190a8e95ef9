/*
 * Lets the user build a fund portfolio by hand from two lists, public (公募) funds and private
 * funds, each shown through its own RecyclerView adapter whose items carry custom_rate,
 * custom_amount and custom_amount_rate. Funds arrive through the launch intent and through results
 * from PortfolioToolsAddFundActivity. Two selector TextViews choose proportion mode or amount
 * mode, and every recalculation reads that selected state. After each change the code refreshes
 * the adapters and calls updatePlacementListProportion and updateToBeAssigned, with calculateRatio
 * first where amounts changed. The Next button opens the backtest screen only when the shares for
 * the current mode add up to at least 1.
 */
package com.RalteNex.ebay.view.activity.portfoliotools

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.interence.OnItemBtnClickCallBack
import com.RalteNex.ebay.view.adapter.portfoliotools.PortfolioToolsCreateManuallyPrivateRecyAdapter
import com.RalteNex.ebay.view.adapter.portfoliotools.PortfolioToolsCreateManuallyPublicRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

/**
 * 组合工具（新建组合）手动创建
 */
class PortfolioToolsCreateManuallyActivity : BaseActivity() {

    /** 公募基金数据源 */
    private val mPublicSelectProductList = ArrayList<FundProductResultItem>()

    /** 私募基金数据源 */
    private val mPrivateSelectProductList = ArrayList<FundProductResultItem>()

    /**
     * Starts with an empty list and is filled by getIntentData and onActivityResult. Every total,
     * share and submission in this screen reads the adapter's data rather than
     * mPrivateSelectProductList.
     */
    private val mPrivateAdapter: PortfolioToolsCreateManuallyPrivateRecyAdapter by lazy {
        PortfolioToolsCreateManuallyPrivateRecyAdapter(ArrayList())
    }

    private val mPublicAdapter: PortfolioToolsCreateManuallyPublicRecyAdapter by lazy {
        PortfolioToolsCreateManuallyPublicRecyAdapter(ArrayList())
    }

    /**
     * The included empty-state layout, shown only when both selected-product lists are empty.
     */
    private val mEmptyView by lazy { findViewById<View>(R.id.mIncludeEmpty) }

    /**
     * Looked up inside the included empty layout rather than the activity root, so it resolves to
     * that layout's own add-fund button.
     */
    private val mTvEmptyAddFund by lazy {
        mEmptyView.findViewById<TextView>(R.id.mTvEmptyAddFund)
    }

    /**
     * The order matters. initView selects proportion mode and attaches the adapters before
     * getIntentData fills them, and updateToBeAssigned and updatePlacementListProportion branch on
     * that selection.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_portfolio_tools_create_manually)
        // Resize mode is set together with the KeyboardUtils call below, so the window shrinks
        // around the keyboard while amounts are typed into list rows.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardUtils.fixAndroidBug5497(this)//修复软键盘导致bug
        initView()
        initEvent()
        getIntentData()
    }

    /**
     * Runs for any request and result code. Only a list present in the returned data replaces the
     * current one, so a null intent or a missing extra leaves that list as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The unchecked casts accept null, so a missing extra becomes null instead of throwing.
        val publicSelectProductList = data?.getSerializableExtra("publicSelectProductList") as ArrayList<FundProductResultItem>?
        val privateSelectProductList = data?.getSerializableExtra("privateSelectProductList") as ArrayList<FundProductResultItem>?
        publicSelectProductList?.let {
            mPublicSelectProductList.clear()
            mPublicSelectProductList.addAll(0, it)
        }
        privateSelectProductList?.let {
            mPrivateSelectProductList.clear()
            mPrivateSelectProductList.addAll(0, it)
        }
        // The empty view follows the field lists. A list that was not returned keeps its old
        // contents and still counts here.
        if (CollectionUtils.isEmpty(mPublicSelectProductList) && CollectionUtils.isEmpty(mPrivateSelectProductList)) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
        // The adapters get the returned lists directly. The percentages and the summary are then
        // recomputed from the new adapter data.
        publicSelectProductList?.let {
            mPublicAdapter.setNewData(it)
        }
        privateSelectProductList?.let {
            mPrivateAdapter.setNewData(it)
        }
        //更新两个列表各自的占比
        updatePlacementListProportion()
        //更新待分配
        updateToBeAssigned()
    }

    /**
     * Builds the starting selection from up to three extras: an asset pool that is split by
     * fundType, then ready-made public and private lists that are put in front of whatever the
     * pool added.
     */
    private fun getIntentData() {
        val assetPoolList =
            intent.getSerializableExtra("form_asset_pool") as ArrayList<FundProductResultItem>?
        if (!CollectionUtils.isEmpty(assetPoolList)) {
            assetPoolList?.forEach {
                // Only the exact fundType "公募" goes to the public list. Any other value, including
                // null, goes to the private list.
                if (TextUtils.equals(it.fundType, "公募")) {
                    mPublicSelectProductList.add(it)
                    mPublicAdapter.addData(it)
                } else {
                    mPrivateSelectProductList.add(it)
                    mPrivateAdapter.addData(it)
                }
            }
        }
        // These two extras are read whether or not the asset pool was present, so both sources can
        // fill the lists at once.
        val publicSelectProductList =
            intent?.getSerializableExtra("publicSelectProductList") as ArrayList<FundProductResultItem>?
        val privateSelectProductList =
            intent?.getSerializableExtra("privateSelectProductList") as ArrayList<FundProductResultItem>?
        publicSelectProductList?.let {
            // Inserting at index 0 puts the passed list ahead of the pool items, in the same order
            // as the matching adapter insert below.
            mPublicSelectProductList.addAll(0, it)
        }
        privateSelectProductList?.let {
            mPrivateSelectProductList.addAll(0, it)
        }
        if (CollectionUtils.isEmpty(mPublicSelectProductList) && CollectionUtils.isEmpty(mPrivateSelectProductList)) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
        publicSelectProductList?.let {
            mPublicAdapter.addData(0, it)
        }
        privateSelectProductList?.let {
            mPrivateAdapter.addData(0, it)
        }
        //更新两个列表各自的占比
        updatePlacementListProportion()
        //更新待分配
        updateToBeAssigned()
    }

    /**
     * Sets up both lists as vertical linear lists and starts in proportion mode. The selector
     * state and the adapter flags are set together so the rows and the summary agree from the
     * first bind.
     */
    private fun initView() {
        findViewById<RecyclerView>(R.id.mRlvPrivatePlacementList).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvPrivatePlacementList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvPrivatePlacementList).adapter = mPrivateAdapter
        findViewById<RecyclerView>(R.id.mRlvPublicOfferingList).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvPublicOfferingList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvPublicOfferingList).adapter = mPublicAdapter

        // This selected flag is the mode switch that updateToBeAssigned,
        // updatePlacementListProportion and the Next button all read.
        findViewById<TextView>(R.id.mTvCheckProportion).isSelected = true
        findViewById<TextView>(R.id.mTvCheckAmount).isSelected = false
        mPrivateAdapter.isCheckProportion = true
        mPublicAdapter.isCheckProportion = true
        mPrivateAdapter.isCheckAmount = false
        mPublicAdapter.isCheckAmount = false
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.mIvRefresh).setOnClickListener {
        }
        findViewById<TextView>(R.id.mTvOneClickAssignment).setOnClickListener {
            //一键均分
            val count = mPublicAdapter.data.size + mPrivateAdapter.data.size
            // Nothing is split when both lists are empty, which also avoids dividing by zero
            // below.
            if (count == 0) return@setOnClickListener
            // Integer division. With 3 funds each gets 33 (0.33) and sumPoint ends at 99. With
            // more than 100 funds point is 0.
            val point = 100 / count//这是一个整数
            var sumPoint = 0//用来统计集合中的整数部分之和的值

            mPrivateAdapter.data.forEach {
                it.custom_rate = point / 100.0
                sumPoint += point
            }
            mPublicAdapter.data.forEach {
                it.custom_rate = point / 100.0
                sumPoint += point
            }
            // counts不能整除100时
            try {
                // The remainder goes to the last public fund, or to the last private fund when the
                // public list is empty. For 3 funds remainPoint is -1, so the last rate becomes
                // 0.33 + 0.01 = 0.34. With 150 funds it gets all of 1.0.
                if (mPublicAdapter.data.size > 0 && sumPoint != 100) {
                    val remainPoint = (sumPoint - 100)
                    mPublicAdapter.data[mPublicAdapter.data.size - 1].custom_rate -= remainPoint / 100.0
                } else {
                    val remainPoint = (sumPoint - 100)
                    mPrivateAdapter.data[mPrivateAdapter.data.size - 1].custom_rate -= remainPoint / 100.0
                }
            } catch (e: Exception) {
            }
            // The rates were changed in place on the item objects, so both adapters must rebind to
            // show them.
            mPrivateAdapter.notifyDataSetChanged()
            mPublicAdapter.notifyDataSetChanged()
            //更新两个列表各自的占比
            updatePlacementListProportion()
            //更新待分配
            updateToBeAssigned()
        }
        findViewById<TextView>(R.id.mTvCheckProportion).setOnClickListener {
            //选中按比例模式
            findViewById<TextView>(R.id.mTvCheckProportion).isSelected = true
            findViewById<TextView>(R.id.mTvCheckAmount).isSelected = false

            // Both adapters switch mode together, then rebind so each row shows its rate controls.
            // The summary bar and the list headers are then redrawn for proportion mode.
            mPrivateAdapter.isCheckProportion = true
            mPublicAdapter.isCheckProportion = true
            mPrivateAdapter.isCheckAmount = false
            mPublicAdapter.isCheckAmount = false
            mPrivateAdapter.notifyDataSetChanged()
            mPublicAdapter.notifyDataSetChanged()
            //更新两个列表各自的占比
            updatePlacementListProportion()
            //更新待分配
            updateToBeAssigned()
        }
        // Mirrors the proportion switch but puts both adapters into amount mode. Rows then show
        // amount entry, and the summary shows the fund count and the total amount.
        findViewById<TextView>(R.id.mTvCheckAmount).setOnClickListener {
            //选中按金额模式
            findViewById<TextView>(R.id.mTvCheckProportion).isSelected = false
            findViewById<TextView>(R.id.mTvCheckAmount).isSelected = true

            mPrivateAdapter.isCheckProportion = false
            mPublicAdapter.isCheckProportion = false
            mPrivateAdapter.isCheckAmount = true
            mPublicAdapter.isCheckAmount = true
            mPrivateAdapter.notifyDataSetChanged()
            mPublicAdapter.notifyDataSetChanged()
            //更新两个列表各自的占比
            updatePlacementListProportion()
            //更新待分配
            updateToBeAssigned()
        }
        // Resets every fund in both modes at once by zeroing the rates and blanking the amounts.
        findViewById<TextView>(R.id.mTvEmptyRatio).setOnClickListener {
            //将比例和金额都清空
            mPublicAdapter.data.forEach {
                it.custom_rate = 0.0
                it.custom_amount = ""
            }
            mPrivateAdapter.data.forEach {
                it.custom_rate = 0.0
                it.custom_amount = ""
            }
            // With every amount blank, this sets each custom_amount_rate to 0.0, so amount mode
            // also starts from nothing.
            calculateRatio()
            //更新待分配
            updateToBeAssigned()
            //更新两个列表各自的占比
            updatePlacementListProportion()
            mPublicAdapter.notifyDataSetChanged()
            mPrivateAdapter.notifyDataSetChanged()
        }
        // Opens the fund picker without the current selection. Its result comes back through
        // onActivityResult under request code 1000.
        mTvEmptyAddFund.setOnClickListener {
            val intent = Intent(this, PortfolioToolsAddFundActivity::class.java)
            ActivityUtils.startActivityForResult(this, intent, 1000)
        }
        //添加产品
        findViewById<TextView>(R.id.mTvBottomAddFund).setOnClickListener {
            // Collects private funds first, then public funds, so the picker can see what is
            // already chosen.
            val allSelectedList = arrayListOf<FundProductResultItem>()
            mPrivateAdapter.data.forEach {
                allSelectedList.add(it)
            }
            mPublicAdapter.data.forEach {
                allSelectedList.add(it)
            }
            val intent = Intent(this, PortfolioToolsAddFundActivity::class.java)
            // Sent under request code 1000 like the empty-state button. The picker's result
            // replaces the lists in onActivityResult.
            intent.putExtra("allSelectedList", allSelectedList)
            ActivityUtils.startActivityForResult(this, intent, 1000)
        }
        //公募基金列表新增删除回调
        mPublicAdapter.setOnItemBtnClickCallBack(object : OnItemBtnClickCallBack {
            // Removes the row, then recalculates the amount shares before the totals are redrawn,
            // so the remaining funds' shares are based on the smaller total.
            override fun onItemDeleteBtnClick(position: Int) {
                mPublicAdapter.remove(position)
                calculateRatio()
                //更新待分配
                updateToBeAssigned()
                //更新两个列表各自的占比
                updatePlacementListProportion()
            }

            // Returns 1 minus the rates of every other fund in both lists. For example, others at
            // 0.3 and 0.2 leave 0.5. Funds are matched by securityId, so any item that shares the
            // given id is left out of the sum as well.
            override fun getRemainingConfigureRate(item: FundProductResultItem): Double {
                var temp = 1.0
                mPublicAdapter.data.forEach {
                    if (!TextUtils.equals(it.securityId, item.securityId)) {
                        temp -= it.custom_rate
                    }
                }
                mPrivateAdapter.data.forEach {
                    if (!TextUtils.equals(it.securityId, item.securityId)) {
                        temp -= it.custom_rate
                    }
                }
                return temp
            }

            // The adapter has already written the new rate into the item, so only the summary and
            // the list headers need redrawing.
            override fun onSeekBarEnd(position: Int, item: FundProductResultItem) {
                //更新待分配
                updateToBeAssigned()
                //更新两个列表各自的占比
                updatePlacementListProportion()
            }

            // Runs the updates in sequence, then posts the rebinds. Posting queues the refresh on
            // the list's message queue, so it runs after this callback returns rather than inside
            // it.
            override fun onAmountInputComplete(position: Int, item: FundProductResultItem) {
                //更新待分配
                updateToBeAssigned()
                //更新两个列表各自的占比
                updatePlacementListProportion()
                //计算比例
                calculateRatio()
                // Both lists are rebound because a change to one amount changes every fund's share
                // of the total.
                findViewById<RecyclerView>(R.id.mRlvPrivatePlacementList).post {
                    mPrivateAdapter.notifyItemRangeChanged(0, mPrivateAdapter.data.size)
                }
                findViewById<RecyclerView>(R.id.mRlvPublicOfferingList).post {
                    mPublicAdapter.notifyItemRangeChanged(0, mPublicAdapter.data.size)
                }
            }
        })

        //私募基金列表新增删除回调
        mPrivateAdapter.setOnItemBtnClickCallBack(object : OnItemBtnClickCallBack {
            // Same flow as the public list's callbacks, but acts on the private adapter. Rates and
            // shares are still computed across both lists.
            override fun onItemDeleteBtnClick(position: Int) {
                mPrivateAdapter.remove(position)
                calculateRatio()
                //更新待分配
                updateToBeAssigned()
                //更新两个列表各自的占比
                updatePlacementListProportion()
            }

            // Same as the public version: 1 minus the rates of all funds in both lists whose
            // securityId differs from the item's.
            override fun getRemainingConfigureRate(item: FundProductResultItem): Double {
                var temp = 1.0
                mPublicAdapter.data.forEach {
                    if (!TextUtils.equals(it.securityId, item.securityId)) {
                        temp -= it.custom_rate
                    }
                }
                mPrivateAdapter.data.forEach {
                    if (!TextUtils.equals(it.securityId, item.securityId)) {
                        temp -= it.custom_rate
                    }
                }
                return temp
            }

            override fun onSeekBarEnd(position: Int, item: FundProductResultItem) {
                //更新待分配
                updateToBeAssigned()
                //更新两个列表各自的占比
                updatePlacementListProportion()
            }

            override fun onAmountInputComplete(position: Int, item: FundProductResultItem) {
                //更新待分配
                updateToBeAssigned()
                //更新两个列表各自的占比
                updatePlacementListProportion()
                //计算比例
                calculateRatio()
                findViewById<RecyclerView>(R.id.mRlvPrivatePlacementList).post {
                    mPrivateAdapter.notifyItemRangeChanged(0, mPrivateAdapter.data.size)
                }
                findViewById<RecyclerView>(R.id.mRlvPublicOfferingList).post {
                    mPublicAdapter.notifyItemRangeChanged(0, mPublicAdapter.data.size)
                }
            }
        })

        // The mode picks which field must reach a total of 1: custom_rate in proportion mode,
        // custom_amount_rate in amount mode.
        findViewById<TextView>(R.id.mTvNext).setOnClickListener {
            if (findViewById<TextView>(R.id.mTvCheckProportion).isSelected) {
                // Each rate is summed exactly as its binary double value, then rounded, since
                // 0.29 + 0.29 + 0.42 is just under 1 in binary. A total that reaches 1.00 passes,
                // while anything short of it blocks the next step.
                var allRate = BigDecimal(0.0)
                mPrivateAdapter.data.forEach {
                    allRate = allRate.add(BigDecimal(it.custom_rate))
                }
                mPublicAdapter.data.forEach {
                    allRate = allRate.add(BigDecimal(it.custom_rate))
                }
                if (allRate.setScale(6, RoundingMode.HALF_UP).toDouble() < 1.00) {
                    ToastUtils.showShort("请先分配比例!")
                    return@setOnClickListener
                }
            } else {
                // Amount mode checks custom_amount_rate. That field is refreshed by calculateRatio
                // when an amount entry completes, a fund is deleted or the amounts are cleared.
                var allRate = BigDecimal(0.0)
                mPrivateAdapter.data.forEach {
                    if (it.custom_amount_rate.isFinite()) allRate = allRate.add(BigDecimal(it.custom_amount_rate))
                }
                mPublicAdapter.data.forEach {
                    if (it.custom_amount_rate.isFinite()) allRate = allRate.add(BigDecimal(it.custom_amount_rate))
                }
                // Rounded, because each share is a rounded quotient: three equal amounts sum to just under 1.
                if (allRate.setScale(6, RoundingMode.HALF_UP).toDouble() < 1.00) {
                    ToastUtils.showShort("请先分配比例!")
                    return@setOnClickListener
                }
            }
            val intent = Intent(this, PortfolioToolsCombinedBacktestActivity::class.java)
            // The backtest screen gets 1 for proportion mode and 2 for amount mode.
            intent.putExtra("checkBtn", if (findViewById<TextView>(R.id.mTvCheckProportion).isSelected) 1 else 2)
            // New ArrayList copies of the adapter data are put in the extras, so later edits to
            // the adapter lists do not change the lists being sent.
            intent.putExtra("publicSelectProductList", ArrayList<FundProductResultItem>(mPublicAdapter.data))
            intent.putExtra("privateSelectProductList", ArrayList<FundProductResultItem>(mPrivateAdapter.data))
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * 更新待分配
     */
    private fun updateToBeAssigned() {
        // Shows the allocation bar in proportion mode and the amount bar in amount mode. If
        // neither selector is selected, both bars are hidden.
        if (findViewById<TextView>(R.id.mTvCheckProportion).isSelected) {
            findViewById<LinearLayout>(R.id.mLlDistributeContainer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mLlAmountContainer).visibility = View.GONE
            var point = 0.0
            var count = 0
            mPrivateAdapter.data.forEach {
                point += it.custom_rate
                count++
            }
            mPublicAdapter.data.forEach {
                point += it.custom_rate
                count++
            }
            // Counts every fund in both lists, including those whose rate is still 0.
            val countMsg = "$count"
            val spBuilder = SpannableStringBuilder()
            spBuilder.append("已添加").append(" $countMsg").append("只")
            // "已添加" is 3 characters and a space follows, so the count starts at index 4. For 12
            // funds the bold span covers indices 4 to 6, which is "12".
            spBuilder.setSpan(StyleSpan(Typeface.BOLD), 4, 4 + countMsg.length, SPAN_EXCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.mTvAdded).text = spBuilder

            // The rounded remainder in percent. For rates summing to 0.75 this shows 25. The span
            // from index 4 covers the number plus "%".
            val needAddPoint = ((1 - point) * 100).roundToInt().toString()
            val spToBeAllocatedMsgBuilder = SpannableStringBuilder()
            spToBeAllocatedMsgBuilder.append("待分配").append(" $needAddPoint").append("%")
            spToBeAllocatedMsgBuilder.setSpan(
                StyleSpan(Typeface.BOLD), 4, 4 + needAddPoint.length + 1, SPAN_EXCLUSIVE_INCLUSIVE
            )
            findViewById<TextView>(R.id.mTvToBeAssigned).text = spToBeAllocatedMsgBuilder

            // Once the rates reach 1, the count, remainder and one-click split are swapped for the
            // build message.
            if (point >= 1) {
                findViewById<TextView>(R.id.mTvAdded).visibility = View.GONE
                findViewById<TextView>(R.id.mTvToBeAssigned).visibility = View.GONE
                findViewById<TextView>(R.id.mTvOneClickAssignment).visibility = View.GONE
                findViewById<TextView>(R.id.mTvProportionalBuildMsg).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.mTvProportionalBuildMsg).visibility = View.GONE
                findViewById<TextView>(R.id.mTvAdded).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mTvToBeAssigned).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mTvOneClickAssignment).visibility = View.VISIBLE
            }
        } else if (findViewById<TextView>(R.id.mTvCheckAmount).isSelected) {
            // Amounts are parsed as Int. Blank, non-numeric or out-of-range text counts as 0
            // instead of failing.
            findViewById<LinearLayout>(R.id.mLlDistributeContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mLlAmountContainer).visibility = View.VISIBLE
            //计算金额一共有多少
            var count = 0
            var amountCount = 0
            mPrivateAdapter.data.forEach {
                var amountValue = 0
                try {
                    if (!TextUtils.isEmpty(it.custom_amount)) {
                        amountValue = Integer.parseInt(it.custom_amount!!)
                    }
                } catch (e: Exception) {
                }
                amountCount += amountValue
                count++
            }
            mPublicAdapter.data.forEach {
                var amountValue = 0
                try {
                    if (!TextUtils.isEmpty(it.custom_amount)) {
                        amountValue = Integer.parseInt(it.custom_amount!!)
                    }
                } catch (e: Exception) {
                }
                amountCount += amountValue
                count++
            }
            // These are plain strings, without the bold spans used in proportion mode.
            findViewById<TextView>(R.id.mTvAmountAdded).text = "已添加 ${count}只"
            findViewById<TextView>(R.id.mTvAmountTotal).text = "总金额 ${amountCount}元"
        } else {
            findViewById<LinearLayout>(R.id.mLlDistributeContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mLlAmountContainer).visibility = View.GONE
        }
    }

    /**
     * 更新两个列表各自的占比
     */
    private fun updatePlacementListProportion() {
        // Fills the header above each list with that list's share as a whole percentage, and hides
        // a header whose list is empty.
        if (findViewById<TextView>(R.id.mTvCheckProportion).isSelected) {
            //私募基金
            var privatePoint = 0.0
            mPrivateAdapter.data.forEach {
                privatePoint += it.custom_rate
            }
            // A list's rates summing to 0.255 show as 26, since roundToInt rounds half up.
            val privateMsg = "${(privatePoint * 100).roundToInt()}"
            val spBuilder = SpannableStringBuilder()
            // "私募基金" is 4 characters plus a space, so the coloured span starts at index 5 and
            // covers the number and "%".
            spBuilder.append("私募基金").append(" $privateMsg").append("%")
            //指定“私募基金”比例的span颜色
            spBuilder.setSpan(
                ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)),
                5,
                5 + privateMsg.length + 1,
                SPAN_EXCLUSIVE_INCLUSIVE
            )
            findViewById<TextView>(R.id.mTvPrivatePlacementListProportion).text = spBuilder
            //私募基金列表当没有基金时，不显示比例
            findViewById<TextView>(R.id.mTvPrivatePlacementListProportion).visibility = if (mPrivateAdapter.data.size > 0) View.VISIBLE else View.GONE

            //公募基金
            var publicPoint = 0.0
            mPublicAdapter.data.forEach {
                publicPoint += it.custom_rate
            }
            val publicMsg = "${(publicPoint * 100).roundToInt()}"
            val spBuilder2 = SpannableStringBuilder()
            spBuilder2.append("公募基金").append(" $publicMsg").append("%")
            //指定“公募基金”比例的span颜色
            spBuilder2.setSpan(
                ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)),
                5,
                5 + publicMsg.length + 1,
                SPAN_EXCLUSIVE_INCLUSIVE
            )
            findViewById<TextView>(R.id.mTvPublicOfferingListProportion).text = spBuilder2
            //公募基金列表当没有基金时，不显示比例
            findViewById<TextView>(R.id.mTvPublicOfferingListProportion).visibility = if (mPublicAdapter.data.size > 0) View.VISIBLE else View.GONE
        } else {
            // In amount mode a list's share is its amounts divided by the total of both lists.
            // Private 3000 and public 1000 give 75 and 25.
            if (findViewById<TextView>(R.id.mTvCheckAmount).isSelected) {
                //计算金额一共有多少
                var amountCount = 0
                //私募
                mPrivateAdapter.data.forEach {
                    var amountValue = 0
                    try {
                        if (!TextUtils.isEmpty(it.custom_amount)) {
                            amountValue = Integer.parseInt(it.custom_amount!!)
                        }
                    } catch (e: Exception) {
                    }
                    amountCount += amountValue
                }
                //公募
                mPublicAdapter.data.forEach {
                    var amountValue = 0
                    try {
                        if (!TextUtils.isEmpty(it.custom_amount)) {
                            amountValue = Integer.parseInt(it.custom_amount!!)
                        }
                    } catch (e: Exception) {
                    }
                    amountCount += amountValue
                }
                //私募基金
                var privatePoint = 0.0
                // The grand total is summed first so that each fund's amount can be divided by it
                // here.
                mPrivateAdapter.data.forEach {
                    var amountValue = 0
                    try {
                        if (!TextUtils.isEmpty(it.custom_amount)) {
                            amountValue = Integer.parseInt(it.custom_amount!!)
                        }
                    } catch (e: Exception) {
                    }
                    // With a total of 0, every iteration resets the sum and skips the division, so
                    // the header shows 0.
                    if (amountCount == 0) {
                        privatePoint = 0.0
                        return@forEach
                    }
                    privatePoint += amountValue / amountCount.toDouble()
                }
                // These are the same span offsets as in proportion mode, since the header text has
                // the same shape.
                val privateMsg = "${(privatePoint * 100).roundToInt()}"
                val spBuilder = SpannableStringBuilder()
                spBuilder.append("私募基金").append(" $privateMsg").append("%")
                //指定“私募基金”比例的span颜色
                spBuilder.setSpan(
                    ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)),
                    5,
                    5 + privateMsg.length + 1,
                    SPAN_EXCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.mTvPrivatePlacementListProportion).text = spBuilder
                //私募基金列表当没有基金时，不显示比例
                findViewById<TextView>(R.id.mTvPrivatePlacementListProportion).visibility = if (mPrivateAdapter.data.size > 0) View.VISIBLE else View.GONE

                //公募基金
                var publicPoint = 0.0
                mPublicAdapter.data.forEach {
                    var amountValue = 0
                    try {
                        if (!TextUtils.isEmpty(it.custom_amount)) {
                            amountValue = Integer.parseInt(it.custom_amount!!)
                        }
                    } catch (e: Exception) {
                    }
                    if (amountCount == 0) {
                        publicPoint = 0.0
                        return@forEach
                    }
                    publicPoint += amountValue / amountCount.toDouble()
                }
                val publicMsg = "${(publicPoint * 100).roundToInt()}"
                val spBuilder2 = SpannableStringBuilder()
                spBuilder2.append("公募基金").append(" $publicMsg").append("%")
                //指定“公募基金”比例的span颜色
                spBuilder2.setSpan(
                    ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)),
                    5,
                    5 + publicMsg.length + 1,
                    SPAN_EXCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.mTvPublicOfferingListProportion).text = spBuilder2
                //公募基金列表当没有基金时，不显示比例
                findViewById<TextView>(R.id.mTvPublicOfferingListProportion).visibility = if (mPublicAdapter.data.size > 0) View.VISIBLE else View.GONE
            } else {
                //私募基金
                val privateMsg = "0"
                // With no mode selected, both headers show 0% and their visibility is left
                // unchanged.
                val spBuilder = SpannableStringBuilder()
                spBuilder.append("私募基金").append(" $privateMsg").append("%")
                //指定“私募基金”比例的span颜色
                spBuilder.setSpan(
                    ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)),
                    5,
                    5 + privateMsg.length + 1,
                    SPAN_EXCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.mTvPrivatePlacementListProportion).text = spBuilder

                //公募基金
                val publicMsg = "0"
                val spBuilder2 = SpannableStringBuilder()
                spBuilder2.append("公募基金").append(" $publicMsg").append("%")
                //指定“公募基金”比例的span颜色
                spBuilder2.setSpan(
                    ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)),
                    5,
                    5 + publicMsg.length + 1,
                    SPAN_EXCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.mTvPublicOfferingListProportion).text = spBuilder2
            }
        }
    }

    //计算比例
    private fun calculateRatio() {//总投资金额
        // Sums all valid Int amounts across both lists into a single total, then stores each
        // fund's amount divided by that total in custom_amount_rate.
        var allInvestAmount = 0
        mPublicAdapter.data?.forEach {
            var amountValue = 0
            try {
                if (!TextUtils.isEmpty(it.custom_amount)) {
                    amountValue = Integer.parseInt(it.custom_amount!!)
                }
            } catch (e: Exception) {
            }
            allInvestAmount += amountValue
        }
        mPrivateAdapter.data?.forEach {
            var amountValue = 0
            try {
                if (!TextUtils.isEmpty(it.custom_amount)) {
                    amountValue = Integer.parseInt(it.custom_amount!!)
                }
            } catch (e: Exception) {
            }
            allInvestAmount += amountValue
        }
        //计算每个基金的金额占比
        mPublicAdapter.data.forEach { t ->
            if (TextUtils.isEmpty(t.custom_amount)) {
                t.custom_amount_rate = 0.0
                return@forEach
            }
            // Each fund's share of the combined amount, for example 2000 out of 8000 gives 0.25. A
            // blank or unparseable amount gets 0.
            t.custom_amount_rate = (t.custom_amount!!.toIntOrNull() ?: 0) / allInvestAmount.toDouble()
        }
        // When the total is 0, a non-blank amount gives 0 / 0.0, which is NaN. The Next check
        // skips non-finite shares.
        mPrivateAdapter.data.forEach { t ->
            if (TextUtils.isEmpty(t.custom_amount)) {
                t.custom_amount_rate = 0.0
                return@forEach
            }
            t.custom_amount_rate = (t.custom_amount!!.toIntOrNull() ?: 0) / allInvestAmount.toDouble()
        }
    }
}
