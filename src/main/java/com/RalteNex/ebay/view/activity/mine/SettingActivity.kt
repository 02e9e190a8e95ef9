/*
 * Settings screen for the signed-in user: it shows the avatar, the app cache size and two status
 * labels read from UserManager, and routes taps to other screens. Click listeners are wired once
 * in onCreate, while the displayed values are recomputed in onResume so changes made elsewhere
 * appear on return. The real-name and risk rows check a UserManager flag first, offering a confirm
 * dialog to start the flow when it is missing and opening the result screen otherwise. Logout and
 * account deletion both clear the user state and relaunch the app.
 */
package com.RalteNex.ebay.view.activity.mine

import android.os.Bundle
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.utils.FileCacheUtils
import com.RalteNex.ebay.view.activity.mine.bank.BankCardListActivity
import com.RalteNex.ebay.view.activity.mine.personinfo.EditPwdActivity
import com.RalteNex.ebay.view.activity.mine.personinfo.PersonInfoActivity
import com.RalteNex.ebay.view.activity.mine.realauth.MyRealNameAuthActivity
import com.RalteNex.ebay.view.activity.product.MyPractitionerCertificationActivity
import com.RalteNex.ebay.view.activity.verified.QualificationCommitmentActivity
import com.RalteNex.ebay.view.activity.verified.RiskAssessmentResultsActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initEvent()
    }

    // Runs on first display and on every return from a child screen, so an avatar, cache or status
    // change made there is reflected here.
    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initView() {
        Glide.with(mCivUserHeadImg)
            .load(UserManager.getInstance().getUserHeadImg)
            .error(R.drawable.icon_default_head_img)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(mCivUserHeadImg)

        // The size is measured over the internal app cache directory, the same directory the
        // clear-cache row empties.
        mTvCashSize.text = FileCacheUtils.getCacheSize(FileUtils.getFileByPath(PathUtils.getInternalAppCachePath()))
        // This label uses the same middleman activation flag that the real-name row checks, and
        // stays blank when the flag is false.
        mTvBusinessCardStatus.text = if (UserManager.getInstance().isHaveMiddlemanActivationStatus()) "已认证" else ""
        mTvRiskLevelStatus.text = if (UserManager.getInstance().isHaveRiskLevel()) "已认证" else ""
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }

        mLlUserHeadImgContainer.setOnClickListener { ActivityUtils.startActivity(PersonInfoActivity::class.java) }

        mLlRealNameAuth.setOnClickListener {
            if (!UserManager.getInstance().isHaveMiddlemanActivationStatus()) {
                // The primary colour is set globally on XPopup before the dialog is built, so this
                // dialog takes the app's main colour.
                XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                // The first lambda runs on the "去认证" button and starts verification; the empty
                // second lambda makes cancel just dismiss.
                XPopup.Builder(this)
                    .asConfirm("实名认证", "暂未实名认证，是否去认证?", "取消", "去认证", { ActivityUtils.startActivity(VerifiedActivity::class.java) }, {}, false)
                    .show()
            } else {
                ActivityUtils.startActivity(MyRealNameAuthActivity::class.java)
            }
        }

        mLlRiskLevelContainer.setOnClickListener {
            if (!UserManager.getInstance().isHaveRiskLevel()) {
                XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                XPopup.Builder(this)
                    .asConfirm("风险测评", "暂未进行风险测评，是否去测评?", "取消", "去测评", { ActivityUtils.startActivity(QualificationCommitmentActivity::class.java) }, {}, false)
                    .show()
            } else {
                ActivityUtils.startActivity(RiskAssessmentResultsActivity::class.java)
            }
        }

        // Despite the row name, this opens MarketAgreementActivity.
        mLlVipInterestsContainer.setOnClickListener { ActivityUtils.startActivity(MarketAgreementActivity::class.java) }

        mLlProfessionalAuth.setOnClickListener { ActivityUtils.startActivity(MyPractitionerCertificationActivity::class.java) }

        mLlBankInfo.setOnClickListener { ActivityUtils.startActivity(BankCardListActivity::class.java) }

        //资质说明
        mLlQualificationDescription.setOnClickListener { ActivityUtils.startActivity(QualificationDescriptionActivity::class.java) }

        //修改登录密码
        mLlUserChangePwd.setOnClickListener { ActivityUtils.startActivity(EditPwdActivity::class.java) }

        mLlUserClearCash.setOnClickListener {
            // After the cache is cleaned, initView recomputes the size label (and reloads the
            // avatar) without waiting for onResume.
            CleanUtils.cleanInternalCache()
            initView()
        }

        mLlDeleteUser.setOnClickListener {
            // Deletion runs from the second listener, the button in the cancel position, which
            // here carries the "取消" text, while the first button's listener does nothing.
            XPopup.Builder(this)
                .asConfirm("注销账户", "您确定要注销吗，注销后，您的所有数据都会丢失，并且无法找回!", "确认", "取消",
                    {}, { httpDeleteMiddlemanUser() }, false)
                .show()
        }

        mLlHelpFeedback.setOnClickListener { ActivityUtils.startActivity(AboutActivity::class.java) }

        mTvLogOut.setOnClickListener {
            // Local user state is cleared before the relaunch, so the new process starts logged
            // out; true also kills the current process.
            UserManager.getInstance().logOut()
            AppUtils.relaunchApp(true)
        }
    }

    // Requests server-side deletion for the current middlemanId and, only on success, performs the
    // same teardown as logout.
    private fun httpDeleteMiddlemanUser() {
        RxObservable.createService(HttpApi::class.java)
            .httpDeleteMiddlemanUser(UserManager.getInstance().middlemanId)
            .run {
                // bindToLifecycle() ties the request to this activity's lifecycle; showLoading and
                // hideLoading drive the base activity's loading indicator.
                RxObservable.getObservable(this, bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    // Only success is handled here; any failure is left to MrytBaseObserver, and
                    // the user stays logged in.
                    override fun _onSuccess(t: MrytBaseResponse<Any>) {
                        UserManager.getInstance().logOut()
                        AppUtils.relaunchApp(true)
                    }
                })
            }
    }
}
