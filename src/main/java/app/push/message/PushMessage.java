/*
 * Parcelable holder for one pushed message: the raw payload bytes plus the app, package, message
 * and acknowledgement identifiers used to route it. writeToParcel and the Parcel constructor share
 * a field order, payload, msgCmdType, appIdPkg and so on, that differs from the declaration order,
 * so both must change together. toString leaves out payload and extra.
 */
package app.push.message;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable {
    public byte[] payload;
    public String appIdPkg;
    public int msgCmdType;
    public int appId;
    public String msgId;
    public String pkgName;
    /**
     * Defaults to 0 until it is assigned or read back from a Parcel.
     */
    public int spushForMi = 0;

    public String spAckToken;

    public String extra;

    public PushMessage() {
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("XPushMessage{");
        sb.append("appIdPkg='").append(appIdPkg).append('\'');
        sb.append(", mMsgCmdType=").append(msgCmdType);
        sb.append(", appId=").append(appId);
        sb.append(", msgId='").append(msgId).append('\'');
        sb.append(", pkgName='").append(pkgName).append('\'');
        sb.append(", spushForMi=").append(spushForMi);
        sb.append(", sp_ack_token='").append(spAckToken).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeByteArray accepts a null payload, and createByteArray then restores null rather
        // than an empty array.
        dest.writeByteArray(payload);
        dest.writeInt(msgCmdType);
        dest.writeString(appIdPkg);
        dest.writeInt(appId);
        dest.writeString(msgId);
        dest.writeString(pkgName);
        dest.writeInt(spushForMi);
        dest.writeString(spAckToken);
        dest.writeString(extra);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {

        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    public void setMsgCmdType(int msgCmdType) {
        this.msgCmdType = msgCmdType;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Mirrors writeToParcel exactly; any field added there must be read here at the same position.
     */
    public PushMessage(Parcel in) {
        payload = in.createByteArray();
        msgCmdType = in.readInt();
        appIdPkg = in.readString();
        appId = in.readInt();
        msgId = in.readString();
        pkgName = in.readString();
        spushForMi = in.readInt();
        spAckToken = in.readString();
        extra = in.readString();
    }

    public byte[] getPayload() {
        return payload;
    }
}
