/*
 * Shows and submits the user's practitioner certification: a name, company, department and
 * position, one photo, and a list of certificate rows held by mAdapter. On create it fetches the
 * saved record and rebuilds the whole form from its status string, either locking it with the
 * server's data or opening it for editing with one blank row and an add-row footer. The photo goes
 * from mIvSczjz to PictureSelector (request code 1000), then onActivityResult, then
 * httpUploadFile, which stores the returned URL in mImgUrl and shows it. Tapping a row loads the
 * paperwork types into a picker that writes the choice into that row's bean. Submit checks the
 * rows, builds SyncInvestmentAdvisorBody from the fields, mImgUrl and the rows, then fetches the
 * record again so the new status redraws the form.
 */
package com.RalteNex.ebay.view.activity.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.InvestmentAdvisorInfoBean
import com.RalteNex.ebay.model.bean.InvestmentAdvisorTdListBean
import com.RalteNex.ebay.model.bean.PaperworkTypeBean
import com.RalteNex.ebay.model.bean.UploadFileBean
import com.RalteNex.ebay.model.body.SyncInvestmentAdvisorBody
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.adapter.MyPractitionerCertificationRecyAdapter
import com.RalteNex.ebay.view.weight.GlideApp
import com.RalteNex.ebay.view.weight.GlideEngine
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_my_practitioner_certification.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * 我的从业资格
 */
class MyPractitionerCertificationActivity : BaseActivity() {

    /**
     * Server URL of the photo, shared by the upload, load and reset paths; it goes into the submit
     * body as it is, so it is null if no photo was uploaded after a reset.
     */
    private var mImgUrl: String? = null

    /**
     * Starts with an empty list and gets its rows through setNewData; the picker edits these same
     * beans in place, and submit reads them back from mAdapter.data.
     */
    private val mAdapter by lazy { MyPractitionerCertificationRecyAdapter(ArrayList()) }

    /**
     * Inflated once and reused; giving mRlvZsList as parent with attachToRoot false sets the
     * list's layout params without attaching the view, so it can be added as a footer again after
     * removeAllFooterView.
     */
    private val mFooterAddZs by lazy {
        LayoutInflater.from(this@MyPractitionerCertificationActivity)
                .inflate(R.layout.fotter_my_practitioner_add_zs_layout, mRlvZsList, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The layout must be set before initView and initEvent because the synthetic view
        // references resolve against it.
        setContentView(R.layout.activity_my_practitioner_certification)
        initView()
        initEvent()
        // Called last, once the adapter and listeners exist, because its result rebuilds rows and
        // footers.
        httpGetInvestmentAdvisorInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code that the mIvSczjz click passes to startCameraToTakePhoto; any
        // other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            val result = PictureSelector.obtainMultipleResult(data)
            if (result.isNotEmpty()) {
                // Only the first item is read because the picker runs in SINGLE mode; the
                // compressed copy is used when the library marks it compressed, otherwise the real
                // path.
                val tempFilePath = when (result[0].isCompressed) {
                    true -> result[0].compressPath
                    false -> result[0].realPath
                }
                // Passing 1000 again as cardType is what makes onNext apply the uploaded URL to
                // mIvSczjz.
                httpUploadFile(FileUtils.getFileByPath(tempFilePath), 1000)
            }
        }
    }

    private fun initView() {
        mRlvZsList.layoutManager = LinearLayoutManager(
                this@MyPractitionerCertificationActivity,
                RecyclerView.VERTICAL,
                false
        )
        mRlvZsList.itemAnimator = DefaultItemAnimator()
        mRlvZsList.adapter = mAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mIvSczjz.setOnClickListener { startCameraToTakePhoto(1000) }
        // Adds a blank row; submit will reject it until both its certificate number and its type
        // are filled.
        mFooterAddZs.setOnClickListener { mAdapter.addData(InvestmentAdvisorTdListBean("", "")) }
        mAdapter.setOnItemClickCallBack(object : MyPractitionerCertificationRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: InvestmentAdvisorTdListBean) {
                // The bean and its position are passed on so the picker's choice is written into
                // that exact bean and only that row is refreshed.
                httpGetPaperworkType(item, position)
            }

            override fun onDeleteClick(position: Int, item: InvestmentAdvisorTdListBean) {
                // Later rows shift up one position, which is why the rows are rebound afterwards
                // rather than only removing the one.
                mAdapter.remove(position)
                mAdapter.notifyItemRangeChanged(0, mAdapter.data.size - 1)
            }
        })
        mTvSubmit.setOnClickListener {
            // Submit is blocked for an empty list, and then at the first row missing a
            // certificateNo or documentsType. Example: two rows, the second with a number but no
            // type, gives a toast and sends no request.
            if (mAdapter.data.isNullOrEmpty()) {
                ToastUtils.showShort("请添加证书")
                return@setOnClickListener
            }
            for (item in mAdapter.data) {
                if (TextUtils.isEmpty(item.certificateNo) || TextUtils.isEmpty(item.documentsType)) {
                    ToastUtils.showShort("请添加证书!")
                    return@setOnClickListener
                }
            }
            httpSyncInvestmentAdvisor()
        }
        // Shown only in the rejected state; returns the form to editable by clearing the text
        // fields, the photo and mImgUrl, and by resetting the list to one blank row with the add
        // footer.
        mTvAgainSubmit.setOnClickListener {
            mTvAgainSubmit.visibility = View.GONE
            mTvSubmit.visibility = View.VISIBLE

            mEtInputCompanyName.setText("")
            mEtInputCompanyName.hint = "请输入"
            mEtInputCompanyName.isEnabled = true

            mEtInputDepartmentName.setText("")
            mEtInputDepartmentName.hint = "请输入"
            mEtInputDepartmentName.isEnabled = true

            mEtInputPositionName.setText("")
            mEtInputPositionName.hint = "请输入"
            mEtInputPositionName.isEnabled = true

            // After this, a submit without a new upload sends a null image URL.
            mImgUrl = null
            mIvSczjz.isEnabled = true
            GlideApp.with(mIvSczjz)
                    .load(R.drawable.shape_corner_8_f0f1f5_bg_style)
                    .error(R.color.color_f5f5f5)
                    .into(mIvSczjz)
            mTvTakePhotoTitle.visibility = View.VISIBLE

            // The flag is set before setNewData so the rows bound by that call already see it.
            mAdapter.isItCertified = false
            mAdapter.setNewData(mutableListOf(InvestmentAdvisorTdListBean("", "")))
            // Removing all footers first means the add footer is present exactly once, however
            // many times this runs.
            mAdapter.removeAllFooterView()
            mAdapter.addFooterView(mFooterAddZs)
        }
    }

    /**
     * 获取各种证件类型
     */
    private fun httpGetPaperworkType(item: InvestmentAdvisorTdListBean, position: Int) {
        // The types are fetched again on every row tap; if the response has null data, no picker
        // is shown.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetPaperworkType(), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<PaperworkTypeBean>>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<List<PaperworkTypeBean>>) {
                        t.data?.let { data ->
                            showOptionsBottomDialog(position, item, data)
                        }
                    }
                })
    }

    private fun showOptionsBottomDialog(position: Int, item: InvestmentAdvisorTdListBean, data: List<PaperworkTypeBean>) {
        DialogConfig.setDialogStyle(1)
        val picker = OptionPicker(this)
        picker.setData(data)
        // The listener gives an untyped item, cast here to PaperworkTypeBean. documentsType is
        // what submit checks, and the stored bean's documentsCode is what submit sends.
        picker.setOnOptionPickedListener { _, bean ->
            bean as PaperworkTypeBean
            item.documentsType = bean.documentsType
            item.paperworkTypeBean = bean
            mAdapter.notifyItemChanged(position)
        }
        picker.show()
    }

    /**
     * 提交从业资格认证
     */
    private fun httpSyncInvestmentAdvisor() {
        // Builds fresh beans instead of sending the adapter's own: each one pairs the picked
        // type's documentsCode with the typed certificateNo, and a row with no picked bean gives a
        // null code.
        val investmentAdvisorTdList = ArrayList<InvestmentAdvisorTdListBean>()
        for (item in mAdapter.data) {
            investmentAdvisorTdList.add(InvestmentAdvisorTdListBean(item.paperworkTypeBean?.documentsCode, item.certificateNo))
        }
        // Field values are read at the moment of submit; middlemanId identifies the user here and
        // in the info request.
        val params = SyncInvestmentAdvisorBody(UserManager.instance.middlemanId,
                mEtInputCompanyName.text?.toString(),
                mEtInputDepartmentName.text?.toString(),
                mEtInputPositionName.text?.toString(),
                mImgUrl,
                mEtInputUserName.text?.toString(),
                investmentAdvisorTdList,
        )
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpSyncInvestmentAdvisor(params), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                        ToastUtils.showShort("认证成功")
                        // Fetching the record again lets the server's new status decide the form,
                        // so a successful submit usually ends in a locked state.
                        httpGetInvestmentAdvisorInfo()
                    }
                })
    }

    /**
     * 从业信息
     */
    private fun httpGetInvestmentAdvisorInfo() {
        // Runs on create and after each successful submit, and each run rewrites every part of the
        // form.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetInvestmentAdvisorInfo(UserManager.instance.middlemanId), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<InvestmentAdvisorInfoBean>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<InvestmentAdvisorInfoBean>?) {
                        // A null response or null data falls to the final else, which shows the
                        // same editable form as an unrecognised status.
                        if (t != null && t.data != null) {
                            t.data?.let { data ->
                                when {
                                    // TextUtils.equals accepts null, so a null status goes to the
                                    // else branch. "已完成" and "审批中" build the same locked form,
                                    // "已拒绝" also shows the resubmit button, and any other value
                                    // opens the form for editing.
                                    TextUtils.equals("已完成", data.status) -> {
                                        mTvTitle.text = "从业认证(已认证)"

                                        // Shows the middleman name, or the user nice name when
                                        // that is null or empty.
                                        mEtInputUserName.setText(if (UserManager.instance.getMiddlemanName.isNullOrEmpty()) UserManager.instance.getUserNiceName else UserManager.instance.getMiddlemanName)
                                        mEtInputUserName.isEnabled = false

                                        mEtInputCompanyName.setText(data.companyName)
                                        mEtInputCompanyName.hint = "暂无"
                                        mEtInputCompanyName.isEnabled = false

                                        mEtInputDepartmentName.setText(data.departmentName)
                                        mEtInputDepartmentName.hint = "暂无"
                                        mEtInputDepartmentName.isEnabled = false

                                        mEtInputPositionName.setText(data.positionName)
                                        mEtInputPositionName.hint = "暂无"
                                        mEtInputPositionName.isEnabled = false

                                        mIvSczjz.isEnabled = false
                                        // mImgUrl is set to the loaded URL so it matches the photo
                                        // being shown.
                                        mImgUrl = data.imgUrl
                                        GlideApp.with(mIvSczjz)
                                                .load(ImageLoadUtil.handleFileUrl(data.imgUrl))
                                                .error(R.color.color_f5f5f5)
                                                .into(mIvSczjz)
                                        mTvTakePhotoTitle.visibility = View.GONE

                                        // The rows become the server's list, and the footer is
                                        // removed so no rows can be added while locked.
                                        mAdapter.isItCertified = true
                                        mAdapter.setNewData(data.investmentAdvisorTdList)
                                        mAdapter.removeAllFooterView()

                                        // 提交
                                        mTvSubmit.visibility = View.GONE
                                    }
                                    TextUtils.equals("审批中", data.status) -> {
                                        mTvTitle.text = "从业认证(审批中)"

                                        mEtInputUserName.setText(if (UserManager.instance.getMiddlemanName.isNullOrEmpty()) UserManager.instance.getUserNiceName else UserManager.instance.getMiddlemanName)
                                        mEtInputUserName.isEnabled = false

                                        mEtInputCompanyName.setText(data.companyName)
                                        mEtInputCompanyName.hint = "暂无"
                                        mEtInputCompanyName.isEnabled = false

                                        mEtInputDepartmentName.setText(data.departmentName)
                                        mEtInputDepartmentName.hint = "暂无"
                                        mEtInputDepartmentName.isEnabled = false

                                        mEtInputPositionName.setText(data.positionName)
                                        mEtInputPositionName.hint = "暂无"
                                        mEtInputPositionName.isEnabled = false

                                        mIvSczjz.isEnabled = false
                                        mImgUrl = data.imgUrl
                                        GlideApp.with(mIvSczjz)
                                                .load(ImageLoadUtil.handleFileUrl(data.imgUrl))
                                                .error(R.color.color_f5f5f5)
                                                .into(mIvSczjz)
                                        mTvTakePhotoTitle.visibility = View.GONE

                                        mAdapter.isItCertified = true
                                        mAdapter.setNewData(data.investmentAdvisorTdList)
                                        mAdapter.removeAllFooterView()

                                        // 提交
                                        mTvSubmit.visibility = View.GONE
                                    }
                                    TextUtils.equals("已拒绝", data.status) -> {
                                        mTvTitle.text = "从业认证(已拒绝)"
                                        mEtInputUserName.setText(if (UserManager.instance.getMiddlemanName.isNullOrEmpty()) UserManager.instance.getUserNiceName else UserManager.instance.getMiddlemanName)
                                        mEtInputUserName.isEnabled = false

                                        mEtInputCompanyName.setText(data.companyName)
                                        mEtInputCompanyName.hint = "暂无"
                                        mEtInputCompanyName.isEnabled = false

                                        mEtInputDepartmentName.setText(data.departmentName)
                                        mEtInputDepartmentName.hint = "暂无"
                                        mEtInputDepartmentName.isEnabled = false

                                        mEtInputPositionName.setText(data.positionName)
                                        mEtInputPositionName.hint = "暂无"
                                        mEtInputPositionName.isEnabled = false

                                        mIvSczjz.isEnabled = false
                                        mImgUrl = data.imgUrl
                                        GlideApp.with(mIvSczjz)
                                                .load(ImageLoadUtil.handleFileUrl(data.imgUrl))
                                                .error(R.color.color_f5f5f5)
                                                .into(mIvSczjz)
                                        mTvTakePhotoTitle.visibility = View.GONE

                                        mAdapter.isItCertified = true
                                        mAdapter.setNewData(data.investmentAdvisorTdList)
                                        mAdapter.removeAllFooterView()

                                        // 提交
                                        mTvSubmit.visibility = View.GONE
                                        // 重新提交
                                        mTvAgainSubmit.visibility = View.VISIBLE
                                    }
                                    else -> {
                                        // The text fields are re-enabled with input hints but
                                        // their text is not cleared, and mImgUrl is left as it
                                        // was.
                                        mTvTitle.text = "从业认证(未认证)"
                                        mEtInputUserName.setText(if (UserManager.instance.getMiddlemanName.isNullOrEmpty()) UserManager.instance.getUserNiceName else UserManager.instance.getMiddlemanName)
                                        mEtInputUserName.isEnabled = true

                                        mEtInputCompanyName.isEnabled = true
                                        mEtInputCompanyName.hint = "请输入"

                                        mEtInputDepartmentName.isEnabled = true
                                        mEtInputDepartmentName.hint = "请输入"

                                        mEtInputPositionName.isEnabled = true
                                        mEtInputPositionName.hint = "请输入"

                                        mIvSczjz.isEnabled = true
                                        mTvTakePhotoTitle.visibility = View.VISIBLE

                                        mAdapter.isItCertified = false
                                        // One blank row plus the add footer is the starting point
                                        // for a new certification.
                                        mAdapter.setNewData(mutableListOf(InvestmentAdvisorTdListBean("", "")))
                                        mAdapter.removeAllFooterView()
                                        mAdapter.addFooterView(mFooterAddZs)

                                        mTvSubmit.visibility = View.VISIBLE
                                    }
                                }
                            }
                        } else {
                            // Same as the editable branch above, except that the hints are not
                            // set.
                            mTvTitle.text = "从业认证(未认证)"

                            mEtInputUserName.setText(if (UserManager.instance.getMiddlemanName.isNullOrEmpty()) UserManager.instance.getUserNiceName else UserManager.instance.getMiddlemanName)
                            mEtInputUserName.isEnabled = true

                            mEtInputCompanyName.isEnabled = true

                            mEtInputDepartmentName.isEnabled = true

                            mEtInputPositionName.isEnabled = true

                            mIvSczjz.isEnabled = true
                            mTvTakePhotoTitle.visibility = View.VISIBLE

                            mAdapter.isItCertified = false
                            mAdapter.setNewData(mutableListOf(InvestmentAdvisorTdListBean("", "")))
                            mAdapter.removeAllFooterView()
                            mAdapter.addFooterView(mFooterAddZs)

                            mTvSubmit.visibility = View.VISIBLE
                        }
                    }
                })
    }

    /**
     * 选择照片
     */
    private fun startCameraToTakePhoto(idType: Int) {
        // Opens the gallery with a camera option for one image, saved as JPEG and compressed; the
        // result comes back to onActivityResult with idType as the request code.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .imageFormat(PictureMimeType.ofJPEG())
                .isCompress(true)
                .forResult(idType)
    }

    /**
     * 上传文件
     */
    private fun httpUploadFile(image: File, cardType: Int) {
        //创建RequestBody，传入文件和文件类型
        val fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), image)
        //将RequestBody封装成Part，上传时的文件key为"file"
        val filePart = MultipartBody.Part.createFormData("file", image.name, fileRequestBody)
        //通过RxObservable.createService()得到接口
        val apiService = RxObservable.createService(HttpApi::class.java)
        //调用接口
        RxObservable.getObservable(apiService.httpUploadFile(filePart, UserManager.instance.tenantId, UserManager.instance.userToken, System.currentTimeMillis().toString()), bindToLifecycle())
                .subscribe(object : Observer<UploadFileBean> {
                    // This is a plain Observer, not MrytBaseObserver, so the loading indicator is
                    // managed by hand. It starts on subscribe and ends on either error or
                    // completion. A failed upload hides the indicator, shows a toast and leaves
                    // mImgUrl unchanged.
                    override fun onSubscribe(d: Disposable) {
                        startLoading()
                    }

                    override fun onNext(t: UploadFileBean) {
                        // Only cardType 1000 changes the screen; any other type would upload the
                        // file and leave the UI untouched.
                        if (cardType == 1000) {
                            mImgUrl = t.url
                            // Loaded with plain Glide and no error image, unlike the GlideApp
                            // loads elsewhere in this class.
                            Glide.with(mIvSczjz).load(ImageLoadUtil.handleFileUrl(mImgUrl)).into(mIvSczjz)
                            mTvTakePhotoTitle.visibility = View.GONE
                        }
                    }

                    override fun onError(e: Throwable) {
                        endLoading()
                        ToastUtils.showShort("上传失败")
                    }

                    override fun onComplete() {
                        endLoading()
                    }
                })
    }

}
