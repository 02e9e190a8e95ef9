/*
 * Robolectric tests walk through app start-up: the first-launch agreement and splash countdown,
 * the password, SMS, WeChat and bind-phone logins, registration, the invite code, and the update
 * and verification checks MainActivity makes. As in the research tests, each UI action is followed
 * by backend.idle() or idleMain(), and then the exact request lines recorded by BackendRule are
 * compared. backend.useData switches the fake answers to a named data folder, which produces
 * refusals, update offers, the review period or the test phone. Login state is read through
 * UserManager, messages through toast() and ShadowToast, and navigation through next, nextIntent
 * and nextStarted.
 */
package com.RalteNex.ebay.jobs

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.activity.SplashActivity
import com.RalteNex.ebay.view.activity.login.LoginActivity
import com.RalteNex.ebay.view.activity.login.LoginBindPhoneActivity
import com.RalteNex.ebay.view.activity.login.LoginInviteCodeActivity
import com.RalteNex.ebay.view.activity.login.LoginSmsCodeActivity
import com.RalteNex.ebay.view.activity.login.RegisterAccountActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.view.fragment.FriendFragment
import com.RalteNex.ebay.view.fragment.InvestmentFragment
import com.RalteNex.ebay.view.fragment.MineFragment
import com.RalteNex.ebay.view.fragment.ProductFragment
import com.RalteNex.ebay.view.weight.captcha.Captcha
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/** First-run agreement, the logins, register, invite code and MainActivity's start-up checks. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    /**
     * Request lines accumulate over a test. useData is called before the screen that makes the
     * requests starts, so those requests get the switched answers.
     */
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    private fun requests() = backend.requests().map { it.trim() }

    /** Launches the app for the first time, agrees, and lets the splash countdown run out. */
    private fun agreeOnFirstLaunch(): SplashActivity {
        // The countdown is run by RxJava's computation scheduler. Installing a TestScheduler
        // before the splash starts lets the test hold the countdown and release it with
        // advanceTimeBy.
        val countdown = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { countdown }
        val splash = start(SplashActivity::class.java)
        // The agreement is a DialogFragment tagged AgreementDialog, and the cast fails if it is
        // absent.
        val agreement = splash.supportFragmentManager.findFragmentByTag("AgreementDialog") as DialogFragment
        assertTrue(agreement.dialog!!.isShowing)
        agreement.requireView().findViewById<View>(R.id.mTvGoComplete).performClick()
        idleMain()
        assertNull("nothing opens before the countdown ends", nextStarted())
        // After agreeing, nothing opens until 3 seconds of scheduler time pass. Then the splash
        // finishes.
        countdown.advanceTimeBy(3, TimeUnit.SECONDS)
        idleMain()
        assertTrue(splash.isFinishing)
        return splash
    }

    @Test
    fun firstLaunchAgreementLeadsToLoginWhenLoggedOut() {
        agreeOnFirstLaunch()
        next(LoginActivity::class.java)

        // Agreed once for this version: the next launch asks no more.
        val again = start(SplashActivity::class.java)
        // The agreement fragment is not even added on the second launch.
        assertNull(again.supportFragmentManager.findFragmentByTag("AgreementDialog"))
    }

    @Test
    fun firstLaunchAgreementLeadsToMainWithFourTabsWhenLoggedIn() {
        // Logging in first changes the splash's target from LoginActivity to MainActivity.
        TestSession.logIn()
        agreeOnFirstLaunch()
        val main = next(MainActivity::class.java)

        val bar = main.findViewById<BottomNavigationView>(R.id.mBnvBottomBar)
        // mapOf keeps insertion order, so keys.toList() also gives the expected order of the
        // bottom bar's items.
        val tabs = mapOf(
            R.id.main_product to ProductFragment::class.java, R.id.main_friend_circle to FriendFragment::class.java,
            R.id.main_training to InvestmentFragment::class.java, R.id.main_mine to MineFragment::class.java
        )
        assertEquals(tabs.keys.toList(), (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId })
        for ((id, fragment) in tabs) {
            main.findViewById<View>(id).performClick()
            backend.idle()
            // single { it.isVisible } also proves that the other tabs' fragments are hidden, not
            // only that the right one shows.
            assertEquals(fragment, main.supportFragmentManager.fragments.single { it.isVisible }.javaClass)
        }
    }

    @Test
    fun passwordLoginSendsPhoneAndPasswordThenOpensMain() {
        val login = start(LoginActivity::class.java)
        login.findViewById<CheckBox>(R.id.mCbCheck).isChecked = true
        login.findViewById<EditText>(R.id.mEtPhoneNum).setText("13900001234")
        login.findViewById<EditText>(R.id.mEtPwd).setText("secret123")
        login.findViewById<View>(R.id.mTvPwdLogin).performClick()
        backend.idle()

        // The password login is form-encoded. It is followed by the profile query for broker 1001,
        // which fills the UserManager name read below.
        assertEquals(
            listOf(
                "POST /custom/middleman/loginWithPassword phoneNumber=13900001234&password=secret123",
                "GET /custom/middleman/queryInformation?brokerCode=1001"
            ), requests()
        )
        assertTrue(UserManager.getInstance().isLogin)
        assertEquals("张明", UserManager.getInstance().getMiddlemanName)
        next(MainActivity::class.java)
        // The login screen finishes once MainActivity is started.
        assertTrue(login.isFinishing)
    }

    @Test
    fun refusedPasswordLoginShowsTheServersMessageAndStays() {
        // Switched before start, so the login answer is a refusal. Its message becomes the toast,
        // and no profile query follows.
        backend.useData("src/test/data/login-refused")
        val login = start(LoginActivity::class.java)
        login.findViewById<CheckBox>(R.id.mCbCheck).isChecked = true
        login.findViewById<EditText>(R.id.mEtPhoneNum).setText("13900001234")
        login.findViewById<EditText>(R.id.mEtPwd).setText("wrong")
        login.findViewById<View>(R.id.mTvPwdLogin).performClick()
        backend.idle()

        assertEquals("账号或密码错误", toast())
        assertEquals(listOf("POST /custom/middleman/loginWithPassword phoneNumber=13900001234&password=wrong"), requests())
        assertFalse(UserManager.getInstance().isLogin)
        assertNull(nextStarted())
        assertFalse(login.isFinishing)
    }

    @Test
    fun everyLoginRouteWaitsForTheAgreementCheckbox() {
        val login = start(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.mEtPhoneNum).setText("1390000")
        login.findViewById<EditText>(R.id.mEtPwd).setText("secret123")
        // A seven-digit number keeps the password button disabled. The eleven-digit number is set
        // before the loop.
        assertFalse("a malformed phone keeps password login off", login.findViewById<View>(R.id.mTvPwdLogin).isEnabled)
        login.findViewById<EditText>(R.id.mEtPhoneNum).setText("13900001234")

        // With the box unchecked, all four routes stop before any request. Four taps give three
        // toasts, so one route shows none, and the last toast is the agreement reminder.
        for (route in listOf(R.id.mTvPwdLogin, R.id.mTvSwitchSmsCodeLogin, R.id.mTvSendSms, R.id.mTvWeChatLogin)) {
            login.findViewById<View>(route).performClick()
            backend.idle()
        }
        assertEquals(3, ShadowToast.shownToastCount())
        assertEquals("请确认并同意相关权限", toast())
        assertEquals(emptyList<String>(), requests())
        // No captcha dialog appears, so the send-code route also waits for the checkbox.
        assertNull(login.supportFragmentManager.findFragmentByTag("CaptchaSecurityDialog"))
        assertNull(nextStarted())
    }

    @Test
    fun smsLoginPassesTheSliderThenLogsInWithTheTypedCode() {
        val login = start(LoginActivity::class.java)
        login.findViewById<CheckBox>(R.id.mCbCheck).isChecked = true
        login.findViewById<View>(R.id.mTvSwitchSmsCodeLogin).performClick()
        login.findViewById<EditText>(R.id.mEtPhoneNum).setText("13900001234")
        login.findViewById<View>(R.id.mTvSendSms).performClick()
        idleMain()

        // Drag the slider's block onto the gap the picture shows.
        val captchaDialog = login.supportFragmentManager.findFragmentByTag("CaptchaSecurityDialog") as DialogFragment
        val captcha = captchaDialog.requireView().findViewById<Captcha>(R.id.captCha)
        val puzzle = captcha.getChildAt(0)
        // mGapFraction is private and is read by reflection. Multiplied by the slider's max and
        // rounded, it gives the matching progress; for example 0.42 with max 100 gives 42.
        val gap = puzzle.javaClass.getDeclaredField("mGapFraction").apply { isAccessible = true }.getFloat(puzzle)
        val slider = captcha.getChildAt(1) as SeekBar
        // Calls the seek listener's start and stop around the progress change, as a touch drag
        // would.
        val drag = shadowOf(slider).onSeekBarChangeListener
        drag.onStartTrackingTouch(slider)
        slider.progress = (gap * slider.max).roundToInt()
        drag.onStopTrackingTouch(slider)
        idleMain()

        val smsCode = next(LoginSmsCodeActivity::class.java)
        assertEquals("13900001234", smsCode.intent.getStringExtra("phoneNum"))
        backend.idle()
        // Typing all six digits sends the code login without any submit tap.
        smsCode.findViewById<PinEntryEditText>(R.id.mPeetInput).setText("246810")
        backend.idle()

        assertEquals(
            listOf(
                "GET /custom/middleman/getMessageCode?phone=13900001234",
                "GET /custom/middleman/loginWithVerifyCode?phoneNumber=13900001234&verifyCode=246810",
                "GET /custom/middleman/queryInformation?brokerCode=1001"
            ), requests()
        )
        assertTrue(UserManager.getInstance().isLogin)
        next(MainActivity::class.java)
    }

    @Test
    fun weChatLoginShowsTheSignInErrorAndSendsNothing() {
        val login = start(LoginActivity::class.java)
        login.findViewById<CheckBox>(R.id.mCbCheck).isChecked = true
        login.findViewById<View>(R.id.mTvWeChatLogin).performClick()
        backend.idle()

        // The sign-in failure's three values appear joined in one toast, and no request reaches
        // the backend.
        assertEquals("微信登录:p1 =1 - p2 = 40009 - p3 = signing in with Wechat is not available", toast())
        assertEquals(emptyList<String>(), requests())
        assertFalse(UserManager.getInstance().isLogin)
        assertNull(nextStarted())
    }

    @Test
    fun weChatAccountWithoutPhoneBindsOneThenOpensMain() {
        // As LoginActivity starts it when the WeChat login answers havePhone == 0.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginBindPhoneActivity::class.java)
            .putExtra("headimgurl", "https://wx.example/head.png").putExtra("nickname", "微信用户")
            .putExtra("sex", "1").putExtra("unionid", "o6_bmasdasdsad6_2sgVt7hMZOPfL")
        val bind = start(LoginBindPhoneActivity::class.java, intent)
        val phone = bind.findViewById<EditText>(R.id.mEtPhoneNum)
        phone.setText("1391234")
        // A seven-digit number is refused with a toast before any code request.
        bind.findViewById<View>(R.id.mTvGetSmsCode).performClick()
        assertEquals("请输入正确的手机号", toast())

        phone.setText("13912345678")
        bind.findViewById<View>(R.id.mTvGetSmsCode).performClick()
        backend.idle()
        bind.findViewById<EditText>(R.id.mEtSmsCode).setText("135790")
        assertTrue(bind.findViewById<View>(R.id.mTvSubmit).isEnabled)
        bind.findViewById<View>(R.id.mTvSubmit).performClick()
        backend.idle()

        assertEquals(
            listOf(
                "GET /custom/middleman/getMessageCode?phone=13912345678",
                "POST /custom/middleman/bindPhone {\"code\":\"135790\",\"flag\":1,\"headImgUrl\":\"https://wx.example/head.png\"," +
                    "\"nickname\":\"微信用户\",\"phoneNumber\":\"13912345678\",\"sex\":\"1\",\"wechat\":\"o6_bmasdasdsad6_2sgVt7hMZOPfL\"}",
                "GET /custom/middleman/queryInformation?brokerCode=1001"
            ), requests()
        )
        // The bound phone ends up in the login result that UserManager keeps.
        assertEquals("13912345678", UserManager.getInstance().loginResultBean?.phoneNumber)
        next(MainActivity::class.java)
    }

    @Test
    fun registerSendsPhoneCodeAndPasswordThenReturnsToLogin() {
        // Registration is reached from the login screen's mTvContactService control.
        start(LoginActivity::class.java).findViewById<View>(R.id.mTvContactService).performClick()
        val register = next(RegisterAccountActivity::class.java)
        register.findViewById<EditText>(R.id.mEtPhoneNum).setText("13712345678")
        register.findViewById<View>(R.id.mTvGetSmsCode).performClick()
        backend.idle()
        register.findViewById<EditText>(R.id.mEtPwd).setText("pass2024")
        register.findViewById<EditText>(R.id.mEtSmsCode).setText("112233")
        register.findViewById<View>(R.id.mBtnLRegister).performClick()
        backend.idle()

        assertEquals(
            listOf(
                "GET /custom/middleman/getRegisterMessageCode?phone=13712345678",
                "POST /custom/middleman/registerWithVerifyCode phoneNumber=13712345678&verifyCode=112233&password=pass2024"
            ), requests()
        )
        // Success shows a dialog whose button returns to LoginActivity and finishes the register
        // screen.
        dialogWith("恭喜注册成功!")!!.clickText("去登录")
        next(LoginActivity::class.java)
        assertTrue(register.isFinishing)
    }

    @Test
    fun inviteCodeIsCheckedForTheUserThenMainOpens() {
        TestSession.logIn()
        val invite = start(LoginInviteCodeActivity::class.java)
        invite.findViewById<View>(R.id.mTvSubmit).performClick()
        // An empty code gives a toast and sends no request.
        assertEquals("请输入邀请码!", toast())
        assertEquals(emptyList<String>(), requests())

        invite.findViewById<EditText>(R.id.mEtInviteCode).setText("A1B2C3")
        invite.findViewById<View>(R.id.mTvSubmit).performClick()
        backend.idle()

        // checkCode carries the code and the logged-in user id. The profile is then reloaded
        // before MainActivity opens.
        assertEquals(
            listOf(
                "GET /custom/middleman/checkCode?recommendationCode=A1B2C3&middlemanUserId=1001",
                "GET /custom/middleman/queryInformation?brokerCode=1001"
            ), requests()
        )
        next(MainActivity::class.java)
    }

    @Test
    fun mainChecksForAnUpdateOutsideTheReviewPeriodAndOffersIt() {
        TestSession.logIn()
        backend.useData("src/test/data/start-update")
        start(MainActivity::class.java)

        val calls = requests()
        assertTrue(calls.contains("GET /custom/middleman/queryInformation?brokerCode=1001"))
        // Filtered to the update calls: the review-period query comes first, then two appUpload
        // requests, one with platform and versionCode and one without parameters.
        assertEquals(
            listOf(
                "GET /custom/product/isInReviewPeriod",
                "GET /custom/product/appUpload?platform=Android&versionCode=1413",
                "GET /custom/product/appUpload"
            ), calls.filter { it.contains("/custom/product/isInReviewPeriod") || it.contains("/appUpload") }
        )
        val offer = dialogWith("修复已知问题")
        assertNotNull(offer)
        offer!!.clickText("更新")
        // Accepting the offer starts an intent whose data is the download link from the answer.
        assertEquals("https://download.example/app/ebay-1.5.0.apk", nextStarted()?.dataString)
    }

    @Test
    fun noUpdateCheckDuringTheReviewPeriodNorForTheTestPhone() {
        TestSession.logIn()
        backend.useData("src/test/data/start-review")
        start(MainActivity::class.java)
        assertTrue(requests().contains("GET /custom/product/isInReviewPeriod"))
        // During the review period, appUpload is never requested.
        assertFalse(requests().any { it.contains("appUpload") })

        backend.useData("src/test/data/start-test-phone")
        TestSession.logIn("src/test/data/start-test-phone")
        // Counting from here means only the second MainActivity's requests are checked. With the
        // test-phone data it skips the review query and shows no Mine item.
        val before = requests().size
        val main = start(MainActivity::class.java)
        assertFalse(requests().drop(before).any { it.contains("isInReviewPeriod") })
        assertNull("no Mine tab", main.findViewById<BottomNavigationView>(R.id.mBnvBottomBar).menu.findItem(R.id.main_mine))
    }

    @Test
    fun unverifiedBrokerIsAskedToVerifyWhenMainResumesOnTheMineTab() {
        TestSession.logIn("src/test/data/start-unverified")
        backend.useData("src/test/data/start-unverified")
        val main = start(MainActivity::class.java)
        // On the starting Product tab, no verify dialog appears, even for an unverified broker.
        assertNull("not on the Product tab", dialogWith("暂未实名认证，是否去认证"))

        main.findViewById<View>(R.id.main_mine).performClick()
        // The check runs when MainActivity resumes, so a pause and a resume are forced after
        // switching to Mine.
        pauseAndResume(main)
        backend.idle()

        dialogWith("暂未实名认证，是否去认证")!!.clickText("去认证")
        // VerifiedActivity learns which screen sent it through the fromPage extra.
        assertEquals("MainActivity", next(VerifiedActivity::class.java).intent.getStringExtra("fromPage"))
    }
}
