/*
 * Lets the user change the stored middleman name, following the same path as the email editor. The
 * field is prefilled from UserManager, and only middlemanId and middlemanName are sent in an
 * update. On success the profile is reloaded, cached with saveUserInfo, and the screen closes.
 * Save is gated by non-emptiness alone, so any characters are accepted, including only spaces.
 */
package com.RalteNex.ebay.view.activity.mine.personinfo

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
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
import kotlinx.android.synthetic.main.activity_edit_name.*

class EditNameActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_name)
        // The watcher is attached before the stored name is set, so a non-empty stored name
        // enables Save right away and an empty one keeps it disabled.
        initEvent()
        initView()
    }

    private fun initView() {
        mEtInputName.setText(UserManager.getInstance().getMiddlemanName)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mTvSave.setOnClickListener { httpUpdatePersonInfo(mEtInputName.getText().toString()) }
        mEtInputName.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                // TextUtils.isEmpty checks only for null or zero length, so a single space enables
                // Save, and the text is sent untrimmed.
                mTvSave.isEnabled = !TextUtils.isEmpty(s)
            }
        })
    }

    private fun httpUpdatePersonInfo(nickName: String) {
        val updatePersonInfoBody = UpdatePersonInfoBody()
        updatePersonInfoBody.middlemanId = UserManager.getInstance().middlemanId
        updatePersonInfoBody.middlemanName = nickName
        RxObservable
                .getObservable(RxObservable.createService(HttpApi::class.java).httpUpdatePersonInfo(updatePersonInfoBody), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {

                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    // Success only starts the reload; the server's copy, not the typed name, is
                    // what ends up cached.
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
                        if (t != null) {
                            // A null response or null data skips both saving and finish, leaving
                            // the user on this screen.
                            t.data?.let {
                                UserManager.getInstance().saveUserInfo(it)
                                finish()
                            }
                        }
                    }
                })
    }
}
