/*
 * Shows groups of selectable options in a bottom sheet and hands the chosen names back to a
 * caller-supplied callback. newInstance packs a type string and the option groups into the
 * arguments, and onCreate reads them back. Once the view exists, the outer adapter lists each
 * group, and a nested grid adapter per group toggles custom_selected on its SubItem objects in
 * place. Confirm walks those same objects to map each group's code to its selected names, while
 * reset sends an empty map, and both then close the sheet. Flags already set on incoming items
 * show as preselected.
 */
package com.RalteNex.ebay.view.dialog.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseBottomSheetDialogFragment
import com.RalteNex.ebay.model.bean.FixedOptionsListBeanItem
import com.RalteNex.ebay.model.bean.SubItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FixedOptionBottomSheetDialog : BaseBottomSheetDialogFragment() {
    /**
     * Taken from the "type" argument, and it stays null when that key is absent.
     */
    private var mType: String? = null
    private var mOption: ArrayList<FixedOptionsListBeanItem>? = null
    /**
     * Created lazily on first access, which is in initView after the view exists.
     */
    private val mFixedOptionAdapter: FixedOptionListRecyAdapter by lazy {
        FixedOptionListRecyAdapter(mutableListOf())
    }
    private var mCallBack:OnBtnClickCallBack?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("type")?.let { type ->
                mType = type
            }
            // The key must match the one written in newInstance. A missing key leaves mOption
            // null.
            mOption = it.getSerializable("option")as ArrayList<FixedOptionsListBeanItem>?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fixed_option_bottom_sheet_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    private fun initView(){
        requireView().findViewById<RecyclerView>(R.id.mRlvFixedOptions).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRlvFixedOptions).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.mRlvFixedOptions).adapter = mFixedOptionAdapter
        // Each sub-adapter is built from its group's own list, so the toggles it makes change the
        // SubItem objects that the confirm handler later reads through this adapter's data.
        mFixedOptionAdapter.setNewData(mOption)
    }

    private fun initEvent(){
        requireView().findViewById<TextView>(R.id.mTvReset).setOnClickListener {
            // Reset sends an empty map and leaves the custom_selected flags on the items
            // unchanged.
            val map = hashMapOf<String,Any?>()
            mCallBack?.onResetClick(map)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            val map = hashMapOf<String,Any?>()
            // Every group gets an entry, even with nothing selected. For example, a group with
            // code "size" and only "M" toggled on yields map["size"] = ["M"], while an untouched
            // group yields an empty list. If two groups share a code, the later one overwrites the
            // earlier.
            mFixedOptionAdapter.data.forEach { item->
                val selectedNames = mutableListOf<String>()
                item.list.forEach {
                    if(it.custom_selected){
                        selectedNames.add(it.name)
                    }
                }
                map[item.code]=selectedNames
            }
            mCallBack?.onConfirmClick(map)
            dismissAllowingStateLoss()
        }
    }

    fun setOnBtnClickCallBack(callback: OnBtnClickCallBack?){
        mCallBack = callback
    }


    private class FixedOptionListRecyAdapter(data:MutableList<FixedOptionsListBeanItem>):BaseQuickAdapter<FixedOptionsListBeanItem,BaseViewHolder>(R.layout.item_fixed_option_bottom_sheet_item_layout,data){

        override fun convert(helper: BaseViewHolder, item: FixedOptionsListBeanItem) {
            helper.setText(R.id.mTvTitle,item.name)
            val mRlvSubList = helper.getView<RecyclerView>(R.id.mRlvSubList)
            // Groups with two or more options use 4 columns, and those with zero or one use 2. For
            // example, three options fit on one four-span row.
            mRlvSubList.layoutManager = GridLayoutManager(helper.itemView.context,if(item.list.size>=2) 4 else 2, RecyclerView.VERTICAL, false)
            mRlvSubList.itemAnimator = DefaultItemAnimator()
            // A new sub-adapter is made on every bind, so selection survives rebinding only
            // through the custom_selected flags on the items.
            val adapter = FixedOptionSubListRecyAdapter(item.list)
            mRlvSubList.adapter = adapter
            adapter.setOnItemClickCallBack(object : FixedOptionSubListRecyAdapter.OnItemClickCallBack{
                override fun onItemClick(position: Int, item: SubItem) {
                }
            })
        }
    }

    private class FixedOptionSubListRecyAdapter(data:List<SubItem>):BaseQuickAdapter<SubItem,BaseViewHolder>(R.layout.item_fixed_option_bottom_sheet_subitem_layout,data){

        private var mCallBack:OnItemClickCallBack?=null

        override fun convert(helper: BaseViewHolder, item: SubItem) {
            helper.setText(R.id.mTvSubTitle,item.name)
            // The row's selected state mirrors the item's flag on each bind.
            helper.itemView.isSelected = item.custom_selected
            helper.itemView.setOnClickListener {
                item.custom_selected = !item.custom_selected
                // Rebinding just this row re-runs convert, which refreshes isSelected from the
                // flipped flag.
                notifyItemChanged(helper.adapterPosition)
                mCallBack?.onItemClick(helper.adapterPosition,item)
            }
        }

        fun setOnItemClickCallBack(callback: OnItemClickCallBack?){
            mCallBack = callback
        }

        interface OnItemClickCallBack{
            fun onItemClick(position: Int,item: SubItem)
        }
    }

    /**
     * Both methods receive a map keyed by group code, and reset's map is always empty.
     */
    interface OnBtnClickCallBack{
        fun onResetClick(map:HashMap<String,Any?>)
        fun onConfirmClick(map:HashMap<String,Any?>)
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String?,list:ArrayList<FixedOptionsListBeanItem>) =
            FixedOptionBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                    putSerializable("option",list)
                }
            }
    }
}
