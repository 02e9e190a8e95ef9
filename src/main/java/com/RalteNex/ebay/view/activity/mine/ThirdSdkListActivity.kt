/*
 * Shows a fixed, hard-coded list of third-party SDK disclosures in a vertical RecyclerView, with a
 * header row above the entries. onCreate inflates the layout first, because every later
 * findViewById depends on it. It then calls three steps in turn: initView attaches the layout
 * manager, animator, adapter and header; initData builds the entries and hands them to the
 * adapter; initEvent wires the close button. No data is loaded from outside; the shown list is all
 * that appears.
 */
package com.RalteNex.ebay.view.activity.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.view.adapter.ThirdSdkListRecyAdapter

/**
 * 第三方SDK列表
 */
class ThirdSdkListActivity : BaseActivity() {
    /**
     * Created lazily with an empty list, so initView can attach it and add the header before any
     * entries exist; initData later swaps in the real list.
     */
    private val mAdapter by lazy { ThirdSdkListRecyAdapter(emptyList()) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_sdk_list2)
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
        // The header is inflated against the RecyclerView so it gets that parent's layout params,
        // but attachToRoot is false because the adapter, not the inflater, places the view in the
        // list.
        mAdapter.addHeaderView(
            LayoutInflater.from(this).inflate(
                R.layout.third_sdk_list_head_layout,
                findViewById<RecyclerView>(R.id.mRlvList),
                false
            )
        )
    }

    private fun initData() {
        // Each bean is built positionally as title, service type, collected data with its purpose,
        // and privacy policy address, matching the order of ThirdSdkListBean's constructor fields.
        val list = ArrayList<ThirdSdkListBean>()
        list.add(
            ThirdSdkListBean(
                "极光推送SDK及第三方厂商推送SDK（小米、华为、oppo、vivo、魅族）",
                "消息推送服务",
                "设备信息（IMEI/MAC/Android ID/IDFA/OAID/OpenUDID/GUID/SIM 卡 IMSI 信息等）：用于识别唯一用户，保证消息推送的精准送达；优化推送通道资源，我们会根据设备上不同APP的活跃情况，整合消息推送的通道资源，为开发者提高消息送达率；为开发者提供智能标签以及展示业务统计信息的服务；\n" +
                        "网络信息与位置信息（IP地址，WiFi信息，基站信息等相关信息）：优化 SDK 与极光服务器的网络连接请求，保证服务的稳定性和连续性；实现区域推送的功能。\nAPP 安装列表信息：我们为向您提供智能推送功能，通过该信息推荐更符合您用户需要的推送内容，减少无用推送信息对您用户的打扰，您可以选择开启或关闭这项服务。",
                "https://www.jiguang.cn/license/privacy"
            )
        )
        list.add(
            ThirdSdkListBean(
                "极光分享SDK及第三方分享SDK（微信、QQ、微博）",
                "内容分享服务",
                "设备信息（IMEI/MAC/Android ID/IDFA/OAID/UAID/OpenUDID/GUID/SIM卡IMSI信息等）：用于识别唯一用户，保证消息分享的精准送达；\n网络信息与位置信息（IP地址，WiFi信息，基站信息等相关信息）：优化SDK与极光服务器的网络连接请求，保证服务的稳定性和连续性；实现区域分享的功能。\nAPP安装列表信息：我们为向您提供智能分享功能，您可以选择开启或关闭这项服务。",
                "https://www.jiguang.cn/license/privacy"
            )
        )
        list.add(
            ThirdSdkListBean(
                "腾讯Bugly错误日志收集SDK",
                "错误类型收集",
                "设备信息:用于识别唯一设备，保证错误统计的正确性。\n网络信息与位置信息（IP地址，WiFi信息，基站信息等相关信息）：优化 SDK 与Bugly服务器的网络连接请求，保证服务的稳定性和连续性。",
                "https://privacy.qq.com/document/preview/fc748b3d96224fdb825ea79e132c1a56"
            )
        )
        list.add(
            ThirdSdkListBean(
                "腾讯TBS浏览服务SDK",
                "网页/文件浏览收集",
                "为了准确控制内核版本下发和开关下发，以及基于webview标准协议，我们需要获取用户的手机型号，从而保证服务的准确性、有效性。\n为了便于用户搜索、分享已复制的内容，我们需要访问剪切板，读取其中包含的链接、内容，从而保证搜索、分享等功能的实现。\n为何便于下载X5内核，提高用户浏览体验，我们需要获取用户SD卡读写权限，以便于能够下载X5内核，从而达到安装和使用。",
                "https://privacy.qq.com/document/preview/fc748b3d96224fdb825ea79e132c1a56"
            )
        )
        list.add(
            ThirdSdkListBean(
                "App支付宝客户端SDK",
                "APP发起支付服务",
                "收集的个人信息类型：IMEI、IMSI、MAC 地址、设备序列号、硬件序列号、SIM卡序列号、ICCID、；Android ID、OAID、SSID、BSSID；系统设置、系统属性、设备型号、设备品牌、操作系统；IP 地址、网络类型、运营商信息、Wi-Fi 状态、Wi-Fi 参数、Wi-Fi 列表；软件安装列表。\n• 使用目的：\n    a. 保障用户账户和资金安全以及支付服务的安全稳定运行。\n    b. 履行反洗钱、反恐怖融资、反电信网络诈骗等法定义务。\n    c. 实现网络链路的选择和优化，以提升用户体验。",
                "https://opendocs.alipay.com/common/02kiq3"
            )
        )
        // Replaces the empty starting list with the five entries built above, which sit below the
        // header row.
        mAdapter.setNewData(list)
    }

    private fun initEvent() {
        // Closing simply finishes the activity and sets no result for the caller.
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }
    }
}
