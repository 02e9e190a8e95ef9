/*
 * Builds the web page addresses the app opens for articles, reports, fund managers and companies,
 * product details, portfolio tools, flash news, research sharing and position adjustment, each by
 * joining a fixed base address with query parameters. The builders share no state and can be
 * called in any order. Each argument is appended verbatim, so a null becomes the text null and no
 * value is encoded. handleVideoAndArticleViews is the exception: it sends a view record to the
 * server on an IO thread and returns without waiting for or reporting the outcome.
 */
package com.RalteNex.ebay.utils;

import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class ArticleUtil {
    /**
     * Private so the class is used only through its static methods.
     */
    private ArticleUtil(){}

    /**
     * 处理点击item，打开文章。的url链接，这是资讯使用的
     * @param brokenId 投顾ID
     * @param customerId 客户ID
     * @param articleId 文章ID
     * @param articleType
     * @param title
     * @return
     */
    public static String handleArticleUrl(String brokenId, String customerId,
                                          String articleId, String articleType, String title){
        // For example articleId a1, articleType t and brokenId b1 yield
        // ...?articleId=a1&articleType=t&secType=t&brokerId=b1, because articleType fills both
        // articleType and secType.
        return "https://h5.advisor-portal.example/index.html?articleId=" + articleId
                + "&articleType=" + articleType + "&secType=" + articleType + "&brokerId=" + brokenId ;
    }

    /**
     * 处理 PDF 理财规划书，的地址
     * @param brokerId 投顾ID
     * @param financeId
     * @param listType
     * @param customerId 用户Id
     * @return
     */
    public static String handlePdfUrl(String brokerId, String financeId,
                                          String listType, String customerId){
        // financeId is sent as productId, listType as productType and customerId as productName,
        // with type fixed to product_history.
        return "https://static.report-center.example/details/details.html?brokerId="+ brokerId
                + "&type=product_history&productId=" + financeId + "&productType=" + listType
                +"&productName=" + customerId;
    }


    /**
     * 处理 点击经理人列表 打开的网页
     * @param brokenId
     * @param customerId
     * @return
     */
    public static String   handFundManagerUrl(String brokenId, String customerId, String titleName){
        // customerId is sent as fundManagerId and titleName as personId, with type fixed to
        // fund_manager_history.
        return "https://h5.advisor-portal.example/CompanyAndManager/index.html?brokendid=" + brokenId +
                "&type=fund_manager_history&fundManagerId=" +customerId+"&personId=" + titleName;
    }


    /**
     * 处理 点击基金公司列表 打开的网页
     * @param brokenId
     * @param customerId
     * @return
     */
    public static String   handFundCompanyUrl(String brokenId, String customerId, String titleName){
        // Uses the same page as handFundManagerUrl but with type company_browsing_history,
        // customerId as companyId and titleName as partyId.
        return "https://h5.advisor-portal.example/CompanyAndManager/index.html?brokendid=" + brokenId +
                "&type=company_browsing_history&companyId=" +customerId+"&partyId=" + titleName;
    }



    /**
     * 处理产品详情地址
     * @param brokenId
     * @param productId
     * @param fundManagerId
     * @param fundCompanyId
     * @param productCode
     * @param securityId
     * @return
     */
    public static String handleProductDetailUrl(String brokenId, String productId,
                                                 String fundManagerId, String fundCompanyId, String productCode, String securityId){
        // Parameters appear in the same order as the method's arguments.
        return "https://h5.advisor-portal.example/NewproductDetailsSing/index.html?" +
                "brokendid=" + brokenId +"&productId=" + productId
        +"&fundManagerId="  + fundManagerId+"&fundCompanyId=" + fundCompanyId
                +"&productCode="+productCode
                +"&securityId="+ securityId;
    }

    /**
     * 资管专属 跳转地址
     * @param brokenId
     * @param productId
     * @param fundManagerId
     * @param fundCompanyId
     * @param productCode
     * @param securityId
     * @return
     */
    public static String handleProductDetailUrl_Zg(String brokenId, String productId,
                                                String fundManagerId, String fundCompanyId, String productCode, String securityId){
        // Builds the same query string as handleProductDetailUrl; only the page path differs.
        return "https://h5.advisor-portal.example/Assetmanagement/index.html?" +
                "brokendid=" + brokenId +"&productId=" + productId
                +"&fundManagerId="  + fundManagerId+"&fundCompanyId=" + fundCompanyId
                +"&productCode="+productCode
                +"&securityId="+ securityId;
    }

    /**
     * 公募产品跳转地址
     * @param brokenId
     * @param projectcode
     * @return
     */
    public static String handleProductDetailGmUrl(String brokenId, String projectcode){
        // projectcode is sent as fundCode next to brokendid.
        return "https://h5.advisor-portal.example/PublicOffering/index.html?" +
                "brokendid=" + brokenId + "&fundCode=" + projectcode;
    }

    /**跳转 组合工具。组合ID
     *
     * @param combinedId
     * @return
     */
    public static String handleCombinedToolUrl(String combinedId) {
        // Sends only the combination ID; handleInvestmentPlanUrl uses the same parameter name on
        // another page.
        return "https://h5.advisor-portal.example/CombinedTool/index.html?CombinationId="
                + combinedId ;
    }


    /**跳转 投资计划。组合ID
     *
     * @param combinedId
     * @return
     */
    public static String handleInvestmentPlanUrl(String combinedId) {
        return "https://h5.advisor-portal.example/Investmentplan/index.html?CombinationId="
                + combinedId ;
    }


    /**处理快讯
     *
     * @param news_id
     * @return
     */
    public static String handleFlashNewsUrl(String news_id) {
        return "https://h5.advisor-portal.example/KuaiXun/index.html?newsId=" +news_id;
    }



    /**
     * 观看视频/文章，上报浏览记录与播放时间点
     *
     * @param brokerId   投顾Id
     * @param customerId 客户ID
     * @param contentId  视频，文章
     * @param point      播放时间点
     */
    public static void handleVideoAndArticleViews(String brokerId, String customerId,
                                                  String contentId, String point) {


        // Arguments go to the API in the order customerId, contentId, brokerId, point, which
        // differs from this method's own parameter order. The request is subscribed on the IO
        // scheduler and nothing is observed on the main thread, because none of the callbacks
        // touch the UI.
        RxObservable.createService(HttpApi.class)
                .httpUpdateViewTime(customerId, contentId,
                        brokerId,point)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<MrytBaseResponse<Object>>() {
                    // The Disposable is not kept, so the request cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The response body is ignored.
                    @Override
                    public void onNext(MrytBaseResponse<Object> s) {
                    }

                    // Errors end here, so callers never learn whether the report reached the
                    // server.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     *   之 “定制”“组合运作”策略类型
     *
     * @param pageType
     * @param channelNumber
     * @param investmentAdviserCode
     * @return
     */
    public static String handleResearchSharingZczhpzxqtb(String pageType, String channelNumber, String investmentAdviserCode) {
        // Differs from handleResearchSharingDyzcxgxqtb only in releasehidden, which is 2 here and
        // 1 there; tabshidden is 0 in both.
        return "https://h5.advisor-portal.example/GaoKe/index.html?pageType=" +
                pageType + "&channelNumber=" + channelNumber + "&Investmentadvisercode="
                + investmentAdviserCode +"&tabshidden=0&releasehidden=2";
    }  /**
     *   之 “定制”“组合运作”策略类型
     *  对单一产品详情图表
     *
     */
    public static String handleResearchSharingDyzcxgxqtb(String pageType, String channelNumber, String investmentAdviserCode) {
        return "https://h5.advisor-portal.example/GaoKe/index.html?pageType=" +
                pageType + "&channelNumber=" + channelNumber + "&Investmentadvisercode="
                + investmentAdviserCode +"&tabshidden=0&releasehidden=1";
    }

    /**健康报告
     *
     */
    public static String handleResearchSharingCfjkzd(String pageType, String channelNumber, String investmentAdviserCode) {
        // The health report and risk test builders send the same three parameters without the
        // tabshidden or releasehidden flags.
        return "https://h5.advisor-portal.example/HealthReport/index.html?pageType=" +
                pageType + "&channelNumber=" + channelNumber +"&Investmentadvisercode="
                + investmentAdviserCode;
    }

    /**
     * 经纪业务 风险等级工具
     * @param pageType
     * @return
     */
    public static String handleResearchSharingFxdjpc(String pageType, String channelNumber, String investmentAdviserCode) {
        return "https://h5.advisor-portal.example/Risktest/index.html?pageType=" +
                pageType + "&channelNumber=" + channelNumber +"&Investmentadvisercode="
                + investmentAdviserCode;
    }


    /**
     * 家庭/持仓 仓位调整
     * @param billingSource
     * @param customerId
     * @param brokerId
     * @param fundAllocationId
     * @return
     */
    public static String handleWarehouseAdjustment(String billingSource, String customerId,
                                                String brokerId, String fundAllocationId) {
        // All four values pass through as given, in the order billingSource, customerId, brokerId,
        // fundAllocationId.
        return  "https://h5.advisor-portal.example/propose/index.html?billingSource="
                +billingSource+"&customerId="+ customerId+"&brokerId=" + brokerId
                +"&fundAllocationId=" + fundAllocationId;


    }


}
