package com.RalteNex.ebay.view.activity.taskkanban

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.TaskKanbanDetailAddMySuccessEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.model.bean.TaskBulletinItem
import com.RalteNex.ebay.model.bean.TaskNewBehaviorBean
import com.RalteNex.ebay.model.bean.WarehouseAdjustmentRecordItem
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanDetailInfoActivity
import com.RalteNex.ebay.view.activity.warehouseadjustment.WarehouseAdjustmentDetailActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus

class TaskKanbanDetailInfoActivity : BaseActivity() {
    private var mTransTaskBulletinItem: TaskBulletinItem? = null

    /**
     * This request shows no loading dialog, unlike the requests that open another screen.
     */
    private fun httpGetTaskHomeNewBehavior() {
        val parameterMap = hashMapOf<String, Any?>()
        // Only the first page of three entries is requested, so the panel shows at most three
        // recent behaviours for this bill.
        parameterMap["pageNum"] = 1
        parameterMap["pageSize"] = 3
        val condiMap = hashMapOf<String, Any?>()
        // A null item or documentCoding is still sent, as a null value inside the condition map.
        condiMap["documentCoding"] = mTransTaskBulletinItem?.documentCoding
        parameterMap["condition"] = condiMap
        // bindToLifecycle() ends the subscription with the activity's lifecycle, so these
        // callbacks do not touch views after the screen is gone.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetTaskHomeNewBehavior(parameterMap), bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<TaskNewBehaviorBean>>() {
                override fun _onSuccess(t: MrytBaseResponse<TaskNewBehaviorBean>?) {
                    val result = t?.data?.result
                    // Both null and empty results hide the whole dynamic container instead of
                    // showing an empty list.
                    if (!CollectionUtils.isEmpty(result)) {
                        findViewById<LinearLayout>(R.id.mLlDynamicContainer).visibility = View.VISIBLE
                        mTaskDynamicRecyAdapter.setNewData(t?.data?.result)
                    } else {
                        findViewById<LinearLayout>(R.id.mLlDynamicContainer).visibility = View.GONE
                    }

                }
            })

    }

    private fun httpGetInvestmentSchemeDetailInfoById(investmentSchemeId: String?) {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetInvestmentSchemeDetailInfoById(investmentSchemeId), bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<InvestmentSchemeListItem>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<InvestmentSchemeListItem>?) {
                    // A response without data ends silently and does not open the detail screen.
                    val item = t?.data ?: return
                    with(Intent(this@TaskKanbanDetailInfoActivity, InvestmentPlanDetailInfoActivity::class.java)) {
                        putExtra("InvestmentSchemeListItem", item)
                        ActivityUtils.startActivity(this)
                    }
                }
            })
    }

    private fun httpWhGetFundAllocationDetail(bean: WarehouseAdjustmentRecordItem?) {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpWhGetFundAllocationDetail(bean?.billingSource, bean?.customerId, bean?.brokerId, bean?.id), bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<SaveFundAllocationBodyBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<SaveFundAllocationBodyBean>?) {
                    val item = t?.data ?: return
                    with(Intent(this@TaskKanbanDetailInfoActivity, WarehouseAdjustmentDetailActivity::class.java)) {
                        // The record passed in is forwarded as well as the fetched detail, so the
                        // next screen gets both.
                        putExtra("WarehouseAdjustmentRecordItem", bean)
                        putExtra("SaveFundAllocationBodyBean", item)
                        ActivityUtils.startActivity(this)
                    }
                }
            })
    }

    private fun httpTaskAddMyFollow(item: TaskBulletinItem?, isShowToast: Boolean) {
        // Follow state is keyed by the current middleman id and the task id.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpTaskAddMyFollow(UserManager.getInstance().getMiddlemanId(), item?.id), bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<Any>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    // Callers can pass false to join without a toast.
                    if (isShowToast) {
                        ToastUtils.showShort("加入任务成功!")
                    }
                    // Updates the held bulletin, not the item argument, then refreshes which of
                    // the add or remove controls is visible.
                    mTransTaskBulletinItem?.isMyTask = true
                    whetherToDisplayAddOrRemove()
                    // Only joining posts this event; leaving a task posts nothing.
                    EventBus.getDefault().post(TaskKanbanDetailAddMySuccessEvent())
                }
            })
    }

    private fun httpTaskRemoveMyFollow(item: TaskBulletinItem?) {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpTaskRemoveMyFollow(UserManager.getInstance().getMiddlemanId(), item?.id), bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<Any>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    ToastUtils.showShort("退出任务成功!")
                    mTransTaskBulletinItem?.isMyTask = false
                    whetherToDisplayAddOrRemove()
                }
            })

    }
}
