/*
 * Lets the user rebuild a fund allocation as the second step of a warehouse adjustment. A
 * SaveFundAllocationBodyBean arrives by intent, and its funds are split by fundType into a private
 * and a public WarehouseAdjustmentStep2FundRecyAdapter, where the user edits each fund's weight or
 * amount. Weights are fractions of 1, and amounts are weight times the total from
 * getCurrWarehouseAdjustmentTotalAmount, so most edits set one value and derive the other. The two
 * adapters' data lists are the working state that every handler reads and changes in place. Added
 * funds return from a search screen through onActivityResult with request code 1000, and the next
 * button passes a deep copy of the bean carrying both lists to WarehouseAdjustmentStep3Activity.
 */
package com.RalteNex.ebay.view.activity.warehouseadjustment.step

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.FundAllocationToFund
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsAddFundSearchActivity
import com.RalteNex.ebay.view.activity.warehouseadjustment.dialog.AssetAdjustmentInputDialog
import com.RalteNex.ebay.view.activity.warehouseadjustment.dialog.AssetAdjustmentInputDialog.OnDialogConfirmBtnCallBack
import com.RalteNex.ebay.view.adapter.warehouseadjustment.WarehouseAdjustmentStep2FundRecyAdapter
import com.RalteNex.ebay.view.adapter.warehouseadjustment.WarehouseAdjustmentStep2FundRecyAdapter.OnItemBtnClickCallBack
import com.RalteNex.ebay.view.weight.AdapterDataChangeObserver
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CloneUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_warehouse_adjustment_step2.*

class WarehouseAdjustmentStep2Activity : BaseActivity() {

    // Bean received from the previous step; its totalAmount is the adjustment total that all
    // amounts are computed from, and it stays null if the intent carried no bean.
    var mBean: SaveFundAllocationBodyBean? = null

    // The call order matters: the bean must be read before initData shows its totals, and
    // initEvent registers the adapter observers before initData adds the starting funds.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warehouse_adjustment_step2)
        getIntentData()
        initView()
        initEvent()
        initData()
    }

    // Handles the result of the fund search started with request code 1000 by the add-fund button;
    // other request codes and a cancelled search are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == RESULT_OK) {

            // Both lists come back as serializable extras and may be null, in which case that fund
            // group is skipped.
            val publicFundArrayList = data?.getSerializableExtra(
                "publicSelectProductList"
            ) as ArrayList<FundProductResultItem>?

            val privateFundArrayList = data?.getSerializableExtra(
                "privateSelectProductList"
            ) as ArrayList<FundProductResultItem>?

            // 去重：把已经添加过的基金去掉
            val tempSameData = ArrayList<FundProductResultItem>()
            // A returned fund counts as a duplicate when its securityId equals the fundCode of a
            // fund already in the matching adapter; each match is collected so it is not added
            // twice.
            publicFundArrayList?.let {
                it.forEach { item: FundProductResultItem ->
                    mPublicAdapter.data.forEach { fund: FundAllocationToFund ->
                        if (TextUtils.equals(item.securityId, fund.fundCode)) {
                            tempSameData.add(item)
                        }
                    }
                }
            }
            // Duplicates are removed before new rows are built, so a fund that is already listed
            // keeps its current weight and amount.
            publicFundArrayList?.removeAll(tempSameData.toSet())
            privateFundArrayList?.let {
                it.forEach { item: FundProductResultItem ->
                    mPrivateAdapter.data.forEach { fund: FundAllocationToFund ->
                        if (TextUtils.equals(item.securityId, fund.fundCode)) {
                            tempSameData.add(item)
                        }
                    }
                }
            }
            privateFundArrayList?.removeAll(tempSameData.toSet())

            // Each new fund starts with zero amount and zero weight, and custom_isNewAdd marks it
            // as added in this step; the latest nav is kept as text in endNav.
            publicFundArrayList?.forEach {
                val fundAllocationToFund = FundAllocationToFund().apply {
                    fundCode =  it.securityId
                    fundName = it.fundName
                    fundType =  it.fundType
                    tickerSymbol =  it.tickerSymbol
                    fundAmount = 0.0
                    fundWeight = 0.0
                    originalFundAmount = 0.0
                    originalFundWeight = 0.0 // 原配置基金总比例
                    endNav = it.newNav.toString()  // 最新 nav
                    endDate =  it.endDate
                    custom_isNewAdd = true
                }
                mPublicAdapter.addData(fundAllocationToFund)
            }

            // Same conversion for the private search results, which are appended to the private
            // adapter.
            privateFundArrayList?.forEach {
                val fundAllocationToFund = FundAllocationToFund().apply {
                    fundCode =  it.securityId
                    fundName = it.fundName
                    fundType =  it.fundType
                    tickerSymbol =  it.tickerSymbol
                    fundAmount = 0.0
                    fundWeight = 0.0
                    originalFundAmount = 0.0
                    originalFundWeight = 0.0 // 原配置基金总比例
                    endNav = it.newNav.toString()  // 最新 nav
                    endDate =  it.endDate
                    custom_isNewAdd = true
                }
                mPrivateAdapter.addData(fundAllocationToFund)
            }
        }
    }

    // Reads the bean and resets totalAmount to originalTotalAmount, so the adjustment starts from
    // the current position total; an original total of 200000 is used for every amount until the
    // conversion dialog changes it.
    private fun getIntentData() {
        mBean = intent.getSerializableExtra("SaveFundAllocationBodyBean") as SaveFundAllocationBodyBean?
        mBean?.let {
            // 把要调整的初始值设置为原有的
            it.totalAmount = it.originalTotalAmount
        }
    }

    // Both lists use vertical linear layouts, and the screen starts in proportion mode, which is
    // rateOrAmount 0 in both adapters.
    private fun initView() {
        mRlvSiMuList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvSiMuList.itemAnimator = DefaultItemAnimator()
        mRlvSiMuList.adapter = mPrivateAdapter

        mRlvGongMuList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvGongMuList.itemAnimator = DefaultItemAnimator()
        mRlvGongMuList.adapter = mPublicAdapter

        mTvCheckProportion.isSelected = true
        mTvCheckAmount.isSelected = false

        mPrivateAdapter.rateOrAmount = 0
        mPublicAdapter.rateOrAmount = 0
    }

    // Shows the original total and the adjustment total, then routes each incoming fund by
    // fundType: "私募" rows go to the private adapter and "公募" rows to the public one. A fund with
    // any other fundType appears in neither list and is absent from the list the next step builds.
    private fun initData() {
        // 当前仓位资产总额
        mTvCurrentPositionAssets.text = numberFormat.format(mBean?.originalTotalAmount ?: 0)
        // 调整仓位后资产总额
        mTvAdjustmentPositionAssets.text = numberFormat.format(getCurrWarehouseAdjustmentTotalAmount())
        // 查看把基金区分开来
        mBean?.let {
            it.fundAllocationToFund?.forEach {
                if (TextUtils.equals(it.fundType, "私募")) {
                    mPrivateAdapter.addData(it)
                }
                if (TextUtils.equals(it.fundType, "公募")) {
                    mPublicAdapter.addData(it)
                }
            }
        }
    }

    // Wires every control; the handlers change the two adapters' lists in place and then notify
    // the adapters so the rows redraw.
    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        // 更新是否显示 私募 标志
        mPrivateAdapter.registerAdapterDataObserver(object : AdapterDataChangeObserver() {
            // Hides the private card when its list is empty and shows it otherwise, so deleting
            // the last private fund hides the whole section.
            override fun onDataChange() {
                if (mPrivateAdapter.data.size <= 0) {
                    mCvPrivateFundContainer.visibility = View.GONE // 隐藏私募
                } else {
                    mCvPrivateFundContainer.visibility = View.VISIBLE
                }
            }
        })
        // 更新是否显示 公募 标志
        mPublicAdapter.registerAdapterDataObserver(object : AdapterDataChangeObserver() {
            override fun onDataChange() {
                if (mPublicAdapter.data.size <= 0) {
                    mCvPublicFundContainer.visibility = View.GONE // 隐藏公募
                } else {
                    mCvPublicFundContainer.visibility = View.VISIBLE
                }
            }
        })

        // Delete removes the row at its position; adjust opens the single-fund dialog for that row
        // against the private adapter, so only that adapter is refreshed.
        mPrivateAdapter.setOnItemBtnClickCallBack(object : OnItemBtnClickCallBack {
            override fun onDeleteBtnClick(position: Int, item: FundAllocationToFund?) {
                mPrivateAdapter.remove(position)
            }

            override fun onAdjustmentBtnClick(position: Int, item: FundAllocationToFund?) {
                adjustmentSingleFund(position, item!!, mPrivateAdapter)
            }
        })

        mPublicAdapter.setOnItemBtnClickCallBack(object : OnItemBtnClickCallBack {
            override fun onDeleteBtnClick(position: Int, item: FundAllocationToFund?) {
                mPublicAdapter.remove(position)
            }

            override fun onAdjustmentBtnClick(position: Int, item: FundAllocationToFund?) {
                adjustmentSingleFund(position, item!!, mPublicAdapter)
            }
        })

        // The conversion dialog edits the overall adjustment total; it opens in the current mode
        // with no fund item and with Int.MAX_VALUE as both limits. On confirm, the new total is
        // written to the bean and shown, but amounts already set are not recalculated until the
        // next allocation or single-fund edit.
        mTvOneClickConversion.setOnClickListener {
            val assetAdjustmentInputDialog = AssetAdjustmentInputDialog(this@WarehouseAdjustmentStep2Activity)
            assetAdjustmentInputDialog.setOnDialogConfirmBtnCallBack(object : OnDialogConfirmBtnCallBack {
                override fun onDialogConfirmBtnClick(totalAmount: Double?, item: FundAllocationToFund?, rateOrAmount: Int) {
                    mBean?.totalAmount = totalAmount
                    mTvAdjustmentPositionAssets.text = numberFormat.format(mBean?.totalAmount ?: 0)
                }
            })
            assetAdjustmentInputDialog.show()
            assetAdjustmentInputDialog.setData(
                "总资产调整",
                getCurrWarehouseAdjustmentTotalAmount(),
                null,
                (if (mTvCheckProportion.isSelected) {0} else {1}),
                Int.MAX_VALUE.toDouble(),
                Int.MAX_VALUE.toDouble()
            )
        }

        // Splits 100 percent evenly across all funds in whole percents and gives the rounding
        // remainder to one fund; with no funds it does nothing.
        mTvOneClickAllocation.setOnClickListener {
            // 一键分配
            val size = mPublicAdapter.data.size + mPrivateAdapter.data.size
            if (size == 0) {
                return@setOnClickListener
            }
            // This is integer division. Three funds give a rate of 33 and a totalRate of 99, so
            // the last public fund becomes 0.33 - (99 - 100) / 100 = 0.34 and the weights sum to
            // 1. Seven funds give 14 each and a total of 98, so the last fund gets 0.16.
            val rate = 100 / size
            var totalRate = 0
            mPrivateAdapter.data.forEach {
                it.fundWeight = rate / 100.0  // 注意百分比还原
                totalRate += rate
            }
            mPublicAdapter.data.forEach {
                it.fundWeight = rate / 100.0  // 注意百分比还原
                totalRate += rate
            }
            // The correction goes to the last public fund when public funds exist and the total is
            // off; otherwise it goes to the last private fund, where a total of exactly 100
            // subtracts zero. Any exception, such as indexing an empty private list, is caught,
            // and the even shares are kept.
            try {
                if (mPublicAdapter.data.size > 0 && (totalRate != 100)) {
                    val item = mPublicAdapter.data.get(mPublicAdapter.data.size - 1)
                    item.fundWeight -= ((totalRate - 100) / 100.0)
                } else {
                    val item =
                        mPrivateAdapter.data.get(mPrivateAdapter.data.size - 1)
                    item.fundWeight -= ((totalRate - 100) / 100.0)
                }
            } catch (e: Exception) { }

            // Amounts are derived from the final weights; for example, a weight of 0.34 of a
            // 200000 total gives 68000.
            mPrivateAdapter.data.forEach {
                // 按比例计算金额
                it.fundAmount = getCurrWarehouseAdjustmentTotalAmount() * it.fundWeight
            }
            mPublicAdapter.data.forEach {
                it.fundAmount = getCurrWarehouseAdjustmentTotalAmount() * it.fundWeight
            }
            mPrivateAdapter.notifyDataSetChanged()
            mPublicAdapter.notifyDataSetChanged()
        }

        // Switches both adapters to proportion mode and redraws every row; the clear button's
        // label follows the mode.
        mTvCheckProportion.setOnClickListener {
            mTvCheckProportion.isSelected = true
            mTvCheckAmount.isSelected = false
            mPrivateAdapter.rateOrAmount = 0
            mPublicAdapter.rateOrAmount = 0
            mPrivateAdapter.notifyDataSetChanged()
            mPublicAdapter.notifyDataSetChanged()
            mTvEmptyRatioAmount.text = "清空比例"
        }

        // Switches both adapters to amount mode, which is rateOrAmount 1, and redraws every row.
        mTvCheckAmount.setOnClickListener {
            mTvCheckProportion.isSelected = false
            mTvCheckAmount.isSelected = true
            mPrivateAdapter.rateOrAmount = 1
            mPublicAdapter.rateOrAmount = 1
            mPrivateAdapter.notifyDataSetChanged()
            mPublicAdapter.notifyDataSetChanged()
            mTvEmptyRatioAmount.text = "清空金额"
        }

        // Clears only the value of the active mode, weights in proportion mode and amounts in
        // amount mode; the other field keeps its value.
        mTvEmptyRatioAmount.setOnClickListener {
            if (mTvCheckProportion.isSelected) {
                mPrivateAdapter.data.forEach {
                    it.fundWeight = 0.0
                }
                mPublicAdapter.data.forEach {
                    it.fundWeight = 0.0
                }
                mPrivateAdapter.notifyDataSetChanged()
                mPublicAdapter.notifyDataSetChanged()
            }
            if (mTvCheckAmount.isSelected) {
                mPrivateAdapter.data.forEach {
                    it.fundAmount = 0.0
                }
                mPublicAdapter.data.forEach {
                    it.fundAmount = 0.0
                }
                mPrivateAdapter.notifyDataSetChanged()
                mPublicAdapter.notifyDataSetChanged()
            }
        }

        mTvBottomAddFund.setOnClickListener {
            // 搜索基金
            val intent = Intent(this@WarehouseAdjustmentStep2Activity, PortfolioToolsAddFundSearchActivity::class.java).also {
                // Every fund already in either list is passed as selected so the search screen can
                // show it. The Gson round trip copies the fields whose JSON names match, and the
                // identifying fields are then set explicitly from fundCode, fundName and fundType.
                val selectList: ArrayList<FundProductResultItem> = ArrayList<FundProductResultItem>()
                mPrivateAdapter.data.forEach { item ->
                    val mFundBean: FundProductResultItem =
                        GsonUtils.fromJson(GsonUtils.toJson(item), FundProductResultItem::class.java)
                    mFundBean.securityId = item.fundCode
                    mFundBean.fundName = item.fundName
                    mFundBean.fundType = item.fundType
                    mFundBean.custom_selected = true
                    selectList.add(mFundBean)
                }
                mPublicAdapter.data.forEach { item ->
                    val mFundBean: FundProductResultItem =
                        GsonUtils.fromJson(GsonUtils.toJson(item), FundProductResultItem::class.java)
                    mFundBean.securityId = item.fundCode
                    mFundBean.fundName = item.fundName
                    mFundBean.fundType = item.fundType
                    mFundBean.custom_selected = true
                    selectList.add(mFundBean)
                }
                it.putExtra(
                    "allSelectedList",
                    selectList
                )
                // The selection limit is Int.MAX_VALUE, and the chosen funds come back to
                // onActivityResult under request code 1000.
                it.putExtra("maxSelectedCount", Int.MAX_VALUE)
            }
            ActivityUtils.startActivityForResult(this@WarehouseAdjustmentStep2Activity, intent, 1000)
        }

        mTvNext.setOnClickListener {
            // Weights are summed as BigDecimal and rounded to six places, so floating-point
            // residue such as 0.9999999 still counts as complete. A sum below 1 shows a toast and
            // stays on this screen, while a sum above 1 passes.
            val totalWeight = mPublicAdapter.data.sumOf {
                BigDecimal.valueOf(it.fundWeight)
            } + mPrivateAdapter.data.sumOf {
                BigDecimal.valueOf(it.fundWeight)
            }
            if (totalWeight.setScale(6, RoundingMode.HALF_UP) < BigDecimal.ONE) {
                ToastUtils.showShort("请先完成分配!")
                return@setOnClickListener
            }
            val intent = Intent(this@WarehouseAdjustmentStep2Activity, WarehouseAdjustmentStep3Activity::class.java).also { intent ->
                // 把分配的值都添加到 bean 中
                val newBean = CloneUtils.deepClone<SaveFundAllocationBodyBean?>(mBean, SaveFundAllocationBodyBean::class.java)
                // The step-3 bean is a deep clone of mBean whose fund list is replaced by the
                // public funds followed by the private ones, so mBean keeps its own list.
                val tempList = ArrayList<FundAllocationToFund>()
                tempList.addAll(mPublicAdapter.data)
                tempList.addAll(mPrivateAdapter.data)
                newBean?.let {
                    it.fundAllocationToFund = tempList
                }
                intent.putExtra(
                    "SaveFundAllocationBodyBean", newBean
                )
            }
            ActivityUtils.startActivity(intent)
        }

    }

    // Opens the fund dialog for one row in the current mode, limits input to what the other funds
    // leave free, writes the confirmed value to the item passed to the callback, and then
    // refreshes that row.
    private fun adjustmentSingleFund(position: Int, item: FundAllocationToFund, adapter: WarehouseAdjustmentStep2FundRecyAdapter) {
        val assetAdjustmentInputDialog = AssetAdjustmentInputDialog(this@WarehouseAdjustmentStep2Activity)
        assetAdjustmentInputDialog.setOnDialogConfirmBtnCallBack(object : OnDialogConfirmBtnCallBack {
            override fun onDialogConfirmBtnClick(adjustedAmount: Double?, item: FundAllocationToFund?, rateOrAmount: Int) {
                // Mode 0 takes a percent: 25 becomes weight 0.25 and an amount of total × 0.25,
                // which is 50000 of 200000. Any other mode takes an amount: 50000 of 200000 gives
                // a weight of 0.25. A null value changes nothing but still refreshes the row.
                if (rateOrAmount == 0) {
                    // 比例
                    adjustedAmount?.let {
                        item?.fundWeight = it / 100.00
                        item?.let {
                            it.fundAmount = getCurrWarehouseAdjustmentTotalAmount() * it.fundWeight
                        }
                    }
                } else {
                    // 金额
                    adjustedAmount?.let {
                        item?.fundAmount = it
                        item?.let {
                            it.fundWeight = it.fundAmount / getCurrWarehouseAdjustmentTotalAmount()
                        }
                    }
                }
                adapter.notifyItemChanged(position)
            }
        })
        assetAdjustmentInputDialog.show()
        assetAdjustmentInputDialog.setData(
            "基金调整", getCurrWarehouseAdjustmentTotalAmount(), item, (if (mTvCheckProportion.isSelected) {0} else {1}), getRemainingAdjustableAmount(item), getRemainingAdjustableWeight(item)
        )
    }

    // Returns the edited totalAmount, or originalTotalAmount when totalAmount is null; if the bean
    // or both values are null, the non-null assertion throws.
    fun getCurrWarehouseAdjustmentTotalAmount(): Double {
        return if (mBean?.totalAmount == null) {
            mBean?.originalTotalAmount!!
        } else {
            mBean?.totalAmount!!
        }
    }

    // 获取剩余可调整的资产
    private fun getRemainingAdjustableAmount(item: FundAllocationToFund): Double {
        // Funds are matched by fundCode, so every row with the edited fund's code is excluded; a
        // 200000 total with the other funds holding 120000 leaves 80000.
        var usedValue = 0.0
        mPrivateAdapter.data.forEach {
            if (!TextUtils.equals(it.fundCode, item.fundCode))
            usedValue += it.fundAmount
        }
        mPublicAdapter.data.forEach {
            if (!TextUtils.equals(it.fundCode, item.fundCode))
            usedValue += it.fundAmount
        }
        return getCurrWarehouseAdjustmentTotalAmount() - usedValue
    }

    // 获取剩余可调整的比率
    private fun getRemainingAdjustableWeight(item: FundAllocationToFund): Double {
        // Works the same way for weights: other funds at 0.4 and 0.3 leave 0.3 for this fund.
        var usedValue = 0.0
        mPrivateAdapter.data.forEach {
            if (!TextUtils.equals(it.fundCode, item.fundCode))
            usedValue += it.fundWeight
        }
        mPublicAdapter.data.forEach {
            if (!TextUtils.equals(it.fundCode, item.fundCode))
            usedValue += it.fundWeight
        }
        return 1.00 - usedValue
    }

    // Shows at most two decimals and no grouping: 1234.5 stays "1234.5", and 68000.0 becomes
    // "68000".
    val numberFormat: DecimalFormat = DecimalFormat("###0.##")

    // Each adapter is created lazily on first use with its own empty list, which addData fills.
    private val mPrivateAdapter by lazy {
        WarehouseAdjustmentStep2FundRecyAdapter(
            ArrayList<FundAllocationToFund>()
        )
    }

    private val mPublicAdapter by lazy {
        WarehouseAdjustmentStep2FundRecyAdapter(
            ArrayList<FundAllocationToFund>()
        )
    }

}
