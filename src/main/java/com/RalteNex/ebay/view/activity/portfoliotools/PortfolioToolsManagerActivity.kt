/*
 * Shows the user's fund combinations in one list, where they can be reordered by dragging or a
 * move-to-top button, ticked for deletion and saved. onCreate sets up the list and handlers, then
 * starts the fetch. The fetch gives each item its index as position and replaces the adapter data.
 * Delete sends the ids of the ticked items and removes those items locally only after the server
 * succeeds. Save rebuilds every position from the current list order, posts the list, and closes
 * the screen on success. All handlers read and change the adapter's data list.
 */
package com.RalteNex.ebay.view.activity.portfoliotools

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundCombineListItem
import com.RalteNex.ebay.model.bean.GetFundCombineListBean
import com.RalteNex.ebay.model.body.GetFundCombineListBody
import com.RalteNex.ebay.model.body.SaveFundCombinePositionBody
import com.RalteNex.ebay.view.adapter.portfoliotools.PortfolioToolsManagerRecyAdapter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 *  组合工具管理-列表
 */

class PortfolioToolsManagerActivity : BaseActivity() {
    /**
     * Starts empty; rows appear only once setNewData is called with the fetched list.
     */
    private val mAdapter by lazy { PortfolioToolsManagerRecyAdapter(mutableListOf<FundCombineListItem>()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_portfolio_tools_manager)

        initView()
        initEvent()
        // The fetch starts last, after the list and its handlers are set up.
        httpGetFundCombinedToolListS()
    }

    private fun initView() {

        findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvList).addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.color_f5f5f5).build())
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter

        // The callback moves items inside the adapter's data list, so a drag changes the order
        // that save later reads.
        val dragAndSwipeCallback = ItemDragAndSwipeCallback(mAdapter)
        val touchHelper = ItemTouchHelper(dragAndSwipeCallback)
        touchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.mRlvList))
        // A drag starts from the view with id mIvDrag in each row.
        mAdapter.enableDragItem(touchHelper, R.id.mIvDrag, true)
        mAdapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragMoving(p0: RecyclerView.ViewHolder?, p1: Int, p2: RecyclerView.ViewHolder?, p3: Int) {

            }

            override fun onItemDragStart(p0: RecyclerView.ViewHolder?, p1: Int) {
                // Dims the dragged row; the alpha is reset to 1 when the drag ends.
                p0?.itemView?.alpha = 0.3F
            }

            override fun onItemDragEnd(p0: RecyclerView.ViewHolder?, p1: Int) {
                p0?.itemView?.alpha = 1F
                // Rebinds every row after the drop, so each row's bound position matches the new
                // order.
                mAdapter.notifyDataSetChanged()
            }

        })

    }

    private fun initEvent() {

        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.mIvRefresh).setOnClickListener {}
        mAdapter.setOnItemBtnClickCallBack(object : PortfolioToolsManagerRecyAdapter.OnItemBtnClickCallBack {
            override fun onMoveUpBtnClick(position: Int, item: FundCombineListItem) {
                // For an item at position 3, the row is animated to the top first. The item is
                // then moved in the data to index 0, and the old items 0–2 shift to 1–3. Rebinding
                // the full range refreshes the positions that later clicks use.
                mAdapter.notifyItemMoved(position, 0)
                mAdapter.data.remove(item)
                mAdapter.data.add(0, item)
                mAdapter.notifyItemRangeChanged(0, mAdapter.data.size)
            }
        })
        // Ticks or unticks every item at once and overrides any choices made per row.
        findViewById<CheckBox>(R.id.mCbCheck).setOnCheckedChangeListener { buttonView, isChecked ->
            mAdapter.data?.forEach { it.custom_selected = isChecked }
            mAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.mTvDelete).setOnClickListener {
            val list = mutableListOf<FundCombineListItem>()
            // If nothing is ticked, the request is still sent with an empty id list.
            mAdapter.data?.forEach { if (it.custom_selected) list.add(it) }
            httpDeleteFundCombined(list) }
        findViewById<TextView>(R.id.mTvComplete).setOnClickListener { httpSaveFundCombineSort() }
    }

    private fun httpGetFundCombinedToolListS() {
        // Sends middlemanId, 1 and Int.MAX_VALUE; this screen makes only this one list request.
        val body = GetFundCombineListBody(UserManager.getInstance().middlemanId, 1, Int.MAX_VALUE)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetFundCombinedToolListS(body),
            this.bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetFundCombineListBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<GetFundCombineListBean>?) {
                    t?.let {
                        it.data?.let {
                            // The server's order becomes the starting position values, and save
                            // rewrites them.
                            it.result?.forEachIndexed { index, item ->
                                item.position = index
                            }
                            mAdapter.setNewData(it.result)
                        }
                    }
                }
            })
    }

    /**
     * 删除基金组合接口
     */
    private fun httpDeleteFundCombined(selectedList: MutableList<FundCombineListItem>?) {
        val idList = mutableListOf<String>()
        selectedList?.forEach {
            // Filters by custom_selected again, so only items still ticked at this point have
            // their ids sent.
            if (it.custom_selected)
                idList.add(it.id)
        }

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpDeleteFundCombined(idList),
            this.bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // Removes the same item objects from the list, and only after the server succeeds.
                // On failure the list is left as it was.
                selectedList?.let { mAdapter.data?.removeAll(it) }
                mAdapter.notifyDataSetChanged()
            }
        })
    }
    /**
     * 基金组合排序接口
     */
    private fun httpSaveFundCombineSort() {
        val positionList = mutableListOf<SaveFundCombinePositionBody>()
        // Positions come from the list order at save time, so drags and move-to-top are kept. For
        // example, the list [B, A] sends (B.id, 0) and (A.id, 1).
        mAdapter.data?.forEachIndexed { index, item ->
            item.position = index
            positionList.add(SaveFundCombinePositionBody(item.id, item.position))
        }
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpSaveFundCombineSort(positionList),
            this.bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            // Unlike the other two requests, this one does not override the loading hooks. On
            // success it clears the master checkbox, shows a toast and closes the screen.
            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                findViewById<CheckBox>(R.id.mCbCheck).isChecked = false
                ToastUtils.showShort("保存成功")
                finish()
            }
        })
    }
}
