/*
 * Walks the verification screens under Robolectric and checks the requests each step sends and
 * where the user lands afterwards. Each test logs in by itself, because the rebind-refusal test
 * changes the stored user before its screen starts. Mainland verification and rebinding share
 * fillIdentity and expect the same three calls in order: the SMS code check, the ID-card check,
 * then updateMiddleman. The risk tests run from the commitment screen through the question list to
 * the results, and also open the results screen directly. The practitioner tests fill certificate
 * rows through pickType and fillFirstCertificateAndAddRow, then cover the certified and rejected
 * states loaded from separate data folders.
 */
package com.RalteNex.ebay.jobs

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.activity.mine.realauth.MyRealNameAuthActivity
import com.RalteNex.ebay.view.activity.mine.realauth.UnbindRealNameAuthActivity
import com.RalteNex.ebay.view.activity.product.MyPractitionerCertificationActivity
import com.RalteNex.ebay.view.activity.verified.OverSeaVerifiedActivity
import com.RalteNex.ebay.view.activity.verified.QualificationCommitmentActivity
import com.RalteNex.ebay.view.activity.verified.RiskAssessmentQuestionActivity
import com.RalteNex.ebay.view.activity.verified.RiskAssessmentResultsActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Real-name verification (mainland and overseas), risk assessment, re-binding, practitioner certificate. */
@RunWith(RobolectricTestRunner::class)
class VerificationJobsTest {

    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    /**
     * Trimmed so that the exact-string assertions do not depend on surrounding whitespace in the
     * recorded lines.
     */
    private fun requests() = backend.requests().map { it.trim() }

    private fun Activity.edit(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * The default ID number has 18 digits; callers pass a 17-digit one to check that submit stays
     * disabled.
     */
    private fun fillIdentity(screen: Activity, idCard: String = "110101198801011234") {
        screen.edit(R.id.mEtName, "张明")
        screen.edit(R.id.mEtIdCardNum, idCard)
        screen.edit(R.id.mEtPhoneNum, "13900001234")
        screen.edit(R.id.mEtSmsCode, "246810")
    }

    /**
     * Order matters: the SMS code is checked before the ID card, and the name is sent
     * percent-encoded in the query.
     */
    private val identityChecks = listOf(
        "GET /custom/middleman/checkMessage?phone=13900001234&messageCode=246810",
        "GET /custom/sync/idcardAuthentication?name=%E5%BC%A0%E6%98%8E&idcard=110101198801011234"
    )
    /**
     * The body that a successful mainland check saves, with codeType "Idcard" and the logged-in
     * user's middlemanId 1001.
     */
    private val savedIdentity = "POST /custom/middleman/updateMiddleman {\"phoneNumber\":\"13900001234\",\"middlemanName\":\"张明\"," +
        "\"idCode\":\"110101198801011234\",\"codeType\":\"Idcard\",\"middlemanId\":\"1001\"}"

    @Test
    fun realNameVerificationChecksCodeAndIdentityThenOpensCommitment() {
        TestSession.logIn()
        val screen = start(VerifiedActivity::class.java)
        val submit = screen.findViewById<TextView>(R.id.mTvSubmit)

        screen.edit(R.id.mEtPhoneNum, "13900001234")
        screen.findViewById<TextView>(R.id.mTvGetSmsCode).performClick()
        backend.idle()
        // Asking for a code sends only getMessageCode; the button then stays disabled during its
        // countdown.
        assertEquals(listOf("GET /custom/middleman/getMessageCode?phone=13900001234"), requests())
        assertFalse("the code button waits out its countdown", screen.findViewById<TextView>(R.id.mTvGetSmsCode).isEnabled)

        fillIdentity(screen, idCard = "11010119880101123")
        assertFalse("a 17-digit ID number cannot be submitted", submit.isEnabled)
        screen.edit(R.id.mEtIdCardNum, "110101198801011234")
        assertTrue(submit.isEnabled)
        submit.performClick()
        backend.idle()

        // drop(1) skips the earlier getMessageCode request, so the submit must produce exactly the
        // two checks and then the save.
        assertEquals(identityChecks + savedIdentity, requests().drop(1))
        next(QualificationCommitmentActivity::class.java)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun identityMismatchOrCheckFailureIsShownAndNothingIsSaved() {
        TestSession.logIn()
        backend.useData("src/test/data/idcard-mismatch")
        val screen = start(VerifiedActivity::class.java)
        fillIdentity(screen)
        screen.findViewById<TextView>(R.id.mTvSubmit).performClick()
        backend.idle()

        // Both checks are sent but no updateMiddleman follows, and the screen neither moves on nor
        // finishes.
        assertEquals(identityChecks, requests())
        assertEquals("姓名与身份证号不一致", toast())
        assertNull(nextStarted())
        assertFalse(screen.isFinishing)

        // The check service failing: its message reaches the user, nothing is saved.
        backend.useData("src/test/data/idcard-service-error")
        screen.findViewById<TextView>(R.id.mTvSubmit).performClick()
        backend.idle()
        assertEquals("认证服务暂不可用", toast())
        // The second submit sends both checks again from the start, so each attempt re-runs the
        // SMS and ID-card checks before any save.
        assertEquals(identityChecks + identityChecks, requests())
        assertNull(nextStarted())
    }

    @Test
    fun overseasVerificationUploadsDocumentAndSendsItsType() {
        TestSession.logIn()
        val screen = start(OverSeaVerifiedActivity::class.java)
        screen.findViewById<TextView>(R.id.mTvDocumentsType).performClick()
        idleMain()
        // The type picker is a DialogFragment found by its tag; choosing passport sets the row
        // text and later codeType "passport".
        val types = screen.supportFragmentManager.findFragmentByTag("DocumentTypeDialog") as DialogFragment
        types.requireView().findViewById<TextView>(R.id.mTvPassport).performClick()
        assertEquals("护照", screen.findViewById<TextView>(R.id.mTvDocumentsType).text.toString())

        // The picker's answer: one photo of the document's front.
        screen.findViewById<ImageView>(R.id.mIvDocumentFont).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        // The picker is started for request code 1000, and the result below is delivered against
        // that same intent.
        assertEquals(1000, picker.requestCode)
        val photo = File.createTempFile("passport", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // PictureSelector.putIntentResult builds the result intent from a LocalMedia whose
        // realPath and path both point at the 64-byte temp photo.
        val picked = PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { realPath = photo.path; path = photo.path }))
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        backend.idle()
        // The picked photo is uploaded at once, before submit, and is the only request so far.
        assertTrue(requests().single().startsWith("POST /custom/middleman/upLoadFile"))
        assertTrue(requests().single().contains("filename=\"${photo.name}\""))

        screen.edit(R.id.mEtName, "JOHN SMITH")
        screen.edit(R.id.mEtDocumentsNum, "E12345678")
        screen.findViewById<TextView>(R.id.mTvSubmit).performClick()
        backend.idle()

        val saved = requests().last()
        assertTrue(saved, saved.startsWith("POST /custom/middleman/updateMiddleman {\"middlemanName\":\"JOHN SMITH\",\"idCode\":\"E12345678\""))
        // The attachment URL comes from the upload answer, which shows the saved body is built
        // from the server's reply and not from the local path.
        assertTrue(saved, saved.contains("\"xdapAttachments1\":{") && saved.contains("\"url\":\"/files/2023/06/upload.jpg\""))
        assertTrue(saved, saved.contains("\"codeType\":\"passport\",\"middlemanId\":\"1001\""))
        next(QualificationCommitmentActivity::class.java)
    }

    @Test
    fun riskAssessmentAnswersEveryQuestionAndShowsTheLevel() {
        TestSession.logIn()
        val commitment = start(QualificationCommitmentActivity::class.java)
        val goOn = commitment.findViewById<TextView>(R.id.mTvSubmit)
        // Submit stays disabled until one of the conditions is chosen; the test picks container 2.
        assertFalse("no condition chosen yet", goOn.isEnabled)
        commitment.findViewById<android.view.View>(R.id.mLlSelectedContainer_2).performClick()
        assertTrue(goOn.isEnabled)
        goOn.performClick()

        val questions = next(RiskAssessmentQuestionActivity::class.java)
        val list = questions.findViewById<RecyclerView>(R.id.mRlvQuestionList)
        val lookResult = questions.findViewById<TextView>(R.id.mTvLookResult)
        // Each pass checks the 1-based index against the fixed total of 3 and picks that
        // question's answer; later(300) must run before the next index is read.
        for ((index, answer) in listOf("31-50岁", "1-5年", "10%以内").withIndex()) {
            assertEquals("${index + 1}", questions.findViewById<TextView>(R.id.mTvCurrIndex).text.toString())
            assertEquals("/3", questions.findViewById<TextView>(R.id.mTvTotalCount).text.toString())
            row(list, answer).performClick()
            later(300)
        }
        // After the third answer the screen stays on the last question and shows the result button
        // instead of moving on.
        assertEquals("您能承受的最大亏损是？", questions.findViewById<TextView>(R.id.mTvQuestionTitle).text.toString())
        assertTrue(lookResult.isShown)
        lookResult.performClick()
        backend.idle()

        // countScore receives one entry per question, in question order, each with the user's
        // documentId 1001 and the chosen option text.
        assertEquals(
            "POST /custom/evaluation/countScore [{\"documentId\":\"1001\",\"optionContent\":[\"31-50岁\"],\"problem\":\"您的年龄是？\"}," +
                "{\"documentId\":\"1001\",\"optionContent\":[\"1-5年\"],\"problem\":\"您的投资经验有多少年？\"}," +
                "{\"documentId\":\"1001\",\"optionContent\":[\"10%以内\"],\"problem\":\"您能承受的最大亏损是？\"}]",
            requests().last()
        )
        val results = next(RiskAssessmentResultsActivity::class.java)
        assertEquals("C3", results.findViewById<TextView>(R.id.mTvLevelName).text.toString())
        assertEquals("有效期至2025-06-01", results.findViewById<TextView>(R.id.mTvLevelTime).text.toString())
        assertEquals(listOf("R1", "R2", "R3"), texts(results.findViewById(R.id.mFblContainer)))
    }

    @Test
    fun riskResultNeedsEveryAnswerAndSettingReadsTheStoredLevel() {
        TestSession.logIn()
        val questions = start(RiskAssessmentQuestionActivity::class.java)
        // Only the first of three questions is answered before asking for the result.
        row(questions.findViewById(R.id.mRlvQuestionList), "18-30岁").performClick()
        later(300)
        questions.findViewById<TextView>(R.id.mTvLookResult).performClick()
        idleMain()
        // The result is refused with a dialog; the single recorded request shows countScore was
        // never sent.
        assertTrue(texts(dialogView()).contains("有题目未作答，全部完成作答才能查看结果"))
        assertEquals(listOf("GET /custom/evaluation/queryQuestion"), requests())

        // Setting opens the results with no answers: the stored level is asked for.
        val results = start(RiskAssessmentResultsActivity::class.java)
        // Opened with no answers, the results screen asks for the stored level instead of scoring,
        // and shows the same C3 level and tags.
        assertEquals("GET /custom/middleman/getRiskLevelInfo?id=1001", requests().last())
        assertEquals("C3", results.findViewById<TextView>(R.id.mTvLevelName).text.toString())
        assertEquals(listOf("R1", "R2", "R3"), texts(results.findViewById(R.id.mFblContainer)))
    }

    @Test
    fun rebindRealNameShowsTheBoundIdentityAndSavesTheNewOne() {
        TestSession.logIn()
        val mine = start(MyRealNameAuthActivity::class.java)
        assertEquals("身份证", mine.findViewById<TextView>(R.id.mTvCertificateType).text.toString())
        assertEquals("110101198801011234", mine.findViewById<TextView>(R.id.mTvCertificateNo).text.toString())
        mine.findViewById<TextView>(R.id.mTvUnbind).performClick()

        val rebind = next(UnbindRealNameAuthActivity::class.java)
        fillIdentity(rebind)
        rebind.findViewById<TextView>(R.id.mTvSubmit).performClick()
        backend.idle()

        // Rebinding needs no code request on this screen: exactly the two checks and the save are
        // sent, and the user is taken to MainActivity.
        assertEquals(identityChecks + savedIdentity, requests())
        next(MainActivity::class.java)
        assertTrue(rebind.isFinishing)
    }

    @Test
    fun rebindIsRefusedWithoutRealNameVerification() {
        TestSession.logIn()
        val person = TestSession.answer("custom/middleman/queryInformation", object : TypeToken<MrytBaseResponse<PersonInfoBean>>() {})
        // Stores a copy of the profile marked "未认证", so the rebind button refuses with a toast and
        // starts nothing.
        UserManager.getInstance().saveUserInfo(person.copy(middlemanActivationStatus = "未认证"))
        val mine = start(MyRealNameAuthActivity::class.java)
        mine.findViewById<TextView>(R.id.mTvUnbind).performClick()

        assertEquals("请先实名认证", toast())
        assertNull(nextStarted())
    }

    /** Picks type [index] for the certificate row that shows [label]. */
    private fun pickType(list: RecyclerView, label: String, index: Int) {
        // Each type click loads the certificate types first, which is why getPaperworkType appears
        // once per pick in the request list.
        row(list, label).findViewById<TextView>(R.id.mTvZslx).performClick()
        backend.idle()
        pickInWheel(index)
        idleMain()
    }

    /** Fills certificate 1 with number F0123456789 and the first type, then adds a blank row. */
    private fun fillFirstCertificateAndAddRow(list: RecyclerView) {
        row(list, "证书 1").findViewById<EditText>(R.id.mTvZsbh).setText("F0123456789")
        pickType(list, "证书 1", 0)
        // After one filled certificate, row 1 holds the add button; clicking it inserts a blank
        // "证书 2" row.
        text(row(list, 1), "添加证书").performClick()
        idleMain()
    }

    @Test
    fun practitionerCertificateIsSubmittedWithItsTypeCode() {
        TestSession.logIn()
        val screen = start(MyPractitionerCertificationActivity::class.java)
        assertEquals("从业认证(未认证)", screen.findViewById<TextView>(R.id.mTvTitle).text.toString())
        assertEquals("张明", screen.findViewById<TextView>(R.id.mEtInputUserName).text.toString())
        screen.edit(R.id.mEtInputCompanyName, "华信财富管理有限公司")
        screen.edit(R.id.mEtInputDepartmentName, "财富管理部")
        screen.edit(R.id.mEtInputPositionName, "投资顾问")

        val list = screen.list(R.id.mRlvZsList)
        fillFirstCertificateAndAddRow(list)
        // Index 0 in the wheel gives "基金从业资格证", sent as code JJCY; index 1 for the second row is
        // sent as ZQCY.
        assertEquals("基金从业资格证", row(list, "证书 1").text(R.id.mTvZslx))
        row(list, "证书 2").findViewById<EditText>(R.id.mTvZsbh).setText("S2200000654321")
        pickType(list, "证书 2", 1)
        screen.findViewById<TextView>(R.id.mTvSubmit).performClick()
        backend.idle()

        // Opening loads the advisor info, each type pick loads the types, submit syncs both rows
        // in order, and the info is then loaded again.
        assertEquals(
            listOf(
                "GET /custom/middleman/investmentAdvisorInfo?id=1001",
                "GET /custom/middleman/getPaperworkType",
                "GET /custom/middleman/getPaperworkType",
                "POST /custom/middleman/syncInvestmentAdvisor {\"id\":\"1001\",\"companyName\":\"华信财富管理有限公司\",\"departmentName\":\"财富管理部\"," +
                    "\"positionName\":\"投资顾问\",\"name\":\"张明\",\"investmentAdvisorTdList\":[{\"documentsType\":\"JJCY\",\"certificateNo\":\"F0123456789\"}," +
                    "{\"documentsType\":\"ZQCY\",\"certificateNo\":\"S2200000654321\"}]}",
                "GET /custom/middleman/investmentAdvisorInfo?id=1001"
            ),
            requests()
        )
        assertEquals("认证成功", toast())
    }

    @Test
    fun practitionerCertificateNeedsANumberAndOnlyARejectedOneCanBeRedone() {
        TestSession.logIn()
        val screen = start(MyPractitionerCertificationActivity::class.java)
        // Submitting with no certificate stops at the toast; only the opening info request is
        // recorded.
        screen.findViewById<TextView>(R.id.mTvSubmit).performClick()
        assertEquals("请添加证书!", toast())
        assertEquals(listOf("GET /custom/middleman/investmentAdvisorInfo?id=1001"), requests())
        val list = screen.list(R.id.mRlvZsList)
        fillFirstCertificateAndAddRow(list)
        // Deleting the blank second row leaves one certificate, and the untouched company fields
        // are sent as empty strings.
        row(list, "证书 2").findViewById<ImageView>(R.id.ivDelete).performClick()
        idleMain()
        screen.findViewById<TextView>(R.id.mTvSubmit).performClick()
        backend.idle()
        assertEquals("POST /custom/middleman/syncInvestmentAdvisor {\"id\":\"1001\",\"companyName\":\"\",\"departmentName\":\"\",\"positionName\":\"\",\"name\":\"张明\"," +
            "\"investmentAdvisorTdList\":[{\"documentsType\":\"JJCY\",\"certificateNo\":\"F0123456789\"}]}", requests().single { it.startsWith("POST") })

        backend.useData("src/test/data/practitioner-certified")
        val certified = start(MyPractitionerCertificationActivity::class.java)
        assertEquals("从业认证(已认证)", certified.findViewById<TextView>(R.id.mTvTitle).text.toString())
        // A certified record offers no resubmit button.
        assertFalse(certified.findViewById<TextView>(R.id.mTvAgainSubmit).isShown)

        backend.useData("src/test/data/practitioner-rejected")
        val rejected = start(MyPractitionerCertificationActivity::class.java)
        val company = rejected.findViewById<EditText>(R.id.mEtInputCompanyName)
        assertEquals("从业认证(已拒绝)", rejected.findViewById<TextView>(R.id.mTvTitle).text.toString())
        assertEquals("华信财富管理有限公司", company.text.toString())
        // A rejected record shows its saved fields read-only with submit hidden; resubmitting
        // enables the fields, clears them and shows submit again.
        assertFalse(company.isEnabled)
        assertFalse(rejected.findViewById<TextView>(R.id.mTvSubmit).isShown)
        rejected.findViewById<TextView>(R.id.mTvAgainSubmit).performClick()
        assertTrue(company.isEnabled)
        assertEquals("", company.text.toString())
        assertTrue(rejected.findViewById<TextView>(R.id.mTvSubmit).isShown)
    }
}
