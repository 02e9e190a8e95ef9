/*
 * Binds payment-term rows, where each item supplies a term text and two values shown side by side
 * on one line.
 */
package com.RalteNex.ebay.view.adapter.product;

import android.text.Html;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.model.bean.OverseasInsuranceListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 缴费周期
 */
public class OverseasInsuranceTdsRecyAdapter extends BaseQuickAdapter<OverseasInsuranceListBean.OverseasInsuranceTd, BaseViewHolder> {

    public OverseasInsuranceTdsRecyAdapter(List<OverseasInsuranceListBean.OverseasInsuranceTd> tds) {
        super(R.layout.item_overseas_insurance_cycle_layout, tds);
    }

    @Override
    protected void convert(BaseViewHolder holder, OverseasInsuranceListBean.OverseasInsuranceTd item) {
        holder.setText(R.id.mTvTerm, item.getTheTerm());
        // Html.fromHtml turns the built markup into styled text with both values in bold. For
        // values 100 and 200 the line reads the first label, a bold 100, " / ", the second label,
        // then a bold 200.
        holder.setText(R.id.mTvCycle, Html.fromHtml("第一年 " + "<b>" + item.getFirst() + "</b>"
                + " / " + "第二年 " + "<b>" + item.getSecond() + "</b>"));
    }
}
