/*
 * Describes a client app by app id, package name and install uuid. It crosses process boundaries
 * as a Parcelable and can be turned into a JSON object. writeToParcel and the Parcel constructor
 * must keep the same field order: appId, pkgName, uuid.
 */
package tv.yixia.base.push;

import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanveto.util.Unobfuscatable;

import app.push.core.ClientState;

import org.json.JSONException;
import org.json.JSONObject;

public class PushClientInfo implements Parcelable,Unobfuscatable {

	/** 应用唯一标识 */
	public String appId;

	/** 安装于客户端设备上的唯一标识 */
	public String uuid;

	public String pkgName;

	/**
	 * Required by Parcelable; IPushServiceCall's Proxy uses it to rebuild the object from a reply
	 * parcel.
	 */
	public static final Parcelable.Creator<PushClientInfo> CREATOR = new Creator<PushClientInfo>() {

		@Override
		public PushClientInfo[] newArray(int size) {
			return new PushClientInfo[size];
		}

		@Override
		public PushClientInfo createFromParcel(Parcel p) {
			return new PushClientInfo(p);
		}
	};

	public PushClientInfo() {

	}

	/**
	 * Read order must match writeToParcel: appId, pkgName, then uuid.
	 */
	public PushClientInfo(Parcel p) {
		appId = p.readString();
		pkgName = p.readString();
		uuid = p.readString();
	}

	/**
	 * 将客户端的信息转换为Json格式的数据
	 */
	public static JSONObject toJsonObj(PushClientInfo data) throws JSONException{
		// Builds "udid", a fixed "plat" of "1", "vApp" with the package's version code, and
		// "pName". appId is not included. If the package lookup fails, for example when the
		// package is not installed, it returns null instead of throwing, so callers must check for
		// null.
		JSONObject obj = new JSONObject();
		obj.put("udid", data.getUuid());
		obj.put("plat", "1");
		try {
			obj.put("vApp", ClientState.getInstance().getContext().getPackageManager().getPackageInfo(data.getPkgName(), PackageManager.GET_ACTIVITIES).versionCode);
			obj.put("pName", data.getPkgName());
		} catch (Throwable e) {
			return null;
		}
		return obj;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeString(appId);
		arg0.writeString(pkgName);
		arg0.writeString(uuid);
	}

	public String getAppId() {
		return appId;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getUuid() {
		return uuid;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
