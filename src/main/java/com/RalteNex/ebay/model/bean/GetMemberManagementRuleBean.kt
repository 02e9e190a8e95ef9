/*
 * Carries one membership-level rule record between Android components by flattening it into a
 * Parcel and rebuilding it from one. writeToParcel writes the fifteen fields in declaration order,
 * and CREATOR reads them back in that same order, so the two must always change together.
 */
package com.RalteNex.ebay.model.bean

import android.os.Parcel
import android.os.Parcelable

data class GetMemberManagementRuleBean(
        val achieveRequirement: String,
        val commissionRate: String,
        val createdBy: String,
        val creationDate: String,
        val documentId: Long,
        val formId: String,
        val id: Long,
        val lastUpdateDate: String,
        val lastUpdatedBy: String,
        val levelCoding: String,
        val membershipLevel: String,
        val objectVersionNumber: Int,
        val owner: String,
        val status: String,
        val tenantId: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format: strings, longs and the int are written exactly as CREATOR
     * reads them, so reordering or adding a field on only one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(achieveRequirement)
        parcel.writeString(commissionRate)
        parcel.writeString(createdBy)
        parcel.writeString(creationDate)
        parcel.writeLong(documentId)
        parcel.writeString(formId)
        parcel.writeLong(id)
        parcel.writeString(lastUpdateDate)
        parcel.writeString(lastUpdatedBy)
        parcel.writeString(levelCoding)
        parcel.writeString(membershipLevel)
        parcel.writeInt(objectVersionNumber)
        parcel.writeString(owner)
        parcel.writeString(status)
        parcel.writeString(tenantId)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GetMemberManagementRuleBean> = object : Parcelable.Creator<GetMemberManagementRuleBean> {
            // Each readString result is asserted non-null, so a parcel holding null where a String
            // field is expected throws instead of building the bean.
            override fun createFromParcel(parcel: Parcel) = GetMemberManagementRuleBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)

            override fun newArray(size: Int): Array<GetMemberManagementRuleBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
