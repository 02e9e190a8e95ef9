/*
 * Binds each fund row so the user can set the fund's share either as a percentage, through a
 * slider and an editable number, or as an absolute amount, and writes the choice back into the
 * row's item. The slider and the percentage field both clamp the value against the remaining rate
 * supplied by the callback, store it in custom_rate as a fraction, and report it through
 * onSeekBarEnd. The amount field stores its text in custom_amount and reports through
 * onAmountInputComplete. Each EditText keeps its current watcher in its tag, so convert can detach
 * it before rebinding a recycled view. Without a callback set through setOnItemBtnClickCallBack,
 * no events are reported and the limit falls back to 100%.
 */
package com.RalteNex.ebay.view.adapter.portfoliotools

import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.interence.OnItemBtnClickCallBack
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlin.math.roundToInt

class PortfolioToolsCreateManuallyPrivateRecyAdapter(data: MutableList<FundProductResultItem>) :
    BaseQuickAdapter<FundProductResultItem, BaseViewHolder>(
        R.layout.item_portfolio_tools_create_manually_private_list_layout,
        data
    ) {
    //金额比例百分比与绝对值开关配置
    var isCheckProportion = true
    var isCheckAmount = false

    var mMaxProcess = 100
    private var mCallBack: OnItemBtnClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: FundProductResultItem) {
        helper.setText(R.id.mTvTitle, item.fundName)

        helper.setText(R.id.mTvFundNo, item.tickerSymbol ?: "--")
        helper.setText(R.id.mTvStrategy, item.investStrategy)
        helper.setGone(R.id.mTvStrategy, !TextUtils.isEmpty(item.investStrategy))
        helper.setText(
            R.id.mTvNetWorthDate,
            "最新净值(${updateDate(item.endDate)})"
        )
        // The net value is shown with four decimals.
        helper.setText(R.id.mTvNetWorth, NumberUtils.format(item.newNav, 4))

        helper.setGone(R.id.mLlSlidingScaleContainer, isCheckProportion)
        helper.setGone(R.id.mLlInputAmountContainer, isCheckAmount)

        val mSeekBarProportion = helper.getView<AppCompatSeekBar>(R.id.mSeekBarProportion)
        // custom_rate is a fraction, so 0.25 shows as progress 25.
        mSeekBarProportion.progress = (item.custom_rate * 100).roundToInt()

        val mTvShowProportion = helper.getView<EditText>(R.id.mTvShowProportion)
        // The listeners below re-read bindingAdapterPosition when they fire, so they report the
        // row's current position.
        val bindingAdapterPosition: Int = helper.bindingAdapterPosition
        listenerToEditInputWeight(
            helper,
            mTvShowProportion,
            bindingAdapterPosition,
            item,
            mSeekBarProportion
        )

        mSeekBarProportion.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Only the released value is checked. Progress below the remaining rate times 100 is
            // stored as a fraction and mirrored into the percentage field. Otherwise the rate is
            // clamped: with 0.4 remaining, a release at 55 stores 0.4, shows a toast with 40 and
            // rebinds the row so both the slider and the field show 40. Progress equal to the
            // limit also takes the clamping branch.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val d: Double = seekBar.progress.toDouble()
                if (d < getRemainingConfigureRate(item) * 100) {
                    item.custom_rate = d / 100
                    helper.setText(
                        R.id.mTvShowProportion,
                        (item.custom_rate * 100).roundToInt().toString()
                    )
                } else {
                    val maxProcess = (getRemainingConfigureRate(item) * 100).roundToInt()
                    item.custom_rate = maxProcess / 100.0
                    ToastUtils.showShort("当前基金比例最大为【$maxProcess】")
                    notifyItemChanged(helper.bindingAdapterPosition)
                }
                mCallBack?.onSeekBarEnd(helper.bindingAdapterPosition, item)
            }
        })

        val mEtInputBuyAmount = helper.getView<EditText>(R.id.mEtInputBuyAmount)
        // Passes the bind-time position, which the amount watcher later reports as it is.
        listenerToEditTextChange(mEtInputBuyAmount, helper.bindingAdapterPosition, item)
        // custom_amount_rate is a fraction shown as a percentage with two decimals, so 0.1234
        // shows as 12.34%.
        helper.setText(
            R.id.mTvAmountPercentage,
            " (${NumberUtils.format(item.custom_amount_rate * 100, 2)}%) "
        )

        // Delete reports the row's position at click time.
        helper.getView<ImageView>(R.id.mIvDelete).setOnClickListener {
            mCallBack?.onItemDeleteBtnClick(helper.bindingAdapterPosition)
        }
    }

    /**
     * 绝对值判断
     */
    private fun listenerToEditTextChange(
        editText: EditText,
        position: Int,
        item: FundProductResultItem
    ) {
        // The tag holds the watcher from this view's previous bind. Removing it first stops the
        // setText below from writing this item's amount into the earlier row's item.
        if (editText.tag is TextWatcherAdapter) {
            editText.removeTextChangedListener(editText.tag as TextWatcherAdapter)
        }

        // The watcher is added only after this, so filling the field during binding reports
        // nothing.
        editText.setText(item.custom_amount)
        try {
            editText.setSelection(editText.text.toString().length)
        } catch (e: Exception) {

        }

        val textWatcher = object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Cleared input is stored as an empty string rather than null.
                if (TextUtils.isEmpty(s)) {
                    item.custom_amount = ""
                } else {
                    item.custom_amount = s.toString()
                }

                // custom_last_amount remembers the last reported value, so the callback fires only
                // when the text actually changes.
                if (!TextUtils.equals(item.custom_amount, item.custom_last_amount)) {
                    item.custom_last_amount = item.custom_amount
                    mCallBack?.onAmountInputComplete(position, item)
                }
            }

        }
        editText.addTextChangedListener(textWatcher)
        editText.tag = textWatcher

    }

    /**
     * 百分比修改
     */
    private fun listenerToEditInputWeight(
        helper: BaseViewHolder,
        editText: EditText,
        position: Int,
        item: FundProductResultItem,
        mSeekBarProportion: AppCompatSeekBar
    ) {
        // Uses the same tag scheme as the amount field, so a recycled field never feeds a previous
        // row's item.
        if (editText.tag is TextWatcherAdapter) {
            editText.removeTextChangedListener(editText.tag as TextWatcherAdapter)
        }
        editText.setText((item.custom_rate * 100).roundToInt().toString())
        try {
            editText.setSelection(editText.text.toString().length)
        } catch (e: Exception) {

        }

        val textWatcherAdapter: TextWatcherAdapter = object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {

                // Typed text drives the slider. Empty text means 0, and text that is not an Int
                // (such as an overlong number) means the slider max. The slider also limits values
                // to its own bounds, so typing 150 on a 0 to 100 slider gives 100. The slider's
                // progress is then read back as the value.
                if (TextUtils.isEmpty(s)) {
                    mSeekBarProportion.progress = 0
                } else {
                    mSeekBarProportion.progress = s.toString().toIntOrNull() ?: mSeekBarProportion.max
                }


                val d: Double = mSeekBarProportion.progress.toDouble()
                if (d < getRemainingConfigureRate(item) * 100) {
                    item.custom_rate = d / 100
                } else {
                    val maxProcess = (getRemainingConfigureRate(item) * 100).roundToInt()
                    item.custom_rate = maxProcess / 100.0
                    ToastUtils.showShort("当前基金比例最大为【$maxProcess】")
                    // The watcher is detached before the clamped number is written, so setText
                    // does not re-enter this method. notifyItemChanged then rebinds the row and
                    // attaches a fresh watcher.
                    if (editText.tag is TextWatcherAdapter) {
                        editText.removeTextChangedListener(editText.tag as TextWatcherAdapter)
                    }
                    editText.setText(maxProcess.toString())
                    notifyItemChanged(helper.bindingAdapterPosition)
                }
                // Reported on both paths, like the slider release.
                mCallBack?.onSeekBarEnd(helper.bindingAdapterPosition, item)
            }
        }
        editText.addTextChangedListener(textWatcherAdapter)
        editText.tag = textWatcherAdapter
    }

    /**
     * Turns a year-month-day string into month-day for the header. Empty or null input gives an
     * empty string, and any exception during conversion returns the input unchanged.
     */
    private fun updateDate(date: String?): String {
        if (TextUtils.isEmpty(date)) {
            return ""
        }
        return try {
            TimeUtils.millis2String(
                TimeUtils.string2Millis(
                    date,
                    TimeUtils.getSafeDateFormat("yyyy-MM-dd")
                ), TimeUtils.getSafeDateFormat("MM-dd")
            )
        } catch (e: Exception) {
            date + ""
        }
    }

    /**
     * The callback decides what fraction of the total this fund may still take, with 1.0 meaning
     * 100%. With no callback, the limit is 1.0.
     */
    private fun getRemainingConfigureRate(item: FundProductResultItem): Double {
        return mCallBack?.getRemainingConfigureRate(item) ?: 1.0
    }

    /**
     * Replacing or clearing the callback also affects listeners already attached, since they read
     * mCallBack when they fire.
     */
    fun setOnItemBtnClickCallBack(callBack: OnItemBtnClickCallBack?) {
        this.mCallBack = callBack
    }
}
