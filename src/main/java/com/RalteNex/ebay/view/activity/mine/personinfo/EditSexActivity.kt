/*
 * Lets the user choose a sex from two options and saves it to the server. mTvBoy and mTvGirl act
 * as a radio pair: isSelected holds the choice and a checkmark drawable on the right shows it.
 * Saving sends "male" or "female", then fetches the profile again, stores it through UserManager
 * and closes the screen.
 */
package com.RalteNex.ebay.view.activity.mine.personinfo

import android.os.Bundle

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.model.body.UpdatePersonInfoBody
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.activity_edit_sex.*

class EditSexActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_sex)
        // The order of these two calls does not matter, because initView sets the initial choice
        // directly rather than through the click listeners.
        initEvent()
        initView()
    }

    private fun initView() {
        // Preselection matches only these stored values. Any other value leaves both options
        // unselected, so saving prompts for a choice first.
        if (UserManager.getInstance().gender == "男" || UserManager.getInstance().gender == "male") {
            mTvBoy.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_blue_duihao),
                null
            )
            mTvBoy.isSelected = true
        } else if (UserManager.getInstance().gender == "女" || UserManager.getInstance().gender == "female") {
            mTvGirl.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_blue_duihao),
                null
            )
            mTvGirl.isSelected = true
        } else {
            mTvBoy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mTvGirl.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            //返回
            finish()
        }
        mTvSave.setOnClickListener {
            //保存
            if (!mTvBoy.isSelected && !mTvGirl.isSelected) {
                // Reached only when the stored gender matched none of the values checked in
                // initView and no option has been tapped yet.
                ToastUtils.showShort("请先选择")
            } else {
                // The click handlers never leave both flags true, so mTvBoy's flag alone decides
                // the value. Both values sent are among those initView recognises, so the next
                // visit preselects the saved choice.
                httpUpdatePersonInfo(if (mTvBoy.isSelected) "male" else "female")
            }
        }
        // Each handler sets its own checkmark and flag and clears the other's, so after any tap
        // exactly one option is selected.
        mTvBoy.setOnClickListener {
            mTvBoy.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_blue_duihao),
                null
            )
            mTvGirl.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mTvBoy.isSelected = true
            mTvGirl.isSelected = false
        }
        mTvGirl.setOnClickListener {
            mTvGirl.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_blue_duihao),
                null
            )
            mTvBoy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mTvBoy.isSelected = false
            mTvGirl.isSelected = true
        }
    }

    private fun httpUpdatePersonInfo(sex: String) {
        // Only middlemanId and gender are set on the body.
        val body = UpdatePersonInfoBody().apply {
            middlemanId = UserManager.getInstance().middlemanId
            gender = sex
        }
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpUpdatePersonInfo(body),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>) {
                    // The update response body is ignored; the profile is reloaded so UserManager
                    // holds the new gender before the screen closes.
                    httpGetPersonInfo()
                }
            })


    }

    //httpGetPersonInfo
    private fun httpGetPersonInfo() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetPersonInfo(UserManager.getInstance().userId),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean>?) {
                    // If the response has no data, nothing is stored and the screen stays open.
                    t?.data?.run {
                        UserManager.getInstance().saveUserInfo(this)
                        finish()
                    }
                }
            })


    }

}
