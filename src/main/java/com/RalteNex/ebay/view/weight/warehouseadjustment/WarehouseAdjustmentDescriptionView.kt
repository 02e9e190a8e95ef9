/*
 * Multi-line note input for a fund reallocation: it inflates its layout into this frame, and typed
 * text is copied into the bound bean. setData binds the bean and enables or disables editing.
 */
package com.RalteNex.ebay.view.weight.warehouseadjustment

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.view.weight.TextWatcherAdapter

/**
 * 调仓说明的布局
 */
class WarehouseAdjustmentDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){

    // 说明输入控件
    private var mEtInput : EditText? = null
    // 数据Bean
    private var mBean : SaveFundAllocationBodyBean? = null

    init {
        init()
    }

    /**
     * 初始化
     */
    private fun init(){
        // 创建视图
        val rootView = LayoutInflater.from(context).inflate(R.layout.weight_warehouse_adjustment_description_view,this,false)

        // 初始化控件
        mEtInput = rootView.findViewById(R.id.mEtInput)

        // 添加视图
        addView(rootView)

        // 初始化控件
        initView()
        // 初始化事件
        initEvent()
    }

    /**
     * 初始化控件
     */
    private fun initView(){

    }

    /**
     * 初始化事件
     */
    private fun initEvent(){
        // The watcher writes to whichever bean mBean holds at the time, so edits made before any
        // setData call are not stored.
        mEtInput?.addTextChangedListener(object : TextWatcherAdapter(){
            override fun afterTextChanged(s: Editable?) {
                mBean?.allocationNote = s?.toString()
            }
        })
    }

    /**
     * 给视图添加数据
     */
    fun setData(bean: SaveFundAllocationBodyBean?, isCanEdit : Boolean){
        // 赋值
        this.mBean = bean

        // mBean is assigned before this deferred block runs. When setText fires the watcher,
        // allocationSuggestion is therefore copied into allocationNote of the newly bound bean.
        mEtInput?.post{
            mEtInput?.setText(mBean?.allocationSuggestion)

            // Disabling only blocks user input; the watcher stays registered.
            mEtInput?.isEnabled = isCanEdit
        }
    }

}
