/*
 * Shows the qualification descriptions as a vertical list. onCreate sets up the RecyclerView with
 * a QualificationDescription adapter that starts empty, then fetches the display control entries.
 * On success the returned list replaces the adapter's data, while the observer's showLoading and
 * hideLoading callbacks drive the loading indicator around the request.
 */
package com.RalteNex.ebay.view.activity.mine

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.DisplayControlBean

/**
 * @description 资质说明
 */
class QualificationDescriptionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qualification_description)

        initView()
        httpGetDisplayControl()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        // First access here creates the lazy adapter, so it exists before the request can deliver
        // data.
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter

        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
    }

    /**
     * Declared after initView but initialized lazily on first use, so the declaration order does
     * not matter.
     */
    private val mAdapter by lazy {
        QualificationDescription(mutableListOf())
    }

    /**获取认证说明与配置*/
    private fun httpGetDisplayControl() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpGetDisplayControl(), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<MutableList<DisplayControlBean>>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<MutableList<DisplayControlBean>>?) {
                    t?.data?.let {
                        // setNewData replaces the adapter's whole list; a null response or null
                        // data leaves the empty list in place.
                        mAdapter.setNewData(it)
                    }
                }
            })
    }
}
