/*
 * Connects the push SDK's PushClient singleton to the app. initPush configures it and registers
 * one CWPushView as both the message view and the click handler. Raw payloads pass through the
 * parser from getMsgParser, which turns each IMessage into a CwMessage, and then reach showMsg or
 * onReceiverMsg. Clicks come back through onClickPush. Those three callbacks report to StatManager
 * through onEvent.
 */
package com.bravitro.good.push;

import android.app.Notification;
import android.content.Context;
import android.os.Parcelable;
import android.util.Log;

import com.lanveto.push.IClickPushDispatchCall;
import com.lanveto.push.IMessage;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IPushView;
import com.lanveto.push.PushClient;
import com.bravitro.good.push.bean.CwMessage;

import app.callback.RequestCallback;
import app.device.info.DeviceInfo;
import app.config.NavRouter;
import app.stat.StatManager;
import app.notification.NotificationChecker;
import app.notification.NotificationHelper;
import app.user.UserManager2;
import app.util.AppContext;
import app.util.log.DebugLog;

import lib.channel.util.ChannelUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CWPushView implements IPushView<CwMessage>, IClickPushDispatchCall {

    /**
     * Value of the JSON "type" field that marks a red packet reward tip. It also serves as the
     * notification channel type created in initPush.
     */
    public static final int PUSH_MSG_TYPE_REDPACKET_REWARD_TIPS = 1;

    /**
     * The channel, UDID, click callback and app id/key are all set on PushClient before initSDK,
     * so the SDK starts with them in place. The same pushView instance receives both messages and
     * clicks.
     */
    public static void initPush(Context context) {
        NotificationHelper.createChannel(context, PUSH_MSG_TYPE_REDPACKET_REWARD_TIPS);

        PushClient.shared().setChannelId(ChannelUtil.getChannel(AppContext.getAppContext()));
        PushClient.shared().setUDID(DeviceInfo.getUdid(AppContext.getAppContext()));
        CWPushView pushView = new CWPushView();
        PushClient.shared().setClickPushCall(pushView);
        PushClient.shared().setXPushAppIdAndAppKey("11");
        PushClient.shared().initSDK(AppContext.getAppContext(), -1, pushView, true, DebugLog.isDebug());
    }

    @Override
    public boolean enablePush(int typeCode) {
        // Every push type code is enabled.
        return true;
    }

    @Override
    public void onRegisterSuccess(int type, String regId) {
    }

    @Override
    public void showMsg(Context context, CwMessage msg) {
        //通知栏显示未打开的推送
        onEvent("push_receive",msg);

        // True when notifications are enabled, in which case the notification is shown. Otherwise
        // only "push_show" is tracked.
        boolean dontShow = NotificationChecker.isNotificationEnabled();
        if (msg != null) {
            // The balance (red packets included) is refreshed only for type-1 messages flagged
            // "refresh", and only while the Mine tab's view is up (StatManager's report-pending flag).
            if (msg.getContentType() == PUSH_MSG_TYPE_REDPACKET_REWARD_TIPS
                    && StatManager.Companion.getInstance().isReportPending() && msg.isIsNeedRefreshRedPacketNums()) {
                // 通知服务器，更新
                UserManager2.Companion.getInstance().refreshUserInfo((RequestCallback) null);
            }
        }
        if (dontShow) {
            NotificationHelper.showPush(context, msg);
        } else {
            //没有通知权限，走透传
            onEvent("push_show",msg);
        }
    }

    @Override
    public void onReceiverMsgBefore(int typeCode, String formatMsg) {
    }

    @Override
    public void onReceiverErrMsg(int typeCode, String errMsg) {

    }

    @Override
    public void onReceiverMsg(CwMessage msg, boolean isTouchPushMsg) {
        // 透传消息的统计
        if (isTouchPushMsg) {
            onEvent("push_receive_all",msg);
        }
    }

    @Override
    public Notification getCustomNotification(Context context, CwMessage msg) {
        //自定义通知样式
        return null;
    }

    @Override
    public void onClickPush(Parcelable msg) {
        //通知栏打开消息时回调
        if (msg != null && msg instanceof CwMessage) {
            onEvent("push_click", (CwMessage) msg);
            NavRouter.INSTANCE.startWelcome(AppContext.getAppContext(), null);
        }
    }

    @Override
    public IMsgParser<IMessage> getMsgParser() {
        return new IMsgParser<IMessage>() {
            @Override
            public IMessage parse(IMessage msg) {
                // 走推送数据结构解析
                CwMessage cwMessage = new CwMessage();
                // The raw IMessage is wrapped first, so getMsgBody reads the body from it.
                cwMessage.setMessage(msg);
                String msgBody = cwMessage.getMsgBody();
                msg.getType();

                if (DebugLog.isDebug()) {
                    Log.e("CWPushView", "parse original msg :" + cwMessage.getMsgBody());
                }
                try {
                    JSONObject msgObject = new JSONObject(msgBody);
                    cwMessage.setId(msgObject.optString("msgId"));

                    //1:红包奖励通知
                    int contentType = msgObject.optInt("type", 0);
                    cwMessage.setContentType(contentType);
                    // The "extras.refresh" flag is read only for type-1 messages. For any other
                    // type it keeps the default CwMessage holds.
                    if (contentType == PUSH_MSG_TYPE_REDPACKET_REWARD_TIPS) {
                        JSONObject extras = msgObject.optJSONObject("extras");
                        if (extras != null) {
                            boolean refreshRedPacket = extras.optBoolean("refresh", false);
                            cwMessage.setIsNeedRefreshRedPacketNums(refreshRedPacket);
                        }
                    }
                    cwMessage.setTaskId(msgObject.optString("taskId"));
                    cwMessage.setTitle(msgObject.optString("title"));
                    cwMessage.setContent(msgObject.optString("content"));
                    return cwMessage;
                } catch (JSONException e) {
                    // A body that is not valid JSON makes the parser return null instead of a
                    // partly filled message.
                    return null;
                }
            }
        };
    }

    /**
     * 推送消息统计
     */
    public static void onEvent(String eventName, CwMessage msg) {
        // A new map is built for each event. "from" carries the message's source type, and
        // "notifyEnabled" carries the current notification permission.
        HashMap<String,Object> params = new HashMap<>();
        params.put("msgId",msg.getId());
        params.put("from",msg.getType());
        params.put("notifyEnabled",NotificationChecker.isNotificationEnabled());
        // The event is tracked under its own name. A name outside these four cases is not tracked.
        switch (eventName) {
            case "push_receive_all":
                StatManager.Companion.getInstance().track("push_receive_all", params);
                break;
            case "push_show":
                StatManager.Companion.getInstance().track("push_show", params);
                break;
            case "push_click":
                StatManager.Companion.getInstance().track("push_click", params);
                break;
            case "push_receive":
                StatManager.Companion.getInstance().track("push_receive", params);
                break;
        }
    }
}
