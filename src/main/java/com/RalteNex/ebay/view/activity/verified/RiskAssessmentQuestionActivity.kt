/*
 * Loads a list of risk assessment questions from the server and shows one at a time, with the
 * adapter drawing the options of the current question. Picking an option stores its content on
 * that question's bean and moves to the next question 300 ms later. The prev/next buttons, the
 * adapter callback and updateQuestionInfo all share mQuestionIndex and mQuestionArr.
 * updateQuestionInfo only runs once a non-empty list has arrived. The result button checks that
 * every question has an answer, posts the answers, and opens the result screen with the returned
 * level.
 */
package com.RalteNex.ebay.view.activity.verified

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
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
import com.RalteNex.ebay.model.bean.ProblemChoose
import com.RalteNex.ebay.model.bean.RiskAssessLevelBean
import com.RalteNex.ebay.model.bean.RiskAssessQuestionBean
import com.RalteNex.ebay.model.body.ConfirmRiskAssessmentBody
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.adapter.RiskAssessQuestionRecyAdapter
import com.RalteNex.ebay.view.dialog.VerifiedReturnDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.lxj.xpopup.XPopup

class RiskAssessmentQuestionActivity : BaseActivity() {


    private var mFromPage: String? = null

    /**
     * Index of the question on screen; the prev and next handlers clamp it to the range 0 to
     * size-1.
     */
    private var mQuestionIndex = 0

    /**
     * Replaced in full on each successful load; each bean's selectAbcd holds that question's
     * chosen answer, or stays empty while unanswered.
     */
    private var mQuestionArr: MutableList<RiskAssessQuestionBean> = ArrayList()

    /**
     * Starts with an empty list; updateQuestionInfo swaps in the options of each question as it is
     * shown.
     */
    private val mAdapter: RiskAssessQuestionRecyAdapter by lazy {
        RiskAssessQuestionRecyAdapter(ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false turns off light status-bar mode for this screen.
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_risk_assessment)

        getIntentData()

        initView()

        initEvent()

        // The load is started after initEvent, so the click handlers and adapter callback already
        // exist when the data arrives.
        httpGetRiskAssessmentQuestion()

    }


    /**
     * Back presses go through the close icon, so the same return dialog is shown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                findViewById<ImageView>(R.id.mIvFinish).performClick()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }


    private fun getIntentData() {

        mFromPage = intent.getStringExtra("fromPage")

    }


    private fun initView() {


        findViewById<RecyclerView>(R.id.mRlvQuestionList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvQuestionList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvQuestionList).adapter = mAdapter

    }



    private fun initEvent() {

        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {

            VerifiedReturnDialog.newInstance().apply {

                setOnBtnClickCallBack(object :VerifiedReturnDialog.OnBtnClickCallBack {
                    override fun onCancelClick() {

                        ActivityUtils.startActivity(MainActivity::class.java)
                        finish()

                    }

                    override fun onConfirmClick() {

                    }

                })


            }.show(supportFragmentManager, "VerifiedReturnDialog")


        }

        mAdapter.setOnProblemChooseSelectCallBack(object : RiskAssessQuestionRecyAdapter.OnProblemChooseSelectCallBack {
            override fun onProblemChoose(item: ProblemChoose) {

                // The answer is stored on the shared bean, so it survives paging back and forth.
                // notifyDataSetChanged redraws the options so the new selection shows.
                mQuestionArr[mQuestionIndex].selectAbcd = item.optionContent
                mAdapter.notifyDataSetChanged()

                // performClick does not check visibility, so this also fires on the last question
                // while Next is hidden. There the clamp keeps the index and simply redraws the
                // last question.
                findViewById<RecyclerView>(R.id.mRlvQuestionList).postDelayed({

                    findViewById<TextView>(R.id.mTvNextQuestion).performClick()

                }, 300)

            }

        })

        findViewById<TextView>(R.id.mTvPreviousQuestion).setOnClickListener {

            // At index 0 the step gives -1, which the check puts back to 0.
            mQuestionIndex -= 1
            if (mQuestionIndex <= 0) {

                mQuestionIndex = 0

            }

            updateQuestionInfo(mQuestionIndex)

        }

        findViewById<TextView>(R.id.mTvNextQuestion).setOnClickListener {

            // With 5 questions at index 4, the step gives 5, which is at least 4, so it is clamped
            // back to 4.
            mQuestionIndex += 1
            if (mQuestionIndex >= mQuestionArr.size - 1) {
                mQuestionIndex = mQuestionArr.size - 1
            }
            updateQuestionInfo(mQuestionIndex)

        }

        findViewById<TextView>(R.id.mTvLookResult).setOnClickListener {

            httpConfirmRiskAssessmentLevel()

        }

    }


    /**
     * The counter is 1-based: index 2 of 5 shows "3" and "/5". The first question shows only Next,
     * the last shows Previous and the result button, and the ones between show Previous and Next.
     */
    private fun updateQuestionInfo(index: Int) {

        findViewById<TextView>(R.id.mTvCurrIndex).text = "" + (index + 1)
        findViewById<TextView>(R.id.mTvTotalCount).text = "/" + mQuestionArr.size
        findViewById<TextView>(R.id.mTvQuestionTitle).text = mQuestionArr[index].problem

        if (index == 0) {
            findViewById<TextView>(R.id.mTvPreviousQuestion).visibility = View.GONE
            findViewById<TextView>(R.id.mTvNextQuestion).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvLookResult).visibility = View.GONE

        } else if (index == mQuestionArr.size - 1) {
            findViewById<TextView>(R.id.mTvPreviousQuestion).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvNextQuestion).visibility = View.GONE
            findViewById<TextView>(R.id.mTvLookResult).visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.mTvPreviousQuestion).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvNextQuestion).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvLookResult).visibility = View.GONE

        }

        // The bean is handed over before the new option list, so the adapter can match each option
        // against that question's saved answer while it draws.
        mAdapter.mQuestionBean = mQuestionArr[index]
        mAdapter.setNewData(mQuestionArr[index].evaluationMaintenanceDetails)

    }


    private fun httpGetRiskAssessmentQuestion() {
        RxObservable
            .getObservable(RxObservable.createService(HttpApi::class.java).httpGetRiskAssessmentQuestion(), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<RiskAssessQuestionBean>>>() {

                override fun showLoading() {

                    startLoading()

                }

                override fun hideLoading() {

                    endLoading()

                }

                override fun _onSuccess(t: MrytBaseResponse<List<RiskAssessQuestionBean>>?) {

                    // A null response or null data leaves the current list untouched. An empty
                    // list clears the questions but renders nothing, because updateQuestionInfo
                    // would index into an empty list.
                    t?.data?.run {

                        this@RiskAssessmentQuestionActivity.mQuestionArr.clear()
                        this@RiskAssessmentQuestionActivity.mQuestionArr.addAll(this)

                        if (this.isNotEmpty()) {
                            this@RiskAssessmentQuestionActivity.mQuestionIndex = 0
                            this@RiskAssessmentQuestionActivity.updateQuestionInfo(this@RiskAssessmentQuestionActivity.mQuestionIndex)
                        }

                    }

                }

            })
    }


    private fun httpConfirmRiskAssessmentLevel() {

        // One request body is built per question, in list order.
        val tempList: MutableList<ConfirmRiskAssessmentBody> = ArrayList();
        mQuestionArr.forEach {

            // forEach is inline, so this return leaves httpConfirmRiskAssessmentLevel itself: one
            // unanswered question shows the notice and no request is sent.
            if (TextUtils.isEmpty(it.selectAbcd)) {

                XPopup.Builder(this).asConfirm("提示","有题目未作答，全部完成作答才能查看结果","取消","知道了", {

                }, {

                }, true).show()

                return

            }


            // Each body carries the user id, a one-item list with the chosen answer content, and
            // the question text.
            tempList.add(ConfirmRiskAssessmentBody(UserManager.getInstance().userId, arrayListOf(it.selectAbcd), it.problem))

        }


        RxObservable
            .getObservable(RxObservable.createService(HttpApi::class.java).httpConfirmRiskAssessmentLevel(tempList), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<RiskAssessLevelBean>>() {

                override fun showLoading() {

                    startLoading()

                }

                override fun hideLoading() {

                    endLoading()

                }

                override fun _onSuccess(t: MrytBaseResponse<RiskAssessLevelBean>?) {

                    t?.data?.run {

                        // The level bean is passed whole as an extra, which needs it to be
                        // Parcelable or Serializable. This page finishes, so going back from the
                        // results skips the questions.
                        val intent = Intent(this@RiskAssessmentQuestionActivity, RiskAssessmentResultsActivity::class.java)
                        intent.putExtra("RiskAssessLevelBean", this)
                        ActivityUtils.startActivity(intent)
                        finish()

                    }

                }

            })

    }


}
