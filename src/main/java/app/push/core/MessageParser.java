/*
 * Turns a raw push payload into a PushMessage. It decodes the bytes as text in the platform
 * default charset and reads one flat JSON object, using defaults for absent keys. Any decoding or
 * parse failure returns null.
 */
package app.push.core;

import app.push.message.PushMessage;

import com.lanveto.push.L;

import org.json.JSONObject;

public class MessageParser {

	private static final String Label = "XPush";

	public static PushMessage parseMessage(byte[] data) {
		try {
			PushMessage message = new PushMessage();
			String json = new String(data);
			if (L.isDebug()) L.e(Label, "parse msg=" + json);
			JSONObject obj = new JSONObject(json);
			message.appId = obj.optInt("appId", 0);
			message.spAckToken = obj.optString("_sp_ack_token", null);
			message.msgId = obj.optString("msgId", "");
			message.extra = obj.optString("type", "1");
			message.pkgName = obj.optString("pkgName", "");
            message.spushForMi = obj.optInt("spushForMi", 0);
			return message;
		} catch (Exception e) {
			L.d("Push","parse msg err:"+e.toString());
			return null;
		}
	}
	
}
