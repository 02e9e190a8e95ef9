/*
 * Serves one fixed page of a shared index list to a grid. Every page-local position is shifted by
 * pageIndex * pageSize into the whole list, so several adapters can share one list and each shows
 * only its own slice. getView reuses rows through a ViewHolder kept in the view's tag and colours
 * each row by the sign of its change.
 */
package com.RalteNex.ebay.view.weight.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.model.bean.IdxMarketData;
import com.blankj.utilcode.util.ColorUtils;

import java.util.List;

/**
 * One page of the market index grid: of all the indexes it shows those of page pageIndex, pageSize
 * a page (the last page may hold fewer). A rise shows red with "+" signs, anything else green.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<IdxMarketData> mData;
    private final int mPageIndex;
    private final int mPageSize;

    public GridViewAdapter(Context context, List<IdxMarketData> data, int pageIndex, int pageSize) {
        this.mContext = context;
        this.mData = data;
        this.mPageIndex = pageIndex;
        this.mPageSize = pageSize;
    }

    @Override
    public int getCount() {
        // 7 items, 6 a page: page 0 holds 6, page 1 holds 1.
        int rest = mData.size() - mPageIndex * mPageSize;
        // min caps a full page at pageSize, and max turns a page past the end into 0 items rather
        // than a negative count (5 items, 6 a page: page 1 gets rest -1, so its count is 0).
        return Math.max(0, Math.min(mPageSize, rest));
    }

    @Override
    public IdxMarketData getItem(int position) {
        // Maps the page-local position into the whole list; for example, page 1 with 6 a page,
        // position 0, is item 6.
        return mData.get(mPageIndex * mPageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's index in the whole list, so ids stay distinct across pages.
        return mPageIndex * mPageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_market_grid_view_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the findViewById lookups run once per
            // inflated row.
            holder = (ViewHolder) convertView.getTag();
        }
        IdxMarketData item = getItem(position);
        holder.tvName.setText(item.getFundName());
        holder.tvNum.setText(String.valueOf(item.getCloseIndex()));
        // Both branches set the text colour, background and text, since a recycled row may still
        // carry the other colour. A change of exactly 0 falls to green with no sign.
        if (item.getChg() > 0) {
            int red = ColorUtils.getColor(R.color.color_ffc7483f);
            holder.tvNum.setTextColor(red);
            holder.tvPercent.setTextColor(red);
            holder.item.setBackgroundResource(R.drawable.shape_market_red_bg_color);
            holder.tvPercent.setText("+" + item.getChg() + "   " + "+" + item.getChgPct() + "%");
        } else {
            int green = ColorUtils.getColor(R.color.color_ff52a578);
            holder.tvNum.setTextColor(green);
            holder.tvPercent.setTextColor(green);
            holder.item.setBackgroundResource(R.drawable.shape_market_green_bg_color);
            // Negative values bring their own minus sign through string concatenation.
            holder.tvPercent.setText(item.getChg() + "   " + item.getChgPct() + "%");
        }
        return convertView;
    }

    private static class ViewHolder {
        final View item;
        final TextView tvName;
        final TextView tvNum;
        final TextView tvPercent;

        ViewHolder(View view) {
            item = view.findViewById(R.id.market_exponent_item);
            tvName = view.findViewById(R.id.tv_name);
            tvNum = view.findViewById(R.id.tv_num);
            tvPercent = view.findViewById(R.id.tv_percent);
        }
    }
}
