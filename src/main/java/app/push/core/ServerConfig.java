/*
 * Parses the push server's JSON configuration reply into a Parcelable value object that can be
 * passed between processes. parse accepts a reply only when its code equals "A0000", ignoring
 * case. It then reads the "data" object and rejects the whole reply unless clientId and token are
 * exactly 32 characters and userName is non-empty. Numeric fields that are absent take defaults,
 * and userPwd is derived from clientId, token and userName rather than read from the reply.
 * writeToParcel and the Parcel constructor must keep one shared field order.
 */
package app.push.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanveto.push.L;

import app.util.HashUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServerConfig implements Parcelable {
    public static final Creator<ServerConfig> CREATOR = new Creator<ServerConfig>() {

        @Override
        public ServerConfig createFromParcel(Parcel in) {
            return new ServerConfig(in);
        }

        @Override
        public ServerConfig[] newArray(int size) {
            return new ServerConfig[size];
        }
    };

    public String code;
    public String msg;
    public List<String> hosts;
    public int keepAlive;
    public String clientId;
    public String userName;
    public String userPwd;
    public int ttl;
    /**
     * Field defaults (6 * 60 * 60 = 21600 and 5 * 60 = 300) only survive on objects built with the
     * no-arg constructor; parse overwrites both with the reply's values or the same defaults.
     */
    public int configTtl = 6 * 60 * 60;
    public int retryInterval = 5 * 60;
    public int reconnInterval;
    public int registerInterval;
    public int cleanSession;
    /**
     * parse never sets time, so it is zero unless a caller assigns it; it is still carried through
     * the Parcel and toString.
     */
    public int time;

    public String token;

    public static ServerConfig parse(String result) {
        try {
            // If the top-level JSON value is not an object, the cast throws ClassCastException,
            // which the Throwable catch turns into a null result.
            JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();

            ServerConfig serverConfig = new ServerConfig();

            serverConfig.code = jsonObject.optString("code", "");
            serverConfig.msg = jsonObject.optString("msg", "");

            // code 无效，说明 服务端返回结果 无效
            if (!"A0000".equalsIgnoreCase(serverConfig.code)) {
                return null;
            }
            // When "data" is missing, data is null and the next call throws; the catch below then
            // returns null.
            JSONObject data = jsonObject.optJSONObject("data");
            Object hosts = data.optJSONArray("hosts");
            List<String> hostsList = new ArrayList<String>();
            // A missing or empty "hosts" array still yields an empty list, never null. Elements
            // that are not strings, such as numbers or nested objects, are dropped silently.
            if (hosts != null && hosts instanceof JSONArray && ((JSONArray) hosts).length() > 0) {
                int len = ((JSONArray) hosts).length();
                for (int i = 0; i < len; i++) {
                    Object item = ((JSONArray) hosts).get(i);
                    if (item == null) {
                        continue;
                    }
                    if (item instanceof String) {
                        hostsList.add((String) item);
                    }
                }
            }

            serverConfig.hosts = hostsList;
            serverConfig.keepAlive = data.optInt("keepAlive", 60);
            serverConfig.clientId = data.optString("clientId", "");
            // The length check is exact: a 31- or 33-character clientId rejects the whole config.
            if (TextUtils.isEmpty(serverConfig.clientId) || serverConfig.clientId.length() != 32) {
                return null;
            }

            serverConfig.userName = data.optString("userName", "");
            if (TextUtils.isEmpty(serverConfig.userName)) {
                return null;
            }

            serverConfig.token = data.optString("token", "");
            if (TextUtils.isEmpty(serverConfig.token) || serverConfig.token.length() != 32) {
                return null;
            }

            // ttl falls back to -1, unlike the other intervals, so callers can tell "not sent"
            // apart from zero.
            serverConfig.ttl = data.optInt("ttl", -1);
            serverConfig.configTtl = data.optInt("config_ttl", 6 * 60 * 60);
            serverConfig.retryInterval = data.optInt("retry_interval", 5 * 60);
            serverConfig.reconnInterval = data.optInt("reconn_interval", 60);
            serverConfig.registerInterval = data.optInt("register_interval", 60 * 60);
            serverConfig.cleanSession = data.optInt("cleanSession", 1);

            // The password is characters 2 through 21 (20 characters) of the hash of
            // "clientId$$$token$$$userName". It is lower-cased with Locale.ENGLISH so the result
            // does not change with the device locale. A hash shorter than 22 characters makes
            // substring throw, which yields null.
            serverConfig.userPwd = HashUtil.hash(new StringBuffer().append(serverConfig.clientId).append("$$$")
                    .append(serverConfig.token).append("$$$").append(serverConfig.userName).toString())
                    .substring(2, 22).toLowerCase(Locale.ENGLISH);

            if (TextUtils.isEmpty(serverConfig.userPwd)) {
                return null;
            }

            return serverConfig;
        } catch (Throwable e) {
            // Every failure, whether bad JSON, a missing object or a hashing error, is only logged
            // at debug level; the method then returns null.
            L.d("XPush", "parse cfg err:" + e);
        }

        return null;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PushServerConfig{");
        sb.append("code='").append(code).append('\'');
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", hosts=").append(hosts);
        sb.append(", keepAlive=").append(keepAlive);
        sb.append(", clientId='").append(clientId).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        sb.append(", userpwd='").append(userPwd).append('\'');
        sb.append(", ttl=").append(ttl);
        sb.append(", config_ttl=").append(configTtl);
        sb.append(", retry_interval=").append(retryInterval);
        sb.append(", register_interval=").append(registerInterval);
        sb.append(", reconn_interval=").append(reconnInterval);
        sb.append(", cleanSession=").append(cleanSession);
        sb.append(", time=").append(time);
        sb.append(", token='").append(token).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes registerInterval before reconnInterval, which is not the declaration order; the
        // Parcel constructor must read in exactly this sequence or values land in the wrong
        // fields.
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeStringList(hosts);

        dest.writeInt(keepAlive);
        dest.writeString(clientId);

        dest.writeString(userName);
        dest.writeString(userPwd);

        dest.writeInt(ttl);
        dest.writeInt(configTtl);
        dest.writeInt(retryInterval);
        dest.writeInt(registerInterval);
        dest.writeInt(reconnInterval);
        dest.writeInt(cleanSession);
        dest.writeInt(time);

        dest.writeString(token);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. createStringArrayList returns null
     * when a null hosts list was written.
     */
    public ServerConfig(Parcel in) {
        code = in.readString();
        msg = in.readString();
        hosts = in.createStringArrayList();

        keepAlive = in.readInt();
        clientId = in.readString();

        userName = in.readString();
        userPwd = in.readString();

        ttl = in.readInt();
        configTtl = in.readInt();
        retryInterval = in.readInt();
        registerInterval = in.readInt();
        reconnInterval = in.readInt();
        cleanSession = in.readInt();
        time = in.readInt();

        token = in.readString();
    }

    public ServerConfig() {
    }
}
