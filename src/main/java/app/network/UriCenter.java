/*
 * Gives the repositories constant names for endpoints, each taken from an ApiUrls field. Interface
 * fields are implicitly public static final, so classes read them as UriCenter.NAME or by
 * implementing the interface.
 */
package app.network;

/**
 * The API endpoints by the names the repositories use (the URL also keys their caches).
 */
public interface UriCenter {
    String INIT_USER_INFO = ApiUrls.userInitUrl;
    String USER_WEALTH_INFO = ApiUrls.userWealthUrl;
    String UPDATE_USER_INFO = ApiUrls.userUpdateUrl;
    String Upload_User_Icon = ApiUrls.uploadImgConfigUrl;
    String Bind_Phone = ApiUrls.userUpdatePhoneUrl;
    String Send_Sms = ApiUrls.userSendSmsUrl;
    String Sync_Today_Step = ApiUrls.taskStepsUpdateUrl;
    String Step_Exchange_Gold = ApiUrls.taskSteps2GoldUrl;
    String GET_USER_STEP_INFO = ApiUrls.taskStepsUrl;
    String Step_History = ApiUrls.userStepsUrl;
    String Gold_Exchange_Money = ApiUrls.taskGold2MoneyUrl;
    String Recv_Balloon = ApiUrls.taskRecvBalloonUrl;
    /**
     * SIGN takes the check-in list URL and SIGN_CHECK the plain check-in URL; the names alone do
     * not show which is which.
     */
    String SIGN = ApiUrls.taskCheckinListUrl;
    String SIGN_CHECK = ApiUrls.taskCheckinUrl;
    String Ball_Exchange = ApiUrls.taskBalloonExchangeUrl;
    String Ball_History_Exchange = ApiUrls.taskBalloonHistoryUrl;
    String Global_Cfg = ApiUrls.appConfigUrl;
    String APP_UPGRADE = ApiUrls.appUpgradeUrl;
    String Withdraw_CFG = ApiUrls.withdrawCashsUrl;
    String Withdraw_History = ApiUrls.withdrawPopupsUrl;
    String Withdraw = ApiUrls.withdrawDoUrl;
    String Withdraw_Wechat = ApiUrls.withdrawWechatUrl;
    String TASK_LIST = ApiUrls.commercializeListUrl;
    String TASK_REPORT = ApiUrls.commercializeReportUrl;
    /**
     * The three GGZ constants take ApiUrls' list, do and plain GGZ URLs in that order.
     */
    String TASK_GGZ_LIST = ApiUrls.taskGgzListUrl;
    String TASK_GGZ_DO = ApiUrls.taskGgzDoUrl;
    String TASK_GGZ = ApiUrls.taskGgzUrl;
    String TASK_7Ball_LIST = ApiUrls.dragonBallTaskUrl;
    String TASK_Tree_Plan = ApiUrls.taskYqsChooseUrl;
    String TASK_Tree_WATERING_LIST = ApiUrls.taskYqsListUrl;
    String TASK_REDPACKET_LIST = ApiUrls.taskRedPacketsUrl;
}
