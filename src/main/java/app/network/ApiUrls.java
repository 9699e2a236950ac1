package app.network;

public interface ApiUrls {
    String apiRootUrl = HostRegistry.getRootUrl(HostRegistry.getApiHost());
    String logRootUrl = HostRegistry.getRootUrl(HostRegistry.getLogHost());
    String apiUrl = apiRootUrl;
    String logUrl = logRootUrl;

    String collectEventUrl = logUrl + "collect/event";
    String userInitUrl = apiUrl + "user/init";
    String userWealthUrl = apiUrl + "user/wealth";
    String userUpdateUrl = apiUrl + "user/update";
    String uploadImgConfigUrl = apiUrl + "upload/img/config";
    String userUpdatePhoneUrl = apiUrl + "user/update/phone";
    String userSendSmsUrl = apiUrl + "user/send/sms";
    String taskStepsUpdateUrl = apiUrl + "task/steps/update";
    String taskSteps2GoldUrl = apiUrl + "task/steps2Gold";
    String taskStepsUrl = apiUrl + "task/steps";
    String taskGold2MoneyUrl = apiUrl + "task/gold2Money";
    String taskRecvBalloonUrl = apiUrl + "task/recv/balloon";
    String taskCheckinListUrl = apiUrl + "task/checkin/list";
    String taskCheckinUrl = apiUrl + "task/checkin";
    String taskBalloonExchangeUrl = apiUrl + "task/balloon/exchange";
    String taskBalloonHistoryUrl = apiUrl + "task/recv/balloon/history";
    String userStepsUrl = apiUrl + "user/steps";
    String appConfigUrl = apiUrl + "app/config";
    String appUpgradeUrl = apiUrl + "app/upgrade";
    String withdrawCashsUrl = apiUrl + "withdraw/cashs";
    String withdrawPopupsUrl = apiUrl + "withdraw/popups";
    String withdrawDoUrl = apiUrl + "withdraw/do";
    String withdrawWechatUrl = apiUrl + "withdraw/wechat";
    String withdrawAlipayUrl = apiUrl + "withdraw/alipay";
    String withdrawPopupsAlipayUrl = apiUrl + "withdraw/popups/alipay";
    String commercializeListUrl = apiUrl + "commercialize/list";
    String commercializeReportUrl = apiUrl + "commercialize/report";
    String taskGgzListUrl = apiUrl + "task/ggz/list";
    String taskGgzDoUrl = apiUrl + "task/ggz/do";
    String taskGgzUrl = apiUrl + "task/ggz";
    /**
     * Set by a method call that runs while the interface is initialized, after apiUrl above is
     * assigned, and yields apiUrl plus task/7DragonBall.
     */
    String dragonBallTaskUrl = buildDragonBallTaskUrl();
    String taskYqsChooseUrl = apiUrl + "task/yqs/choose";
    String taskYqsListUrl = apiUrl + "task/yqs/list";
    String taskRedPacketsUrl = apiUrl + "task/redpackets";

    private static String buildDragonBallTaskUrl() {
        String base1 = apiUrl + "task/redpackets";
        String base2 = apiUrl + "task/7DragonBall";
        return base2;
    }
}
