package com.RalteNex.ebay.http

import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.PersonInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A call as the screens make it: RetrofitFactory's Retrofit, HttpApi, RxObservable, a MrytBaseObserver.
 */
@RunWith(RobolectricTestRunner::class)
class HttpLayerTest {

    /**
     * Only one of the two is expected to be set per call; the other staying null shows that the
     * observer took a single path.
     */
    private var success: PersonInfoBean? = null
    private var error: MrytErrorMsg? = null

    private fun getPersonInfo() {
        val service = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(service.httpGetPersonInfo("1001"), null)
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean>>() {
                override fun _onSuccess(result: MrytBaseResponse<PersonInfoBean>) {
                    success = result.data
                }

                override fun _onError(errorMsg: MrytErrorMsg) {
                    error = errorMsg
                }
            })
    }

    @get:Rule
    val backend = BackendRule()

    @Test
    fun successCodeReachesOnSuccessWithData() {
        getPersonInfo()
        backend.idle()

        assertEquals("张明", success?.middlemanName)
        assertNull(error)
        // Trimmed because a recorded request ends with a space and its body, and a GET leaves the
        // body empty.
        assertEquals(listOf("GET /custom/middleman/queryInformation?brokerCode=1001"), backend.requests().map { it.trim() })
    }

    @Test
    fun otherCodeReachesOnErrorWithServerMessage() {
        backend.useData("src/test/data/http-error")
        getPersonInfo()
        backend.idle()

        assertNull(success)
        assertEquals("经纪人不存在", error?.errorMsg)
    }
}
