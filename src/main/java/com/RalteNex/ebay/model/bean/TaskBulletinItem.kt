package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class TaskBulletinItem(
    /** 年龄 */
    val age: String,
    /** 渠道编号 */
    val channelNumber: String,
    /** 城市 */
    val city: String,
    /** 发布时间 */
    val creationDate: String,
    /** 执行单编号 */
    val documentCoding: String,
    /** 执行单类型 */
    val documentType: String,
    /** 执行单状态 */
    var documentsState: String,
    /** 新执行单状态 */
    var newDocumentsState: String,
    /** 其他要求 */
    val elseOther: String,
    /** 性别 */
    val gender: String,
    /** 高净值客户名称 */
    val highGuestName: String,
    /** 高净值客户编号 */
    val highGuestNumber: String,
    val id: String,
    /** 金额 */
    val money: Double?,
    /** 推送编号 */
    val pushNumber: String?,
    val standardInvestmentExperience: String,

    /** 最大回撤参考标准 */
    val standardMaximumDrawdown: String?,
    /** 计划投资额参考标准 */
    val standardPlannedInvestment: String?,
    /** 收益率参考标准 */
    val standardYield: String?,
    /** 是否需验证标准 */
    val standardYnVerify: String,
    /** 访问编号 */
    val viewNumber: String?,
    /** 入会费 */
    val ynAdmissFee: String?,

    /** 产品要求条目 */
    val wuyuProductRequirementEntry: String?,

    /** 健康详情 */
    val healthyDetail: HealthyDetailBean?,

    /** 专属任务标识,false是普通任务,true是专属任务 */
    var exclusiveTask: Boolean = false,

    /** 是否为我的任务 */
    var isMyTask: Boolean = false
) : MultiItemEntity, Serializable {

    /** Edit mode of the task detail screen (its edit / cancel buttons); not sent by the server. */
    @Transient
    private var editor: Boolean = false

    fun isEditor(): Boolean = editor

    fun setEditor(editor: Boolean) {
        this.editor = editor
    }

    /**
     * Maps documentType to the list item type by substring match, giving 0, 1 or 2.
     */
    override fun getItemType(): Int{
        // This check runs first, so a type containing both keywords counts as 0.
        if (documentType.contains("资产配置")){
            return 0
        }else if (documentType.contains("资产选购")){
            return 1
        }
        // Any type containing neither keyword, including an unexpected value, falls through to 2.
        return 2
    }
}
