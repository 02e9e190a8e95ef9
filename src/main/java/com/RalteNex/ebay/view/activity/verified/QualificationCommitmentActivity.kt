/*
 * Shows a commitment page where the user must pick one of three options before submitting, and
 * submitting opens the risk assessment questions and closes this page. The three option rows act
 * like one radio group, and any pick enables the submit button. Both the system back key and the
 * close icon go through the same return dialog, whose cancel path goes back to the main screen.
 */
package com.RalteNex.ebay.view.activity.verified

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.dialog.VerifiedReturnDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils

class QualificationCommitmentActivity : BaseActivity() {


    private var mFromPage: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qualification_commitment)

        getIntentData()

        initView()

        initEvent()

    }


    /**
     * Back presses are routed through the close icon's click handler, so the user sees the return
     * dialog instead of the page just closing; returning true stops the default back handling.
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


        // Html.fromHtml turns the markup in the string resource into styled text for the notice.
        findViewById<TextView>(R.id.mTvTopNotice).text = Html.fromHtml(StringUtils.getString(R.string.QualificationCommitment_top_notice_msg));


    }



    private fun initEvent() {

        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {


            VerifiedReturnDialog.newInstance().apply {

                // Only the cancel path acts here; the confirm callback adds no behavior of its own
                // on this page.
                setOnBtnClickCallBack(object :VerifiedReturnDialog.OnBtnClickCallBack {
                    override fun onCancelClick() {

                        // Main is started before this page finishes, so the user lands on the main
                        // screen rather than whatever page is below this one.
                        ActivityUtils.startActivity(MainActivity::class.java)
                        finish()

                    }

                    override fun onConfirmClick() {

                    }

                })


            }.show(supportFragmentManager, "VerifiedReturnDialog")


        }

        // Each row sets itself selected and clears the other two, so at most one row is selected
        // at a time; submit is enabled only from these three handlers.
        findViewById<LinearLayout>(R.id.mLlSelectedContainer_1).setOnClickListener {

            findViewById<LinearLayout>(R.id.mLlSelectedContainer_1).isSelected = true
            findViewById<LinearLayout>(R.id.mLlSelectedContainer_2).isSelected = false
            findViewById<LinearLayout>(R.id.mLlSelectedContainer_3).isSelected = false

            findViewById<TextView>(R.id.mTvSubmit).isEnabled = true

        }

        findViewById<LinearLayout>(R.id.mLlSelectedContainer_2).setOnClickListener {

            findViewById<LinearLayout>(R.id.mLlSelectedContainer_1).isSelected = false
            findViewById<LinearLayout>(R.id.mLlSelectedContainer_2).isSelected = true
            findViewById<LinearLayout>(R.id.mLlSelectedContainer_3).isSelected = false

            findViewById<TextView>(R.id.mTvSubmit).isEnabled = true

        }

        findViewById<LinearLayout>(R.id.mLlSelectedContainer_3).setOnClickListener {

            findViewById<LinearLayout>(R.id.mLlSelectedContainer_1).isSelected = false
            findViewById<LinearLayout>(R.id.mLlSelectedContainer_2).isSelected = false
            findViewById<LinearLayout>(R.id.mLlSelectedContainer_3).isSelected = true

            findViewById<TextView>(R.id.mTvSubmit).isEnabled = true

        }

        // Only a fromPage extra is passed on, and the chosen row stays in this page's view state.
        // Calling finish removes this page, so going back from the questions does not return here.
        findViewById<TextView>(R.id.mTvSubmit).setOnClickListener {

            val intent = Intent(this, RiskAssessmentQuestionActivity::class.java)
            intent.putExtra("fromPage", "RiskAssessmentQuestionActivity")
            ActivityUtils.startActivity(intent)
            finish()

        }

    }


}
