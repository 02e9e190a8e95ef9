/*
 * Binds one row per fund, where a seek bar and an editable number both show and set the item's
 * weight as a whole percentage of 1.0. Both controls cap a weight at 1.0 minus the weights of the
 * items with other fund codes. When a value reaches or passes that cap, the weight is clamped, the
 * maximum is shown in a toast, and the row is rebound. The text watcher is kept in the EditText's
 * tag, so each bind of a recycled view removes the old watcher before setting new text.
 * isCanChangeWeight is read on every bind and enables or disables both controls.
 */
package com.RalteNex.ebay.view.adapter.investmentplan.recy

import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundCombineIncludeFundListBean
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlin.math.roundToInt

//设置该组合或基金的份额比例
class InvestmentPlanAssignWeightRecyAdapter(data: MutableList<FundCombineIncludeFundListBean>) :
    BaseQuickAdapter<FundCombineIncludeFundListBean, BaseViewHolder>(
        R.layout.item_investment_plan_assign_weight_list_layout,
        data
    ) {
    
    //外部设置--是否允许调整比例
    var isCanChangeWeight = true

    protected override fun convert(helper: BaseViewHolder, item: FundCombineIncludeFundListBean) {
        helper.setText(R.id.mTvStrategy, item.fundStrategy)
            .setGone(R.id.mTvStrategy, !TextUtils.isEmpty(item.fundStrategy))
            .setText(R.id.mTvFundName, item.fundName)

        //调整比例
        val seekBar: AppCompatSeekBar = helper.getView(R.id.mSeekBarProportion)
        // The weight is stored as a fraction and shown as an integer percent, so 0.25 becomes
        // progress 25.
        seekBar.progress = (item.weight * 100).roundToInt()

        val editText: EditText = helper.getView(R.id.mTvShowProportion)
        editText.isEnabled = isCanChangeWeight
        val adapterPosition: Int = helper.bindingAdapterPosition
        listenerToEditInputWeight(helper, editText, adapterPosition, item, seekBar)

        seekBar.isEnabled = isCanChangeWeight
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // This uses a strict less-than. A value equal to the cap takes the else branch,
                // which stores the same value but still shows the toast. For example, if the other
                // weights add up to 0.7, a drag to 40 stores 0.30.
                if (seekBar.progress < getRemainingConfigureRate(item) * 100) {
                    item.weight = seekBar.progress / 100.0
                    helper.setText(
                        R.id.mTvShowProportion,
                        (item.weight * 100).roundToInt().toString()
                    )
                } else {
                    val text = (getRemainingConfigureRate(item) * 100).roundToInt()
                    item.weight = text / 100.0
                    ToastUtils.showShort("当前基金比例最大为【$text】")
                    // Rebinding the row redraws both the seek bar and the text from the clamped
                    // weight, because the seek bar still shows the dragged position.
                    notifyItemChanged(helper.bindingAdapterPosition)
                }
            }
        })
    }

    //获取剩余可配置的权重比例
    private fun getRemainingConfigureRate(item: FundCombineIncludeFundListBean): Double {
        var remainingRate = 1.0
        // The loop reads the current weights of all items, so edits made in other rows count at
        // once. Every item that shares this item's fund code is left out.
        for (itemInfo in getData()) {
            if (!TextUtils.equals(itemInfo.fundCode, item.fundCode)) {
                remainingRate -= itemInfo.weight
            }
        }
        return remainingRate
    }

    //监听输入
    private fun listenerToEditInputWeight(
        helper: BaseViewHolder,
        edit: EditText,
        position: Int,
        item: FundCombineIncludeFundListBean,
        seekBar: AppCompatSeekBar
    ) {
        // The tag holds the watcher from this view's previous bind. If it were not removed, the
        // setText below would fire it and write into the previous item.
        if (edit.tag is TextWatcherAdapter) {
            edit.removeTextChangedListener(edit.tag as TextWatcherAdapter)
        }
        edit.setText((item.weight * 100).roundToInt().toString())
        try {
            edit.setSelection(edit.text.toString().length)
        } catch (_: Exception) {
        }
        val textWatcherAdapter = object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    seekBar.progress = 0
                } else {
                    // Text that is not a number falls back to the bar's max. SeekBar keeps
                    // progress inside 0..max, so typing 150 becomes max.
                    seekBar.progress = s.toString().toIntOrNull() ?: seekBar.max
                }
                if (seekBar.progress < getRemainingConfigureRate(item) * 100) {
                    item.weight = seekBar.progress / 100.0
                } else {
                    val text = (getRemainingConfigureRate(item) * 100).roundToInt()
                    item.weight = text / 100.0
                    ToastUtils.showShort("当前基金比例最大为【$text】")
                    // The watcher removes itself here, which stops the clamped setText from
                    // calling it again. The rebind below then attaches a new watcher.
                    if (edit.tag is TextWatcherAdapter) {
                        edit.removeTextChangedListener(edit.tag as TextWatcherAdapter)
                    }
                    edit.setText(text.toString())
                    notifyItemChanged(helper.bindingAdapterPosition)
                }
            }
        }
        edit.addTextChangedListener(textWatcherAdapter)
        // The watcher is stored in the tag so that the next bind, or a clamp, can find and remove
        // it.
        edit.tag = textWatcherAdapter
    }
}
