/*
 * Declares the Retrofit service for the app's backend. Each method binds one HTTP path and verb,
 * with its @Query, @Field, @Part or @Body parameters, to an RxJava Observable, and Retrofit builds
 * the implementation from these annotations. Editing a path string or an annotation's name
 * argument therefore changes the request on the wire directly. Most results are wrapped in
 * MrytBaseResponse<T>. A few come back unwrapped (UploadFileBean, ListFundProductManagementBean),
 * and one uses MrytBaseResponse2 with a second type. The methods share no state, and several paths
 * are bound twice with different result types, such as getCustomerHistoryList, getProductList and
 * getIntervalPerf.
 */
package com.RalteNex.ebay.model

import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.base.MrytBaseResponse2
import com.RalteNex.ebay.model.bean.ATrendBody
import com.RalteNex.ebay.model.bean.AddBankCardBean
import com.RalteNex.ebay.model.bean.AddFollowBody
import com.RalteNex.ebay.model.bean.AnalystInfoIndustryBody
import com.RalteNex.ebay.model.bean.AnalystInfoIndustryListBean
import com.RalteNex.ebay.model.bean.AppUpdateVersionBean
import com.RalteNex.ebay.model.bean.ApplyDiscountBody
import com.RalteNex.ebay.model.bean.ApplyDiscountListItem
import com.RalteNex.ebay.model.bean.ApplyProcessListItem
import com.RalteNex.ebay.model.bean.AssetPoolGroupBean
import com.RalteNex.ebay.model.bean.BondStylisticCharacteristicBean
import com.RalteNex.ebay.model.bean.BrokerStatementBean
import com.RalteNex.ebay.model.bean.ChannelCodeBean
import com.RalteNex.ebay.model.bean.ChartLineItem
import com.RalteNex.ebay.model.bean.ChoiceProductBean
import com.RalteNex.ebay.model.bean.CustomerBehaviorAnalysisBean
import com.RalteNex.ebay.model.bean.CustomerFundProductBehaviorAnalysis
import com.RalteNex.ebay.model.bean.CustomerHistoryListBean
import com.RalteNex.ebay.model.bean.CustomerIdUrlBean
import com.RalteNex.ebay.model.bean.CustomerTransactionDetailBean
import com.RalteNex.ebay.model.bean.DisplayControlBean
import com.RalteNex.ebay.model.bean.FixedOptionsBean
import com.RalteNex.ebay.model.bean.FlashNewsListDataBean
import com.RalteNex.ebay.model.bean.FriendArticleBean
import com.RalteNex.ebay.model.bean.FriendPosterBean
import com.RalteNex.ebay.model.bean.FriendTopTagBean
import com.RalteNex.ebay.model.bean.FundAnalysisSearchItem
import com.RalteNex.ebay.model.bean.FundAssetTrendBean
import com.RalteNex.ebay.model.bean.FundCombineChartDataBean
import com.RalteNex.ebay.model.bean.FundCombineDetailInfoBean
import com.RalteNex.ebay.model.bean.FundCombineDetailOtherDataBean
import com.RalteNex.ebay.model.bean.FundCombineIncludeFundListBean
import com.RalteNex.ebay.model.bean.FundCompanyInfoBean
import com.RalteNex.ebay.model.bean.FundCompareChartDataBeanItem
import com.RalteNex.ebay.model.bean.FundCompareIntervalDataBean
import com.RalteNex.ebay.model.bean.FundCompareOverviewDataBean
import com.RalteNex.ebay.model.bean.FundManagerDetailBean
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.bean.FundRankFundInvestStrategyBean
import com.RalteNex.ebay.model.bean.FundRankGetFundListBean
import com.RalteNex.ebay.model.bean.FuturesBean
import com.RalteNex.ebay.model.bean.GetAllCustomByMiddlemanIdBean
import com.RalteNex.ebay.model.bean.GetAllOtherProductBean
import com.RalteNex.ebay.model.bean.GetAnnualTotalBean
import com.RalteNex.ebay.model.bean.GetBrokerStatementTdInfoBean
import com.RalteNex.ebay.model.bean.GetBrowsingHistoryListBean
import com.RalteNex.ebay.model.bean.GetCanBindCustomerModel
import com.RalteNex.ebay.model.bean.GetCombinedFundListByBrokerCodeBean
import com.RalteNex.ebay.model.bean.GetCommonProblemByTypeBean
import com.RalteNex.ebay.model.bean.GetCompanyInfoListBean
import com.RalteNex.ebay.model.bean.GetCustomerAllPropertyBean
import com.RalteNex.ebay.model.bean.GetCustomerFilterDataBean
import com.RalteNex.ebay.model.bean.GetFundAccountBookYtgProductListBean
import com.RalteNex.ebay.model.bean.GetFundAccountBookYtgProductListBody
import com.RalteNex.ebay.model.bean.GetFundAcountBookDetailBean
import com.RalteNex.ebay.model.bean.GetFundCombineAndFundMonthPerfBean
import com.RalteNex.ebay.model.bean.GetFundCombineListBean
import com.RalteNex.ebay.model.bean.GetFundCompareRiskIndicatorsDataBean
import com.RalteNex.ebay.model.bean.GetFundListByProductIdListBean
import com.RalteNex.ebay.model.bean.GetHomepageSearchLikeNameBean
import com.RalteNex.ebay.model.bean.GetHotFundProductListBean
import com.RalteNex.ebay.model.bean.GetInvestStrategyPositionIncomeBean
import com.RalteNex.ebay.model.bean.GetInvestVideoListBean
import com.RalteNex.ebay.model.bean.GetInvestmentSchemeListBean
import com.RalteNex.ebay.model.bean.GetListingApplicationHistoryBody
import com.RalteNex.ebay.model.bean.GetListingApplicationHistoryItem
import com.RalteNex.ebay.model.bean.GetMonthYieldCurveListBean
import com.RalteNex.ebay.model.bean.GetMyDataBoardBean
import com.RalteNex.ebay.model.bean.GetMyMiddlemanUserAndOrderInfoBean
import com.RalteNex.ebay.model.bean.GetMyMiddlemanUserListBean
import com.RalteNex.ebay.model.bean.GetMyProductCollectPageBean
import com.RalteNex.ebay.model.bean.GetMyProductCollectPageBody
import com.RalteNex.ebay.model.bean.GetMyProductCollectPageItem
import com.RalteNex.ebay.model.bean.GetNewbieGuideListBean
import com.RalteNex.ebay.model.bean.GetOtherVideoBean
import com.RalteNex.ebay.model.bean.GetPortfolioToolsHotFundListBean
import com.RalteNex.ebay.model.bean.GetProductCategoryBean
import com.RalteNex.ebay.model.bean.GetProductInvestStrategYieldBean
import com.RalteNex.ebay.model.bean.GetProductListByPersonIdOrPartyIdBean
import com.RalteNex.ebay.model.bean.GetProductPerformanceBean
import com.RalteNex.ebay.model.bean.GetProductPositionYieldChartListBean
import com.RalteNex.ebay.model.bean.GetPublicOfferingBuySaleBean
import com.RalteNex.ebay.model.bean.GetRelevanceItemBean
import com.RalteNex.ebay.model.bean.GetRiskLevelInfoBean
import com.RalteNex.ebay.model.bean.GetRoadshowListBean
import com.RalteNex.ebay.model.bean.GetSurPlusNumBean
import com.RalteNex.ebay.model.bean.GetTlSecurityInfoBody
import com.RalteNex.ebay.model.bean.GetTotalMonthYieldCurveBean
import com.RalteNex.ebay.model.bean.GetTrainingModuleListBean
import com.RalteNex.ebay.model.bean.GetUnitWorthBean
import com.RalteNex.ebay.model.bean.GetUserStatisticsBean
import com.RalteNex.ebay.model.bean.GetYearBasicDataBean
import com.RalteNex.ebay.model.bean.GetYieldCurveListItem
import com.RalteNex.ebay.model.bean.GetYtgPublicProductListBean
import com.RalteNex.ebay.model.bean.GetYtgPublicProductListBody
import com.RalteNex.ebay.model.bean.HomeBannerBean
import com.RalteNex.ebay.model.bean.HomePageTabBean
import com.RalteNex.ebay.model.bean.IdxCodeChartDataBean
import com.RalteNex.ebay.model.bean.IdxMarketData
import com.RalteNex.ebay.model.bean.InstitutionalArticlesBean
import com.RalteNex.ebay.model.bean.InvestmentAdvisorInfoBean
import com.RalteNex.ebay.model.bean.InvestmentPlanDetailInfoBean
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.model.bean.ListFundProductManagementBean
import com.RalteNex.ebay.model.bean.ListMarketOptionsBean
import com.RalteNex.ebay.model.bean.ListOfferingHistoricalEarningsBean
import com.RalteNex.ebay.model.bean.ListingApplicationSearchBean
import com.RalteNex.ebay.model.bean.MajorAssetAllocationTrendsBean
import com.RalteNex.ebay.model.bean.MarketExponentBean
import com.RalteNex.ebay.model.bean.MarketFutureIndexBean
import com.RalteNex.ebay.model.bean.MarketOverSeaBean
import com.RalteNex.ebay.model.bean.MarketTrendBean
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.model.bean.MyExposureListBean
import com.RalteNex.ebay.model.bean.MyInvestmentPlan
import com.RalteNex.ebay.model.bean.NewLoginResultBean
import com.RalteNex.ebay.model.bean.NewProductDetailInfoBean
import com.RalteNex.ebay.model.bean.NewProductItemBean
import com.RalteNex.ebay.model.bean.NewProductListBean
import com.RalteNex.ebay.model.bean.NewsListItem
import com.RalteNex.ebay.model.bean.OrderListBean
import com.RalteNex.ebay.model.bean.OrderListByCustomerIdBean
import com.RalteNex.ebay.model.bean.OrderListItem
import com.RalteNex.ebay.model.bean.OverseasStudyAbroadListBean
import com.RalteNex.ebay.model.bean.PaperworkTypeBean
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.model.bean.PkFundComparisonHistoryBean
import com.RalteNex.ebay.model.bean.PlaceAnOrderBean
import com.RalteNex.ebay.model.bean.PlaceAnOrderQueryResultBean
import com.RalteNex.ebay.model.bean.PloyIncomeBean
import com.RalteNex.ebay.model.bean.PositionFunBean
import com.RalteNex.ebay.model.bean.PositionYieldVosItem
import com.RalteNex.ebay.model.bean.ProductInfoKLineBean
import com.RalteNex.ebay.model.bean.ProfitAccumulatedIncomeItem
import com.RalteNex.ebay.model.bean.PublicFundAssetAllocation
import com.RalteNex.ebay.model.bean.PublicFundHeavyStocksBondsItem
import com.RalteNex.ebay.model.bean.PublicFundPerfEIItem
import com.RalteNex.ebay.model.bean.PublicFundPerformanceHead
import com.RalteNex.ebay.model.bean.PublicFundShareChangeBean
import com.RalteNex.ebay.model.bean.PublicFundStylisticCharacteristicBean
import com.RalteNex.ebay.model.bean.PublicFundStylisticPreferenceBean
import com.RalteNex.ebay.model.bean.PublicOfferingDetailInfoBean
import com.RalteNex.ebay.model.bean.QueryBankCardInfoBean
import com.RalteNex.ebay.model.bean.RedemptionRecordListBean
import com.RalteNex.ebay.model.bean.ReportSearchDataBean
import com.RalteNex.ebay.model.bean.RiskAssessLevelBean
import com.RalteNex.ebay.model.bean.RiskAssessQuestionBean
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.model.bean.SyfxGetFundIncomeAttrItem
import com.RalteNex.ebay.model.bean.SyfxGetFundInstructionAttrItem
import com.RalteNex.ebay.model.bean.SyfxGetFundPerfAbilityBean
import com.RalteNex.ebay.model.bean.TaskBulletinBean
import com.RalteNex.ebay.model.bean.TaskBulletinBoardDetailBean
import com.RalteNex.ebay.model.bean.TaskGetRegionBean
import com.RalteNex.ebay.model.bean.TaskGetStatusCountStatisticsBean
import com.RalteNex.ebay.model.bean.TaskNewBehaviorBean
import com.RalteNex.ebay.model.bean.TongLianFundChartDataBean
import com.RalteNex.ebay.model.bean.TongLianFundDetailInfoBean
import com.RalteNex.ebay.model.bean.TongLianFundNavListBean
import com.RalteNex.ebay.model.bean.TongLianIntervalIncomeBean
import com.RalteNex.ebay.model.bean.TotalBrowsStatisticsBean
import com.RalteNex.ebay.model.bean.TurnoverCustomerBean
import com.RalteNex.ebay.model.bean.UploadFileBean
import com.RalteNex.ebay.model.bean.UserSettlementBean
import com.RalteNex.ebay.model.bean.VipAgreementBean
import com.RalteNex.ebay.model.bean.VipBenefitsBean
import com.RalteNex.ebay.model.bean.WarehouseAdjustmentCustomerPositionBean
import com.RalteNex.ebay.model.bean.WarehouseAdjustmentRecordBean
import com.RalteNex.ebay.model.bean.WhFundAllocationChartDataBean
import com.RalteNex.ebay.model.bean.WhFundAllocationRiskDataBean
import com.RalteNex.ebay.model.bean.WhGetFundAllocationDetailOtherDataBean
import com.RalteNex.ebay.model.bean.YkfxFundPerfBean
import com.RalteNex.ebay.model.bean.YkfxGetFundBenefitContributionItem
import com.RalteNex.ebay.model.bean.YkfxGetFundProfitDetailBean
import com.RalteNex.ebay.model.bean.ZzFundHistoryNav
import com.RalteNex.ebay.model.body.AddAppointmentBody
import com.RalteNex.ebay.model.body.AddBankCardBody
import com.RalteNex.ebay.model.body.AddOrRedemptionSubmitBody
import com.RalteNex.ebay.model.body.ArtitelLikeBody
import com.RalteNex.ebay.model.body.BindPhoneBody
import com.RalteNex.ebay.model.body.ClientInformationBrokerBean
import com.RalteNex.ebay.model.body.ConfirmRiskAssessmentBody
import com.RalteNex.ebay.model.body.CreateNewExposureRecordBody
import com.RalteNex.ebay.model.body.CustomerHistoryListBody
import com.RalteNex.ebay.model.body.DiligenceOrgDetailBean
import com.RalteNex.ebay.model.body.DiligencePloyDetailBean
import com.RalteNex.ebay.model.body.DiligenceReportBean
import com.RalteNex.ebay.model.body.DiligenceReportDetailBean
import com.RalteNex.ebay.model.body.DiligenceReportListBody
import com.RalteNex.ebay.model.body.FollowManagerBean
import com.RalteNex.ebay.model.body.FollowOrgBean
import com.RalteNex.ebay.model.body.FundCombineChartDataBody
import com.RalteNex.ebay.model.body.FundListBody
import com.RalteNex.ebay.model.body.FundManagerRequestBody
import com.RalteNex.ebay.model.body.FundRankGetFundListBody
import com.RalteNex.ebay.model.body.GetAllTpFundListBody
import com.RalteNex.ebay.model.body.GetBrowsingHistoryListBody
import com.RalteNex.ebay.model.body.GetCombinedFundListByBrokerCodeBody
import com.RalteNex.ebay.model.body.GetCommonProblemByTypeBody
import com.RalteNex.ebay.model.body.GetCompanyInfoListBody
import com.RalteNex.ebay.model.body.GetFinancialPerspectiveBody
import com.RalteNex.ebay.model.body.GetFundAllocationByNameBody
import com.RalteNex.ebay.model.body.GetFundCombineDetailOtherDataBody
import com.RalteNex.ebay.model.body.GetFundCombineListBody
import com.RalteNex.ebay.model.body.GetFundCompareChartDataReqBody
import com.RalteNex.ebay.model.body.GetHotFundProductListBody
import com.RalteNex.ebay.model.body.GetIdxCodeChartDataBody
import com.RalteNex.ebay.model.body.GetInvestmentSchemeListBody
import com.RalteNex.ebay.model.body.GetOverseasListBody
import com.RalteNex.ebay.model.body.GetPositionCustomerListBody
import com.RalteNex.ebay.model.body.GetWorthByProductIdAndDateBody
import com.RalteNex.ebay.model.body.IndustryLBean
import com.RalteNex.ebay.model.body.ListFundProductManagementBody
import com.RalteNex.ebay.model.body.ListOfferingHistoricalEarningsBody
import com.RalteNex.ebay.model.body.PFManagerDetailBean
import com.RalteNex.ebay.model.body.PlaceAnOrderBody
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.model.body.PrivatefundInstBody
import com.RalteNex.ebay.model.body.PrivatefundInstFindBody
import com.RalteNex.ebay.model.body.PrivatefundInstInfoBean
import com.RalteNex.ebay.model.body.RRMainVoBean
import com.RalteNex.ebay.model.body.RRMainVoBody
import com.RalteNex.ebay.model.body.RecommedReportBody
import com.RalteNex.ebay.model.body.RelevantVideoListBody
import com.RalteNex.ebay.model.body.ReportRecommendBean
import com.RalteNex.ebay.model.body.ReportRecommendListBean
import com.RalteNex.ebay.model.body.ReqFundListItem
import com.RalteNex.ebay.model.body.SaveFundCombinePositionBody
import com.RalteNex.ebay.model.body.SaveFundCombinedToolBody
import com.RalteNex.ebay.model.body.SaveFundCompareHistoryBody
import com.RalteNex.ebay.model.body.SyncInvestmentAdvisorBody
import com.RalteNex.ebay.model.body.TaskBulletinBody
import com.RalteNex.ebay.model.body.UpdateBankCardBody
import com.RalteNex.ebay.model.body.UpdateOrAddBaseInfoBody
import com.RalteNex.ebay.model.body.UpdateOrSetPwdBody
import com.RalteNex.ebay.model.body.UpdatePersonInfoBody
import com.RalteNex.ebay.model.body.UpdateRedemptionRecordBody
import com.RalteNex.ebay.model.body.UpdateUserSettlemenBean
import com.RalteNex.ebay.model.body.UpdateUserVerifiedInfoBody
import com.RalteNex.ebay.model.body.VideoListBody
import com.RalteNex.ebay.model.body.WarehouseAdjustmentRecordBody
import com.RalteNex.ebay.model.body.WhGetFundAllocationDetailOtherDataBody
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming

/**
 * Retrofit 不接受带通配符的参数类型，这里关闭 Kotlin 生成的通配符
 */
@JvmSuppressWildcards
interface HttpApi {
    /**
     * 资产池
     */
    @POST("custom/product/getMyProductCollectPage")
    fun httpAssetPoolGetMyProductCollectPage(@Body body: GetMyProductCollectPageBody):
        Observable<MrytBaseResponse<GetMyProductCollectPageBean>>

    /**
     * Lists the groups for one broker, decoded into List<AssetPoolGroupBean>. The same element
     * type is returned singly by createProductGroup and per product by getProductAllGroup.
     * brokerId is a non-null String, so Kotlin callers always send it. The neighbouring group
     * calls take a nullable groupName or groupId and drop that parameter from the URL when it is
     * null, while brokerId stays.
     */
    @GET("custom/product/getAllProductGroup")
    fun httpAssetPoolGetAllProductGroup(@Query("brokerId") brokerId: String):
        Observable<MrytBaseResponse<List<AssetPoolGroupBean>>>

    /**
     * 创建资产池
     */
    @GET("custom/product/createProductGroup")
    fun httpAssetPoolCreateProductGroup(
        @Query("brokerId") brokerId: String,
        @Query("groupName") groupName: String?
    ): Observable<MrytBaseResponse<AssetPoolGroupBean>>

    /**
     * 删除资产池
     */
    @GET("custom/product/deleteProductGroup")
    fun httpAssetPoolDeleteProductGroup(
        @Query("brokerId") brokerId: String,
        @Query("groupId") groupId: String?
    ): Observable<MrytBaseResponse<Any>>

    /**
     * 添加产品到资产池
     */
    @POST("custom/product/addProductToCollectPool")
    fun httpAssetPoolAddProductToCollectPool(@Body body: GetMyProductCollectPageItem): Observable<MrytBaseResponse<Any>>

    /**
     * 将产品添加到分组
     */
    @GET("/custom/product/addProductCollectToGroup")
    fun httpAssetPoolAddProductCollectToGroup(
        @Query("brokerId") brokerId: String,
        @Query("productId") productId: String?,
        @Query("groupIds") groupIds: String?
    ): Observable<MrytBaseResponse<Any>>

    /**
     * 从分组移除产品
     */
    @GET("custom/product/deleteProductCollect")
    fun httpAssetPoolDeleteProductCollect(
        @Query("brokerId") brokerId: String,
        @Query("productId") productId: String?,
        @Query("groupId") groupId: String?
    ): Observable<MrytBaseResponse<Any>>

    @GET("custom/product/getProductAllGroup")
    fun httpAssetPoolGetProductAllGroup(
        @Query("brokerId") brokerId: String,
        @Query("productId") productId: String?
    ): Observable<MrytBaseResponse<List<AssetPoolGroupBean>>>

    /**
     * 获取产品的证券信息
     */
    @POST("custom/product/getTlSecurityInfo")
    fun httpAssetPoolGetTlSecurityInfo(@Body body: List<GetTlSecurityInfoBody>)
            : Observable<MrytBaseResponse<List<FundProductResultItem>>>

    /**
     * 置顶或置底
     */
    @GET("custom/product/moveToTopOrBottom")
    fun httpAssetPoolMoveToTopOrBottom(
        @Query("id") id: String?,
        @Query("level") level: String?
    ): Observable<MrytBaseResponse<Any>>


    /**
     * 持仓
     */

    /**
     * 获取中介机构基金账户收益表现
     */
    @GET("custom/customer/accountBook/getBrokerProductAccountBook")
    fun httpGetPositionFun(
        @Query("brokerId") brokerId: String,
        @Query("productName") productName: String?
    ): Observable<MrytBaseResponse<List<PositionFunBean>>>

    /**
     * 获取客户账户汇总收益
     */
    @GET("custom/customer/accountBook/getCustomerAccountBookInfo")
    fun httpGetCustomerAllProperty(
        @Query("customerId") customerId: String?,
        @Query("brokerId") brokerId: String?
    ): Observable<MrytBaseResponse<GetCustomerAllPropertyBean>>

    /**
     * 获取账户总收益时间基数
     */
    @GET("custom/customer/accountBook/getYearBasis")
    fun httpGetYearBasisData(@Query("brokerId") brokerId: String):
        Observable<MrytBaseResponse<GetYearBasicDataBean>>

    /**
     * 获取累计收益曲线
     */
    @GET("custom/customer/accountBook/getAccumulativeYieldCurve")
    fun httpGetAccumulativeYieldCurveList(
        @Query("accountBookId") accountBookId: String,
        @Query("duration") duration: String
    ): Observable<MrytBaseResponse<List<ProfitAccumulatedIncomeItem>>>

    /**
     * 获取总收益曲线
     */
    @GET("custom/customer/accountBook/getTotalYieldCurve")
    fun httpGetAccumulatedIncomeTotalYieldCurve(
        @Query("accountBookId") accountBookId: String,
        @Query("duration") duration: String,
        @Query("idxCode") idxCode: String
    ): Observable<MrytBaseResponse<TongLianFundChartDataBean>>

    /**
     * 获取按配置的收益率曲线列表
     */
    @GET("custom/customer/accountBook/getProductConfigurationYield")
    fun httpGetProductConfigurationYield(
        @Query("accountBookId") accountBookId: String,
        @Query("beginDate") beginDate: String,
        @Query("endDate") endDate: String,
        @Query("isShowHistory") isShowHistory: Boolean?
    ): Observable<MrytBaseResponse<List<PositionYieldVosItem>>>

    /**
     *获取按投顾策略查看的收益率曲线列表
     */
    @GET("custom/customer/accountBook/getProductInvestStrategYield")
    fun httpGetProductInvestStrategYield(
        @Query("accountBookId") accountBookId: String,
        @Query("beginDate") beginDate: String,
        @Query("endDate") endDate: String
    ): Observable<MrytBaseResponse<List<GetProductInvestStrategYieldBean>>>

    /**
     * 获取投资月度收益曲线
     */
    @GET("custom/customer/accountBook/getMonthYieldCurve")
    fun httpGetMonthYieldCurve(@Query("accountBookId") accountBookId: String): Observable<MrytBaseResponse<List<GetMonthYieldCurveListBean>>>

    /**
     * 获取总月度收益曲线
     */
    @GET("custom/customer/accountBook/getTotalMonthYieldCurve")
    fun httpGetTotalMonthYieldCurveList(@Query("accountBookId") accountBookId: String): Observable<MrytBaseResponse<List<GetTotalMonthYieldCurveBean>>>


    /**
     * 获取底部持仓列表
     */
    @GET("custom/customer/accountBook/getAccountBookAndPositionList")
    fun httpGetFundAccountBookAssets(
        @Query("customerId") customerId: String?,
        @Query("brokerId") brokerId: String?,
        @Query("productType") productType: String?
    ): Observable<MrytBaseResponse<GetFundAcountBookDetailBean>>

    /**
     * 删除一条持仓记录
     */
    @GET("custom/customer/accountBook/deletePosition")
    fun httpDeletePositionInfo(
        @Query("positionId") positionId: String?,
        @Query("syncFlag") syncFlag: Boolean?
    ): Observable<MrytBaseResponse<Any>>

    /**
     * 获取产品管理人相关投研内容
     */
    @GET("custom/product/getProductManageRelevant")
    fun httpGetProductManageRelevantInvestmentResearch(
        @Query("productManageId") productManageId: String?,
        @Query("searchType") searchType: String,
        @Query("middlemanType") middlemanType: String?,
        @Query("levelCoding") levelCoding: String?,
        @Query("isOrgManager") isOrgManager: String?
    ): Observable<MrytBaseResponse<List<GetInvestVideoListBean>>>

    /**
     * 获取公司Tab下的投研内容
     */
    @POST("custom/company/listCompanyTab")
    fun httpGetListCompanyTabInvestmentResearch(
        @Query("companyId") productManageId: String?,
        @Query("tabType") tabType: String,
        @Query("marketCode") marketCode: String,
        @Query("middlemanType") middlemanType: String?,
        @Query("levelCoding") levelCoding: String?,
        @Query("isOrgManager") isOrgManager: String?
    ): Observable<MrytBaseResponse<List<GetInvestVideoListBean>>>

    /**
     * 获取公司Tab下的业绩表现
     */
    @GET("custom/product/getCalculateProductNetWorth")
    fun httpGetListCompanyTabPerformance(
        @Query("companyId") productManageId: String,
        @Query("tabType") tabType: String,
        @Query("marketCode") marketCode: String,
        @QueryMap body: HashMap<String, String>
    ): Observable<MrytBaseResponse<ProductInfoKLineBean>>

    /**
     * 获取相关投资课程
     */
    @POST("custom/product/getRelevantInvestVideo")
    fun httpGetRelevantInvestVideo(@Body body: RelevantVideoListBody):
        Observable<MrytBaseResponse<List<GetInvestVideoListBean>>>

    /**
     * 获取相关培训模块
     */
    @POST("custom/product/getRelevantTrainingModule")
    fun httpGetRelevantTrainingModule(@Body body: RelevantVideoListBody):
        Observable<MrytBaseResponse<List<GetTrainingModuleListBean>>>

    /**
     * 获取相关路演
     */
    @POST("custom/product/getRelevantRoadshow")
    fun httpGetRelevantRoadshow(@Body body: RelevantVideoListBody):
        Observable<MrytBaseResponse<List<GetRoadshowListBean>>>

    /**
     * 获取其他视频
     */
    @POST("custom/product/getOtherVideo")
    fun httpGetOtherVideoList(@Body body: RelevantVideoListBody)
            : Observable<MrytBaseResponse<List<GetOtherVideoBean>>>

    /**
     * 投资课程列表
     */
    @POST("custom/product/getInvestVideoList")
    fun httpGetInvestVideoList(@Body body: VideoListBody):
        Observable<MrytBaseResponse<List<GetInvestVideoListBean>>>

    /**
     * 新手指引列表
     */
    @POST("custom/product/getNewbieGuideList")
    fun httpGetNewbieGuideList(@Body body: VideoListBody):
        Observable<MrytBaseResponse<List<GetNewbieGuideListBean>>>

    /**
     * 路演列表
     */
    @POST("custom/product/getRoadshowList")
    fun httpGetRoadshowList(@Body body: VideoListBody):
        Observable<MrytBaseResponse<List<GetRoadshowListBean>>>

    /**
     * 培训模块列表
     */
    @POST("custom/product/getTrainingModuleList")
    fun httpGetTrainingModuleList(@Body body: VideoListBody):
        Observable<MrytBaseResponse<List<GetTrainingModuleListBean>>>

    /**
     * 获取持仓收益图表数据
     */
    @GET("custom/customer/accountBook/getProductPositionYield")
    fun httpGetProductPositionYieldChartList(
        @Query("accountBookId") accountBookId: String,
        @Query("duration") duration: String,
        @Query("idxCode") idxCode: String
    ): Observable<MrytBaseResponse<GetProductPositionYieldChartListBean>>

    /**
     * 获取收益率曲线
     */
    @GET("custom/customer/accountBook/getYieldCurve")
    fun httpGetYieldCurveList(
        @Query("accountBookId") accountBookId: String,
        @Query("duration") duration: String,
        @Query("isShowHistory") isShowHistory: Boolean?
    ): Observable<MrytBaseResponse<List<GetYieldCurveListItem>>>

    /**
     * 获取折线图
     */
    @GET("custom/customer/accountBook/getYieldCurveByPositionId")
    fun httpGetYieldCurveByPositionId(
        @Query("positionId") positionId: String,
        @Query("duration") duration: String
    ): Observable<MrytBaseResponse<List<ChartLineItem>>>

    /**
     * 获取持仓客户
     */
    @POST("custom/customer/accountBook/getPositionList")
    fun httpGetMyCustomerList(@Body body: GetPositionCustomerListBody):
        Observable<MrytBaseResponse<List<PositionCustomerListItem>>>

    /**
     * 获取客户持仓
     */
    @GET("custom/customer/accountBook/getPosition")
    fun httpGetCustomerPositionList(
        @Query("brokerId") brokerId: String?,
        @Query("customerId") customerId: String?
    ): Observable<MrytBaseResponse<PositionCustomerListItem>>

    /**
     * 获取客户筛选条件
     */
    @GET("custom/customer/accountBook/getComboBox")
    fun httpGetCustomerFilterData(): Observable<MrytBaseResponse<GetCustomerFilterDataBean>>


    /**
     * 获取持仓产品
     */
    @GET("custom/customer/accountBook/getCustomerProductAccountBook")
    fun httpGetCustomerTransactionDetainInfo(
        @Query("customerId") customerId: String?,
        @Query("productType") productType: String?,
        @Query("productRecordCd") productRecordCd: String?,
        @Query("brokerId") brokerId: String?,
        @Query("syncFlag") syncFlag: Boolean?
    ): Observable<MrytBaseResponse<CustomerTransactionDetailBean>>

    /**
     * 获取交易明细列表
     */
    @GET("custom/customer/accountBook/getTradeDetail")
    fun httpGetRedemptionRecordList(
        @Query("customerId") customerId: String?,
        @Query("productRecordCd") productId: String?,
        @Query("brokerId") brokerId: String?,
        @Query("syncFlag") syncFlag: Boolean?
    ): Observable<MrytBaseResponse<List<RedemptionRecordListBean>>>

    /**
     * Sends an edited trade-detail record as the JSON body. It is the update step among the
     * trade-detail calls: getTradeDetail (read through httpGetRedemptionRecordList),
     * addTradeDetail (create) and deleteTradeDetail (remove). Its body type differs from the one
     * used for adding, so the two cannot be swapped without changing the call site. The payload is
     * typed as Any, so callers read nothing typed from it beyond the MrytBaseResponse envelope.
     */
    @POST("custom/customer/accountBook/updateTradeDetail")
    fun httpUpdateRedemptionRecord(@Body body: UpdateRedemptionRecordBody): Observable<MrytBaseResponse<Any>>

    @GET("custom/customer/accountBook/deleteTradeDetail")
    fun httpDeleteRedemptionRecord(@Query("tradeDetailId") tradeDetailId: String?):
        Observable<MrytBaseResponse<Any>>

    /**
     * Creates a trade-detail entry from an AddOrRedemptionSubmitBody posted as JSON to
     * addTradeDetail. Edits to an existing entry go through updateTradeDetail, which takes its own
     * body type. Nothing identifying the new record comes back typed, since the data is Any. Code
     * that must show the new row reloads the list from getTradeDetail.
     */
    @POST("custom/customer/accountBook/addTradeDetail")
    fun httpAddOrRedemptionSubmit(@Body body: AddOrRedemptionSubmitBody):
        Observable<MrytBaseResponse<Any>>

    /**
     * 获取账本产品列表
     */
    @POST("custom/product/getYtgProductList")
    fun httpGetFundAccountBookYtgProductList(@Body body: GetFundAccountBookYtgProductListBody):
        Observable<MrytBaseResponse<GetFundAccountBookYtgProductListBean>>

    /**
     * 添加基金账本
     */
    @GET("custom/customer/accountBook/addFundAccountBook")
    fun httpAddTransactionCustomer(
        @Query("customerId") customerId: String?,
        @Query("productType") productType: String?,
        @Query("productRecordCd") productRecordCd: String?,
        @Query("brokerId") brokerId: String
    ): Observable<MrytBaseResponse<Any>>

    /**
     * 获取客户基础资料
     */
    @GET("custom/customer/customerBaseInfo")
    fun httpGetCustomerDetail(@Query("id") id: String?): Observable<MrytBaseResponse<MyClientListBean>>

    /**
     * 新增或修改客户基础资料
     */
    @POST("custom/customer/updateOrAddBaseInfo")
    fun httpUpdateOrAddBaseInfo(@Body body: UpdateOrAddBaseInfoBody): Observable<MrytBaseResponse<Any>>

    /**
     * 新增修改客户基础资料
     */
    @POST("custom/customer/accountBook/saveCustomerInfo")
    fun httpAddOrEditCustomerInfo(@Body body: ClientInformationBrokerBean?):
        Observable<MrytBaseResponse<String>>

    /**
     * 删除客户基础资料
     */
    @GET("custom/customer/accountBook/deleteCustomerInfo")
    fun httpDeleteCustomerInfo(
        @Query("brokerId") brokerId: String?,
        @Query("customerId") customerId: String?
    ): Observable<MrytBaseResponse<Any>>

    /**
     * 删除客户账本
     */
    @GET("custom/customer/accountBook/deleteAccountBook")
    fun httpDeleteAccountBook(
        @Query("brokerId") brokerId: String,
        @Query("customerId") customerId: String?
    ): Observable<MrytBaseResponse<Any>>

    /**
     * 获取投资策略持仓
     */
    @GET("custom/customer/accountBook/getInvestStrategyPosition")
    fun httpGetInvestStrategyPosition(@Query("accountBookId") accountBookId: String):
        Observable<MrytBaseResponse<List<GetInvestStrategyPositionIncomeBean>>>

    /**
     * 我的客户列表 GET
     */
    @GET("custom/customer/customerList")
    fun httpGetMyClientList(
        @Query("middlemanId") middlemanId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("customerName") customerName: String?
    ): Observable<MrytBaseResponse<List<MyClientListBean>>>

    /**
     * 获取机构客户和订单数据
     */
    @GET("custom/middleman/middlemanUserAndOrderInfo")
    fun httpGetMyMiddlemanUserAndOrderInfo(@Query("id") id: String?):
        Observable<MrytBaseResponse<GetMyMiddlemanUserAndOrderInfoBean>>

    /**
     * 删除机构客户 GET
     */
    @GET("custom/middleman/deleteMiddlemanUser")
    fun httpDeleteMiddlemanUser(@Query("id") id: String): Observable<MrytBaseResponse<Any>>

    /**
     * 投资者搜索列表 GET
     */
    @GET("custom/customer/listAllCustomer")
    fun httpGetListAllCustomerByMiddlemanId(@Query("middlemanId") middlemanId: String)
            : Observable<MrytBaseResponse<List<GetAllCustomByMiddlemanIdBean>>>

    /**
     * 客户推荐记录列表
     */
    @GET("custom/middleman/getCustomerRecommendedRecordList")
    fun httpGetCustomerCompanyInfo(
        @Query("id") id: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("parameter") parameter: String?
    ): Observable<MrytBaseResponse<List<MyExposureListBean>>>

    /**
     * 客户订单列表 GET
     */
    @GET("custom/order/orderListByCustomerId")
    fun httpGetOrderListByCustomerId(
        @Query("id") id: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("parameter") parameter: String?,
        @Query("institutionName") institutionName: String?
    ): Observable<MrytBaseResponse<List<OrderListByCustomerIdBean>>>

    /**
     * 客户行为页面 GET
     */
    @GET("custom/customer/customerBehaviorAnalysis")
    fun httpCustomerBehaviorAnalysis(@Query("id") id: String?): Observable<MrytBaseResponse<CustomerBehaviorAnalysisBean>>

    /**
     * 客户基金产品行为分析 GET
     */
    @GET("custom/customer/customerFundProductBehaviorAnalysis")
    fun httpGetCustomerFundProductBehaviorAnalysis(@Query("id") id: String?): Observable<MrytBaseResponse<CustomerFundProductBehaviorAnalysis>>

    /**
     * 客户产品行为分析 GET
     */
    @GET("custom/customer/customerProductBehaviorAnalysis")
    fun httpCustomerProductBehaviorAnalysis(
        @Query("id") id: String?,
        @Query("type") type: String
    ): Observable<MrytBaseResponse<CustomerBehaviorAnalysisBean>>

    /**
     * 客户浏览记录
     */
    @POST("custom/product/getCustomerHistoryList")
    fun httpGetCustomerHistoryList(@Body body: CustomerHistoryListBody):
        Observable<MrytBaseResponse<List<CustomerHistoryListBean>>>

    /**
     * 客户浏览记录及浏览统计
     */
    @POST("custom/product/getCustomerHistoryList")
    fun httpGetCustomerHistoryList2(@Body body: CustomerHistoryListBody):
        Observable<MrytBaseResponse2<List<CustomerHistoryListBean>, TotalBrowsStatisticsBean>>

    /**
     * 浏览记录
     */
    @POST("custom/product/getBrowsingHistoryList")
    fun httpGetBrowsingHistoryList(@Body body: GetBrowsingHistoryListBody):
        Observable<MrytBaseResponse<List<GetBrowsingHistoryListBean>>>

    /**
     * 获取订单分页列表 GET
     */
    @GET("custom/order/getOrderListPage")
    fun httpCustomerOrderListByMiddlemanId(
        @Query("brokerId") brokerId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("range") range: String?,
        @Query("product_type") product_type: String?,
        @Query("parameter") parameter: String?
    ): Observable<MrytBaseResponse<OrderListBean>>

    /**
     * 获取订单详情信息 GET
     */
    @GET("custom/order/getOrderDetailInfo")
    fun httpGetOrderDetailInfo(@Query("id") id: String?): Observable<MrytBaseResponse<OrderListItem>>

    /**
     * 获取客户ID链接
     */
    @GET("/custom/customer/getCustomerIdUrl")
    fun httpGetCustomerIdUrl(): Observable<MrytBaseResponse<CustomerIdUrlBean>>

    /**
     * 推荐机构
     */
    @GET("custom/customer/recommendCustomerToFund")
    fun httpRecommendCustomerToFund(
        @Query("id") id: String?,
        @Query("fundInstitutionId") fundInstitutionId: String?,
        @Query("fundInstitutionCode") fundInstitutionCode: String?
    ): Observable<MrytBaseResponse<Any>>

    /**
     * 获取我的数据看板
     */
    @GET("custom/customer/accountBook/getMyDataBoard")
    fun httpGetMyDataBoard(@Query("brokerId") brokerId: String): Observable<MrytBaseResponse<GetMyDataBoardBean>>

    /**
     * 获取周转看板客户列表
     */
    @GET("custom/customer/accountBook/getBrokerCustomersAccountBookInfo")
    fun httpGetTurnoverCustomerList(
        @Query("brokerId") brokerId: String,
        @Query("asc") asc: String?,
        @Query("desc") desc: String?
    ): Observable<MrytBaseResponse<TurnoverCustomerBean>>

    /**
     * 获取机构客户列表
     */
    @GET("custom/middleman/middlemanUserListById")
    fun httpGetMyMiddlemanUserListById(
        @Query("id") id: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("condition") condition: String
    ): Observable<MrytBaseResponse<List<GetMyMiddlemanUserListBean>>>

    /**
     * 机构中介管理部分
     */

    /**
     * 注册登陆页面 发送短信验证码
     */
    @GET("custom/middleman/getMessageCode")
    fun httpGetSmsCode(@Query("phone") phone: String?): Observable<MrytBaseResponse<Any>>

    /**
     * 检查邀请码
     */
    @GET("custom/middleman/checkCode")
    fun httpCheckInviteCode(
        @Query("recommendationCode") recommendationCode: String,
        @Query("middlemanUserId") middlemanUserId: String
    ): Observable<MrytBaseResponse<Any>>


    /**
     * 验证短信
     */
    @GET("custom/middleman/checkMessage")
    fun httpCheckSmsCode(
        @Query("phone") phone: String,
        @Query("messageCode") messageCode: String
    ): Observable<MrytBaseResponse<Any>>

    /**
     * 通过验证码注册新用户
     */
    @FormUrlEncoded
    @POST("custom/middleman/registerWithVerifyCode")
    fun httpRegisterWithVerifyCode(
        @Field("phoneNumber") phoneNumber: String,
        @Field("verifyCode") verifyCode: String,
        @Field("password") password: String
    ): Observable<MrytBaseResponse<Any>>

    @FormUrlEncoded
    @POST("custom/middleman/loginWithPassword")
    fun httpLoginWithPassword(
        @Field("phoneNumber") phoneNumber: String,
        @Field("password") password: String
    ): Observable<MrytBaseResponse<NewLoginResultBean>>

    /**
     * 通过验证码登录
     */
    @GET("custom/middleman/loginWithVerifyCode")
    fun httpLoginWithVerifyCode(
        @Query("wechat") wechat:String?,
        @Query("phoneNumber")phoneNumber:String?,
        @Query("verifyCode")verifyCode:String
    ):Observable<MrytBaseResponse<NewLoginResultBean>>

    /**
     * 微信登录 需要传 openid和access_token
     */
    @GET("custom/middleman/loginWithWechat")
    fun httpWeChatLogin(
        @Query("access_token")access_token:String?,
        @Query("openid") openid:String?
    ):Observable<MrytBaseResponse<NewLoginResultBean>>

    /**
     * 绑定手机号
     */
    @POST("custom/middleman/bindPhone")
    fun httpBindPhoneNum(@Body body: BindPhoneBody): Observable<MrytBaseResponse<NewLoginResultBean>>

    /**
     * 设置或修改密码
     */
    @POST("custom/middleman/setPsd")
    fun httpUpdateOrSetPwd(@Body body: UpdateOrSetPwdBody): Observable<MrytBaseResponse<Any>>

    /**
     * 修改个人信息
     */
    @POST("custom/middleman/updateman")
    fun httpUpdatePersonInfo(@Body body: UpdatePersonInfoBody): Observable<MrytBaseResponse<Any>>

    /**
     * 身份证认证
     */
    @GET("custom/sync/idcardAuthentication")
    fun httpIdcardAuthentication(
        @Query("name") name: String?,
        @Query("idcard") idcard: String
    ): Observable<MrytBaseResponse<String>>

    /**
     * 获取已绑定的微信
     */
    @GET("custom/customer/accountBook/getRelatedWechatId")
    fun httpGetRelatedWechatId(
        @Query("brokerId") brokerId: String?,
        @Query("customerId") customerId: String?
    ):Observable<MrytBaseResponse<String>>

    /**
     * 获取可绑定客户的列表
     */
    @GET("custom/customer/accountBook/bindCustomerList")
    fun httpGetCanBindCustomerList(
        @Query("brokerId") brokerId: String,
        @Query("searchText") searchText: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<MrytBaseResponse<GetCanBindCustomerModel>>

    /**
     * 获取注册短信验证码
     */
    @GET("custom/middleman/getRegisterMessageCode")
    fun httpGetRegisterMessageCode(@Query("phone") phone: String): Observable<MrytBaseResponse<Any>>

    /**
     * 更新用户认证信息
     */
    @POST("custom/middleman/updateMiddleman")
    fun httpUpdateUserVerifiedInfo(@Body body: UpdateUserVerifiedInfoBody):
        Observable<MrytBaseResponse<Any>>

    /**
     * 获取证件类型
     */
    @GET("custom/middleman/getPaperworkType")
    fun httpGetPaperworkType(): Observable<MrytBaseResponse<List<PaperworkTypeBean>>>

    /**
     * 上传文件接口
     */
    @POST("custom/middleman/upLoadFile")
    @Streaming
    @Multipart
    fun httpUploadFile(
        @Part file: MultipartBody.Part,
        @Header("xdaptenantid") xdaptenantid: String,
        @Header("xdaptoken") xdaptoken: String,
        @Header("xdaptimestamp") xdaptimestamp: String
    ): Observable<UploadFileBean>

    /**
     * 获取结算信息列表
     */
    @POST("custom/contract/getUserSettlementList")
    fun httpGetUserSettlementList(@Body body: HashMap<String, Any?>):
        Observable<MrytBaseResponse<List<UserSettlementBean>>>

    /**
     * 更新结算信息
     */
    @POST("custom/contract/updateUserSettlemen")
    fun httpUpdateUserSettlemen(@Body body: UpdateUserSettlemenBean):
        Observable<MrytBaseResponse<Any>>

    /**
     * 查询对账单列表
     */
    @GET("custom/order/getBrokerStatementPage")
    fun httpGetBrokerStatementList(
        @Query("brokerId") brokerId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("range") range: String?
    ): Observable<MrytBaseResponse<BrokerStatementBean>>

    /**
     * 获取对账单详情
     */
    @GET("custom/order/getStatementLineInfo")
    fun httpGetBrokerStatementTdInfo(@Query("id") id: String?):
        Observable<MrytBaseResponse<GetBrokerStatementTdInfoBean>>

    /**
     * 审批流程详情
     */
    @GET("custom/product/processDetail")
    fun httpApplyProcessDetail(@Query("documentId") documentId: String?):
        Observable<MrytBaseResponse<List<ApplyProcessListItem>>>

    /**
     * 产品模块
     */

    /**
     * 获取其他产品
     */
    @GET("custom/product/getAllOtherProduct")
    fun httpGetAllOtherProduct(
        @Query("type") type: String?,
        @Query("title") title: String?,
        @Query("middlemanType") middlemanType: String?,
        @Query("levelCoding") levelCoding: String?,
        @Query("isOrgManager") isOrgManager: String?
    ): Observable<MrytBaseResponse<List<GetAllOtherProductBean>>>

    /**
     * 热搜产品
     */
    @POST("custom/product/getHotsearchProductsNew")
    fun getHotsearchProductsNew(@Body body: HashMap<String, Any>): Observable<MrytBaseResponse<NewProductListBean>>

    /**
     * 首页按名称搜索产品
     */
    @GET("custom/product/getHomepageSearchLikeNameNew")
    fun httpGetHomepageSearchLikeName(@Query("productName") productName: String):
        Observable<MrytBaseResponse<List<GetHomepageSearchLikeNameBean>>>

    /**
     * 新增订单POST
     */
    @POST("custom/order/addOrder")
    fun httpCreateNewExposureRecord(@Body body: CreateNewExposureRecordBody): Observable<MrytBaseResponse<Any>>

    /**
     * 获取剩余份额
     */
    @POST("custom/contract/getSurPlusNum")
    fun httpGetSurPlusNum(@Query("productId") productId: String): Observable<MrytBaseResponse<GetSurPlusNumBean>>

    /**
     * 添加预约
     */
    @POST("custom/product/addAppointmentNew")
    fun httpAddAppointment(@Body body: AddAppointmentBody): Observable<MrytBaseResponse<Any>>

    /**
     * 获取人员信息
     */
    @GET("custom/middleman/queryInformation")
    fun httpGetPersonInfo(@Query("brokerCode") brokerCode: String?): Observable<MrytBaseResponse<PersonInfoBean>>

    /**
     * 查询签约结果
     */
    @POST("custom/contract/querySignResult")
    fun httpQuerySignResult(@Body body: HashMap<String, Any?>): Observable<MrytBaseResponse<QueryBankCardInfoBean>>

    /**
     * 添加银行卡
     */
    @POST("custom/contract/personnelAdd")
    fun httpAddBankCard(@Body body: AddBankCardBody): Observable<MrytBaseResponse<AddBankCardBean>>

    /**
     * 更新银行卡信息
     */
    @POST("custom/contract/addBank")
    fun httpUpdateBankCard(@Body body: UpdateBankCardBody): Observable<MrytBaseResponse<Any>>

    /**
     * 公募产品列表
     */
    @POST("custom/product/getPublicOfferingList")
    fun httpGetPublicOfferingList(@Body body: HashMap<String, Any>): Observable<MrytBaseResponse<List<NewProductItemBean>>>

    /**
     * 获取产品列表
     */
    @POST("custom/product/getProductList")
    fun httpGetProductListByPersonIdOrPartyId(@Body body: Map<String, Any?>):
        Observable<MrytBaseResponse<GetProductListByPersonIdOrPartyIdBean>>

    /**
     * 获取更多产品
     */
    @POST("custom/product/getProductList")
    fun httpGetMoreFundProductManagement(@Body body: HashMap<String, Any?>):
        Observable<MrytBaseResponse<NewProductListBean>>

    /**
     * 基金产品管理列表
     */
    @POST("custom/product/listFundProductManagement")
    fun httpListFundProductManagement(@Body body: ListFundProductManagementBody):
        Observable<ListFundProductManagementBean>

    /**
     * 公募产品详情
     */
    @GET("custom/product/getPublicOfferingBycode")
    fun httpGetPublicOfferingBycode(
        @Query("fundCode") fundCode: String?,
        @Query("brokerId") brokerId: String
    ): Observable<MrytBaseResponse<PublicOfferingDetailInfoBean>>

    /**
     * 收益表现
     */
    @GET("custom/product/getOfferingProductEarnings")
    fun httpListOfferingIntervalIncome(@QueryMap body: HashMap<String, String>): Observable<MrytBaseResponse<ProductInfoKLineBean>>

    /**
     * 历史收益
     */
    @POST("custom/product/listOfferingHistoricalEarnings")
    fun httpListOfferingHistoricalEarnings(@Body body: ListOfferingHistoricalEarningsBody):
        Observable<MrytBaseResponse<MutableList<ListOfferingHistoricalEarningsBean>>>

    /**
     * 历史净值
     */
    @GET("custom/fund/getZzFundNav")
    fun httpListHistoricalEarnings(
        @Query("productCode") productCode: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<MrytBaseResponse<ZzFundHistoryNav>>

    /**
     * 区间收益
     */
    @GET("custom/fund/getIntervalPerf")
    fun httpIntervalReturnEarnings(
        @Query("securityId") securityId: String?,
        @Query("fundType") fundType: String?,
        @Query("idxCode") idxCode: String,
    ):Observable<MrytBaseResponse<TongLianIntervalIncomeBean>>

    /**
     * 产品业绩
     */
    @GET("custom/product/getProductPerformanceNew")
    fun httpGetProductPerformance(@Query("productCode") productCode: String?):
        Observable<MrytBaseResponse<List<GetProductPerformanceBean>>>

    /**
     * 获取筛选条件
     */
    @GET("custom/product/getFiltrateConditionNew")
    fun httpGetFiltrateCondition(@Query("type") type: String?):
        Observable<MrytBaseResponse<FixedOptionsBean>>

    /**
     * 上架申请
     */
    @GET("custom/product/listingApplicationSearch")
    fun httpListingApplicationSearch(): Observable<MrytBaseResponse<ListingApplicationSearchBean>>

    /**
     * Fetches a plain list of strings with no parameters. Each element reaches the caller exactly
     * as the server wrote it, because no parsing or date handling happens here. Code that passes
     * one on as the dateAdded argument of listingProductByDateAdded therefore relies on the server
     * using the same text format for both endpoints.
     */
    @GET("custom/product/listingApplicationDate")
    fun httpGetListingApplicationDate(): Observable<MrytBaseResponse<List<String>>>

    /**
     * Posts a GetListingApplicationHistoryBody as JSON and receives a list of
     * GetListingApplicationHistoryItem. The method declares no query parameters, so any filtering
     * or paging has to come from fields of that body. It sits beside listingApplicationSearch, a
     * parameterless GET, and listingApplicationDate.
     */
    @POST("custom/product/listingApplicationHistory")
    fun httpGetListingApplicationHistory(@Body body: GetListingApplicationHistoryBody):
        Observable<MrytBaseResponse<List<GetListingApplicationHistoryItem>>>

    /**
     * Loads products for one dateAdded value. The value is non-null, so it is always present in
     * the query string, and Retrofit percent-encodes any reserved characters in it. Elements are
     * NewProductItemBean, the same type getPublicOfferingList returns, so a list built from either
     * call holds the same kind of item.
     */
    @GET("custom/product/listingProductByDateAdded")
    fun httpGetListingProductByDateAdded(@Query("dateAdded") dateAdded: String):
        Observable<MrytBaseResponse<List<NewProductItemBean>>>

    /**
     * 资讯模块
     */

    /**
     * 获取轮播图
     */
    @GET("custom/product/getOneCarouselFigure")
    fun httpGetAllCarouselFigure(@Query("id") id: String):
        Observable<MrytBaseResponse<List<HomeBannerBean>>>

    /**
     * 获取最新新闻快讯
     */
    @POST("custom/newsflash/getNewsFlashList")
    fun httpGetFlashNewsList(@Body map: Map<String, Any?>):
        Observable<MrytBaseResponse<FlashNewsListDataBean>>

    /**
     * 获取机构文章列表
     */
    @POST("custom/product/getInstArticleList")
    fun httpGetInstArticleList(@Body body: GetFinancialPerspectiveBody):
        Observable<MrytBaseResponse<MutableList<InstitutionalArticlesBean>>>

    /**
     * 获取财经观点列表
     */
    @POST("custom/product/getFinancialPerspectiveList")
    fun httpGetFinancialPerspectiveList(@Body body: GetFinancialPerspectiveBody):
        Observable<MrytBaseResponse<List<FriendArticleBean>>>

    /**
     * 获取海报列表
     */
    @POST("custom/product/getPosterList")
    fun httpGetPosterList(@Body body: GetFinancialPerspectiveBody):
        Observable<MrytBaseResponse<List<FriendPosterBean>>>

    /**
     * 快讯详情
     */
    @GET("custom/newsflash/getNewsFlashDetail")
    fun httpGetFlashNewsDetailByNewsId(@Query("newsId") newsId: String?):
        Observable<MrytBaseResponse<NewsListItem>>

    /**
     * 根据字典编码查询标签
     */
    @GET("custom/evaluation/queryByDictionaryCode")
    fun httpQueryByDictionaryCode(@Query("dictionaryCode") dictionaryCode: String):
        Observable<MrytBaseResponse<MutableList<FriendTopTagBean>>>

    /**
     * 获取上架申请可选产品
     */
    @GET("custom/product/listingApplication")
    fun httpListingApplication(
        @Query("productStrategy") productStrategy: String,
        @Query("dateLimited") dateLimited: String?
    ): Observable<MrytBaseResponse<MutableList<ChoiceProductBean>>>

    /**
     * 获取一级行业列表
     */
    @GET("custom/DiligenceReport/getIndustryL1List")
    fun httpGetIndustryL1List(): Observable<MrytBaseResponse<MutableList<IndustryLBean>>>

    /**
     * 获取分析师列表
     */
    @GET("custom/DiligenceReport/getRRAnalystInfoList")
    fun httpGetRRAnalystInfoList(@Query("userId") id: String):
        Observable<MrytBaseResponse<List<FollowManagerBean>>>

    /**
     * 获取分析师详情
     */
    @POST("custom/DiligenceReport/getRRAnalystInfoByAuthorId")
    fun httpGetRRAnalystInfoByAuthorId(@Body body: AnalystInfoIndustryBody):
        Observable<MrytBaseResponse<AnalystInfoIndustryListBean>>

    /**
     * 获取研报列表搜索条件
     */
    @GET("custom/DiligenceReport/getReportListSearchData")
    fun httpGetReportListSearchData():
        Observable<MrytBaseResponse<ReportSearchDataBean>>

    /**
     * 获取研报列表
     */
    @POST("custom/DiligenceReport/getReportList")
    fun httpGetReportList(@Body body: RecommedReportBody): Observable<MrytBaseResponse<ReportRecommendBean>>

    /**
     * 获取研报详情
     */
    @GET("custom/DiligenceReport/getReportByReportId")
    fun httpGetReportByReportId(@Query("reportId") id: Long): Observable<MrytBaseResponse<ReportRecommendListBean>>

    /**
     * 获取机构下的研报
     */
    @POST("custom/DiligenceReport/getRRMainVoListByOrgId")
    fun httpGetRRMainVoListByOrgId(@Body body: RRMainVoBody): Observable<MrytBaseResponse<RRMainVoBean>>

    /**
     * Reads one FollowOrgBean for the given orgId and userId. getOrgList returns a list of the
     * same type for a user. orgId is nullable and is dropped from the URL when null, while userId
     * is non-null and always sent, e.g. getRROrgMap?userId=7. Follow state is changed only by the
     * separate POST calls addFollow and closeFollow, which take AddFollowBody; nothing here
     * changes it.
     */
    @GET("custom/DiligenceReport/getRROrgMap")
    fun httpGetRROrgMap(
        @Query("orgId") orgId: String?,
        @Query("userId") userId: String
    ): Observable<MrytBaseResponse<FollowOrgBean>>

    @GET("custom/DiligenceReport/getOrgList")
    fun httpGetOrgList(@Query("userId") id: String): Observable<MrytBaseResponse<List<FollowOrgBean>>>

    /**
     * 关注
     */
    @POST("custom/DiligenceReport/addFollow")
    fun httpAddFollow(@Body body: AddFollowBody): Observable<MrytBaseResponse<String>>

    /**
     * 取消关注
     */
    @POST("custom/DiligenceReport/closeFollow")
    fun httpCloseFollow(@Body body: AddFollowBody): Observable<MrytBaseResponse<String>>

    /**
     * 尽调报告列表
     */
    @POST("custom/DiligenceReport/getDueDiligenceReportList")
    fun httpGetDiligenceList(@Body body: DiligenceReportListBody): Observable<MrytBaseResponse<DiligenceReportBean>>

    @GET("custom/DiligenceReport/getDueDiligenceReportById")
    fun httpGetDueDiligenceReportById(@Query("id") id: String?): Observable<MrytBaseResponse<DiligenceReportDetailBean>>

    /**
     * Fetches a record by id and decodes it as DiligencePloyDetailBean. Unlike the report lookup
     * just above, the id here is a non-null String. Kotlin callers must have a value before
     * calling, and the parameter is always present in the URL.
     */
    @GET("custom/DiligenceReport/getDueDiligenceStrategyById")
    fun httpGetDueDiligenceStrategyById(@Query("id") id: String): Observable<MrytBaseResponse<DiligencePloyDetailBean>>

    /**
     * Looks up details by a numeric personId, decoded into PFManagerDetailBean. Retrofit turns the
     * Int into text with toString, so 1024 is sent as personId=1024, and a null Int drops the
     * parameter entirely. The Kotlin name id never reaches the wire; only the annotation string
     * does.
     */
    @GET("custom/DiligenceReport/getPFManagerInfoByPesonId")
    fun httpGetPFManagerInfoByPesonId(@Query("personId") id: Int?): Observable<MrytBaseResponse<PFManagerDetailBean>>

    /**
     * Looks up details for a partyId passed as a Long, decoded into DiligenceOrgDetailBean. A Long
     * is formatted with toString, so 9000000001 goes out as partyId=9000000001 without loss. An
     * Int parameter could not hold that value, since it exceeds 2147483647. A null value omits the
     * parameter.
     */
    @GET("custom/DiligenceReport/getPrivatefundInstInfoByPartyId")
    fun httpGetPrivatefundInstInfoByPartyId(@Query("partyId") id: Long?): Observable<MrytBaseResponse<DiligenceOrgDetailBean>>

    /**
     * Searches with the fields of a PrivatefundInstFindBody posted as JSON. The result is
     * PrivatefundInstInfoBean, the same response type as the list call below. The two calls differ
     * only in path and request body, so switching a caller from one to the other means building
     * the other body type while keeping the result handling.
     */
    @POST("custom/DiligenceReport/getPrivatefundInstInfoByPartyShortName")
    fun httpGetPrivatefundInstInfoByPartyShortName(@Body body: PrivatefundInstFindBody):
        Observable<MrytBaseResponse<PrivatefundInstInfoBean>>

    /**
     * Fetches the list variant, posting a PrivatefundInstBody as the JSON body. The result is
     * decoded into PrivatefundInstInfoBean, the same type as the short-name lookup above, so the
     * list and the lookup share one response shape.
     */
    @POST("custom/DiligenceReport/getPrivatefundInstInfoList")
    fun httpGetfundInstInfoList(@Body body: PrivatefundInstBody): Observable<MrytBaseResponse<PrivatefundInstInfoBean>>

    /**
     * 获取基金详情
     */
    @GET("custom/fund/getZzFundDetail")
    fun httpGetZzFundDetailInfo(
        @Query("productCode") productCode: String?,
        @Query("securityId") securityId: String?,
        @Query("brokerId") brokerId: String
    ):Observable<MrytBaseResponse<NewProductDetailInfoBean>>

    /**
     * 业绩走势
     */
    @GET("custom/fund/getZzPublicFundChartData")
    fun httpGetZzPublicFundChartData(
        @Query("fundCode") productCode:String,
        @Query("duration")duration:String,
        @Query("idxCode")idxCode:String
    ):Observable<MrytBaseResponse<TongLianFundChartDataBean>>

    /**
     * 私募业绩走势
     */
    @GET("custom/fund/getZzFundChartData")
    fun httpGetZzPrivateFundChartData(
        @Query("productCode") productCode: String,
        @Query("duration") duration: String,
        @Query("idxCode") idxCode: String
    ): Observable<MrytBaseResponse<TongLianFundChartDataBean>>

    /**
     * 资产配置
     */
    @GET("custom/performance/getPublicFundAssetAllocation")
    fun httpGetPublicFundAssetAllocation(
        @Query("securityId") securityId: String?,
        @Query("duration") duration: String?
    ):Observable<MrytBaseResponse<MutableList<PublicFundAssetAllocation>>>

    /**
     * 基金经理
     */
    @GET("custom/fund/getZzFundManager")
    fun httpGetZzFundManagerDetail(
        @Query("securityId") securityId: String?,
        @Query("personId") personId: String?
    ): Observable<MrytBaseResponse<FundManagerDetailBean>>

    /**
     * 基金公司
     */
    @GET("custom/fund/getZzFundInst")
    fun httpGetZzFundInstDetail(
        @Query("partyId") partyId: String?
    ): Observable<MrytBaseResponse<FundCompanyInfoBean>>

    /**
     * 同步投资顾问
     */
    @POST("custom/middleman/syncInvestmentAdvisor")
    fun httpSyncInvestmentAdvisor(@Body body: SyncInvestmentAdvisorBody):Observable<MrytBaseResponse<Any>>

    /**
     * 是否处于审核期
     */
    @GET("custom/product/isInReviewPeriod")
    fun httpGetIsInReviewPeriod(): Observable<MrytBaseResponse<Boolean>>

    /**
     * 获取App版本更新信息
     */
    @GET("custom/product/appUpload")
    fun httpGetAppUploadVersion(
        @Query("platform") platform: String,
        @Query("versionCode") versionCode: Int?
    ): Observable<MrytBaseResponse<AppUpdateVersionBean>>

    /**
     * 常见问题
     */
    @POST("custom/product/getCommonProblemByType")
    fun httpGetCommonProblemByType(@Body body: GetCommonProblemByTypeBody):
        Observable<MrytBaseResponse<List<GetCommonProblemByTypeBean>>>

    /**
     * 获取投资顾问详情
     */
    @GET("custom/middleman/investmentAdvisorInfo")
    fun httpGetInvestmentAdvisorInfo(@Query("id") id: String):
        Observable<MrytBaseResponse<InvestmentAdvisorInfoBean>>

    /**
     * 风险测评
     */
    @GET("custom/evaluation/queryQuestion")
    fun httpGetRiskAssessmentQuestion(): Observable<MrytBaseResponse<List<RiskAssessQuestionBean>>>

    @POST("custom/evaluation/countScore")
    fun httpConfirmRiskAssessmentLevel(@Body body: List<ConfirmRiskAssessmentBody>):
        Observable<MrytBaseResponse<RiskAssessLevelBean>>

    /**
     * 海外留学
     */
    @POST("custom/product/getStudyAbroadList")
    fun httpGetStudyAbroadList(@Body body: GetOverseasListBody):
        Observable<MrytBaseResponse<List<OverseasStudyAbroadListBean>>>

    /**
     * Returns the same List<OverseasStudyAbroadListBean> as getStudyAbroadList above. It uses the
     * getStudyAbroadPage path and takes a FundManagerRequestBody as the JSON body instead of a
     * GetOverseasListBody. Callers choose by which body they hold, and results from both calls
     * share one item type.
     */
    @POST("custom/product/getStudyAbroadPage")
    fun httpGetStudyAbroadPage(@Body body: FundManagerRequestBody):
        Observable<MrytBaseResponse<List<OverseasStudyAbroadListBean>>>


    /**
     * 投资计划
     */


    /**
     * 获取投资计划列表
     */
    @POST("custom/invesment/getInvestmentSchemeList")
    fun httpGetInvestmentSchemeList(@Body body: GetInvestmentSchemeListBody):
        Observable<MrytBaseResponse<GetInvestmentSchemeListBean>>

    /**
     * 保存投资计划
     */
    @POST("custom/invesment/saveInvestmentScheme")
    fun httpSaveInvestmentScheme(@Body body: InvestmentSchemeListItem):
        Observable<MrytBaseResponse<Any>>

    /**
     * 删除投资计划
     */
    @POST("custom/invesment/deleteInvestmentSchemeBatch")
    fun httpDeleteInvestmentSchemeBatch(@Body body: List<String>):
        Observable<MrytBaseResponse<Any>>

    /**
     * 获取投资计划头部信息
     */
    @GET("custom/invesment/getInvestmentSchemeHeader")
    fun httpGetInvestmentSchemeHeaderInfoById(@Query("investmentSchemeId") investmentSchemeId: String?): Observable<MrytBaseResponse<InvestmentPlanDetailInfoBean>>

    /**
     * 获取投资计划详情
     */
    @GET("custom/invesment/getInvestmentSchemeById")
    fun httpGetInvestmentSchemeDetailInfoById(@Query("investmentSchemeId") investmentSchemeId: String?):
        Observable<MrytBaseResponse<InvestmentSchemeListItem>>

    /**
     * Posts the same FundCombineChartDataBody type that getFundCombineChartData takes, so one body
     * instance can drive both the chart request and this one. The response is decoded as
     * GetAnnualTotalBean. The path lives under custom/invesment rather than custom/fund/combine,
     * so the two calls share a body type but not a path prefix.
     */
    @POST("custom/invesment/getAnnualTotal")
    fun httpGetAnnualTotal(@Body body: FundCombineChartDataBody): Observable<MrytBaseResponse<GetAnnualTotalBean>>

    /**
     * Posts a GetCombinedFundListByBrokerCodeBody as JSON to custom/invesment/getCombinedFundList
     * and decodes GetCombinedFundListByBrokerCodeBean. The method declares no query parameters, so
     * every input the server sees has to be a field of that body.
     */
    @POST("custom/invesment/getCombinedFundList")
    fun httpGetCombinedFundListByBrokerCode(@Body body: GetCombinedFundListByBrokerCodeBody):
        Observable<MrytBaseResponse<GetCombinedFundListByBrokerCodeBean>>

    /**
     * 相关系数
     */
    @POST("custom/invesment/getPearson")
    fun httpGetCorrelationCoefficient(@Body body: GetFundCompareChartDataReqBody):
        Observable<MrytBaseResponse<List<GetRelevanceItemBean>>>

    /**
     * Sends a JSON array of FundListBody items and gets back a single
     * GetFundCombineAndFundMonthPerfBean for the whole set, not one result per item. The list is
     * serialised in order, so an element's position in the Kotlin list is its position in the
     * array the server reads.
     */
    @POST("custom/invesment/getFundCombineAndFundMonthPerf")
    fun httpGetFundCombineAndFundMonthPerf(@Body body: List<FundListBody>):
        Observable<MrytBaseResponse<GetFundCombineAndFundMonthPerfBean>>

    /**
     * 分析页面
     */

    /**
     * 分析页面头部数据
     */
    @GET("custom/performance/getPublicFundPerformanceHead")
    fun httpGetPublicFundPerformanceHead(@Query("securityId") securityId: String?): Observable<MrytBaseResponse<PublicFundPerformanceHead>>

    /**
     * Returns List<PublicFundPerfEIItem> for a security. getPublicFundBondType further down
     * decodes into the same item type, so both responses share one list shape. securityId is
     * non-null here, while getPublicFundPerformanceHead just above accepts a nullable one, so this
     * call needs a resolved id before it is made.
     */
    @GET("custom/performance/getPublicFundPerfEI")
    fun httpGetPublicFundPerfEI(@Query("securityId") securityId: String):
        Observable<MrytBaseResponse<List<PublicFundPerfEIItem>>>

    /**
     * 分析页面 业绩走势
     */
    @GET("custom/performance/getPublicFundAssetValue")
    fun httpGetPublicFundAssetTrendValue(
        @Query("securityId") securityId: String,
        @Query("duration") duration: String,
        @Query("itemCd") itemCd: String,
        @Query("idxCode") idxCode: String
    ): Observable<MrytBaseResponse<FundAssetTrendBean>>

    /**
     * 主要资产配置趋势
     */
    @GET("custom/performance/getPublicFundAssetDetailAllocation")
    fun httpGetPublicFundAssetDetailAllocation(
        @Query("securityId") securityId: String,
        @Query("duration") duration: String
    ): Observable<MrytBaseResponse<List<MajorAssetAllocationTrendsBean>>>

    /**
     * 份额变动详情
     */
    @GET("custom/performance/getPublicFundShareChange")
    fun httpGetPublicFundShareChange(
        @Query("securityId") securityId: String,
        @Query("duration") duration: String
    ): Observable<MrytBaseResponse<PublicFundShareChangeBean>>

    /**
     * 重仓股票/债券
     */
    @GET("custom/performance/getPublicFundShares")
    fun httpGetPublicFundHeavyStocksBonds(
        @Query("securityId") securityId: String,
        @Query("shareType") shareType: String
    ): Observable<MrytBaseResponse<List<PublicFundHeavyStocksBondsItem>>>

    /**
     * 债券类别分布
     */
    @GET("custom/performance/getPublicFundBondType")
    fun httpGetPublicFundBondClassDistribution(@Query("securityId") securityId: String)
            : Observable<MrytBaseResponse<List<PublicFundPerfEIItem>>>

    /**
     * 债券风格特征
     */
    @GET("custom/performance/getBondStylisticCharacteristic")
    fun httpGetBondStylisticCharacteristic(@Query("securityId") securityId: String):
        Observable<MrytBaseResponse<BondStylisticCharacteristicBean>>

    /**
     * 持仓偏好
     */
    @GET("custom/performance/getPublicFundStylisticPreference")
    fun httpGetPublicFundStylisticPreference(
        @Query("securityId") securityId: String,
        @Query("shareType") shareType: String,
    ): Observable<MrytBaseResponse<PublicFundStylisticPreferenceBean>>

    /**
     * 风格特征
     */
    @GET("custom/performance/getPublicFundStylisticCharacteristic")
    fun httpGetPublicFundStylisticCharacteristic(@Query("securityId") securityId: String):
        Observable<MrytBaseResponse<PublicFundStylisticCharacteristicBean>>

    /**
     * 获取基金分析搜索条件
     */
    @GET("custom/performance/getFundAnalysisSearch")
    fun httpGetFundAnalysisSearch(@Query("type") type: String?):
        Observable<MrytBaseResponse<MutableList<FundAnalysisSearchItem>>>

    /**
     * 收益分析
     */
    @GET("custom/performance/getFundPerf")
    fun httpYkfxGetFundPerf(
        @Query("securityId") securityId: String,
        @Query("duration") duration: String,
        @Query("idxCode") idxCode: String
    ): Observable<MrytBaseResponse<YkfxFundPerfBean>>

    /**
     * 收益明细
     */
    @GET("custom/performance/getFundProfitDetail")
    fun httpYkfxGetFundProfitDetail(
        @Query("securityId") securityId: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<MrytBaseResponse<YkfxGetFundProfitDetailBean>>

    /**
     * 收益贡献
     */
    @GET("custom/performance/getFundBenefitContribution")
    fun httpYkfxGetFundBenefitContribution(@Query("securityId") securityId: String):
        Observable<MrytBaseResponse<List<YkfxGetFundBenefitContributionItem>>>

    /**
     * Reads getFundInstructionAttr for a security as a list of SyfxGetFundInstructionAttrItem.
     * getFundPerfAttr below decodes into the same item type, so the two endpoints yield the same
     * list shape. getFundIncomeAttr uses its own SyfxGetFundIncomeAttrItem. securityId is non-null
     * and always sent.
     */
    @GET("custom/performance/getFundInstructionAttr")
    fun httpSyfxGetFundInstructionAttr(@Query("securityId") securityId: String):
        Observable<MrytBaseResponse<List<SyfxGetFundInstructionAttrItem>>>

    /**
     * 收益能力
     */
    @GET("custom/performance/getFundPerfAbility")
    fun httpSyfxGetFundPerfAbility(@Query("securityId") securityId: String):
        Observable<MrytBaseResponse<SyfxGetFundPerfAbilityBean>>

    /**
     * 收益属性
     */
    @GET("custom/performance/getFundPerfAttr")
    fun httpSyfxGetFundPerfAttr(@Query("securityId") securityId: String):
        Observable<MrytBaseResponse<List<SyfxGetFundInstructionAttrItem>>>

    /**
     * 收益来源
     */
    @GET("custom/performance/getFundIncomeAttr")
    fun httpSyfxGetFundIncomeAttr(@Query("securityId") securityId: String):
        Observable<MrytBaseResponse<List<SyfxGetFundIncomeAttrItem>>>

    /**
     * 产品浏览记录
     */
    @POST("custom/product/getProductHistoryList")
    fun httpGetProductHistoryList(@Body body: GetBrowsingHistoryListBody):
        Observable<MrytBaseResponse<List<GetBrowsingHistoryListBean>>>


    /**
     * 资讯展示
     */

    /**
     * 添加点赞
     */
    @POST("custom/product/like")
    fun httpLikeArititle(@Body body: ArtitelLikeBody): Observable<MrytBaseResponse<Any>>

    /**
     * 更新红点数
     */
    @GET("custom/product/updateViewTime")
    fun httpUpdateViewTime(
        @Query("type") type: String,
        @Query("videoType") videoType: String,
        @Query("id") id: String,
        @Query("articleType") articleType: String
    ): Observable<MrytBaseResponse<Any>>


    /**
     * 任务书
     */

    /**
     * 获取分析师信息
     */
    @GET("custom/DiligenceReport/getAnalystInfo")
    fun httpGetAnalystInfo(
        @Query("authorId") id: String?,
        @Query("userId") userId: String,
    ): Observable<MrytBaseResponse<FollowManagerBean>>

    /**
     * 我的任务看板列表
     */
    @POST("custom/highGuest/task/getMyTaskBulletinBoardList")
    fun httpTaskGetMyTaskBulletinBoardList(@Body body: TaskBulletinBody): Observable<MrytBaseResponse<TaskBulletinBean>>

    /**
     * 任务看板列表
     */
    @POST("custom/highGuest/task/getTaskBulletinBoardList")
    fun httpTaskGetTaskBulletinBoardList(@Body body: TaskBulletinBody): Observable<MrytBaseResponse<TaskBulletinBean>>

    /**
     * 任务看板详情
     */
    @GET("custom/highGuest/task/getTaskBulletinBoardById")
    fun httpGetTaskBulletinBoardById(
        @Query("id") id: String?,
        @Query("brokerCode") brokerCode: String
    ): Observable<MrytBaseResponse<TaskBulletinBoardDetailBean>>

    /**
     * Posts a free-form Map<String, Any?> as the JSON body. The request shape is set by whatever
     * keys the caller puts in, with no compile-time check on names or value types. Values typed
     * Any? let callers mix strings, numbers and nulls in one map; how null entries are written is
     * up to the JSON converter. httpGetProductListByPersonIdOrPartyId and httpGetFlashNewsList
     * take maps the same way.
     */
    @POST("custom/highGuest/task/getNewBehavior")
    fun httpGetTaskHomeNewBehavior(@Body body: Map<String, Any?>): Observable<MrytBaseResponse<TaskNewBehaviorBean>>

    /**
     * Adds a follow for one task record, keyed by brokerId and id as query parameters on a GET to
     * custom/highGuest/task/addFollow. It is a different endpoint from the POST
     * custom/DiligenceReport/addFollow, which takes an AddFollowBody; the two share a path ending
     * but not a prefix or parameters. A null id is omitted by Retrofit, leaving only brokerId in
     * the URL.
     */
    @GET("custom/highGuest/task/addFollow")
    fun httpTaskAddMyFollow(
        @Query("brokerId") brokerId: String,
        @Query("id") id: String?
    ): Observable<MrytBaseResponse<Any>>

    /**
     * Counterpart of the task addFollow call above. It takes exactly the same two query parameters
     * on custom/highGuest/task/removeFollow, so the same brokerId and id pair identifies the
     * target in both requests. Both calls return untyped data, so the caller keeps its own follow
     * state in step after each response.
     */
    @GET("custom/highGuest/task/removeFollow")
    fun httpTaskRemoveMyFollow(
        @Query("brokerId") brokerId: String,
        @Query("id") id: String?
    ): Observable<MrytBaseResponse<Any>>

    /**
     * Fetches TaskGetRegionBean with no parameters. The request is the bare path, so nothing
     * identifying a user or broker is carried in this call's URL or body.
     */
    @GET("custom/highGuest/task/getRegion")
    fun httpTaskGetRegion(): Observable<MrytBaseResponse<TaskGetRegionBean>>

    /**
     * Counts tasks by status for a broker. isMyTask is a nullable Boolean: true and false are
     * written as isMyTask=true and isMyTask=false, and null leaves the parameter out, giving three
     * distinct requests. The two task list calls separate mine from all by path
     * (getMyTaskBulletinBoardList versus getTaskBulletinBoardList) with the same TaskBulletinBody,
     * while this call uses the flag instead.
     */
    @GET("custom/highGuest/task/getStatusCount")
    fun httpTaskGetStatusCountStatistics(
        @Query("brokerId") brokerId: String,
        @Query("isMyTask") isMyTask: Boolean?
    ): Observable<MrytBaseResponse<TaskGetStatusCountStatisticsBean>>

    /**
     * Posts a MyInvestmentPlan as the JSON body to the task publishInvestmentPlan path and gets
     * untyped data back. Plan listing uses custom/invesment paths instead, for example
     * getInvestmentSchemeByBrokerCode below.
     */
    @POST("custom/highGuest/task/publishInvestmentPlan")
    fun httpTaskPublishInvestmentPlan(@Body body: MyInvestmentPlan?): Observable<MrytBaseResponse<Any>>

    /**
     * Takes the same GetInvestmentSchemeListBody and returns the same GetInvestmentSchemeListBean
     * as getInvestmentSchemeList, differing only in path. A caller can switch between the two
     * without changing how it builds the body or reads the result. getFundAllocationByName also
     * returns this bean type.
     */
    @POST("custom/invesment/getInvestmentSchemeByBrokerCode")
    fun httpTaskGetInvestmentSchemeByBrokerCode(@Body body: GetInvestmentSchemeListBody):
        Observable<MrytBaseResponse<GetInvestmentSchemeListBean>>

    /**
     * 获取渠道编码
     */
    @GET("custom/highGuest/task/getChannelCodeByBrokerId")
    fun httpGetChannelCodeByBrokerId(@Query("brokerId") brokerId: String): Observable<MrytBaseResponse<ChannelCodeBean>>


    /**
     * 获取显示控制参数
     */
    @GET("custom/product/getDisplayControl")
    fun httpGetDisplayControl(): Observable<MrytBaseResponse<MutableList<DisplayControlBean>>>

    /**
     * 获取历史申请折扣列表
     */
    @GET("custom/product/listDiscount")
    fun httpApplyDiscountListRecord(
        @Query("brokerId") brokerId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): Observable<MrytBaseResponse<MutableList<ApplyDiscountListItem>>>

    /**
     * Reads user statistics for an id, with middlemanType and isOrgManager as optional parameters.
     * That nullable pair is also sent by getProductManageRelevant, listCompanyTab and
     * getAllOtherProduct, which add levelCoding as well. When either is null, Retrofit drops it,
     * so id=5 alone produces custom/middleman/userStatistics?id=5. Both are Strings, not Booleans,
     * so their text is sent unchanged.
     */
    @GET("custom/middleman/userStatistics")
    fun httpGetUserStatistics(
        @Query("id") id: String,
        @Query("middlemanType") middlemanType: String?,
        @Query("isOrgManager") isOrgManager: String?
    ): Observable<MrytBaseResponse<GetUserStatisticsBean>>

    /**
     * 申请折扣前校验
     */
    @POST("custom/product/checkBeforeApplyDiscount")
    fun httpCheckBeforeApplyDiscount(@Body body: ApplyDiscountBody): Observable<MrytBaseResponse<Any>>

    /**
     * 申请折扣
     */
    @POST("custom/product/applyDiscount")
    fun httpApplyDiscount(@Body body: ApplyDiscountBody): Observable<MrytBaseResponse<Any>>

    /**
     * 获取申请折扣客户列表
     */
    @GET("custom/customer/customerListNew")
    fun httpApplyDiscountCustomerList(
        @Query("brokerId") middlemanId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("customerName") customerName: String?
    ): Observable<MrytBaseResponse<MutableList<MyClientListBean>>>

    /**
     * 获取引导注册登录信息
     */
    @GET("custom/middleman/getGuildRegistrationLogin")
    fun httpGetGuildRegistrationLogin(@Query("id") id: String): Observable<MrytBaseResponse<NewLoginResultBean>>

    /**
     * 申请上架
     */
    @GET("custom/product/applyLaunch?")
    fun httpApplyLaunch(
        @Query("brokerId") brokerId: String,
        @Query("securityId") securityId: String?,
        @Query("remainingAmount") remainingAmount: String?,
        @Query("zzEstimatedProductTime") zzEstimatedProductTime: String?
    ): Observable<MrytBaseResponse<Any>>

    /**
     * 调仓记录列表
     */
    @POST("custom/fund/combine/listFundAllocation")
    fun httpGetListFundAllocation(@Body body: WarehouseAdjustmentRecordBody):
        Observable<MrytBaseResponse<WarehouseAdjustmentRecordBean>>

    /**
     * 获取全部产品列表
     */
    @POST("/custom/product/getAllProductList")
    fun httpGetYtgPaAllProductList(@Body body: GetYtgPublicProductListBody):
        Observable<MrytBaseResponse<GetYtgPublicProductListBean>>

    /**
     * Fetches getFundByAccountBook for one broker. The result is a MutableList, so callers can
     * filter or reorder the decoded list in place. Its element type is
     * GetFundListByProductIdListBean, whereas getFundListByProductIdList in the combine tools
     * returns GetPortfolioToolsHotFundListBean. The two results are therefore not interchangeable
     * even though the names are alike.
     */
    @GET("custom/fund/combine/getFundByAccountBook")
    fun httpGetFundByAccountBook(@Query("brokerId") brokerId: String):
        Observable<MrytBaseResponse<MutableList<GetFundListByProductIdListBean>>>


    /**
     * 删除组合
     */
    @POST("custom/fund/combine/deleteFundCombine")
    fun httpDeleteFundCombined(@Body ids: List<String>): Observable<MrytBaseResponse<Any>>

    /**
     * 新组合工具
     */


    /**
     * 获取公私募权益以及列表
     */
    @POST("custom/fund/combine/getAllTpFundList")
    fun httpGetAllTpFundList(@Body body: GetAllTpFundListBody):
        Observable<MrytBaseResponse<GetPortfolioToolsHotFundListBean>>

    /**
     * 根据产品ID列表获取基金
     */
    @POST("custom/fund/combine/getFundListByProductIdList")
    fun httpGetFundListByProductIdList(@Body body: List<String>?):
        Observable<MrytBaseResponse<GetPortfolioToolsHotFundListBean>>

    /**
     * 获取私募基金
     */
    @POST("custom/fund/combine/getTpPrivateFundList")
    fun httpSearchFundPrivateProductList(@Body body: GetHotFundProductListBody):
        Observable<MrytBaseResponse<GetHotFundProductListBean>>

    /**
     * 获取公募基金
     */
    @POST("custom/fund/combine/getTpPublicFundList")
    fun httpSearchFundProductListPublic(@Body body: GetHotFundProductListBody):
        Observable<MrytBaseResponse<GetHotFundProductListBean>>

    /**
     * 保存组合工具
     */
    @POST("custom/fund/combine/saveFundCombine")
    fun httpSaveFundCombinedTool(@Body body: SaveFundCombinedToolBody):
        Observable<MrytBaseResponse<Any>>

    /**
     * 保存组合排序
     */
    @POST("custom/fund/combine/saveFundCombinePosition")
    fun httpSaveFundCombineSort(@Body body: List<SaveFundCombinePositionBody>):
        Observable<MrytBaseResponse<Any>>

    /**
     * 获取组合列表
     */
    @POST("custom/fund/combine/getFundCombineList")
    fun httpGetFundCombinedToolListS(@Body body: GetFundCombineListBody):
        Observable<MrytBaseResponse<GetFundCombineListBean>>


    /**
     * 获取产品分类
     */
    @GET("custom/product/getProductCategory")
    fun httpGetProductCategory(): Observable<MrytBaseResponse<MutableList<GetProductCategoryBean>>>


    /**
     * VIP中心
     */

    /**
     * 获取会员协议
     */
    @GET("custom/product/getMembershipAgreement")
    fun httpGetMembershipAgreement(): Observable<MrytBaseResponse<MutableList<VipAgreementBean>>>

    /**
     * 获取会员权益
     */
    @GET("custom/product/getMemberBenefits")
    fun httpGetMemberBenefits(): Observable<MrytBaseResponse<MutableList<VipBenefitsBean>>>


    /**
     * 文件上传
     */
    @POST("custom/template/ossUpLoadFile")
    @Streaming
    @Multipart
    fun httpOssUpLoadFile(@Part file: MultipartBody.Part):
        Observable<MrytBaseResponse<String>>

    /**
     * 获取产品收益
     */
    @GET("custom/product/getProductEarnings")
    fun httpGetProductEarnings(@QueryMap body: HashMap<String, String>): Observable<MrytBaseResponse<ProductInfoKLineBean>>


    /**
     * 根据名称获取调仓记录
     */
    @POST("custom/fund/combine/getFundAllocationByName")
    fun httpGetFundAllocationByName(@Body body: GetFundAllocationByNameBody):
        Observable<MrytBaseResponse<GetInvestmentSchemeListBean>>


    /**
     * 调仓操作
     */

    /**
     * 获取调仓用户持仓
     */
    @GET("custom/fund/combine/getFundAccountBookByBrokerId")
    fun httpGetFundAccountBookByBrokerId(@Query("brokerId") brokerId: String):
        Observable<MrytBaseResponse<List<WarehouseAdjustmentCustomerPositionBean>>>

    /**
     * 查询调仓收益表现、对比图形
     */
    @POST("custom/fund/combine/getFundAllocationChartData")
    fun httpGetWhFundAllocationChartData(@Body body: GetFundCompareChartDataReqBody):
        Observable<MrytBaseResponse<WhFundAllocationChartDataBean>>

    /**
     * 查询调仓收益表现、对比后风险指标
     */
    @POST("custom/fund/combine/getFundAllocationRiskData")
    fun httpWhGetFundAllocationRiskData(@Body body: GetFundCompareChartDataReqBody):
        Observable<MrytBaseResponse<WhFundAllocationRiskDataBean>>


    /**
     * 获取调仓详细信息
     */
    @GET("custom/fund/combine/newFundAllocation?")
    fun httpWhGetNewFundAllocationDetail(
        @Query("highGuestNumber") highGuestNumber: String?,
        @Query("brokerId") brokerId: String?,
        @Query("exclusiveTask") exclusiveTask: Boolean?
    ): Observable<MrytBaseResponse<SaveFundAllocationBodyBean>>

    /**
     * 查询更多数据
     */
    @POST("custom/fund/combine/getFundAllocationDetailOtherData")
    fun httpWhGetFundAllocationDetailOtherData(@Body body: WhGetFundAllocationDetailOtherDataBody):
        Observable<MrytBaseResponse<WhGetFundAllocationDetailOtherDataBean>>

    /**
     * 保存挂账记录
     */
    @POST("custom/fund/combine/saveFundAllocation")
    fun httpWhSaveFundAllocation(@Body body: SaveFundAllocationBodyBean?):
        Observable<MrytBaseResponse<Any>>


    /**
     * 删除挂账列表
     */
    @POST("custom/fund/combine/deleteFundAllocation")
    fun httpWhDeleteFundAllocationRecord(@Body body: List<String>):
        Observable<MrytBaseResponse<Any>>

    /**
     * 获取挂账详请
     */
    @GET("custom/fund/combine/getFundAllocation")
    fun httpWhGetFundAllocationDetail(
        @Query("billingSource") billingSource: String?,
        @Query("customerId") customerId: String?,
        @Query("brokerId") brokerId: String?,
        @Query("fundAllocationId") fundAllocationId:String?
    ): Observable<MrytBaseResponse<SaveFundAllocationBodyBean>>

    /**
     * 获取基金比较历史记录
     */
    @GET("custom/fund/compare/getFundCompareHistory")
    fun httpGetFundCompareHistory(
        @Query("brokerCode") brokerCode: String,
        @Query("pageNum") pageNum: Int?,
        @Query("pageSize") pageSize: Int?
    ): Observable<MrytBaseResponse<MutableList<PkFundComparisonHistoryBean>>>

    /**
     * 删除基金历史比较记录
     */
    @GET("custom/fund/compare/deleteFundCompareHistory")
    fun httpDeleteFundCompareHistoryById(@Query("id") id: String?): Observable<MrytBaseResponse<Any>>

    /**
     * 保存基金比较记录
     */
    @POST("custom/fund/compare/saveFundCompareHistory")
    fun httpSaveFundCompareHistory(@Body body: SaveFundCompareHistoryBody): Observable<MrytBaseResponse<PkFundComparisonHistoryBean>>

    /**
     * 查询基金比较后收益表现折线图
     */
    @POST("custom/fund/compare/getFundCompareChartData")
    fun httpGetFundCompareChartData(@Body body: GetFundCompareChartDataReqBody):
        Observable<MrytBaseResponse<List<FundCompareChartDataBeanItem>>>

    /**
     * 获取基金比较区间数据
     */
    @POST("custom/fund/compare/getFundCompareIntervalData")
    fun httpGetFundCompareIntervalData(@Body body: List<ReqFundListItem>):
        Observable<MrytBaseResponse<FundCompareIntervalDataBean>>

    /**
     * 获取基金比较概览数据
     */
    @POST("custom/fund/compare/getFundCompareOverviewData")
    fun httpGetFundCompareOverviewData(@Body body: List<ReqFundListItem>):
        Observable<MrytBaseResponse<List<FundCompareOverviewDataBean>>>

    /**
     * 查询基金比较后评价风险指标
     */
    @POST("custom/fund/compare/getFundCompareRiskData")
    fun httpGetFundCompareRiskIndicatorsData(@Body body: GetFundCompareChartDataReqBody):
        Observable<MrytBaseResponse<List<GetFundCompareRiskIndicatorsDataBean>>>

    /**
     * 获取指数走势数据
     */
    @POST("custom/fund/combine/getIdxChartData")
    fun httpGetIdxCodeChartData(@Body body: GetIdxCodeChartDataBody): Observable<MrytBaseResponse<IdxCodeChartDataBean>>

    /**
     * 获取组合走势数据
     */
    @POST("custom/fund/combine/getFundCombineChartData")
    fun httpGetFundCombineChartData(@Body body: FundCombineChartDataBody):
        Observable<MrytBaseResponse<FundCombineChartDataBean>>

    /**
     * 根据组合id获取组合工具详情
     */
    @GET("custom/fund/combine/getFundCombineById")
    fun httpGetFundCombineDetailById(@Query("id") id: String?):
        Observable<MrytBaseResponse<FundCombineDetailInfoBean>>

    /**
     * 获取组合包含的基金
     */
    @GET("custom/invesment/getFundCombineFund")
    fun httpGetFundCombineIncludeFundList(@Query("combineId") combineId: String):
        Observable<MrytBaseResponse<List<FundCombineIncludeFundListBean>>>

    /**
     * 获取公司信息列表
     */
    @POST("custom/company/companyInfoList")
    fun httpGetCompanyInfoList(@Body body: GetCompanyInfoListBody):
        Observable<MrytBaseResponse<MutableList<GetCompanyInfoListBean>>>

    /**
     * 获取公募基金买卖信息
     */
    @GET("custom/product/getPublicOfferingBuySale")
    fun httpGetPublicOfferingBuySale(
        @Query("fundCode") fundCode: String?,
        @Query("type") type: String
    ): Observable<MrytBaseResponse<GetPublicOfferingBuySaleBean>>

    /**
     * 获取最近日期的产品净值
     */
    @POST("custom/customer/accountBook/getClosestProductNav")
    fun httpGetWorthProductIdAndDate(@Body body: GetWorthByProductIdAndDateBody): Observable<MrytBaseResponse<GetUnitWorthBean>>

    /**
     * 支付结果查询
     */
    @GET("custom/payment/placeAnOrderQuery")
    fun httpPlaceAnOrderQueryResult(@Query("brokerId")brokerId:String):
        Observable<MrytBaseResponse<PlaceAnOrderQueryResultBean>>

    /**
     * Posts a PlaceAnOrderBody and returns a PlaceAnOrderBean. The status call placeAnOrderQuery
     * just above takes only brokerId and no order identifier. The result it reports is therefore
     * looked up by broker, not by any value taken from this response.
     */
    @POST("custom/payment/placeAnOrder")
    fun httpPlaceAnOrder(@Body body: PlaceAnOrderBody): Observable<MrytBaseResponse<PlaceAnOrderBean>>


    /**
     * 组合工具——最新比较工具公共方法
     */

    /**
     * 获取基金走势数据
     */
    @GET("custom/fund/getFundChartData")
    fun httpGetTongLianFundChartData(
        @Query("securityId") securityId: String,
        @Query("fundType") fundType: String,
        @Query("duration") duration: String,
        @Query("idxCode") idxCode: String
    ): Observable<MrytBaseResponse<TongLianFundChartDataBean>>

    /**
     * 获取详情表现数据
     */
    @POST("custom/fund/combine/getFundCombineDetailOtherData")
    fun httpGetFundCombineDetailOtherData(@Body body: GetFundCombineDetailOtherDataBody):
        Observable<MrytBaseResponse<FundCombineDetailOtherDataBean>>

    /**
     * 获取基金排行的投资策略
     */
    @GET("custom/fund/rank/getFundInvestStrategy")
    fun httpFundRankGetFundInvestStrategy(@Query("fundType") fundType: String):
        Observable<MrytBaseResponse<List<FundRankFundInvestStrategyBean>>>

    /**
     * 基金排行分页获取基金列表 POST
     */
    @POST("custom/fund/rank/getFundRankByPage")
    fun httpFundRankGetFundList(@Body body: FundRankGetFundListBody):
        Observable<MrytBaseResponse<List<FundRankGetFundListBean>>>

    /**
     * 最新通联业务 基金详情 获取基金简介
     */
    @GET("custom/fund/getFundDetail")
    fun httpGetTongLianFundDetail(
        @Query("securityId") securityId: String?,
        @Query("fundType") fundType: String?,
        @Query("brokerId") brokerId: String
    ): Observable<MrytBaseResponse<TongLianFundDetailInfoBean>>

    /**
     * 最新通联业务 基金详情 获取历史净值列表
     */
    @GET("custom/fund/getFundNav")
    fun httpGetTongLianFundNavList(
        @Query("securityId") securityId: String?,
        @Query("fundType") fundType: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<MrytBaseResponse<TongLianFundNavListBean>>

    /**
     * 最新通联业务 对比详情 获取区间收益
     */
    @GET("custom/fund/getIntervalPerf")
    fun httpGetTongLianIntervalPerfList(
        @Query("securityId") securityId: String?,
        @Query("fundType") fundType: String?,
        @Query("idxCode") idxCode: String
    ): Observable<MrytBaseResponse<TongLianIntervalIncomeBean>>

    /**
     * Fetches listMarketIndex with no parameters, decoded into List<ListMarketOptionsBean>.
     * Several other calls take an idxCode string, such as getFundChartData, getFundPerf and
     * getTotalYieldCurve. This interface does not tie those codes to these beans, so any mapping
     * between them is made by the caller.
     */
    @GET("custom/market/listMarketIndex")
    fun httpGetListMarketIndex(): Observable<MrytBaseResponse<List<ListMarketOptionsBean>>>

    /**
     * Loads home page menu entries for a broker, decoded into List<HomePageTabBean>. companyCode
     * is optional: Retrofit omits it when null, so the request becomes
     * custom/product/getHomePageMenu?brokerId=42 alone. A non-null value adds &companyCode=
     * followed by the percent-encoded text.
     */
    @GET("custom/product/getHomePageMenu")
    fun httpGetHomePageTab(
        @Query("brokerId") brokerId: String,
        @Query("companyCode") companyCode: String?
    ): Observable<MrytBaseResponse<List<HomePageTabBean>>>

    /**
     * 获取风险等级信息
     */
    @GET("custom/middleman/getRiskLevelInfo")
    fun httpGetRiskLevelInfo(@Query("id") id:String):
        Observable<MrytBaseResponse<GetRiskLevelInfoBean>>


    /**
     * Posts an ATrendBody for index chart data and returns List<MarketTrendBean>. The same body
     * type and result type serve getFutureMarketChartData and getPrivateStrategyIdxData below. One
     * ATrendBody can therefore go to any of the three chart endpoints, and the points are parsed
     * the same way. The detail calls in this group are parameterless GETs instead.
     */
    @POST("custom/marketData/getIdxMarketChartData")
    fun httpGetIdxMarketChartData(@Body body: ATrendBody): Observable<MrytBaseResponse<List<MarketTrendBean>>>

    /**
     * Fetches a MarketFutureIndexBean with no parameters. It is the only call returning that type;
     * the futures and index detail calls below return MarketExponentBean instead.
     */
    @GET("custom/marketData/getFutureIndexDataDetail")
    fun httpGetFutureIndexDataDetail(): Observable<MrytBaseResponse<MarketFutureIndexBean>>

    /**
     * Futures chart counterpart of getIdxMarketChartData. It sends the same ATrendBody request and
     * gets the same List<MarketTrendBean> result; only the path changes. Any field added to
     * ATrendBody is therefore sent to all three chart endpoints that take it.
     */
    @POST("custom/marketData/getFutureMarketChartData")
    fun httpGetFutureMarketChartData(@Body body: ATrendBody): Observable<MrytBaseResponse<List<MarketTrendBean>>>

    /**
     * Fetches futures market detail as MarketExponentBean, the same type getIdxMarketDataDetail
     * below returns, so code that reads one response can read the other. No parameters are sent.
     */
    @GET("custom/marketData/getFutureMarketDataDetail")
    fun httpGetFutureMarketDataDetail(): Observable<MrytBaseResponse<MarketExponentBean>>

    /**
     * Index market detail as MarketExponentBean, the same type as the futures detail above. It is
     * a parameterless GET, so every call sends the identical request.
     */
    @GET("custom/marketData/getIdxMarketDataDetail")
    fun httpGetIdxMarketDataDetail(): Observable<MrytBaseResponse<MarketExponentBean>>

    /**
     * Overseas market detail, fetched with no parameters and decoded into MarketOverSeaBean, a
     * type that no other call here returns.
     */
    @GET("custom/marketData/getOverseasMarketDataDetail")
    fun httpGetOverseasMarketDataDetail(): Observable<MrytBaseResponse<MarketOverSeaBean>>

    /**
     * Fetches getPositionRatioData with no parameters, decoded into FuturesBean; no other endpoint
     * in this interface returns that type.
     */
    @GET("custom/marketData/getPositionRatioData")
    fun httpGetPositionRatioData(): Observable<MrytBaseResponse<FuturesBean>>

    /**
     * Fetches private-strategy market data as a MutableList<IdxMarketData>, so the caller can
     * modify the decoded list in place. The ATrendBody chart call under the same path prefix is
     * getPrivateStrategyIdxData below.
     */
    @GET("custom/marketData/getPrivateStrategyMarketData")
    fun httpGetPrivateStrategyMarketData(): Observable<MrytBaseResponse<MutableList<IdxMarketData>>>

    /**
     * The third chart endpoint that takes an ATrendBody and returns List<MarketTrendBean>,
     * alongside the index and futures chart calls above. Its points can be handled by the same
     * code as theirs.
     */
    @POST("custom/marketData/getPrivateStrategyIdxData")
    fun httpGetPrivateStrategyIdxData(@Body body: ATrendBody): Observable<MrytBaseResponse<List<MarketTrendBean>>>

    /**
     * Fetches private-strategy returns for one type string, decoded into PloyIncomeBean. The
     * string is non-null, so it is always sent as ?type=..., passed through unchanged apart from
     * Retrofit's percent-encoding. No list of accepted values is defined in this interface.
     */
    @GET("custom/marketData/getPrivateStrategyReturn")
    fun httpGetPrivateStrategyReturn(@Query("type")type : String): Observable<MrytBaseResponse<PloyIncomeBean>>
}
