/*
 * Drives the Mine tab's screens under Robolectric and checks what they show and which requests
 * they send. Each test logs in through TestSession, starts a screen, then taps and types through
 * it. It calls backend.idle() before reading anything that depends on a reply. backend.useData
 * switches the reply set partway through a test, so later assertions see the new data only after
 * the screen reloads. requests() and body() read the backend's log of request lines, where a post
 * carries its JSON after the path. Tests that end the process run inside exitStatusOf. The
 * paid-VIP test swaps ThirdPayManager's result handler and restores it in a finally block.
 */
package com.RalteNex.ebay.jobs

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.event.ThirdPayResultEvent
import com.RalteNex.ebay.manager.ThirdPayManager
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.activity.SplashActivity
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.RalteNex.ebay.view.activity.mine.AboutActivity
import com.RalteNex.ebay.view.activity.mine.MarketAgreementActivity
import com.RalteNex.ebay.view.activity.mine.QualificationDescriptionActivity
import com.RalteNex.ebay.view.activity.mine.SettingActivity
import com.RalteNex.ebay.view.activity.mine.ThirdSdkListActivity
import com.RalteNex.ebay.view.activity.mine.bank.BankCardEditActivity
import com.RalteNex.ebay.view.activity.mine.bank.BankCardInfoActivity
import com.RalteNex.ebay.view.activity.mine.bank.BankCardListActivity
import com.RalteNex.ebay.view.activity.mine.personinfo.EditEmailActivity
import com.RalteNex.ebay.view.activity.mine.personinfo.EditNameActivity
import com.RalteNex.ebay.view.activity.mine.personinfo.EditPhoneActivity
import com.RalteNex.ebay.view.activity.mine.personinfo.EditPwdActivity
import com.RalteNex.ebay.view.activity.mine.personinfo.EditSexActivity
import com.RalteNex.ebay.view.activity.mine.personinfo.PersonInfoActivity
import com.RalteNex.ebay.view.activity.mine.vip.VIPPaymentActivity
import com.RalteNex.ebay.view.activity.mine.vip.VIPRechargeActivity
import com.RalteNex.ebay.view.fragment.MineFragment
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.Permission

/** The Mine tab's dashboard, VIP, profile, password, bank card, qualification/About and Setting. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    /**
     * Trims each logged line, so exact-string comparisons such as requests().last() ignore
     * surrounding whitespace.
     */
    private fun requests() = backend.requests().map { it.trim() }

    /** The JSON body the stand-in got on that path, as a map of its fields. */
    private fun body(path: String): Map<String, String> {
        // The trailing space after the path stops one path from matching a longer path that starts
        // with it; last() picks the newest matching post and throws if there is none.
        val line = requests().last { it.startsWith("POST $path ") }
        // A logged post reads "POST /path {json}". The first substringAfter(' ') drops the method
        // and the second drops the path, leaving the JSON. asString turns a number such as 1001
        // into "1001", so the maps compare as strings.
        return JsonParser.parseString(line.substringAfter(' ').substringAfter(' ')).asJsonObject
            .entrySet().associate { it.key to it.value.asString }
    }

    @Test
    fun dashboardShowsTheBoardAndEachPeriodsChange() {
        // Every later request carries the logged-in session's id, 1001, under names such as
        // brokerId, middlemanId, id or brokerCode.
        TestSession.logIn()
        val main = start(MainActivity::class.java)
        main.click(R.id.main_mine)
        backend.idle()
        // single() fails the test unless exactly one MineFragment is attached; its view is kept so
        // later reloads can be checked on the same views.
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()
        fun text(id: Int) = mine.findViewById<TextView>(id).text.toString()

        // containsAll ignores order, so the board request and the year-basis request may go out in
        // either order.
        assertTrue(requests().containsAll(listOf(
            "GET /custom/customer/accountBook/getMyDataBoard?brokerId=1001", "GET /custom/customer/accountBook/getYearBasis?brokerId=1001")))
        assertEquals("2660000.0", text(R.id.mTvTotalAssetSize))
        assertEquals("盈利客户\n12", text(R.id.mTvProfitableCustomerCount))
        assertEquals("6", text(R.id.mTvMonthNewOrderCount))
        assertEquals("开通会员", text(R.id.mTvVipStatusMsg))
        assertEquals("较上月 +12.5", text(R.id.mTvComparisonTitle) + " " + text(R.id.mTvContrastAssets))
        // With the default data the sample-data notice stays hidden; the last block checks that
        // the sample reply makes it visible.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.mFlSampleDataContainer).visibility)

        mine.findViewById<View>(R.id.mTvQuarter).performClick()
        backend.idle()
        // A period tap alone reloads the comparison; the title and the signed figure both change
        // with it.
        assertEquals("较上季 -3.2", text(R.id.mTvComparisonTitle) + " " + text(R.id.mTvContrastAssets))

        // A board without customers clears the customers' share bar.
        val shares = mine.findViewById<android.view.ViewGroup>(R.id.mLlCustomerWeightContainer)
        // shares is the container captured before the reload; going from 3 children to 0 on the
        // same view proves the container is emptied in place rather than replaced.
        assertEquals(3, shares.childCount)
        backend.useData("src/test/data/board-without-customers")
        // Switching to the product tab and back is what makes the Mine tab request its data again
        // under the new reply set.
        main.click(R.id.main_product)
        main.click(R.id.main_mine)
        backend.idle()
        assertEquals(0, shares.childCount)

        // The sample broker's figures carry the sample-data notice.
        backend.useData("src/test/data/mine-sample")
        // The yearly tap is the reload that picks up the mine-sample data chosen just above.
        mine.findViewById<View>(R.id.mTvYearly).performClick()
        backend.idle()
        assertEquals("较上年 -1.5", text(R.id.mTvComparisonTitle) + " " + text(R.id.mTvContrastAssets))
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.mFlSampleDataContainer).visibility)
    }

    /** From the Mine tab's "开通会员" to the payment screen, past the agreement countdown. */
    private fun openPayment(): Pair<VIPRechargeActivity, VIPPaymentActivity> {
        // Shared by both VIP payment tests. It returns both screens so callers can check whether
        // each one is finishing.
        val recharge = start(VIPRechargeActivity::class.java)
        assertTrue(recharge.text(R.id.mTvVipAgreement).startsWith("会员服务协议"))
        // The purchase button starts disabled, and later(10_000) moves past that wait before the
        // button's price label is read.
        assertFalse("the agreement is shown 10 s first", recharge.findViewById<View>(R.id.mTvLjkt).isEnabled)
        later(10_000)
        assertEquals("立即开通￥1999/年", recharge.text(R.id.mTvLjkt))
        recharge.click(R.id.mTvLjkt)
        val payment = next(VIPPaymentActivity::class.java)
        assertEquals("￥1999", payment.text(R.id.mTvPayAmount))
        // The payment screen lists three benefit rows, the same count the benefits screen shows.
        assertEquals(3, payment.findViewById<LinearLayout>(R.id.mLlVipQuanYiContainer).childCount)
        return recharge to payment
    }

    @Test
    fun vipOrderPlacedEndsUnpaid() {
        TestSession.logIn()
        val (recharge, payment) = openPayment()

        // Without a replaced handler the pay result comes back as failed, so both the order and
        // the user's "paid" answer end with the same failure toast.
        payment.click(R.id.mTvLjkt)
        backend.idle()
        assertEquals(mapOf("brokerId" to "1001", "payType" to "Wechat"), body("/custom/payment/placeAnOrder"))
        assertEquals("支付失败", toast())
        dialogWith("是否已支付完成")!!.clickText("已支付")
        assertEquals("支付失败", toast())

        // Choosing the other pay method before ordering changes payType from "Wechat" to "ANT";
        // body() reads the newest order, so it sees the second one.
        payment.click(R.id.mTvPayZfb)
        payment.click(R.id.mTvLjkt)
        backend.idle()
        assertEquals(mapOf("brokerId" to "1001", "payType" to "ANT"), body("/custom/payment/placeAnOrder"))
        assertEquals("支付失败", toast())

        // A failed payment must not reach success: there is no success dialog, no profile reload,
        // the VIP flag stays off, and neither screen closes.
        assertNull(dialogWith("会员已开通成功"))
        assertFalse(requests().any { it.contains("queryInformation") })
        assertFalse(UserManager.getInstance().isOpenVip)
        assertFalse(recharge.isFinishing || payment.isFinishing)
    }

    @Test
    fun vipPaidReloadsThePersonInfoAndClosesBothVipScreens() {
        TestSession.logIn()
        backend.useData("src/test/data/mine-vip")
        // The original handler is kept so the finally block can put it back and later tests get
        // the default failing result.
        val billing = ThirdPayManager.getInstance().payResultHandler
        // The pay platform confirms the order the user reports paid.
        ThirdPayManager.getInstance().payResultHandler = object : ThirdPayManager.PayResultHandler {
            // Reports success only for a pay response whose errCode is 0; a missing response gives
            // a null errCode and counts as failure.
            override fun handle(event: ThirdPayResultEvent, callBack: ThirdPayManager.OnResultCallBack) =
                callBack.onResult(event.wechatPayResp?.errCode == 0, "支付失败")
        }
        try {
            val (recharge, payment) = openPayment()
            payment.click(R.id.mTvLjkt)
            backend.idle()
            dialogWith("是否已支付完成")!!.clickText("已支付")
            // Dismissing the success dialog is what triggers the profile reload, so the request
            // log is checked only after it and backend.idle().
            dialogWith("会员已开通成功")!!.clickText("知道了")
            backend.idle()

            assertEquals("GET /custom/middleman/queryInformation?brokerCode=1001", requests().last())
            assertTrue(UserManager.getInstance().isOpenVip)
            // Both VIP screens finish together, so the user lands back where the purchase started.
            assertTrue(recharge.isFinishing && payment.isFinishing)
        } finally {
            ThirdPayManager.getInstance().payResultHandler = billing
        }
    }

    @Test
    fun vipAgreementMustBeAcceptedBeforePaying() {
        TestSession.logIn()
        val recharge = start(VIPRechargeActivity::class.java)
        later(10_000)
        // Tapping the agreement checkbox after the wait leaves it unaccepted, so the purchase is
        // refused with a toast and no screen opens.
        recharge.click(R.id.mTvVipXieyi)
        recharge.click(R.id.mTvLjkt)
        assertEquals("请阅读并同意会员协议!", toast())
        assertNull(nextStarted())
    }

    @Test
    fun vipBenefitsSendANonVipToRechargeAndShowAVipTheExpiry() {
        TestSession.logIn()
        val benefits = start(MarketAgreementActivity::class.java)
        // For a user without VIP the due date is hidden and the open-VIP button leads to recharge;
        // for a VIP user the reverse holds and the date is shown with its label.
        assertEquals(3, benefits.findViewById<LinearLayout>(R.id.mLlVipQuanYiContainer).childCount)
        assertTrue(benefits.text(R.id.mTvVipAgreement).startsWith("会员服务协议"))
        assertEquals(View.GONE, benefits.findViewById<View>(R.id.mTvVipDueDate).visibility)
        benefits.click(R.id.mTvGotoOpenVip)
        next(VIPRechargeActivity::class.java)

        // Logging in again with the mine-vip data replaces the session, so the second screen sees
        // a VIP user.
        TestSession.logIn("src/test/data/mine-vip")
        val vip = start(MarketAgreementActivity::class.java)
        assertEquals("到期日期:2025-06-30", vip.text(R.id.mTvVipDueDate))
        assertEquals(View.GONE, vip.findViewById<View>(R.id.mTvGotoOpenVip).visibility)
    }

    @Test
    fun aReplyWithoutACodeShowsItsMessage() {
        TestSession.logIn()
        // With the no-code data the update reply has no result code, and the screen shows the
        // reply's message as a toast.
        backend.useData("src/test/data/no-code")
        val sex = start(EditSexActivity::class.java)
        sex.click(R.id.mTvGirl)
        sex.click(R.id.mTvSave)
        backend.idle()

        // Picking the female option sends gender "female" in the update body; the check matches
        // the raw JSON text, so field order does not matter.
        assertTrue(requests().any { it.startsWith("POST /custom/middleman/updateman") && it.contains("\"gender\":\"female\"") })
        assertEquals("修改失败", toast())
    }

    @Test
    fun profileShowsTheBrokerAndANameEditReachesTheServer() {
        TestSession.logIn()
        // The profile is reached from the Setting screen's header row, not started directly.
        start(SettingActivity::class.java).click(R.id.mLlUserHeadImgContainer)
        val profile = next(PersonInfoActivity::class.java)
        assertEquals(
            listOf("张明", "男", "13900001234", "已绑定", "zhangming@example.com"),
            listOf(R.id.mTvUserName, R.id.mTvUserSex, R.id.mTvUserPhone, R.id.mTvUserWeChatStatus, R.id.mTvUserEmail).map { profile.text(it) }
        )
        profile.click(R.id.mLlUserNameContainer)
        val edit = next(EditNameActivity::class.java)
        // The name editor is prefilled with the current name; type replaces it before saving.
        assertEquals("张明", edit.text(R.id.mEtInputName))
        edit.type(R.id.mEtInputName, "张明远")
        edit.click(R.id.mTvSave)
        backend.idle()

        assertEquals(mapOf("middlemanId" to "1001", "middlemanName" to "张明远"), body("/custom/middleman/updateman"))
        // A successful update is followed by a profile reload, which is the newest request and
        // comes after the screen finishes.
        assertEquals("GET /custom/middleman/queryInformation?brokerCode=1001", requests().last())
        assertTrue(edit.isFinishing)
    }

    @Test
    fun phoneChangeNeedsTheSmsCodeAndEmailMustBeValid() {
        TestSession.logIn()
        val phone = start(EditPhoneActivity::class.java)
        phone.type(R.id.mEtInputPhoneNo, "13612345678")
        // Save stays disabled until a code is entered, even with a phone number typed.
        assertFalse("no code, no save", phone.findViewById<View>(R.id.mTvSave).isEnabled)
        phone.click(R.id.mTvGetSmsCode)
        backend.idle()
        phone.type(R.id.mEtInputVerificationCode, "864209")
        phone.click(R.id.mTvSave)
        backend.idle()
        // Compared as a whole list, so the order is fixed: send code, check code, update, reload.
        // No other request may appear.
        assertEquals(
            listOf(
                "GET /custom/middleman/getMessageCode?phone=13612345678",
                "GET /custom/middleman/checkMessage?phone=13612345678&messageCode=864209",
                "POST /custom/middleman/updateman {\"middlemanId\":\"1001\",\"phoneNumber\":\"13612345678\"}",
                "GET /custom/middleman/queryInformation?brokerCode=1001"
            ), requests()
        )
        assertTrue(phone.isFinishing)

        val email = start(EditEmailActivity::class.java)
        // The email editor opens with a valid address and save enabled; truncating the address
        // after the @ disables save without any request.
        assertTrue(email.findViewById<View>(R.id.mTvSave).isEnabled)
        email.type(R.id.mEtInputEmail, "zhangming@")
        assertFalse(email.findViewById<View>(R.id.mTvSave).isEnabled)
    }

    @Test
    fun passwordChangeChecksTheCodeThenSetsThePassword() {
        TestSession.logIn()
        val pwd = start(EditPwdActivity::class.java)
        // The phone field is prefilled with the profile's number, and that number is used for the
        // code requests.
        assertEquals("13900001234", pwd.text(R.id.mEtInputPhoneNo))
        pwd.click(R.id.mTvGetSmsCode)
        backend.idle()
        pwd.type(R.id.mEtInputVerificationCode, "654321")
        pwd.type(R.id.mEtInputFirstPwd, "newPass88")
        pwd.type(R.id.mEtInputSecondPwd, "newPass89")
        pwd.click(R.id.mTvSubmit)
        backend.idle()
        // Mismatched passwords are refused with a toast and no setPsd request; the code is still
        // checked on that attempt, which is why the count below is 2, one check per submit.
        assertEquals("请确认两次密码是否正确", toast())
        assertFalse(requests().any { it.contains("setPsd") })

        pwd.type(R.id.mEtInputSecondPwd, "newPass88")
        pwd.click(R.id.mTvSubmit)
        backend.idle()
        // The set-password body carries the session id, both password entries and the code that
        // was checked.
        assertEquals(
            mapOf("id" to "1001", "newPsd" to "newPass88", "confirmPsd" to "newPass88", "code" to "654321"),
            body("/custom/middleman/setPsd")
        )
        assertEquals(2, requests().count { it == "GET /custom/middleman/checkMessage?phone=13900001234&messageCode=654321" })
        assertEquals("GET /custom/middleman/queryInformation?brokerCode=1001", requests().last())
        assertTrue(pwd.isFinishing)
    }

    @Test
    fun bankCardListOpensACardWithItsSignResultAndSavesAnEdit() {
        TestSession.logIn()
        val list = start(BankCardListActivity::class.java)
        // The list is loaded by a post carrying the broker code from the session, not the numeric
        // id.
        assertEquals(mapOf("brokerCode" to "JJR20210315001"), body("/custom/contract/getUserSettlementList"))
        val row = list.findViewById<RecyclerView>(R.id.mRlvBankCardList).getChildAt(0)
        // Only the last four digits of the card number are shown; the rest are masked in groups.
        assertEquals("**** **** **** 5678", row.findViewById<TextView>(R.id.mTvBankCardNumber).text.toString())
        row.performClick()

        val card = next(BankCardInfoActivity::class.java)
        // Opening a row queries the sign result with that card's own code, and the screen shows
        // the bank name together with the sign status.
        assertEquals(mapOf("brokerCode" to "BANK1001"), body("/custom/contract/querySignResult"))
        assertEquals("招商银行北京分行 已签约", card.text(R.id.mTvBankCardName) + " " + card.text(R.id.mTvFree))

        card.click(R.id.mTvEditChange)
        card.type(R.id.mEtInputBankDeposit, "招商银行上海分行")
        card.type(R.id.mEtInputVerificationCode, "777888")
        card.click(R.id.mTvSave)
        backend.idle()
        // Saving the edit first checks the code against the profile phone, then posts the card
        // with the new bank branch and the profile name and phone.
        assertTrue(requests().contains("GET /custom/middleman/checkMessage?phone=13900001234&messageCode=777888"))
        assertEquals(
            mapOf("professionalId" to "PRO1001", "yqyId" to "BANK1001", "bankCode" to "6225880112345678",
                "bank" to "招商银行上海分行", "mobile" to "13900001234", "name" to "张明"),
            body("/custom/contract/addBank")
        )
    }

    @Test
    fun cardOpenedWithoutItsBeanLoadsTheMainCardWithoutChangingIt() {
        TestSession.logIn()
        // Started with no extras, the screen still loads a card and its sign status but must not
        // send an update request.
        val card = start(BankCardInfoActivity::class.java)
        backend.idle()

        assertEquals("招商银行北京分行 已签约", card.text(R.id.mTvBankCardName) + " " + card.text(R.id.mTvFree))
        assertTrue(requests().any { it.startsWith("POST /custom/contract/querySignResult") })
        assertFalse(requests().any { it.contains("updateUserSettlemen") })
    }

    @Test
    fun addingACardNeedsBothIdPhotosThenOpensTheSigningPage() {
        TestSession.logIn()
        // Granting both permissions beforehand lets the photo taps go straight to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val list = start(BankCardListActivity::class.java)
        text(list.window.decorView, "+ 添加银行卡").performClick()
        val edit = next(BankCardEditActivity::class.java)
        edit.type(R.id.mEtInputCardHolder, "张明")
        edit.type(R.id.mEtInputIdCardNum, "110101198801011234")
        edit.type(R.id.mEtInputBankCardNum, "6217000010001234567")
        edit.type(R.id.mEtInputBankDeposit, "建设银行北京分行")
        edit.type(R.id.mEtInputReservedPhoneNum, "13900001234")
        edit.type(R.id.mEtInputVerificationCode, "102938")
        edit.click(R.id.mTvShareProduct)
        assertEquals("请上传身份证人像面!", toast())
        // Submitting without the front photo fails before any request; only the list load may
        // appear in the log.
        assertEquals(emptyList<String>(), requests().filter { !it.contains("getUserSettlementList") })

        // Each photo: pick it in the gallery, which hands it back to the screen.
        val photo = File.createTempFile("idcard", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        for (side in listOf(R.id.mIvIdCardZm, R.id.mIvIdCardFm)) {
            Thread.sleep(900) // the gallery ignores an open within 800 ms of the last one
            edit.click(side)
            // The gallery launch is taken from the shadow and answered with a picked file, as if
            // the user chose the temp photo; backend.idle() then lets its upload run.
            val pick = shadowOf(edit).nextStartedActivityForResult
            shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo.path; realPath = photo.path })))
            backend.idle()
        }
        // Each side uploads the temp file once, so two uploads name it.
        assertEquals(2, requests().count { it.startsWith("POST /custom/template/ossUpLoadFile") && it.contains(photo.name) })

        edit.click(R.id.mTvShareProduct)
        backend.idle()
        val uploaded = "https://files.doc-service.example/custom/template/downloadFile?FileName=upload_20240601_idcard.jpg"
        // Both uploads are answered with the same file address, so the front and reverse image
        // fields are equal; the body also carries the session's broker code.
        assertEquals(
            mapOf("name" to "张明", "cerCode" to "110101198801011234", "bankCode" to "6217000010001234567", "bank" to "建设银行北京分行",
                "mobile" to "13900001234", "cerFrontImg" to uploaded, "cerReverseImg" to uploaded, "brokerCode" to "JJR20210315001"),
            body("/custom/contract/personnelAdd")
        )
        // After the personnel post the screen opens a web view on the signing page returned by the
        // server and finishes itself.
        val signing = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, signing.component?.className)
        assertEquals("https://sign.example/contract/sign?sn=SN1002", signing.getStringExtra("url"))
        assertTrue(edit.isFinishing)
    }

    @Test
    fun qualificationInfoListsTheServersItems() {
        TestSession.logIn()
        val info = start(QualificationDescriptionActivity::class.java)
        val rows = info.findViewById<RecyclerView>(R.id.mRlvList)
        // Rows are read in adapter order, so the server's item order must be kept.
        assertEquals(listOf("基金销售业务资格证书", "营业执照"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.mTvContent).text.toString() })
    }

    @Test
    fun aboutChecksForAnUpdateAndListsTheThirdPartySdks() {
        TestSession.logIn()
        val about = start(AboutActivity::class.java)
        assertEquals("v1.4.13", about.text(R.id.mTvAppVersion))
        about.click(R.id.mLlAppVersionContainer)
        backend.idle()
        // Tapping the version row sends exactly these two requests in this order, with versionCode
        // taken from the app; the reply leads to the up-to-date toast.
        assertEquals(listOf("GET /custom/product/isInReviewPeriod", "GET /custom/product/appUpload?platform=Android&versionCode=1413"), requests())
        assertEquals("已是最新版本!", toast())
        about.click(R.id.mLlThirdSdkContainer)
        next(ThirdSdkListActivity::class.java)
    }

    @Test
    fun clearingTheCacheEmptiesItAndShowsTheNewSize() {
        TestSession.logIn()
        // The 4096-byte file is reported as 4096 / 1024 = 4.00 KB with two decimals; after
        // clearing, an empty cache reads "0B".
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "image_cache.bin").apply { writeBytes(ByteArray(4096)) }
        val setting = start(SettingActivity::class.java)
        assertEquals("4.00KB", setting.text(R.id.mTvCashSize))
        setting.click(R.id.mLlUserClearCash)
        assertFalse(cached.exists())
        assertEquals("0B", setting.text(R.id.mTvCashSize))
    }

    /** Runs action; the status it ends the process with (AppUtils.relaunchApp ends it), null if it does not. */
    private fun exitStatusOf(action: () -> Unit): Int? {
        // Stays null unless System.exit is called while action runs.
        var exit: Int? = null
        // Allowing every other permission check lets the test keep running, including the later
        // setSecurityManager(null).
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exit = status
                // Throwing here stops System.exit from ending the test JVM; the status has already
                // been recorded.
                throw SecurityException("exit($status)")
            }
        })
        try {
            action()
        } catch (e: SecurityException) {
        } finally {
            // The manager is always removed, even if action throws something else, so other tests
            // run without it.
            System.setSecurityManager(null)
        }
        return exit
    }

    @Test
    fun logOutForgetsTheLoginAndRelaunchesTheApp() {
        TestSession.logIn()
        val setting = start(SettingActivity::class.java)
        // Logging out relaunches the app with status 0, clears the login and starts the splash
        // screen.
        assertEquals(0, exitStatusOf { setting.click(R.id.mTvLogOut) })
        assertFalse(UserManager.getInstance().isLogin)
        assertEquals(SplashActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun deleteAccountRunsFromTheButtonLabelledConfirmAndLogsOut() {
        TestSession.logIn()
        val setting = start(SettingActivity::class.java)
        setting.click(R.id.mLlDeleteUser)
        // Cancelling sends nothing and leaves the user logged in.
        dialogWith("注销账户")!!.clickText("取消")
        backend.idle()
        assertEquals(emptyList<String>(), requests())
        assertTrue(UserManager.getInstance().isLogin)

        setting.click(R.id.mLlDeleteUser)
        val confirm = dialogWith("注销账户")!!
        // backend.idle() runs inside the guarded block because the relaunch happens only after the
        // delete reply, and that relaunch is what calls exit.
        assertEquals(0, exitStatusOf { confirm.clickText("确认"); backend.idle() })
        assertEquals(listOf("GET /custom/middleman/deleteMiddlemanUser?id=1001"), requests())
        assertFalse(UserManager.getInstance().isLogin)
        assertEquals(SplashActivity::class.java.name, nextStarted()?.component?.className)
    }
}
