/*
 * Shows one client's behaviour analysis as a header, holding the client's photo, name and gender,
 * above a list of analysis cards. The client arrives as a serialized MyClientListBean in the
 * intent. Its customerWechatid, or its id when that is null, keys every request. A
 * pull-to-refresh, started automatically unless the id is "demo", runs the requests one after
 * another, each started from the previous one's _onSuccess, in this order: article, product,
 * product strategy with institution scale, fund company, fund manager. Each response is tagged
 * with a card type, colour, titles and icon, appended to the adapter, and the matching summary row
 * in the header is revealed.
 */
package com.RalteNex.ebay.view.activity.product

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.CustomerBehaviorAnalysisBean
import com.RalteNex.ebay.model.bean.CustomerFundProductBehaviorAnalysis
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.adapter.product.BEHAVIOR_ARTICLE_TYPE
import com.RalteNex.ebay.view.adapter.product.BEHAVIOR_FUND_COMPANY_TYPE
import com.RalteNex.ebay.view.adapter.product.BEHAVIOR_FUND_MANAGER_TYPE
import com.RalteNex.ebay.view.adapter.product.BEHAVIOR_ORGANIZATION_SIZE_TYPE
import com.RalteNex.ebay.view.adapter.product.BEHAVIOR_PRODUCT_INDICATORS_TYPE
import com.RalteNex.ebay.view.adapter.product.BEHAVIOR_PRODUCT_TYPE
import com.RalteNex.ebay.view.adapter.product.CustomerBehaviorDetailRecyAdapter
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_customer_behavior_detail.*

class CustomerBehaviorDetailActivity : BaseActivity() {

    // Client passed in by the caller. It stays null when the intent lacks the extra; then the
    // header's client part is left untouched and every request sends a null key.
    private var mBean: MyClientListBean? = null

    // Inflated against mRlvList with attachToRoot false, so it gets RecyclerView layout params but
    // is attached only as the adapter header. Being lazy, it is first touched in initView, after
    // setContentView has created mRlvList.
    private val mHeadView by lazy {
        LayoutInflater.from(this)
            .inflate(
                R.layout.header_customer_behavior_detail_layout,
                mRlvList,
                false
            )
    }

    // Starts empty; each refresh replaces its data with the first card, and the later steps append
    // to it.
    private val mAdapter by lazy {
        CustomerBehaviorDetailRecyAdapter(arrayListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_customer_behavior_detail)

        // Must run before initHeadViewData and the demo check, because both read mBean.
        getIntentData()

        initView()

        initEvent()

        // Fills only the client part of the header now; the most-liked content text waits for the
        // first response.
        initHeadViewData(null)

        // A null mBean gives a null id, which does not equal "demo", so that case still refreshes.
        if (TextUtils.equals(mBean?.id, "demo")) {
            //测试数据
            mTvDemoData.visibility = View.VISIBLE
            mNsvDemoContaner.visibility = View.VISIBLE
        } else {
            // autoRefresh fires the listener set in initEvent, which starts the request chain.
            mSrlRefresh.autoRefresh()
        }
    }

    private fun getIntentData() {
        mBean = intent.getSerializableExtra("MyClientListBean") as MyClientListBean?
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter

        // Clearing first keeps exactly one header if initView runs again.
        mAdapter.removeAllHeaderView()

        mAdapter.addHeaderView(mHeadView)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }

        mSrlRefresh.setOnRefreshListener {
            // Every refresh restarts from step 1, which clears the old cards.
            httpCustomerBehaviorAnalysis()
        }
    }

    // Header filler with two independent parts: client fields from mBean, and the most-liked
    // content from item. Passing null updates only the client part.
    private fun initHeadViewData(item: CustomerBehaviorAnalysisBean?) {
        mBean?.let {
            val mIvHeadPhoto = mHeadView.findViewById<ImageView>(R.id.mIvHeadPhoto)
            val mTvName = mHeadView.findViewById<TextView>(R.id.mTvName)
            val mIvUserSex = mHeadView.findViewById<ImageView>(R.id.mIvUserSex)

            Glide.with(mIvHeadPhoto)
                .load(ImageLoadUtil.handleFileUrl(it.profilePictureLink))
                .centerCrop()
                .into(mIvHeadPhoto)

            mTvName.text = it.name
            // Any gender other than exactly "男", including null, gets the woman icon.
            mIvUserSex.setImageResource(
                //男士
                if (TextUtils.equals("男", it.clientGender)) R.drawable.icon_sex_man
                //女士
                else R.drawable.icon_sex_woman
            )
        }

        item?.let {
            val mTvFocusOn = mHeadView.findViewById<TextView>(R.id.mTvFocusOn)
            mTvFocusOn.text = it.mostLikeContent
        }
    }

    /**
     * 最关注的内容 [1/6]
     */
    private fun httpCustomerBehaviorAnalysis() {

        // The request key is customerWechatid, falling back to id when it is null; this pattern
        // repeats in every request below.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpCustomerBehaviorAnalysis(mBean?.customerWechatid ?: mBean?.id),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerBehaviorAnalysisBean>>() {
                // Only this first observer stops the refresh indicator, so it can end while later
                // steps are still loading.
                override fun hideLoading() {
                    mSrlRefresh.finishRefresh()
                }

                override fun _onSuccess(t: MrytBaseResponse<CustomerBehaviorAnalysisBean>?) {
                    // The list is cleared before the null check, so a refresh whose response has
                    // no data still drops the old cards.
                    mAdapter.setNewData(mutableListOf())
                    t?.data?.let {
                        it.custom_item_type = BEHAVIOR_ARTICLE_TYPE
                        it.mainColor = R.color.app_main_color
                        it.topBigTitle = "最关注的内容"
                        it.smallTitle = "浏览/搜索占比"
                        it.smallIcon = R.drawable.icon_behavior_detail_small_icon
                        // Replaces rather than appends, so this card is always first. With all
                        // data present, the final order is article, product, strategy, scale,
                        // company, manager.
                        mAdapter.setNewData(mutableListOf(it))
                        initHeadViewData(it)
                    }

                    // Called only from _onSuccess, so the rest of the chain runs only after step 1
                    // succeeds; step 2 comes next.
                    httpCustomerProductBehaviorAnalysis()
                }
            })
    }

    /**
     * 最喜欢的产品 [2/6]
     */
    private fun httpCustomerProductBehaviorAnalysis() {

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpCustomerProductBehaviorAnalysis(
                    mBean?.customerWechatid ?: mBean?.id,
                    "product_history"
                ),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerBehaviorAnalysisBean>>() {

                override fun _onSuccess(t: MrytBaseResponse<CustomerBehaviorAnalysisBean>?) {
                    t?.data?.let {
                        // Unlike the later steps, this card and its header row appear only when
                        // mostLikeProduct is non-null.
                        if (it.mostLikeProduct != null) {
                            it.custom_item_type = BEHAVIOR_PRODUCT_TYPE
                            it.mainColor = R.color.color_fe9970
                            it.topBigTitle = "最喜欢的产品"
                            it.smallTitle = "浏览/搜索次数"
                            it.smallIcon = R.drawable.icon_behavior_detail_sszb_small_icon

                            mAdapter.addData(mutableListOf(it))
                            mHeadView.findViewById<LinearLayout>(R.id.mLlHeadZxhdcpContainer).visibility = View.VISIBLE
                            mHeadView.findViewById<TextView>(R.id.mTvHeadZxhdcp).text = it.mostLikeProduct
                        }
                    }

                    // The next call is the combined request for steps 5 and 6, not step 3.
                    httpGetCustomerFundProductBehaviorAnalysis()
                }
            })
    }

    /**
     * 最喜欢的基金经理 [3/6]
     */
    private fun httpCustomerFundManagerBehaviorAnalysis() {

        // Last request in the chain. It is reached from step 4 and starts nothing further.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpCustomerProductBehaviorAnalysis(
                    mBean?.customerWechatid ?: mBean?.id,
                    "fund_manager_history"
                ),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerBehaviorAnalysisBean>>() {

                // Appended whenever data is non-null, with no check on mostLikeFund.
                override fun _onSuccess(t: MrytBaseResponse<CustomerBehaviorAnalysisBean>?) {
                    t?.data?.let {
                        it.custom_item_type = BEHAVIOR_FUND_MANAGER_TYPE
                        it.mainColor = R.color.color_fe9970
                        it.topBigTitle = "最喜欢的基金经理"
                        it.smallTitle = "浏览/搜索次数"
                        it.smallIcon = R.drawable.icon_behavior_detail_sszb_small_icon

                        mAdapter.addData(mutableListOf(it))

                        mHeadView.findViewById<LinearLayout>(R.id.mLlHeadZxhdjjjlContainer).visibility = View.VISIBLE
                        mHeadView.findViewById<TextView>(R.id.mTvJjjlName).text = it.mostLikeFund
                    }
                }
            })
    }

    /**
     * 最喜欢的基金公司 [4/6]
     */
    private fun httpCustomerFundCompanyBehaviorAnalysis() {

        // Same endpoint as steps 2 and 3; the second argument selects which history is analysed.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpCustomerProductBehaviorAnalysis(
                    mBean?.customerWechatid ?: mBean?.id,
                    "company_browsing_history"
                ),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerBehaviorAnalysisBean>>() {

                override fun _onSuccess(t: MrytBaseResponse<CustomerBehaviorAnalysisBean>?) {
                    t?.data?.let {
                        it.custom_item_type = BEHAVIOR_FUND_COMPANY_TYPE
                        it.mainColor = R.color.color_7ddbd8
                        it.topBigTitle = "最喜欢的基金公司"
                        it.smallTitle = "浏览/搜索次数"
                        it.smallIcon = R.drawable.icon_behavior_detail_jjgs_small_icon

                        mAdapter.addData(mutableListOf(it))

                        mHeadView.findViewById<LinearLayout>(R.id.mLlHeadZxhdjgContainer).visibility = View.VISIBLE
                        // The company row shows the response's mostLikeFund field.
                        mHeadView.findViewById<TextView>(R.id.mTvJjgsName).text = it.mostLikeFund
                    }

                    // Step 3 runs after step 4, so the fund manager card ends up last.
                    httpCustomerFundManagerBehaviorAnalysis()
                }
            })
    }

    // A single request returns two nested beans, productStrategy and orgScale. Each becomes its
    // own card only when it is non-null, with strategy added before scale.
    private fun httpGetCustomerFundProductBehaviorAnalysis() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetCustomerFundProductBehaviorAnalysis(mBean?.customerWechatid ?: mBean?.id),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerFundProductBehaviorAnalysis>>() {

                override fun _onSuccess(t: MrytBaseResponse<CustomerFundProductBehaviorAnalysis>?) {
                    t?.data?.let {
                        //最喜欢的产品策略 [5/6]
                        it.productStrategy?.let {
                            it.custom_item_type = BEHAVIOR_PRODUCT_INDICATORS_TYPE
                            it.mainColor = R.color.color_7ddbd8
                            it.topBigTitle = "最喜欢的产品策略"
                            it.smallTitle = "浏览/搜索次数"
                            it.smallIcon = R.drawable.icon_behavior_detail_jjgs_small_icon

                            mAdapter.addData(mutableListOf(it))

                            mHeadView.findViewById<LinearLayout>(R.id.mLlHeadCpclContainer).visibility = View.VISIBLE
                            mHeadView.findViewById<TextView>(R.id.mTvCpclName).text = it.mostLikeProduct
                        }
                    }

                    //最喜欢的机构规模 [6/6]
                    t?.data?.let {
                        // Read from the same response as step 5; a null orgScale adds nothing, and
                        // the chain still continues.
                        it.orgScale?.let {
                            it.custom_item_type = BEHAVIOR_ORGANIZATION_SIZE_TYPE
                            it.mainColor = R.color.color_7ddbd8
                            it.topBigTitle = "最喜欢的机构规模"
                            it.smallTitle = "浏览/搜索次数"
                            it.smallIcon = R.drawable.icon_behavior_detail_jjgs_small_icon

                            mAdapter.addData(mutableListOf(it))

                            mHeadView.findViewById<LinearLayout>(R.id.mLlHeadJggmContainer).visibility = View.VISIBLE
                            mHeadView.findViewById<TextView>(R.id.mTvJggmName).text = it.mostLikeProduct
                        }
                    }

                    // Runs whenever _onSuccess is reached, whether or not data or either nested
                    // bean was present.
                    httpCustomerFundCompanyBehaviorAnalysis()
                }
            })
    }
}
