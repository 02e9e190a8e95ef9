/*
 * Centred popup that asks for a group name, creates the group through a server request and returns
 * the created group to the caller. The host activity passed to setData provides lifecycle binding
 * and the loading indicator for the request, and the callback receives the result. The popup
 * closes on cancel, or after a successful response that carries data. It stays open while the
 * request runs and when the response has no data.
 */
package com.RalteNex.ebay.view.activity.assetpool.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.AssetPoolGroupBean
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

class CustomGroupNamePopDialog(context: Context) : CenterPopupView(context) {

    private var mEtInputContent: EditText? = null
    private var mTvCancel: TextView? = null
    private var mTvConfirm: TextView? = null
    private var mCallBack: OnBtnClickCallBack? = null

    /**
     * Host activity used for lifecycle binding and the loading indicator; while it is null,
     * showLoading and hideLoading do nothing.
     */
    private var mBaseActivity: BaseActivity? = null

    override fun onCreate() {
        super.onCreate()
        mEtInputContent = findViewById(R.id.mEtInputContent)
        mTvCancel = findViewById(R.id.mTvCancel)
        mTvConfirm = findViewById(R.id.mTvConfirm)

        mTvCancel?.setOnClickListener {
            mCallBack?.onCancelBtnClick()
            dismiss()
        }

        mTvConfirm?.setOnClickListener {
            // Only an empty field is rejected; a name made only of spaces is still sent.
            if (TextUtils.isEmpty(mEtInputContent?.text)) {
                ToastUtils.showShort("请先输入分组名称!")
                return@setOnClickListener
            }
            httpAssetPoolCreateProductGroup(mEtInputContent?.text?.toString())
        }
    }

    fun setData(baseActivity: BaseActivity?) {
        this.mBaseActivity = baseActivity
    }

    private fun httpAssetPoolCreateProductGroup(groupName: String?) {
        // The request sends UserManager's middlemanId together with the entered name.
        val observable = RxObservable.createService(HttpApi::class.java)
                .httpAssetPoolCreateProductGroup(UserManager.getInstance().middlemanId, groupName)
        // The subscription is bound to the host activity's lifecycle through bindToLifecycle.
        RxObservable.getObservable(observable, mBaseActivity?.bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<AssetPoolGroupBean?>>() {

                    override fun showLoading() {
                        mBaseActivity?.startLoading()
                    }

                    override fun hideLoading() {
                        mBaseActivity?.endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<AssetPoolGroupBean?>?) {
                        // A response without data neither calls back nor dismisses, so the user
                        // can edit the name and confirm again.
                        t?.data?.let {
                            mCallBack?.onConfirmBtnClick(it)
                            dismiss()
                        }
                    }

                })
    }

    fun setOnBtnClickCallBack(callBack: OnBtnClickCallBack?) {
        this.mCallBack = callBack
    }

    interface OnBtnClickCallBack {

        fun onCancelBtnClick()

        fun onConfirmBtnClick(bean: AssetPoolGroupBean?)

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_asset_poll_group_name_layout
    }

}
