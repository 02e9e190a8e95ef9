/*
 * Binds each certificate row of an editable list, showing its index, a type parsed from a JSON
 * array string and an editable certificate number that is written back into the bound item as the
 * user types. The isItCertified flag locks every row: the number field is disabled, the delete
 * icon is hidden and type clicks are ignored. The flag is read only at bind time, so changing it
 * affects rows only once they are rebound. Type and delete clicks go to the single registered
 * callback, with the position read when the click happens.
 */
package com.RalteNex.ebay.view.adapter

import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.InvestmentAdvisorTdListBean
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.json.JSONArray

/**
 * 描述： 投资顾问
 */
class MyPractitionerCertificationRecyAdapter(data: MutableList<InvestmentAdvisorTdListBean>) : BaseQuickAdapter<InvestmentAdvisorTdListBean, BaseViewHolder>(R.layout.item_my_practitioner_zs_list_layout, data) {

    var isItCertified:Boolean = false

    override fun convert(helper: BaseViewHolder,item: InvestmentAdvisorTdListBean) {

        // adapterPosition is zero-based, so the first row reads 证书 1.
        helper.setText(R.id.mTvIndex,"证书 "+(helper.adapterPosition + 1))

        helper.setText(R.id.mTvZslx,handleZhlx(item.documentsType))

        // A recycled row still holds the watcher of the item it showed before; it comes off
        // before setText so that item's number is not overwritten.
        val mTvZsbh = helper.getView<EditText>(R.id.mTvZsbh)
        (mTvZsbh.tag as? TextWatcherAdapter)?.let { mTvZsbh.removeTextChangedListener(it) }
        helper.setText(R.id.mTvZsbh,item.certificateNo)

        helper.setEnabled(R.id.mTvZsbh,!isItCertified)

        if (isItCertified){
            helper.setGone(R.id.ivDelete,false)
        }else{
            helper.setGone(R.id.ivDelete,true)
        }



        // The watcher is attached only after setText above, so filling the field during bind does
        // not write back into the item. An emptied field stores null rather than an empty string.
        val textWatcher = object : TextWatcherAdapter(){
            override fun afterTextChanged(s: Editable?) {
                val isEmpty = TextUtils.isEmpty(s)
                if (!isEmpty){
                    item.certificateNo = s?.toString()
                }else{
                    item.certificateNo = null
                }
            }
        }
        mTvZsbh.addTextChangedListener(textWatcher)
        mTvZsbh.tag = textWatcher

        helper.getView<TextView>(R.id.mTvZslx).setOnClickListener {
            if (!isItCertified){
                mCallBack?.onItemClick(helper.adapterPosition,item)
            }
        }

        helper.getView<ImageView>(R.id.ivDelete).setOnClickListener {
            mCallBack?.onDeleteClick(helper.adapterPosition,item)
        }
    }


    // The type is stored as a JSON array string; only its first entry is shown
    private fun handleZhlx(lx:String?):String?{
        // Anything that does not parse as a JSON array falls into the empty catch and is returned
        // unchanged. For example, ["A","B"] gives A, [] gives an empty string, and plain text
        // passes through as is.
        var lxArr =lx
        try {
            val jsonArray = JSONArray(lx)
            if (jsonArray.length()>0){
                lxArr = jsonArray.getString(0)
            }else{
                lxArr = ""
            }
        }catch (e:Exception){

        }
       return lxArr
    }


    private var mCallBack:OnItemClickCallBack? = null
    interface OnItemClickCallBack{
        fun onItemClick(position: Int,item:InvestmentAdvisorTdListBean)
        fun onDeleteClick(position: Int,item:InvestmentAdvisorTdListBean)
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?){
        mCallBack = callBack
    }
}
