/*
 * Holds one record as an immutable value; equality, hashing, copy and toString are generated from
 * every constructor property.
 */
package com.RalteNex.ebay.model.bean

/**
 * Every property is read-only, so changing one means building a new instance, for example with
 * copy(status = ...). Only properties typed with a question mark may hold null, while the rest,
 * including the numeric monthAmount, orderAmount, objectVersionNumber and count, must be given
 * non-null values at construction.
 */
data class PersonInfoBean(val createdBy: String, val creationDate: String, val documentId: String,
						  val formId: String, val gender: String, val id: String, val middlemanNumber: String,
						  val lastUpdateDate: String, val lastUpdatedBy: String, val marketingAgreement: String,
						  val middlemanActivationStatus: String, val middlemanName: String, val middlemanOrg: String,
						  val middlemanType: String, val middlemanTypeEN: String, val monthAmount: Float,
						  val objectVersionNumber: Int, val orderAmount: Float, val owner: String,
						  val phoneNumber: String, val riskLevel: String, val status: String, val tenantId: String,
						  val headPortraitUrl: String, val name: String, val email: String,
						  val recommendationCode: String, val personalSignature: String,
						  val invitationcode: String, val wechat: String, val wechatNumber: String, val idCode: String,
						  val codeType: String, val isOrgManager:String?,
						  val membeEvel:String?,val levelCoding:String?,
						  val productManagementMap:Map<String,String>?,
						  val middlemanOrgNumber:String?,
						  val isVip:String?,
						  val vipDate:String?,
						  val remark:String?,
						  val count:Int,
						  val jjrstatus: String?) {
	
}
