/*
 * Lets the user change the stored email. The field is prefilled from UserManager, and Save is
 * enabled only while the text passes RegexUtils.isEmail. Tapping Save sends an update request; on
 * success the profile is fetched again, cached through saveUserInfo, and the screen closes. The
 * cache therefore receives what the server returns rather than the typed value.
 */
package com.RalteNex.ebay.view.activity.mine.personinfo

import android.os.Bundle
import android.text.Editable
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.model.body.UpdatePersonInfoBody
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.RegexUtils
import kotlinx.android.synthetic.main.activity_edit_email.*

class EditEmailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_email)
        // initEvent runs before initView, so the watcher is already attached when the stored email
        // is set. A valid stored address enables Save at once, while an empty or invalid one
        // leaves it disabled.
        initEvent()
        initView()
    }

    private fun initView() {
        mEtInputEmail.setText(UserManager.getInstance().email)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mEtInputEmail.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                mTvSave.isEnabled = RegexUtils.isEmail(s)
            }
        })
        mTvSave.setOnClickListener { httpUpdatePersonInfo(mEtInputEmail.getText().toString()) }
    }

    // Only middlemanId and email are filled in; the other fields of UpdatePersonInfoBody stay as
    // constructed.
    private fun httpUpdatePersonInfo(email: String) {
        val updatePersonInfoBody = UpdatePersonInfoBody()
        updatePersonInfoBody.middlemanId = UserManager.getInstance().middlemanId
        updatePersonInfoBody.email = email
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpUpdatePersonInfo(updatePersonInfoBody), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {

                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }


                    // The update reply's payload is not used; success only starts the reload that
                    // refreshes the cached profile.
                    override fun _onSuccess(t: MrytBaseResponse<Any>) {
                        httpGetPersonInfo()
                    }
                })
    }

    private fun httpGetPersonInfo() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetPersonInfo(UserManager.getInstance().userId), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean>>() {

                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean>?) {
                        // If the response or its data is null, nothing is saved and finish is not
                        // called, so the screen stays open.
                        if (t != null) {
                            t.data?.let {
                                UserManager.getInstance().saveUserInfo(it)
                                finish()
                            }
                        }
                    }
                })
    }
}
