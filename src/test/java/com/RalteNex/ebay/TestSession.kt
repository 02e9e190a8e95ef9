package com.RalteNex.ebay

import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.NewLoginResultBean
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * Test support: the signed-in broker as the app keeps it after a login, taken from the stand-in's answers
 * (a scenario folder's files first, then stubs/host/data).
 */
object TestSession {

    fun <T> answer(path: String, type: TypeToken<MrytBaseResponse<T>>, scenario: String? = null): T {
        val file = listOfNotNull(scenario, "stubs/host/data").map { File(it, "$path.json") }.first { it.isFile }
        return Gson().fromJson<MrytBaseResponse<T>>(file.readText(), type.type).data!!
    }

    /** Logs in with the stand-in's login answer and stores its person info (or the scenario's). */
    fun logIn(scenario: String? = null) {
        UserManager.getInstance().loginSuccess(
            answer("custom/middleman/loginWithPassword", object : TypeToken<MrytBaseResponse<NewLoginResultBean>>() {}, scenario)
        )
        UserManager.getInstance().saveUserInfo(
            answer("custom/middleman/queryInformation", object : TypeToken<MrytBaseResponse<PersonInfoBean>>() {}, scenario)
        )
    }
}
