package com.RalteNex.ebay.manager

import android.text.TextUtils
import com.RalteNex.ebay.model.bean.FundCombineListItem
import com.RalteNex.ebay.model.bean.GetCombinedFundListByBrokerCodeBean
import com.RalteNex.ebay.model.bean.GetCombinedFundListByBrokerCodeItem
import com.RalteNex.ebay.model.bean.GetFundCombineListBean
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.model.bean.PositionFunBean
import com.RalteNex.ebay.model.bean.PositionFunItem

/**
 * Sample data shown to a broker who has no data of his own yet: sample clients, holdings and fund
 * portfolios, all belonging to the sample broker. The screens ask the server for that broker's
 * data (schemes, records, positions) under the same id, and data carrying it is sample data
 * (isSampleData). Sample clients have the id "demo", which the client screens treat as sample.
 */
class DemoDataManager private constructor() {

    companion object {
        // The sample broker: the id the screens send to fetch the server's sample data.
        const val SAMPLE_BROKER_ID = "999999999999999999999"
        // The client id the client screens treat as a sample client.
        const val SAMPLE_CLIENT_ID = "demo"
        private const val SAMPLE_BROKER_NAME = "示例理财师"

        val instance: DemoDataManager
            @JvmName("instanceProperty") get() = SingletonClassInstance.instance

        // Callers use both DemoDataManager.instance and DemoDataManager.getInstance().
        fun getInstance(): DemoDataManager = SingletonClassInstance.instance
    }

    private object SingletonClassInstance {
        val instance = DemoDataManager()
    }

    /**
     * Whether data that carries this broker id is the sample broker's data.
     */
    fun isSampleData(brokerId: String?): Boolean {
        return TextUtils.equals(brokerId, SAMPLE_BROKER_ID)
    }

    /**
     * 客户画像: sample clients.
     */
    val customerBehaviorDemoData: List<MyClientListBean>? by lazy {
        listOf(
            sampleClient("张先生", "男", "138****0001", "北京"),
            sampleClient("李女士", "女", "139****0002", "上海"),
            sampleClient("王先生", "男", "137****0003", "深圳")
        )
    }

    /**
     * 基金账本-持仓基金: sample holdings, each with the sample clients holding it.
     */
    fun getHoldingFundFragmentDemoData(): List<PositionFunBean> {
        return listOf(
            PositionFunBean(
                "示例稳健增长一号私募证券投资基金", "私募", "股票多头", "示例资产管理有限公司",
                12.35, -8.21, "SXX001", "sample_fund_1", "private", "私募基金",
                1500000.0, 126000.0, 2,
                listOf(
                    PositionFunItem(1000000.0, 86000.0, SAMPLE_CLIENT_ID, null, "张先生", 365),
                    PositionFunItem(500000.0, 40000.0, SAMPLE_CLIENT_ID, null, "李女士", 180)
                )
            ),
            PositionFunBean(
                "示例均衡配置混合型基金", "公募", "混合型", "示例基金管理有限公司",
                6.18, -5.02, "000001", "sample_fund_2", "public", "公募基金",
                300000.0, 15600.0, 1,
                listOf(
                    PositionFunItem(300000.0, 15600.0, SAMPLE_CLIENT_ID, null, "王先生", 90)
                )
            )
        )
    }

    /**
     * 投资方案-基金组合: the sample broker's fund portfolios.
     */
    val investmentPlanCombinationListDemoData: GetCombinedFundListByBrokerCodeBean? by lazy {
        GetCombinedFundListByBrokerCodeBean(
            2,
            listOf(
                GetCombinedFundListByBrokerCodeItem(
                    SAMPLE_BROKER_ID, "股债均衡的示例组合", "示例稳健组合", SAMPLE_BROKER_NAME,
                    "2023-01-03", "sample_combine_1", 0
                ),
                GetCombinedFundListByBrokerCodeItem(
                    SAMPLE_BROKER_ID, "以权益类基金为主的示例组合", "示例进取组合", SAMPLE_BROKER_NAME,
                    "2023-03-01", "sample_combine_2", 0
                )
            )
        )
    }

    /**
     * 基金组合 home: the same sample portfolios with their performance.
     */
    val fundPortfolioToolsListDemoData: GetFundCombineListBean? by lazy {
        GetFundCombineListBean(
            2,
            listOf(
                FundCombineListItem(
                    SAMPLE_BROKER_ID, "股债均衡的示例组合", "示例稳健组合", SAMPLE_BROKER_NAME,
                    "2023-01-03", "0.12", 520, "sample_combine_1", -6.35,
                    "0.85", "7.42", "10.26", "3.18", "2024-06-07", 4, 0
                ),
                FundCombineListItem(
                    SAMPLE_BROKER_ID, "以权益类基金为主的示例组合", "示例进取组合", SAMPLE_BROKER_NAME,
                    "2023-03-01", "-0.36", 463, "sample_combine_2", -15.87,
                    "1.92", "12.64", "18.05", "5.47", "2024-06-07", 5, 0
                )
            )
        )
    }

    private fun sampleClient(
        name: String,
        gender: String,
        phone: String,
        area: String
    ): MyClientListBean {
        return MyClientListBean(
            "", SAMPLE_BROKER_ID, "2023-01-01", "", "", "", SAMPLE_CLIENT_ID, "2023-01-01", SAMPLE_BROKER_ID,
            name, "中国", 1, SAMPLE_BROKER_ID, phone, "", "", "1", "", name, "", "",
            area, name, null, null, gender, null
        )
    }
}
