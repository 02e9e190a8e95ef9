/*
 * Shows the current user's stored certificate type, name and number, read from UserManager, and
 * leads on to the unbind screen. onCreate sets the layout before initView and initEvent run,
 * because both of them use the synthetic view references.
 */
package com.RalteNex.ebay.view.activity.mine.realauth

import android.os.Bundle

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.manager.UserManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_my_real_name_auth.*

class MyRealNameAuthActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_real_name_auth)
        initView()
        initEvent()
    }

    private fun initView() {
        mTvCertificateType.text = UserManager.instance.codeTypName
        mTvCertificateName.text = UserManager.instance.getMiddlemanName
        mTvCertificateNo.text = UserManager.instance.idCode
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mTvUnbind.setOnClickListener {
            // The unbind screen opens only when the user already has an active verification.
            // Otherwise a toast asks the user to finish real-name authentication first.
            if (UserManager.instance.isHaveMiddlemanActivationStatus()) {
                ActivityUtils.startActivity(UnbindRealNameAuthActivity::class.java)
            } else {
                ToastUtils.showShort("请先实名认证")
            }
        }
    }

}
