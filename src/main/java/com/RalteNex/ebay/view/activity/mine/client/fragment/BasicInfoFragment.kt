/*
 * Shows a client's basic details and lets the user edit and save them. A MyClientListBean passed
 * in the arguments Bundle fills the fields at once. A detail request then replaces mBean with the
 * server copy and fills the fields again. The Edit button unlocks the fields and brings up the
 * Save button, and the two pickers write the area text, the gender text and a gender code kept in
 * the view tag. Saving sends the current field values; on success the form goes back to read-only
 * and the detail is fetched again.
 */
package com.RalteNex.ebay.view.activity.mine.client.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.model.body.UpdateOrAddBaseInfoBody
import com.RalteNex.ebay.utils.GenderUtil
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import kotlinx.android.synthetic.main.fragment_basic_info.*

/**
 * 基本信息
 */
class BasicInfoFragment : BaseFragment() {

    // The client being shown. It starts as the argument copy and is replaced by each successful
    // detail response. Its id and profilePictureLink are sent back on save, because no field on
    // screen edits them.
    private var mBean: MyClientListBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one newInstance writes. If the key is missing, mBean stays
            // null and initView leaves every field as the layout set it.
            mBean = it.getSerializable("MyClientListBean") as MyClientListBean?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_basic_info, container, false)
    }

    // The order matters. initView and initEvent need the views to exist, and the detail request
    // runs last so that its response overwrites what the arguments filled in.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        httpGetCustomerDetail()
    }

    private fun initView() {

        // The gender view keeps display text in text and a code in tag. httpUpdateOrAddBaseInfo
        // reads the tag, not the text, so both must be set together here and in the gender picker.
        mBean?.let {

            mEtInputName.setText(it.name)
            mEtInputPhoneNo.setText(it.phoneNumber)
            mTvInputLocation.text = it.area
            mEtInputNickName.setText(it.nickName)
            mEtInputEmail.setText(it.email)
            mTvInputSex.text = GenderUtil.handleGender(it.clientGender)
            mTvInputSex.tag = GenderUtil.handleGenderCode(it.clientGender)
        }
    }

    private fun initEvent() {

        mTvEdit.setOnClickListener { openOrCloseEditStatus(true) }

        mTvInputLocation.setOnClickListener {
            // The dialog style is set globally before each picker is built, so it takes effect on
            // the picker created next.
            DialogConfig.setDialogStyle(1)
            val picker = AddressPicker(requireActivity())
            picker.setAddressMode(0)
            picker.setTitle("地区选择")
            // The label joins the province, city and county names with single spaces. Saving later
            // sends this text as the area.
            picker.setOnAddressPickedListener { province: ProvinceEntity, city: CityEntity?, county: CountyEntity? ->
                mTvInputLocation.text = "${province.name} ${city?.name} ${county?.name}"
            }
            picker.show()
        }

        mTvInputSex.setOnClickListener {
            DialogConfig.setDialogStyle(1)
            val picker = OptionPicker(requireActivity())
            picker.setData(listOf("男", "女"))
            picker.setTitle("性别选择")
            picker.setOnOptionPickedListener { position, item ->
                mTvInputSex.text = item.toString()
                // The code is derived from the picked text. Picking "男" stores "male", and any
                // other item, here only "女", stores "female".
                mTvInputSex.tag = if (TextUtils.equals(mTvInputSex.text, "男")) "male" else "female"
            }
            picker.show()
        }

        mTvSave.setOnClickListener {
            httpUpdateOrAddBaseInfo()
        }
    }

    // true puts the form into edit mode: every field is enabled and aligned to the end, arrows
    // appear on the two picker fields, and Save replaces Edit. false undoes each of these with
    // start alignment and no arrows. A view added to one branch must also be handled in the other,
    // or it keeps the previous mode.
    private fun openOrCloseEditStatus(option: Boolean) {

        if (option) {
            mEtInputName.isEnabled = option
            mEtInputName.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            mEtInputPhoneNo.isEnabled = option
            mEtInputPhoneNo.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            mTvInputLocation.isEnabled = option
            mTvInputLocation.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            mTvInputLocation.setCompoundDrawablesWithIntrinsicBounds(null,
                null, resources.getDrawable(R.drawable.icon_product_page_gray_right_arrow), null)
            mEtInputNickName.isEnabled = option
            mEtInputNickName.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            mEtInputEmail.isEnabled = option
            mEtInputEmail.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            mTvInputSex.isEnabled = option
            mTvInputSex.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            mTvInputSex.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(
                R.drawable.icon_product_page_gray_right_arrow), null)

            mTvEdit.visibility = View.GONE
            mTvSave.visibility = View.VISIBLE
        } else {
            mEtInputName.isEnabled = option
            mEtInputName.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            mEtInputPhoneNo.isEnabled = option
            mEtInputPhoneNo.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            mTvInputLocation.isEnabled = option
            mTvInputLocation.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            mTvInputLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mEtInputNickName.isEnabled = option
            mEtInputNickName.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            mEtInputEmail.isEnabled = option
            mEtInputEmail.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            mTvInputSex.isEnabled = option
            mTvInputSex.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            mTvInputSex.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            mTvEdit.visibility = View.VISIBLE
            mTvSave.visibility = View.GONE
        }
    }

    private fun httpGetCustomerDetail() {
        val mHttpApi = RxObservable.createService(HttpApi::class.java)
        // The request is bound to the fragment lifecycle, and the loading overlay is shown and
        // hidden around it through startLoading and endLoading.
        RxObservable.getObservable(mHttpApi.httpGetCustomerDetail(
                mBean?.id), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<MyClientListBean>>() {

                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(response: MrytBaseResponse<MyClientListBean>?) {
                        // A null response or null data leaves mBean and the fields unchanged.
                        response?.data?.let {

                            mBean = it
                            initView()
                        }
                    }
                })
    }

    private fun httpUpdateOrAddBaseInfo() {
        // The values are read from the views at the moment Save is tapped. The gender comes from
        // the tag, so an unset tag sends the gender as null.
        val body = UpdateOrAddBaseInfoBody()
        body.id = mBean?.id
        body.profilePictureLink = mBean?.profilePictureLink
        body.name = mEtInputName.text?.toString()
        body.area = mTvInputLocation.text?.toString()
        body.nickName = mEtInputNickName.text?.toString()
        body.email = mEtInputEmail.text?.toString()
        body.phoneNumber = mEtInputPhoneNo.text?.toString()
        body.clientGender = mTvInputSex.tag?.toString()
        // The flag is 0 for every save made from this screen.
        body.flag = 0

        val mHttpApi = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(mHttpApi.httpUpdateOrAddBaseInfo(body), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(response: MrytBaseResponse<Any>?) {

                        // After a save the screen becomes read-only and fetches again, so the
                        // fields show what the server stored rather than what was typed.
                        openOrCloseEditStatus(false)
                        httpGetCustomerDetail()
                    }
                })
    }

    companion object {

        /**
         * Builds the fragment with the client stored under the key that onCreate reads. JvmStatic
         * lets Java callers call it as a static method.
         */
        @JvmStatic
        fun newInstance(param1: MyClientListBean): BasicInfoFragment {
            return BasicInfoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("MyClientListBean", param1)
                }
            }
        }
    }
}
