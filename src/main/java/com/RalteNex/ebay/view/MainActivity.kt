/*
 * Hosts four tab pages in one container and switches between them from a bottom navigation bar,
 * creating each page on first use and afterwards only hiding and showing it. onCreate restores
 * page references, sets up the video player, may start third-party SDKs and an update check, and
 * selects the first tab, which runs the same path as a user tap. Each resume or new intent reloads
 * the user's profile, saves it through UserManager, and may prompt for verification while the last
 * tab is open. EventBus events switch tabs from elsewhere, so registration in onCreate must stay
 * paired with unregistration in onDestroy.
 */
package com.RalteNex.ebay.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import androidx.fragment.app.FragmentTransaction

import cn.jpush.android.api.JPushInterface

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.GotoFriendPageEvent
import com.RalteNex.ebay.event.GotoResearchPageEvent
import com.RalteNex.ebay.event.GotoStagingPageEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.retrofit.RetrofitFactory
import com.RalteNex.ebay.jguang.JGuangManager
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.AppUpdateVersionBean
import com.RalteNex.ebay.model.bean.NewLoginResultBean
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.utils.CustomUpdateParser
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.view.dialog.WuyuGhNoticeDialog
import com.RalteNex.ebay.view.fragment.FriendFragment
import com.RalteNex.ebay.view.fragment.InvestmentFragment
import com.RalteNex.ebay.view.fragment.MineFragment
import com.RalteNex.ebay.view.fragment.ProductFragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lxj.xpopup.XPopup
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk
import com.xuexiang.xupdate.XUpdate

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述　: 主页，总共有4个模块
 */
class MainActivity : BaseActivity() {

    /**
     * Each page reference stays null until that tab is first shown or the fragment is found again
     * after recreation; showFragment and hideAllFragment use null to mean "not added yet".
     */
    private var mProductFragment: ProductFragment? = null
    private var mFriendFragment: FriendFragment? = null
    private var mInvestmentFragment: InvestmentFragment? = null
    private var mMineFragment: MineFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After a configuration change or process restore, the manager already holds the old
        // fragments. Picking them up here stops showFragment from adding a second copy of a page
        // on top of the restored one.
        for (fragment in supportFragmentManager.fragments) {
            when (fragment) {
                is ProductFragment -> mProductFragment = fragment
                is FriendFragment -> mFriendFragment = fragment
                is InvestmentFragment -> mInvestmentFragment = fragment
                is MineFragment -> mMineFragment = fragment
            }
        }
        //修改状态栏
        BarUtils.setStatusBarLightMode(this, false)
        // Registration lets the three @Subscribe methods below receive tab-switch events on the
        // main thread.
        EventBus.getDefault().register(this)
        //设置player manager
        PlayerFactory.setPlayManager(IjkPlayerManager::class.java)
        //设置播放缓存模式
        CacheFactory.setCacheManager(ProxyCacheManager::class.java)
        //设置渲染模式
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        // initView must run before initEvent, because initEvent's selection immediately shows the
        // first page.
        initView()
        initEvent()
        //初始化一些第三方sdk
        val appVersionName = AppUtils.getAppVersionName()
        // Third-party SDKs start only when SharedPreferences holds a non-empty string under the
        // current version name as key, so a new version name with nothing stored under it skips
        // all of them.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(appVersionName))) {
            val context: Context = this
            JGuangManager.getInstance().initJGuangSDK(context)
            CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
            if (UserManager.getInstance().isLogin) { //设置别名
                // The alias is set seven seconds later, posted on the bottom bar, so it runs on
                // the main thread. The sequence argument is the current millisecond time truncated
                // to Int.
                findViewById<BottomNavigationView>(R.id.mBnvBottomBar).postDelayed({
                    JPushInterface.setAlias(this, (System.currentTimeMillis()).toInt(), UserManager.getInstance().userId)
                }, 7000)
            }

            // 初始化X5内核
            QbSdk.initX5Environment(context, object : QbSdk.PreInitCallback {
                // Only logs whether the browser core loaded; no other code depends on the result.
                override fun onViewInitFinished(isSuccess: Boolean) {
                    //第一个参数是Tag标签，第二个参数是信息
                    LogUtils.e("@@", "加载内核是否成功:$isSuccess")
                }

                override fun onCoreInitFinished() {}
            })
        }
        //显示无鱼公会提示弹窗
        if (TextUtils.equals(UserManager.getInstance().remark, "无鱼公会")) {
            // The "isOpenWuyu" flag is written right after showing, so this dialog appears at most
            // once per install, however many times the activity is created.
            if (!SPUtils.getInstance().getBoolean("isOpenWuyu", false)) {
                WuyuGhNoticeDialog.newInstance(UserManager.getInstance().wuyuCount)
                        .show(supportFragmentManager, "WuyuGhNoticeDialog")
                SPUtils.getInstance().put("isOpenWuyu", true)
            }
        }

        //去掉我的页面
        if (TextUtils.equals(UserManager.getInstance().getPhoneNumber, "13800000000")) {
            // For this one phone number the last tab is removed from the menu. The check below
            // also skips the update request for the same number.
            findViewById<BottomNavigationView>(R.id.mBnvBottomBar).menu.removeItem(R.id.main_mine)
        }

        //获取app更新
        if (!TextUtils.equals(UserManager.getInstance().getPhoneNumber, "13800000000")) {
            this.httpGetAppUploadVersion()
        }
    }

    /**
     * Refreshing on every resume keeps UserManager current after returning from other screens,
     * such as the verification page.
     */
    override fun onResume() {
        super.onResume()
        this.httpGetPersonInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering prevents the bus from holding and calling into a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.httpGetPersonInfo()
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast. The starting value
     * of 0 makes the first press always show the toast.
     */
    private var exitTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            // super is skipped for the back key, so the default back handling doesn't run and
            // exit() alone decides what happens.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    // 退出
    fun exit() {
        // Two presses within 2000 ms exit the app. Example: a press at t sets exitTime = t. A
        // press at t+1500 gives 1500 ≤ 2000 and exits. A press at t+2500 instead shows the toast
        // again and resets exitTime.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.showShort("再按一次退出" + AppUtils.getAppName())
            exitTime = System.currentTimeMillis()
        } else {
            AppUtils.exitApp()
        }
    }

    private fun initView() {
        //需要setItemIconTintList(null)，否则图片无法显示原色
        findViewById<BottomNavigationView>(R.id.mBnvBottomBar).itemIconTintList = null
    }

    /**
     * 底部导航菜单选择事件处理
     */

    private fun initEvent() {
        // The listener is attached before the selection below so that selecting an item runs
        // showFragment.
        findViewById<BottomNavigationView>(R.id.mBnvBottomBar).setOnNavigationItemSelectedListener { item -> showFragment(item.itemId) }
        // Setting the id fires the listener, which creates and shows the first page. Nothing else
        // shows a page at startup.
        findViewById<BottomNavigationView>(R.id.mBnvBottomBar).selectedItemId = R.id.main_product
    }

    /**
     * Every branch hides all pages, adds the chosen one only if its reference is null, shows it,
     * and commits at once. Returning true marks the item as selected in the bar. An id outside the
     * four cases starts a transaction that is never committed.
     */
    private fun showFragment(itemId: Int): Boolean {
        val transaction = supportFragmentManager.beginTransaction()
        when (itemId) {
            R.id.main_product -> {
                hideAllFragment(transaction)
                if (mProductFragment == null) {
                    mProductFragment = ProductFragment.newInstance()
                    transaction.add(R.id.mFlContainer, mProductFragment!!)
                }
                transaction.show(mProductFragment!!)
                // The commit runs synchronously, so the fragment is added before this returns.
                // Event handlers such as listenerGotoCultivatePageEvent rely on this when they use
                // the page right after selecting its tab.
                transaction.commitNowAllowingStateLoss()
            }
            R.id.main_friend_circle -> {
                hideAllFragment(transaction)
                if (mFriendFragment == null) {
                    mFriendFragment = FriendFragment.newInstance()
                    transaction.add(R.id.mFlContainer, mFriendFragment!!)
                }
                transaction.show(mFriendFragment!!)
                transaction.commitNowAllowingStateLoss()
            }
            R.id.main_training -> {
                hideAllFragment(transaction)
                if (mInvestmentFragment == null) {
                    mInvestmentFragment = InvestmentFragment.newInstance()
                    transaction.add(R.id.mFlContainer, mInvestmentFragment!!)
                }
                transaction.show(mInvestmentFragment!!)
                transaction.commitNowAllowingStateLoss()
            }
            R.id.main_mine -> {
                hideAllFragment(transaction)
                if (mMineFragment == null) {
                    mMineFragment = MineFragment.newInstance()
                    transaction.add(R.id.mFlContainer, mMineFragment!!)
                }
                transaction.show(mMineFragment!!)
                transaction.commitNowAllowingStateLoss()
            }
        }
        return true
    }

    /**
     * Hides only pages that already exist. A null transaction is ignored.
     */
    private fun hideAllFragment(ft: FragmentTransaction?) {
        if (ft == null) {
            return
        }
        if (mProductFragment != null) {
            ft.hide(mProductFragment!!)
        }
        if (mFriendFragment != null) {
            ft.hide(mFriendFragment!!)
        }
        if (mInvestmentFragment != null) {
            ft.hide(mInvestmentFragment!!)
        }
        if (mMineFragment != null) {
            ft.hide(mMineFragment!!)
        }
    }

    /**
     * Requests the profile for the stored user id. The request is bound to the activity lifecycle,
     * so its result is dropped once the activity goes away.
     */
    private fun httpGetPersonInfo() {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java).httpGetPersonInfo(UserManager.getInstance().userId),
                this@MainActivity.bindToLifecycle()
        )
                .subscribe(
                        object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean?>?>() {
                            override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean?>?) {
                                if (t != null) {
                                    val data = t.data
                                    if (data != null) {
                                        UserManager.getInstance().saveUserInfo(data)
                                        // A non-empty invitation code stores recommendationCode
                                        // "1" in the saved login result, and an empty one stores
                                        // "0". loginSuccess then saves the changed result. If no
                                        // login result is stored, only saveUserInfo has run.
                                        if (!TextUtils.isEmpty(data.invitationcode)) {
                                            //有师傅
                                            val loginResultBean: NewLoginResultBean? = UserManager.getInstance().loginResultBean
                                            if (loginResultBean != null) {
                                                loginResultBean.recommendationCode = "1"
                                                UserManager.getInstance().loginSuccess(loginResultBean)
                                            }
                                        } else {
                                            val loginResultBean: NewLoginResultBean? = UserManager.getInstance().loginResultBean
                                            if (loginResultBean != null) {
                                                loginResultBean.recommendationCode = "0"
                                                UserManager.getInstance().loginSuccess(loginResultBean)
                                            }
                                        }
                                    }
                                }
                                // The verification prompt is shown only while the last tab is
                                // selected. Because this runs on every resume, the prompt can come
                                // back each time the user returns to that tab without the
                                // activation status.
                                if (this@MainActivity.findViewById<BottomNavigationView>(R.id.mBnvBottomBar)?.selectedItemId != R.id.main_mine) {
                                    return
                                }
                                val hasMiddlemanActivationStatus: Boolean = UserManager.getInstance().isHaveMiddlemanActivationStatus
                                if (!hasMiddlemanActivationStatus) {
                                    XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                                    // Confirming opens VerifiedActivity with fromPage set to
                                    // "MainActivity". Cancelling does nothing, and the last
                                    // argument turns off the confirm-only dialog style.
                                    XPopup.Builder(this@MainActivity).asConfirm("实名认证", "暂未实名认证，是否去认证", "取消", "去认证", {
                                        val mIntent = Intent(this@MainActivity, VerifiedActivity::class.java)
                                        mIntent.putExtra("fromPage", "MainActivity")
                                        ActivityUtils.startActivity(mIntent)
                                    }, {}, false).show()
                                }
                            }
                        }
                )
    }


    //获取是否在审核周期内
    private fun httpGetAppUploadVersion() {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java).httpGetIsInReviewPeriod(),
                this@MainActivity.bindToLifecycle()
        )
                .subscribe(
                        object : MrytBaseObserver<MrytBaseResponse<Boolean?>?>() {
                            // The version check is skipped only when the response explicitly says
                            // true. A null response, or data that is false or null, goes on to the
                            // version request.
                            override fun _onSuccess(t: MrytBaseResponse<Boolean?>?) {
                                if (t != null && t.data == true) {
                                    return
                                }
                                // Sends the platform name and the installed version code, so the
                                // server decides whether an update exists.
                                RxObservable.getObservable(
                                        RxObservable.createService(HttpApi::class.java).httpGetAppUploadVersion(
                                                "Android", AppUtils.getAppVersionCode()
                                        ),
                                        this@MainActivity.bindToLifecycle()
                                )
                                        .subscribe(
                                                object : MrytBaseObserver<MrytBaseResponse<AppUpdateVersionBean?>?>() {
                                                    override fun _onSuccess(t: MrytBaseResponse<AppUpdateVersionBean?>?) {
                                                        if (t != null && t.data != null) {
                                                            val data = t.data
                                                            // Any non-zero hasUpdate starts XUpdate. The update
                                                            // URL is built from the base URL system property
                                                            // with its trailing slashes trimmed, so exactly one
                                                            // slash comes before the path whether or not the
                                                            // base ends in '/'. CustomUpdateParser reads that
                                                            // response.
                                                            if (data!!.hasUpdate != 0) {
                                                                XUpdate.newBuild(this@MainActivity)
                                                                    .updateUrl(System.getProperty(RetrofitFactory.BASE_URL_PROPERTY, "https://app-host.example/").trimEnd('/') + "/custom/product/appUpload")
                                                                    .promptButtonTextColor(-0x1)
                                                                    .promptThemeColor(ColorUtils.getColor(R.color.color_F34C40))
                                                                    .updateParser(CustomUpdateParser())
                                                                    .update()
                                                            }
                                                        }
                                                    }
                                                }
                                        )
                            }
                        }
                )
    }

    /**
     * 分页监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerGotoFriendPageEvent(event: GotoFriendPageEvent) {
        kotlin.run {
            // If the page was never created, the event is posted again after 400 ms. The selection
            // below creates the page synchronously, so the repeated event finds it non-null and
            // doesn't repost.
            if (mFriendFragment == null) {
                findViewById<BottomNavigationView>(R.id.mBnvBottomBar).postDelayed({
                    EventBus.getDefault().post(GotoFriendPageEvent())
                }, 400)
            }
            findViewById<BottomNavigationView>(R.id.mBnvBottomBar).selectedItemId = R.id.main_friend_circle
        }
    }

    /**
     * 分页监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerGotoCultivatePageEvent(event: GotoResearchPageEvent) {
        findViewById<BottomNavigationView>(R.id.mBnvBottomBar).selectedItemId = R.id.main_training
        // The position is applied after the synchronous tab switch, so the page exists even on
        // first use. A null position leaves the page's current selection as it is.
        event.position?.let { mInvestmentFragment?.setSelectedPositionPage(it) }
    }


    /**
     * 分页监听到我的页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerGotoGotoStagingPageEvent(event: GotoStagingPageEvent) {
        // Selecting the id fires showFragment in the same way as a user tap on the last tab.
        findViewById<BottomNavigationView>(R.id.mBnvBottomBar).selectedItemId = R.id.main_mine
    }

}
