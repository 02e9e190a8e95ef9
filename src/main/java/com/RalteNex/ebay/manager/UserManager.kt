/*
 * Keeps the signed-in user's session and profile in the app's shared preferences, each as a JSON
 * string under its own key, and serves every read by parsing that JSON again. loginSuccess writes
 * the login result, and saveUserInfo writes the profile. saveUserInfo can instead end the session,
 * and logOut wipes both keys, so a getter called after that falls back to "", false, null or 1
 * depending on the method. Nothing is cached in memory, so each getter sees the latest save and
 * pays for a full parse. The single instance comes from a holder object, and a block of property
 * aliases at the end forwards to the getter functions.
 */
package com.RalteNex.ebay.manager

import android.text.TextUtils
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.wechat.Wechat
import com.RalteNex.ebay.model.bean.NewLoginResultBean
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

/**
 * The constructor is private, so the only instance is the one held by SingletonClassInstance and
 * handed out by instance and getInstance().
 */
class UserManager private constructor() {

    /**
     * Preference key for the JSON of the login result, written by loginSuccess and removed by
     * logOut.
     */
    private val USER_LOGINRESULTBEAN = "USER_LOGINRESULTBEAN"
    /**
     * Preference key for the JSON of the profile, written by saveUserInfo and removed by logOut.
     */
    private val USER_DETAIL_INFO_BEAN = "USER_DETAIL_INFO_BEAN"

    companion object {
        val instance: UserManager
            /**
             * The JVM name is renamed because the default getter name getInstance would clash with
             * the getInstance() function below.
             */
            @JvmName("instanceProperty") get() = SingletonClassInstance.instance

        // Callers use both UserManager.instance and UserManager.getInstance().
        fun getInstance(): UserManager = SingletonClassInstance.instance
    }

    /**
     * A Kotlin object is created once, on its first access, so the UserManager is not built until
     * instance or getInstance() is first read.
     */
    private object SingletonClassInstance {
        val instance = UserManager()
    }

    /// 用户登陆成功
    fun loginSuccess(bean: NewLoginResultBean) {
        // This overwrites any earlier session. It does not touch the profile key, so a profile
        // from a previous save stays until saveUserInfo or logOut replaces it.
        SPUtils.getInstance()
            .put(USER_LOGINRESULTBEAN, GsonUtils.toJson(bean))
    }

    // 获取登陆信息
    fun getLoginResultBean(): NewLoginResultBean? {
        // The stored string is parsed twice here, once inside isLogin and once below, so a bean
        // with an empty user id is reported as null.
        if (!isLogin) {
            return null
        }
        // This is reached only after isLogin has checked that the stored JSON parses to a bean
        // with a non-empty userInfo.id.
        return GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_LOGINRESULTBEAN),
            NewLoginResultBean::class.java
        )
    }

    // 保存个人信息
    fun saveUserInfo(infoBean: PersonInfoBean) {
        // When the status contains "losteffectiveness" (for example "xx_losteffectiveness"), the
        // profile is not saved at all. The session is cleared and the app restarts.
        if (infoBean.jjrstatus != null && infoBean.jjrstatus.contains("losteffectiveness")) {
            logOut()
            // This runs after logOut, so the relaunched app finds no stored session.
            AppUtils.relaunchApp(true)
        } else {
            // The whole profile is replaced, not merged, so any field missing from infoBean reads
            // as absent afterwards.
            SPUtils.getInstance().put(USER_DETAIL_INFO_BEAN, GsonUtils.toJson(infoBean))
        }
    }

    //退出登录
    fun logOut() {
        // The second argument to remove asks SPUtils to commit synchronously, so the keys are gone
        // before relaunchApp runs in saveUserInfo.
        SPUtils.getInstance().remove(USER_LOGINRESULTBEAN, true)
        SPUtils.getInstance().remove(USER_DETAIL_INFO_BEAN, true)
        // A third key, written elsewhere, is cleared along with the session.
        SPUtils.getInstance().remove("isOpenWuyu", true)
        // This drops the WeChat authorization held by the JShare SDK, so the next WeChat action
        // has to authorize again.
        JShareInterface.removeAuthorize(Wechat.Name, null)
    }

    /**
     * 用户是否登陆账号
     */
    val isLogin: Boolean
        get() {
            // The raw string is kept because the emptiness check below looks at it directly, not
            // only at the parsed bean.
            val loginResultBeanStr: String? =
                SPUtils.getInstance().getString(USER_LOGINRESULTBEAN)
            val loginResultBean: NewLoginResultBean? = GsonUtils.fromJson(
                loginResultBeanStr,
                NewLoginResultBean::class.java
            )
            // All three conditions must hold. For example, stored JSON carrying a token but no
            // userInfo.id gives false, even though getUserToken would still return that token.
            return (loginResultBean != null) && !TextUtils.isEmpty(loginResultBeanStr) && !TextUtils.isEmpty(
                loginResultBean.userInfo?.id
            )
        }

    fun getUserToken(): String {
        val loginResultBean: NewLoginResultBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_LOGINRESULTBEAN),
            NewLoginResultBean::class.java
        )
        // Unlike getLoginResultBean, this does not check isLogin, so it returns whatever token is
        // stored, or "" when nothing parses.
        return loginResultBean?.token ?: ""
    }

    fun getUserId(): String {
        val loginResultBean: NewLoginResultBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_LOGINRESULTBEAN),
            NewLoginResultBean::class.java
        )
        return loginResultBean?.userInfo?.id ?: ""
    }

    /**
     * 是否登陆时保存荐号码
     */
    fun isHaveRecommendCode(): Boolean {
        val loginResultBean: NewLoginResultBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_LOGINRESULTBEAN),
            NewLoginResultBean::class.java
        )
        // If no login result has been saved, the answer is false.
        if (loginResultBean == null) {
            return false
        }
        // Only the exact string "1" counts. The value read here is recommendationCode on the login
        // result, while getGetRecommendationCode reads the field of the same name from the
        // profile.
        return loginResultBean.recommendationCode == "1"
    }

    /**
     * 获取用户中介的姓名
     */
    fun getGetMiddlemanName(): String {
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
        return detailInfoBean?.middlemanName ?: ""
    }

    /**
     * 获取用户中介的公司名字
     */
    fun getMiddlemanOrg(): String {
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
        return detailInfoBean?.middlemanOrg ?: ""
    }

    /**
     * 获取用户中介的 手机号
     */
    fun getGetPhoneNumber(): String? {
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
        // The return type is nullable, but an absent profile or field gives "".
        return detailInfoBean?.phoneNumber ?: ""
    }

    /**
     * 是否有风险等级
     */
    fun isHaveRiskLevel(): Boolean {
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
        // An empty or null riskLevel counts as having no risk level.
        return (detailInfoBean != null) && !TextUtils.isEmpty(detailInfoBean.riskLevel)
    }

    /**
     * 中介 是否认证
     */
    fun isHaveMiddlemanActivationStatus(): Boolean {
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
        // The comparison is an exact match, so any other status text, or null, gives false.
        return (detailInfoBean != null) && (detailInfoBean.middlemanActivationStatus == "已认证")
    }

    /**
     * 中介 营销同意
     */
    fun isMarketingAgreement(): Boolean {
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
        // The match is case-sensitive, so "true" gives false here. isOpenVip and
        // isOrgManagerBoolean, by contrast, compare with lowercase "true".
        return (detailInfoBean != null) && (detailInfoBean.marketingAgreement == "TRUE")
    }

    /**
     * 获取用户的租户ID
     */
    fun getTenantId(): String {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        return detailInfoBean?.tenantId ?: ""
    }

    /**
     * 获取用户在该 中介id
     */
    fun getMiddlemanId(): String {
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
        return detailInfoBean?.id ?: ""
    }

    fun getMiddlemanNumber(): String {
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
        return detailInfoBean?.middlemanNumber ?: ""
    }

    /**
     * 获取用户的昵称
     */
    fun getGetUserNiceName(): String {
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
        return detailInfoBean?.name ?: ""
    }

    /**
     * 获取用户的 性别
     */
    fun getGender(): String {
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
        return detailInfoBean?.gender ?: ""
    }

    /**
     * 获取用户的头像
     */
    fun getGetUserHeadImg(): String {
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
        // With no profile, or an empty avatar URL, the result is "".
        if (detailInfoBean == null || TextUtils.isEmpty(detailInfoBean.headPortraitUrl)) {
            return ""
        } else {
            // The fixed token parameter is joined with "&" only when the URL already has a query.
            // For example, "a.png?x=1" becomes "a.png?x=1&token=…", while "a.png" is returned
            // unchanged.
            if (detailInfoBean.headPortraitUrl.contains("?")) {
                return detailInfoBean.headPortraitUrl + "&token=eyJ4ZGFwdGVuYW50aWQiOiIyNjY2MTE3ODc3NzA2MjYwNDkifQ=="
            }
            return detailInfoBean.headPortraitUrl
        }
    }

    /**
     * 获取 近一个月 经纪费返佣
     */
    fun getGetMonthAmount(): String {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        // This returns "" only when no profile parses. Otherwise it returns the field's toString
        // form.
        return if (detailInfoBean == null) "" else detailInfoBean.monthAmount.toString()
    }

    /**
     * 获取 总计 经纪费返佣
     */
    fun getGetOrderAmount(): String {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        return if (detailInfoBean == null) "" else detailInfoBean.orderAmount.toString()
    }

    /**
     * 获取用户的 承租登记码
     */
    fun getGetRecommendationCode(): String {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        return detailInfoBean?.recommendationCode ?: ""
    }

    /**
     * 获取用户 中介绑定邮箱
     */
    fun getEmail(): String {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        return detailInfoBean?.email ?: ""
    }

    /**
     * 中介绑定的微信号
     */
    fun getWechat(): String {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        return detailInfoBean?.wechat ?: ""
    }

    /**
     * 企业微信
     */
    fun getWechatNumber(): String {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        return detailInfoBean?.wechatNumber ?: ""
    }

    /**
     * 认证的证件号
     */
    fun getIdCode(): String {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        return detailInfoBean?.idCode ?: ""
    }

    /**
     * 认证的证件类型
     */
    fun getCodeType(): String? {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        // This returns the stored codeType, or "" when there is no profile. getCodeTypName reads
        // its input from here.
        try {
            return if (detailInfoBean != null) detailInfoBean.codeType else ""
        } catch (ex: Exception) {
            return ""
        }
    }

    /**
     *  是否 机构经纪人
     */
    val isInstitutionalBroker: Boolean
        get() {
            val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
            try {
                // TextUtils.equals treats null as unequal to the text. The check is an exact match
                // on "机构经纪人", whereas getMiddlemanType only looks for "机构" inside middlemanType.
                return detailInfoBean != null && TextUtils.equals(
                    detailInfoBean.middlemanType,
                    "机构经纪人"
                )
            } catch (ex: Exception) {
                return false
            }
        }

    /**
     * 是否是vip
     */
    val isOpenVip: Boolean
        get() {
            val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
                SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
                PersonInfoBean::class.java
            )
            try {
                // Only the exact lowercase string "true" in isVip counts as VIP.
                return detailInfoBean != null && TextUtils.equals(
                    detailInfoBean.isVip,
                    "true"
                )
            } catch (ex: Exception) {
                return false
            }
        }

    /**
     * 获取会员到期时间
     */
    fun getVipExpirationTime(): String {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        if (detailInfoBean != null) {
            // A missing vipDate is mapped to "".
            return detailInfoBean.vipDate ?: ""
        }
        return ""
    }

    /**
     * 机构经纪人管理员
     */
    fun isOrgManager(): String? {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        if (detailInfoBean != null) {
            try {
                // This returns the raw stored flag text. isOrgManagerBoolean turns the same field
                // into a Boolean.
                return detailInfoBean.isOrgManager
            } catch (ex: Exception) {
                return null
            }
        }
        return null
    }

    /**
     * 是否是机构经纪人超管
     */
    fun isOrgManagerBoolean(): Boolean {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        if (detailInfoBean != null) {
            try {
                // Only the exact text "true" gives true, so "TRUE" gives false.
                return TextUtils.equals(detailInfoBean.isOrgManager, "true")
            } catch (ex: Exception) {
                return false
            }
        }
        return false
    }

    fun getMiddlemanType(): String? {
        // "pre" is the fallback when there is no profile, no English type and no "机构" in the
        // Chinese type.
        var middlemanType = "pre"
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        if (detailInfoBean != null) {
            // A non-empty English type wins outright. For example, middlemanTypeEN "org" is
            // returned even if middlemanType says otherwise.
            if (!TextUtils.isEmpty(detailInfoBean.middlemanTypeEN)) {
                return detailInfoBean.middlemanTypeEN
            }

            try {
                // This is a substring check, so "机构经纪人" yields "org". An exception while reading
                // middlemanType is swallowed and leaves "pre".
                if (detailInfoBean.middlemanType.contains("机构")) {
                    middlemanType = "org"
                }
            } catch (ex: Exception) {
            }
        }
        return middlemanType
    }

    fun getVipLevelName(): String? {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        try {
            // This returns the stored membeEvel field, or "" when no profile parses.
            return if (detailInfoBean != null) detailInfoBean.membeEvel else ""
        } catch (e: Exception) {

        }
        return ""
    }

    fun getVipLevelCode(): String? {
        val detailInfoBean: PersonInfoBean? = GsonUtils.fromJson(
            SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN),
            PersonInfoBean::class.java
        )
        try {
            // This returns the stored levelCoding field, or "" when no profile parses.
            return if (detailInfoBean != null) detailInfoBean.levelCoding else ""
        } catch (e: Exception) {

        }
        return ""
    }

    /**
     * 证件类型代码转为显示名称，未识别时返回原值
     */
    fun getCodeTypName(): String? {
        // Kotlin string concatenation turns a null code type into the text "null". That text
        // matches no branch below and is returned as is.
        val codeType = "" + getCodeType()
        // The checks are case-sensitive substring matches and the first one wins. For example,
        // "Idcard_cn" maps to 身份证, but "IDCARD" matches nothing and is returned unchanged.
        if (codeType.contains("Idcard")) {
            return "身份证"
        } else if (codeType.contains("passport")) {
            return "护照（非中国大陆居民）"
        } else if (codeType.contains("hongmacao")) {
            return "港澳居民来往内地通讯证"
        } else if (codeType.contains("taiwan")) {
            return "台湾居民来往内地通行证"
        } else if (codeType.contains("other")) {
            return "其它"
        }
        // An unrecognized code is returned as it came from getCodeType.
        return codeType
    }

    fun getProductManagementMap(): Map<String, String>? {
        val jsonStr = SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN)
        // This getter and the three after it check the raw stored string first. When it is empty
        // they return null (1 for getWuyuCount) before parsing anything.
        if (TextUtils.isEmpty(jsonStr)) {
            return null
        }
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(jsonStr, PersonInfoBean::class.java)
        try {
            // Any failure while reading the map is turned into null rather than thrown to the
            // caller.
            return detailInfoBean?.productManagementMap
        } catch (e: Exception) {
            return null
        }
    }

    fun getMiddlemanOrgNumber(): String? {
        val jsonStr = SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN)
        if (TextUtils.isEmpty(jsonStr)) {
            return null
        }
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(jsonStr, PersonInfoBean::class.java)
        try {
            return detailInfoBean?.middlemanOrgNumber
        } catch (e: Exception) {
            return null
        }
    }

    fun getRemark(): String? {
        val jsonStr = SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN)
        if (TextUtils.isEmpty(jsonStr)) {
            return null
        }
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(jsonStr, PersonInfoBean::class.java)
        try {
            return detailInfoBean?.remark
        } catch (e: Exception) {
            return null
        }
    }

    fun getWuyuCount(): Int {
        val jsonStr = SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN)
        if (TextUtils.isEmpty(jsonStr)) {
            // The count defaults to 1 in three cases: when no profile is stored, when parsing
            // gives no bean, and when the count field is null.
            return 1
        }
        val detailInfoBean: PersonInfoBean? =
            GsonUtils.fromJson(jsonStr, PersonInfoBean::class.java)
        try {
            return detailInfoBean?.count ?: 1
        } catch (e: Exception) {
            return 1
        }
    }

    // Property forms of the getters above, as the Kotlin callers read them (UserManager.instance.middlemanId,
    // ...getPhoneNumber, ...isHaveRiskLevel); the JVM names keep them apart from the functions.
    @get:JvmName("middlemanIdProperty") val middlemanId: String get() = getMiddlemanId()
    /**
     * Without the JVM name, this property's getter would compile to getUserId() and clash with the
     * function of the same name.
     */
    @get:JvmName("userIdProperty") val userId: String get() = getUserId()
    /**
     * This property's default JVM getter is getGetUserId, which clashes with nothing, so it needs
     * no JvmName.
     */
    val getUserId: String get() = getUserId()
    @get:JvmName("userTokenProperty") val userToken: String get() = getUserToken()
    @get:JvmName("loginResultBeanProperty") val loginResultBean: NewLoginResultBean? get() = getLoginResultBean()
    /**
     * The default JVM getter for this property would be getGetMiddlemanName, which is exactly the
     * function it forwards to, so it is renamed.
     */
    @get:JvmName("getMiddlemanNameProperty") val getMiddlemanName: String get() = getGetMiddlemanName()
    @get:JvmName("getPhoneNumberProperty") val getPhoneNumber: String? get() = getGetPhoneNumber()
    @get:JvmName("getUserNiceNameProperty") val getUserNiceName: String get() = getGetUserNiceName()
    @get:JvmName("getUserHeadImgProperty") val getUserHeadImg: String get() = getGetUserHeadImg()
    @get:JvmName("isHaveRiskLevelProperty") val isHaveRiskLevel: Boolean get() = isHaveRiskLevel()
    @get:JvmName("isHaveMiddlemanActivationStatusProperty") val isHaveMiddlemanActivationStatus: Boolean get() = isHaveMiddlemanActivationStatus()
    @get:JvmName("isOrgManagerProperty") val isOrgManager: String? get() = isOrgManager()
    @get:JvmName("isOrgManagerBooleanProperty") val isOrgManagerBoolean: Boolean get() = isOrgManagerBoolean()
    @get:JvmName("middlemanTypeProperty") val middlemanType: String? get() = getMiddlemanType()
    @get:JvmName("middlemanNumberProperty") val middlemanNumber: String get() = getMiddlemanNumber()
    @get:JvmName("middlemanOrgNumberProperty") val middlemanOrgNumber: String? get() = getMiddlemanOrgNumber()
    @get:JvmName("tenantIdProperty") val tenantId: String get() = getTenantId()
    @get:JvmName("genderProperty") val gender: String get() = getGender()
    @get:JvmName("emailProperty") val email: String get() = getEmail()
    @get:JvmName("wechatProperty") val wechat: String get() = getWechat()
    @get:JvmName("wechatNumberProperty") val wechatNumber: String get() = getWechatNumber()
    @get:JvmName("idCodeProperty") val idCode: String get() = getIdCode()
    @get:JvmName("codeTypNameProperty") val codeTypName: String? get() = getCodeTypName()
    @get:JvmName("vipLevelCodeProperty") val vipLevelCode: String? get() = getVipLevelCode()
    @get:JvmName("vipExpirationTimeProperty") val vipExpirationTime: String get() = getVipExpirationTime()
    @get:JvmName("remarkProperty") val remark: String? get() = getRemark()
    @get:JvmName("wuyuCountProperty") val wuyuCount: Int get() = getWuyuCount()
    /**
     * The isLogin property already compiles to a JVM method named isLogin, so this function form
     * needs a different JVM name.
     */
    @JvmName("isLoginFunction") fun isLogin(): Boolean = isLogin

    /**
     * 是否已保存个人信息（登录后由 saveUserInfo 保存）。The task board sends a user without it to fill it in.
     */
    fun userHasDefine(): Boolean = !TextUtils.isEmpty(SPUtils.getInstance().getString(USER_DETAIL_INFO_BEAN))
    /**
     * This is true as soon as any non-empty string sits under the profile key, without parsing it.
     * It is independent of isLogin, which checks the login-result key instead.
     */
    val isUserDefine: Boolean get() = userHasDefine()

}
