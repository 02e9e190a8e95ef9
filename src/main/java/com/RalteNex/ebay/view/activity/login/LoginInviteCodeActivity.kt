/*
 * Asks an already logged-in user for an invite code before entering the app. A non-empty code is
 * checked together with the current user id from UserManager; on success the person info is
 * fetched and saved, and then MainActivity opens. Skip, and the back key routed to it, clears all
 * activities and opens MainActivity. A failed person-info fetch still leads to MainActivity, while
 * a failed code check keeps the user here.
 */
package com.RalteNex.ebay.view.activity.login

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.view.MainActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils

class LoginInviteCodeActivity : BaseActivity() {


    /**
     * 跳转来自哪里
     */
    private var mFromPage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_invite_code)
        getIntentData()
        initView()
        initEvent()
    }

    /**
     * Back is turned into a skip click, so it leaves through MainActivity instead of returning to
     * an earlier screen; other keys keep default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById<TextView>(R.id.mTvJump).performClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun getIntentData() {
        mFromPage = intent.getStringExtra("fromPage")
    }

    private fun initView() {

    }

    private fun initEvent() {
        findViewById<TextView>(R.id.mTvJump).setOnClickListener {
            ActivityUtils.finishAllActivities()
            ActivityUtils.startActivity(MainActivity::class.java)
        }

        findViewById<TextView>(R.id.mTvSubmit).setOnClickListener {
            // Only emptiness is checked, so any non-empty text, spaces included, is sent.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.mEtInviteCode).text)) {
                ToastUtils.showShort("请输入邀请码!")
                return@setOnClickListener
            }

            httpConfirmInviteCode()
        }
    }

    private fun httpConfirmInviteCode() {
        // The user id comes from UserManager, so a login must already be stored; if the check
        // fails only the default handling runs and the user stays on this screen.
        RxObservable
            .getObservable(
                RxObservable.createService(HttpApi::class.java)
                    .httpCheckInviteCode(
                        findViewById<EditText>(R.id.mEtInviteCode).text.toString(),
                        UserManager.getInstance().userId
                    ),
                bindToLifecycle()
            )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {

                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    httpGetPersonInfo()
                }

            })
    }

    private fun httpGetPersonInfo(){
        RxObservable
            .getObservable(
                RxObservable.createService(HttpApi::class.java)
                    .httpGetPersonInfo(UserManager.getInstance().userId),
                bindToLifecycle()
            )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean>>() {
                override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean>?) {
                    // With null data the user stays here; with data the info is saved before
                    // MainActivity opens.
                    t?.data?.apply {
                        UserManager.getInstance().saveUserInfo(this)
                        ActivityUtils.startActivity(MainActivity::class.java)
                        finish()
                    }
                }

                // Unlike a null-data success, an error still moves on to MainActivity after the
                // default error handling.
                override fun _onError(errorMsg: MrytErrorMsg?) {
                    super._onError(errorMsg)
                    ActivityUtils.startActivity(MainActivity::class.java)
                    finish()
                }

            })
    }
}
