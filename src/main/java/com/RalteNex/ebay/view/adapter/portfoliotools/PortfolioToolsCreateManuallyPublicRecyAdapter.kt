/*
 * Binds one row per fund in a manually built portfolio, where the user sets each fund's weight by
 * slider or typed percent, or types a buy amount. Both weight inputs write a whole-number percent
 * back into the item's custom_rate as a fraction and clamp it to the cap from
 * getRemainingConfigureRate. The amount box writes custom_amount. The host registered with
 * setOnItemBtnClickCallBack supplies that cap and receives every change and delete. Until a
 * callback is set, the cap is 1.0 and no events leave the adapter.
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

class PortfolioToolsCreateManuallyPublicRecyAdapter(data: MutableList<FundProductResultItem>) :
    BaseQuickAdapter<FundProductResultItem, BaseViewHolder>(
        R.layout.item_portfolio_tools_create_manually_public_list_layout,
        data
    ) {
    /**
     * Supplies the per-fund weight cap and receives slider, weight, amount and delete events;
     * every use is null-safe, so a missing callback only drops them.
     */
    var mCallBack: OnItemBtnClickCallBack? = null
    /**
     * These two flags are passed to setGone for the slider container and the amount container, so
     * they decide which input mode every row shows.
     */
    var isCheckProportion = true
    var isCheckAmount = false

    override fun convert(helper: BaseViewHolder, item: FundProductResultItem) {
        helper.setText(R.id.mTvFundName, item.fundName)
        helper.setText(R.id.mTvFundNo, item.tickerSymbol ?: "--")
        helper.setText(R.id.mTvStrategy, item.investStrategy)
        helper.setGone(R.id.mTvStrategy, !TextUtils.isEmpty(item.investStrategy))
        helper.setText(R.id.mTvNetWorthDate, "最新净值(${updateDate(item.endDate)})")
        helper.setText(R.id.mTvNetWorth, NumberUtils.format(item.newNav, 4))
        helper.setGone(R.id.mLlSlidingScaleContainer, isCheckProportion)
        helper.setGone(R.id.mLlInputAmountContainer, isCheckAmount)

        val mSeekBarProportion = helper.getView<AppCompatSeekBar>(R.id.mSeekBarProportion)
        // The slider works in whole percent: a custom_rate of 0.25 shows as progress 25.
        mSeekBarProportion.progress = (item.custom_rate * 100).roundToInt()
        val mTvShowProportion = helper.getView<EditText>(R.id.mTvShowProportion)
        val mPosition = helper.bindingAdapterPosition
        // The typed-weight watcher must be rebound before this row's slider listener is set,
        // because it drives the same slider from the text box.
        listenerToEditInputWeight(helper, mTvShowProportion, mPosition, item, mSeekBarProportion)
        mSeekBarProportion.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val mRate = seekBar.progress.toDouble()
                // Worked case: with a remaining rate of 0.4 the limit is 40. Releasing at 30
                // stores 0.30. Releasing at 40 or 50 takes the else branch, because the test is
                // strict.
                if (mRate < getRemainingConfigureRate(item) * 100) {
                    item.custom_rate = mRate / 100.0
                    helper.setText(R.id.mTvShowProportion, (item.custom_rate * 100.0).roundToInt().toString())
                } else {
                    val mMaxRate = (getRemainingConfigureRate(item) * 100).roundToInt()
                    item.custom_rate = mMaxRate / 100.0
                    ToastUtils.showShort("当前基金比例最大为【${mMaxRate}】")
                    // Rebinding the row redraws the slider and the text box from the clamped
                    // custom_rate.
                    notifyItemChanged(helper.bindingAdapterPosition)
                }
                // Runs on both branches, so the host hears about every release, clamped or not.
                mCallBack?.onSeekBarEnd(helper.bindingAdapterPosition, item)
            }
        })

        val mEtInputBuyAmount = helper.getView<EditText>(R.id.mEtInputBuyAmount)
        listenerToEditTextChange(mEtInputBuyAmount, helper.bindingAdapterPosition, item)
        helper.setText(
            R.id.mTvAmountPercentage,
            " (" + NumberUtils.format(item.custom_amount_rate * 100.0, 2) + "%) "
        )
        helper.getView<ImageView>(R.id.mIvDelete).setOnClickListener {
            mCallBack?.onItemDeleteBtnClick(helper.bindingAdapterPosition)
        }
    }

    /**
     * 监听Edittext变化
     */
    private fun listenerToEditTextChange(edit: EditText, position: Int, item: FundProductResultItem) {
        // Rows are recycled, so the watcher stored in the tag may belong to another item; removing
        // it first keeps the setText below from writing into that item or firing its callback.
        if (edit.tag is TextWatcherAdapter) {
            edit.removeTextChangedListener(edit.tag as TextWatcherAdapter)
        }
        edit.setText(item.custom_amount)
        try {
            edit.setSelection(edit.text.toString().length)
        } catch (e: Exception) {
        }

        val textWatcher: TextWatcherAdapter = object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                // An empty box is stored as an empty string.
                item.custom_amount = if (TextUtils.isEmpty(s)) {
                    ""
                } else {
                    s.toString()
                }
                // Comparing with custom_last_amount means only a real change reaches the host;
                // setting the same text again sends nothing.
                if (!TextUtils.equals(item.custom_amount, item.custom_last_amount)) {
                    item.custom_last_amount = item.custom_amount
                    // This uses the position captured at bind time, not the holder's position when
                    // the text changes.
                    mCallBack?.onAmountInputComplete(position, item)
                }
            }
        }
        edit.addTextChangedListener(textWatcher)
        // The tag keeps this watcher so the next bind of this view can remove it.
        edit.tag = textWatcher
    }

    /**
     * 监听Edittext输入比例
     */
    private fun listenerToEditInputWeight(
        helper: BaseViewHolder,
        edit: EditText,
        position: Int,
        item: FundProductResultItem,
        seekBar: AppCompatSeekBar
    ) {
        if (edit.tag is TextWatcherAdapter) {
            edit.removeTextChangedListener(edit.tag as TextWatcherAdapter)
        }
        // Writes the stored weight as a whole percent after the old watcher is gone, so this does
        // not count as user input.
        edit.setText((item.custom_rate * 100).roundToInt().toString())
        try {
            edit.setSelection(edit.text.toString().length)
        } catch (e: Exception) {
        }

        val textWatcher: TextWatcherAdapter = object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s)) {
                    // An empty box means 0 percent.
                    seekBar.progress = 0
                } else {
                    // Text that does not parse as an Int moves the slider to its maximum.
                    // Android's SeekBar clamps any parsed value to its range.
                    seekBar.progress = s.toString().toIntOrNull() ?: seekBar.max
                }

                val mRate = seekBar.progress.toDouble()
                // The rest follows the slider's release path: under the cap the weight is stored
                // as a fraction, otherwise it is clamped to the cap.
                if (mRate < getRemainingConfigureRate(item) * 100) {
                    item.custom_rate = mRate / 100.0
                } else {
                    val mMaxRate = (getRemainingConfigureRate(item) * 100).roundToInt()
                    item.custom_rate = mMaxRate / 100.0
                    ToastUtils.showShort("当前基金比例最大为【${mMaxRate}】")
                    if (edit.tag is TextWatcherAdapter) {
                        // The watcher is detached before writing the capped value, so that setText
                        // does not run this watcher again; the rebind below attaches a fresh one.
                        edit.removeTextChangedListener(edit.tag as TextWatcherAdapter)
                    }
                    edit.setText(mMaxRate.toString())
                    notifyItemChanged(helper.bindingAdapterPosition)
                }
                // The host is told on every edit, clamped or not, through the same slider-end
                // callback.
                mCallBack?.onSeekBarEnd(helper.bindingAdapterPosition, item)
            }
        }
        edit.addTextChangedListener(textWatcher)
        edit.tag = textWatcher
    }

    /**
     * Turns a "yyyy-MM-dd" string into its "MM-dd" form for the net-value label. Empty or null
     * gives an empty string, and an exception returns the input unchanged.
     */
    private fun updateDate(date: String?) = if (TextUtils.isEmpty(date)) "" else try {
        TimeUtils.millis2String(
            TimeUtils.string2Millis(
                date,
                TimeUtils.getSafeDateFormat("yyyy-MM-dd")
            ), TimeUtils.getSafeDateFormat("MM-dd")
        )
    } catch (e: Exception) {
        "$date"
    }

    fun getRemainingConfigureRate(item: FundProductResultItem): Double {
        // Without a callback the cap is 1.0, so any weight up to 100 percent is accepted.
        return mCallBack?.getRemainingConfigureRate(item) ?: 1.0
    }

    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        mCallBack = callback
    }
}
