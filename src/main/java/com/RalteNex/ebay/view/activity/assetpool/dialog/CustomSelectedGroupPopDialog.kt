/*
 * Shows a bottom sheet that lists the current middleman's product groups, loaded from the server.
 * The user can tick groups, create a new group through a name dialog, and get the ticked groups
 * back through OnBtnClickCallBack. Call setData and setDefaultSelected before the popup is
 * created: onCreate copies the default list into the adapter once, and the load result reads that
 * list to pre-tick matching groups. The adapter's data list, with each bean's custom_selected
 * flag, is the state that the confirm button reads.
 */
package com.RalteNex.ebay.view.activity.assetpool.dialog

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.AssetPoolGroupBean
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomSelectedGroupPopDialog(context: Context) : BottomPopupView(context) {

    /**
     * Only passed on to the group-name dialog; it stays null if setData is never called.
     */
    private var mBaseActivity:BaseActivity ?= null

    /**
     * Groups already chosen by the caller; they are pre-ticked on load and shown disabled by the
     * adapter. They are matched with contains, so through AssetPoolGroupBean's equals.
     */
    private var mDefaultGroupList:List<AssetPoolGroupBean>?=null

    /**
     * Starts empty and is filled only by the server load or by a newly created group.
     */
    internal val mAdapter:CustomSelectedGroupPopRecyAdapter by lazy {
        CustomSelectedGroupPopRecyAdapter(arrayListOf())
    }

    override fun onCreate() {
        super.onCreate()

        initView()
        initEvent()
        // Fired after initView, so the adapter is already attached when the reply lands.
        httpAssetPoolGetAllProductGroup()
    }

    fun setData(baseActivity: BaseActivity){
        this.mBaseActivity = baseActivity
    }

    fun setDefaultSelected(defaultGroup:List<AssetPoolGroupBean>?){
        this.mDefaultGroupList = defaultGroup
    }

    private fun initView(){
        findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvList).addItemDecoration(HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.color_f5f5f5).build())
        // Copied only once, here; calling setDefaultSelected after creation no longer reaches the
        // adapter.
        mAdapter.mDefaultGroupList = mDefaultGroupList
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initEvent(){
        findViewById<TextView>(R.id.mTvAddCustomGroup).setOnClickListener {
            val customGroupNamePopDialog = CustomGroupNamePopDialog(context)
            customGroupNamePopDialog.setData(mBaseActivity)
            customGroupNamePopDialog.setOnBtnClickCallBack(object :CustomGroupNamePopDialog.OnBtnClickCallBack{
                override fun onConfirmBtnClick(bean: AssetPoolGroupBean?) {
                    // A null result is ignored, so nothing is added or reported.
                    if(bean != null){
                        // Inserts just below the head entry: with 5 rows the new group goes to
                        // index 1, and with an empty list it goes to index 0.
                        mAdapter.addData(minOf(1, mAdapter.data.size),bean)
                        mCallBack?.onCreateNewGroup(bean)
                    }
                }

                override fun onCancelBtnClick() {

                }
            })
            XPopup.Builder(context).isDestroyOnDismiss(true).hasShadowBg(true).asCustom(customGroupNamePopDialog).show()
        }
        findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            // Every callback call goes through ?., so without a callback these buttons only close
            // the popup.
            mCallBack?.onBtnCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            val list = arrayListOf<AssetPoolGroupBean>()
            // Collects every ticked row, including default groups that were pre-ticked on load.
            for (index in mAdapter.data.indices){
                if(mAdapter.data[index].custom_selected){
                    list.add(mAdapter.data[index])
                }
            }
            // With nothing ticked, a toast asks the user to pick a group and the popup stays open,
            // so onBtnConfirm never gets an empty list.
            if(CollectionUtils.isEmpty(list)){
                ToastUtils.showShort("请先选择分组!")
                return@setOnClickListener
            }
            mCallBack?.onBtnConfirm(list)
            dismiss()
        }
    }

    /**
     * Requests the groups for the current middleman on an IO thread and handles the reply on the
     * main thread.
     */
    private fun httpAssetPoolGetAllProductGroup(){
        RxObservable.createService(HttpApi::class.java)
                .httpAssetPoolGetAllProductGroup(UserManager.getInstance().middlemanId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :MrytBaseObserver<MrytBaseResponse<List<AssetPoolGroupBean>>>(){
                    override fun _onSuccess(t: MrytBaseResponse<List<AssetPoolGroupBean>>?) {
                        if(!CollectionUtils.isEmpty(t?.data)){
                            val list = arrayListOf<AssetPoolGroupBean>()
                            t?.data?.forEach {
                                // Sets the flag on the server's own bean, so default groups count
                                // as ticked when confirming.
                                if (!CollectionUtils.isEmpty(mDefaultGroupList) && mDefaultGroupList!!.contains(it)) {
                                    it.custom_selected = true
                                }
                                list.add(it)
                            }
                            // The "all" entry always heads the list
                            list.add(0, AssetPoolGroupBean(UserManager.getInstance().middlemanId, null, "全部", null))
                            // setNewData replaces the whole list, so a group added before the
                            // reply arrived is dropped from the view.
                            mAdapter.setNewData(list)
                        }
                        else{
                            // An empty or missing reply still shows the head entry on its own.
                            val list = arrayListOf<AssetPoolGroupBean>()
                            list.add(0, AssetPoolGroupBean(UserManager.getInstance().middlemanId, null, "全部", null))
                            mAdapter.setNewData(list)
                        }
                    }
                })
    }

    /**
     * Nullable; an unset callback is skipped rather than failing.
     */
    var mCallBack:OnBtnClickCallBack ?= null

    fun setOnBtnClickCallBack(callback:OnBtnClickCallBack?){
        this.mCallBack = callback
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_asset_poll_selected_group_layout
    }


    interface OnBtnClickCallBack{
        fun onBtnAddGroup()
        fun onBtnCancel()
        fun onCreateNewGroup(item:AssetPoolGroupBean?)
        fun onBtnConfirm(item: MutableList<AssetPoolGroupBean>?)
    }

}
