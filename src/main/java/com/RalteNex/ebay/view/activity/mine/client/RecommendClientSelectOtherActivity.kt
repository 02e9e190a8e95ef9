/*
 * Shows a searchable, filterable list of other products and returns the one the user taps to the
 * calling screen. Every reload goes through the pull-to-refresh listener, which calls
 * httpGetAllOtherProduct. Typing in the search box, picking a product type and opening the screen
 * all start that refresh. The request reads its filters straight from the views: the search text,
 * and the type stored in the type label's tag. The response replaces the adapter's whole list.
 */
package com.RalteNex.ebay.view.activity.mine.client

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import com.RalteNex.ebay.model.bean.GetAllOtherProductBean
import com.RalteNex.ebay.view.adapter.AddClientSelectOtherRecyAdapter
import com.blankj.utilcode.util.StringUtils
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.github.gzuliyujiang.wheelview.contract.TextProvider
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_recommend_client_select_other.*

class RecommendClientSelectOtherActivity : BaseActivity() {

    // Created on first access in initView, then shared by the list and the item-click callback set
    // in initEvent.
    private val mAdapter = lazy {
        AddClientSelectOtherRecyAdapter(mutableListOf())
    }

    // initEvent must run before autoRefresh, because the refresh listener it registers is what
    // issues the first request.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_client_select_other)
        initView()
        initEvent()
        mSrlRefresh.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter.value
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        // The 300 ms debounce collapses a burst of typing into one refresh. For example, typing
        // three letters quickly reloads once, after the last letter.
        RxTextView.textChanges(mEtSearchContent)
            .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .filter {
                TextUtils.isEmpty(it)
                // Every change passes, an empty search included
                true
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(object : Observer<CharSequence> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                // Restarting the refresh reloads with whatever text the field holds at request
                // time, not only the emitted value.
                override fun onNext(t: CharSequence) {
                    mSrlRefresh.autoRefresh()
                }

                override fun onError(e: Throwable) {

                }
            })

        // Each option pairs a visible label with the type string sent to the server. The first
        // option carries a null type, so choosing it sends null for the type.
        mFlProductType.setOnClickListener {
            showOptionsBottomDialog(
                mTvProductType,
                arrayListOf(
                    ProductTypeOptionBean("全部类型", null),
                    ProductTypeOptionBean(StringUtils.getString(R.string.product_hwbx), "overseasInsurance"),
                    ProductTypeOptionBean(StringUtils.getString(R.string.product_hwcf), "overseasWealth"),
                    ProductTypeOptionBean(StringUtils.getString(R.string.product_hwym), "overseasImmigration"),
                    ProductTypeOptionBean(StringUtils.getString(R.string.product_hwfc), "overseasEstate"),
                    ProductTypeOptionBean(StringUtils.getString(R.string.product_lh), "settleDown"),
                    ProductTypeOptionBean(StringUtils.getString(R.string.product_lx), "studyAbroad"),
                    ProductTypeOptionBean(StringUtils.getString(R.string.product_hwyl), "overseasMedical")
                )
            )
        }

        // Hands the tapped product back under the key "GetAllOtherProductBean" with RESULT_OK and
        // closes the screen. The caller must read the extra under that same key.
        mAdapter.value.setOnOnItemClickCallBack(object : AddClientSelectOtherRecyAdapter.OnItemClickCallBack{
            override fun onItemClick(item: GetAllOtherProductBean) {
                val intent = Intent().apply {
                    putExtra("GetAllOtherProductBean", item)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        // Runs for both a manual pull and autoRefresh, so every reload path ends in the same
        // request.
        mSrlRefresh.setOnRefreshListener {
            httpGetAllOtherProduct()
        }
    }

    // Sets the shared dialog style before the picker is built. A pick updates the label's text and
    // tag, then reloads so the list matches the new type.
    private fun showOptionsBottomDialog(textView: TextView, list: ArrayList<ProductTypeOptionBean>) {
        DialogConfig.setDialogStyle(1)
        OptionPicker(this).apply {
            setData(list)
            setOnOptionPickedListener { _, item ->
                item as ProductTypeOptionBean
                textView.text = item.name
                // The selected type is kept in the tag for the request
                textView.tag = item.type
                mSrlRefresh.autoRefresh()
            }
            show()
        }
    }

    // The type argument is null until a typed option is picked, since the tag starts unset. The
    // user-specific filters come from UserManager at the moment of each call.
    private fun httpGetAllOtherProduct() {
        RxObservable.getObservable(
            RxObservable
                .createService(HttpApi::class.java)
                .httpGetAllOtherProduct(
                    mTvProductType.tag?.toString(),
                    mEtSearchContent?.text?.toString(),
                    UserManager.instance.middlemanType,
                    UserManager.instance.vipLevelCode,
                    UserManager.instance.isOrgManager
                ),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetAllOtherProductBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<GetAllOtherProductBean>>?) {
                // A null response or null data leaves the current list as it is. An empty list
                // clears it.
                t?.data?.let {
                    mAdapter.value.setNewData(it)
                }
            }

            // Stops the pull-to-refresh indicator that started this request.
            override fun hideLoading() {
                mSrlRefresh.finishRefresh()
            }
        })
    }

    // A picker option: provideText supplies name as the wheel's label, and type is the value that
    // ends up in the label's tag.
    data class ProductTypeOptionBean(
        var name: String? = null,
        var type: String? = null
    ): TextProvider {
        override fun provideText(): String? {
            return name
        }
    }
}
