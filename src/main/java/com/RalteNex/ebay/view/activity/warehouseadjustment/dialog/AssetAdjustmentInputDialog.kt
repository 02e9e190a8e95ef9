/*
 * A bottom-anchored dialog that collects one number. With no fund item it asks for a new total
 * holding amount; with a fund item it asks for either a new weight percent or a new amount, as
 * rateOrAmount selects. setData stores the mode, current values and caps, and posts the label and
 * hint changes through views that exist only after onCreate has bound them, so it has to run after
 * show() for the texts to appear. On confirm the input is parsed, checked against the cap for the
 * active mode, handed to the registered callback, and then the dialog is dismissed.
 */
package com.RalteNex.ebay.view.activity.warehouseadjustment.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundAllocationToFund
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import java.text.DecimalFormat

/**
 * @description 仓位调整->资产调整->弹窗
 */
class AssetAdjustmentInputDialog(context: Context) : Dialog(context) {

    private var mTvCurrentPositionAssets: TextView? = null
    private var mTvDialogTitle: TextView? = null
    private var mTvFundName: TextView? = null
    private var mIvCloseDialog: ImageView? =  null
    private var mEtInput: EditText? = null
    private var mTvConfirm: TextView? = null
    //数据
    private var title: String? = null
    private var amount: Double? = null
    private var item: FundAllocationToFund? = null
    //0按比例,1按金额
    private var rateOrAmount = 0
    /**
     * Double.MAX_VALUE means there is no cap until setData supplies a real limit, so confirm
     * accepts any number before that.
     */
    private var maxAmount = Double.MAX_VALUE
    /**
     * Stored as a fraction and only compared after multiplying by 100, because the user types a
     * percent: 0.4 becomes a 40% cap.
     */
    private var maxWight = Double.MAX_VALUE
    /**
     * At most two decimals and no trailing zeros, so 0.25 * 100 shows as "25" rather than "25.00".
     */
    private val numberFormat = DecimalFormat("###0.##")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_asset_adjustment_input_dialog_layout)
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        val window = window
        val params = window?.attributes
        // The dialog is pinned to the bottom, uses the full screen width and wraps its height to
        // the content.
        params?.gravity=Gravity.BOTTOM
        params?.width = ScreenUtils.getScreenWidth()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = params

        initView()
        initEvent()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    private fun initView(){
        mTvCurrentPositionAssets= findViewById(R.id.mTvCurrentPositionAssets)
        mTvDialogTitle= findViewById(R.id.mTvDialogTitle)
        mTvFundName= findViewById(R.id.mTvFundName)
        mIvCloseDialog= findViewById(R.id.mIvCloseDialog)
        mEtInput= findViewById(R.id.mEtInput)
        mTvConfirm= findViewById(R.id.mTvConfirm)
        // The keyboard request is delayed by 200 ms to give the dialog window time to come up
        // before the input is shown.
        mEtInput?.requestFocus()
        mEtInput?.postDelayed(Runnable {
            KeyboardUtils.showSoftInput(mEtInput!!)
        },200)
    }

    private fun initEvent(){
        mIvCloseDialog?.setOnClickListener {
            dismiss()
        }
        mTvConfirm?.setOnClickListener {
            if(mEtInput!!.text.toString().toDoubleOrNull() == null){
                when(item){
                    null -> {
                        ToastUtils.showShort("请输入调整后总持仓金额(万元)")
                    }
                    else -> {
                        when (rateOrAmount) {
                            0 -> ToastUtils.showShort("请输入调整后持仓比例(%)")
                            else -> ToastUtils.showShort("请输入调整后持仓金额(万元)")
                        }
                    }
                }
                return@setOnClickListener
            }
            // Parsing again is safe here because the null check above has already returned on bad
            // input.
            val adjustedAmount = mEtInput!!.text.toString().toDouble()
            when(item){
                null -> {
                    // In total-amount mode the input is compared with maxAmount directly. A value
                    // equal to the cap passes.
                    if(adjustedAmount>maxAmount){
                        ToastUtils.showShort("超过上限,请重新输入")
                        return@setOnClickListener
                    }
                }
                else -> {
                    when(rateOrAmount){
                        0 -> {
                            // In ratio mode the input is a percent: with maxWight 0.4, an input of
                            // 45 is rejected with "40%", while 40 passes.
                            if(adjustedAmount>(maxWight*100)){
                                ToastUtils.showShort("请不要超过${numberFormat.format(maxWight*100)}%")
                                return@setOnClickListener
                            }
                        }
                        else -> {
                            if(adjustedAmount>maxAmount){
                                ToastUtils.showShort("请不要超过$maxAmount(万元)")
                                return@setOnClickListener
                            }
                        }
                    }
                }
            }

            // The callback receives the number exactly as typed, so in ratio mode this is a
            // percent and not a fraction. If no callback is set, the dialog only closes.
            mCallback?.onDialogConfirmBtnClick(adjustedAmount, item, rateOrAmount)
            dismiss()
        }
    }

    /**
     * 设置
     * @param title 标题
     * @param amount 总金额
     * @param item 传null表示直接输入总金额,传值表示按rateOrAmount输入比例或金额
     * @param maxWight 比例
     * @param maxAmount 金额
     */
    fun setData(title: String?, amount: Double, item: FundAllocationToFund?,rateOrAmount: Int, maxAmount: Double, maxWight: Double){
        this.title=title
        this.amount=amount
        this.item=item
        this.rateOrAmount=rateOrAmount
        this.maxAmount = maxAmount
        this.maxWight = maxWight
        // The fields above are stored at once, so validation works in any case. The text changes
        // run only if the title view is already bound, and post runs them on the view's message
        // queue.
        mTvDialogTitle?.post {
            mTvDialogTitle?.text = title
            when(item){
                null -> {
                    mTvCurrentPositionAssets?.text = "当前持仓资产：${amount}万"
                    mEtInput?.hint = "请输入调整后总持仓金额(万元)"
                }
                else ->{
                    mTvFundName?.text = item.fundName
                    mTvFundName?.visibility = View.VISIBLE
                    when(rateOrAmount) {
                        0 -> {
                            // originalFundWeight is also a fraction and is scaled by 100 to match
                            // the percent the user enters.
                            mTvCurrentPositionAssets?.text = "原比例：${numberFormat.format(item.originalFundWeight * 100)}% | 可分配比例：${numberFormat.format(maxWight * 100)}%"
                            mEtInput?.hint = "请输入调整后持仓比例(%)"
                        }
                        else -> {
                            mTvCurrentPositionAssets!!.text = "原持仓：${item.originalFundAmount}万 | 可分配金额：${maxAmount}万"
                            mEtInput?.hint = "请输入调整后持仓金额(万元)"
                        }
                    }
                }
            }
        }
    }

    /**
     * Stays null until setOnDialogConfirmBtnCallBack is called, and confirm checks for null before
     * calling it.
     */
    private var mCallback : OnDialogConfirmBtnCallBack?=null
    //adjustedAmount 按比例是会输入的是比例,按金额存的是金额
    fun setOnDialogConfirmBtnCallBack(callBack: OnDialogConfirmBtnCallBack?){
        this.mCallback = callBack
    }

    interface OnDialogConfirmBtnCallBack{
        /**
         * bean is null in total-amount mode. rateOrAmount tells the receiver whether
         * adjustedAmount is a percent (0) or an amount.
         */
        fun onDialogConfirmBtnClick(adjustedAmount: Double?,bean: FundAllocationToFund?,rateOrAmount: Int)
    }

}
