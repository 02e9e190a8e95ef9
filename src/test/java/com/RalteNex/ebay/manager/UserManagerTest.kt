package com.RalteNex.ebay.manager

import com.RalteNex.ebay.model.bean.NewLoginResultBean
import com.blankj.utilcode.util.GsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Login state lives in SharedPreferences: a stored login result with a user id means logged in.
 */
@RunWith(RobolectricTestRunner::class)
class UserManagerTest {

    @Test
    fun loginSuccessLogsInUntilLogOut() {
        val userManager = UserManager.getInstance()
        // As the login reply's data arrives from the server.
        val bean = GsonUtils.fromJson(
            """{"token":"tok-42","userInfo":{"id":"user-7"},"havePhone":1}""",
            NewLoginResultBean::class.java
        )

        userManager.loginSuccess(bean)

        assertTrue(userManager.isLogin)
        assertEquals("tok-42", userManager.getUserToken())
        assertEquals("user-7", userManager.getUserId())

        userManager.logOut()

        assertFalse(userManager.isLogin)
        assertEquals("", userManager.getUserToken())
    }
}
