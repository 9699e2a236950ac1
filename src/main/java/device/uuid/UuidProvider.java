/*
 * Produces a device identifier string by looking it up in three stores in order: system settings,
 * the "udid" preferences, then a file under the public downloads folder. If none holds a valid
 * value, it derives a new one and writes it back to all three. Above API 28 the new value hashes
 * the Android ID, or else build properties plus the hardware serial. On older versions it hashes
 * the Android ID, MAC address, model and manufacturer, with a persisted random string if these are
 * all empty. The flag chooses the file name and, when false, upper-cases the MAC before hashing.
 */
package device.uuid;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppContext;
import app.util.DeviceInfo;
import app.util.HashUtil;
import app.util.io.BitmapFileWriter;
import app.push.util.IoUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public final class UuidProvider {
	/**
	 * 读取已保存的UUID，没有则生成并保存
	 */
	public static String obtainUuid(Context context, boolean needUseMacAddress) {
		String uuid = null;
		// get stored uuid;
		uuid = readStoredUuid(context, needUseMacAddress);
		// Reached only when none of the three stores held a value that passes the character check.
		if (uuid == null || uuid.length() == 0) {
			if (Build.VERSION.SDK_INT > 28) {
				String androidId = DeviceInfo.getAndroidId(context);
				if (!TextUtils.isEmpty(androidId) && !androidId.equalsIgnoreCase("null")) {
					uuid = HashUtil.hash(androidId);
				} else {
					uuid = buildHardwareUuid(context);
				}
			} else {
				// get androidId & macaddress
				String id = DeviceInfo.getAndroidId(context);
				String macAddress = getMacAddress(context);
				if (!needUseMacAddress) {
					// getMacAddress never returns null, so this call cannot throw; the flag
					// changes the MAC's case and thus the resulting hash.
					macAddress = macAddress.toUpperCase(Locale.ENGLISH);
				}
				String uuidSource = (id + macAddress + getDeviceModel()
						+ getManufacturer()).trim();
				if (TextUtils.isEmpty(uuidSource)) {
					uuidSource = generateRandomString(context, 16);
				}
				uuid = HashUtil.hash(uuidSource);
			}
			// store to external file
			saveToExternalStorage(uuid, needUseMacAddress);
			// store to udid
			UdidStore.getInstance().putString(getKeyName(needUseMacAddress),
					uuid);
			// store to system settings
			try {
				// Any Throwable from the settings write is swallowed, so the file and preferences
				// copies written above still stand.
				Settings.System.putString(context.getContentResolver(),
						getKeyName(needUseMacAddress), uuid);
			} catch (Throwable e) {
			}
		}
		return uuid;
	}


	public static String getUuid(Context context) {
		return obtainUuid(context, true);
	}

	public static String buildHardwareUuid(Context context){
		// Builds 15 digits: "35" followed by each build field's length mod 10; for example, a
		// BOARD of "msm8998" (7 characters) adds the digit 7.
		final String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
				+ (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
				+ (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10);//13位

		//硬件序列号
		String serial = null;
		try {
			//Android 8.0之前可直接获得serial
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){

				serial = Build.SERIAL;
			}else {
				//Android 8.0开始，需要READ_PHONE_STATE权限
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					// The serial is read only when READ_PHONE_STATE is granted; any exception
					// leaves it null, and the fixed fallback below then replaces it.
					serial = Build.getSerial();
				}
			}
		}catch (Exception e){
		}
		//如果serial没读取到
		if(TextUtils.isEmpty(serial)){
			serial = "acmeware";
		}
		// The two int hash codes are widened into the UUID's most and least significant 64-bit
		// halves, and the textual form is then hashed.
		UUID uuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
		String uuidStr = uuid.toString();
		return HashUtil.hash(uuidStr);
	}


	public static String getDeviceModel() {
		String model = Build.MODEL;
		return model == null ? "" : model;
	}

	/**
	 * Returns the first value that passes isValidUuid, searching settings, then preferences, then
	 * the file. An invalid preferences entry is removed, an invalid file is deleted, and a value
	 * found only in the file is copied back into preferences. Returns null when nothing valid is
	 * found.
	 */
	public static String readStoredUuid(Context context, boolean needUseMacAddress) {
		String uuid = null;
		// 首先从系统设置里读,如果不存在写到这个系统设置
		String needRead = getKeyName(needUseMacAddress);
		try {
			uuid = Settings.System.getString(context.getContentResolver(),
					needRead);
		} catch (Throwable e) {
		}
		if (isValidUuid(uuid)) {
			return uuid;
		}

		UdidStore udidStore = UdidStore.getInstance();
		uuid = udidStore.getString(needRead, null);
		// "NULL" is treated as absent; it is neither returned nor removed here, and the final
		// check below also rejects it.
		if (!TextUtils.isEmpty(uuid) && !"NULL".equals(uuid)) {
			if (isValidUuid(uuid)) {
				return uuid;
			} else {
				udidStore.remove(needRead);
				Log.e("data","data is invalid from sp !!!");
				uuid = null;
			}
		}

		// 从external file
		String state = android.os.Environment.getExternalStorageState();
		File targetFile = null;
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			String parent = getUuidDirectory();
			String fileName = getFileName(needUseMacAddress);
			targetFile = new File(parent+fileName);
			// If the file is missing, uuid keeps whatever the preferences step left, which is null
			// or "NULL", so the check below rejects it.
			if (targetFile.exists()) {
				uuid = readFileContent(targetFile);
			}
		}
		if (!TextUtils.isEmpty(uuid)
				&& !TextUtils.equals("NULL", uuid)) {
			if (isValidUuid(uuid)) {
				// 重新缓存到udid存储
				udidStore.putString(getKeyName(needUseMacAddress), uuid);
				return uuid;
			} else {
				Log.e("data","data is invalid from file !!!");
				if (targetFile != null && targetFile.exists()) {
					BitmapFileWriter.deleteFile(targetFile);
				}
			}
		}
		return null;
	}

	/**
	 * The path is Download/<package name>/UUID/ with a trailing slash, so callers can append a
	 * file name directly; the result of mkdirs is not checked.
	 */
	public static String getUuidDirectory() {
		// 文件目录路径
		String directory = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS)
				+ "/"
				+ AppContext.getPackageName()
				+ "/UUID/";
		// 文件夹处理
		File dirs = new File(directory);
		if (!dirs.exists()) {
			dirs.mkdirs();
		}

		return directory;
	}

	public static String getManufacturer() {
		String manu = Build.MANUFACTURER;
		return manu == null ? "" : manu;
	}

	public static String generateRandomString(Context context, int length) {
		// The first generated string is stored under "uuid_random" and returned on later calls
		// whatever length is requested. Each character is drawn from the 62 digits and letters.
		String uuid = UdidStore.getInstance().getString("uuid_random", null);
		if (uuid == null) {
			StringBuffer sb = new StringBuffer();
			String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
			StringBuffer buffer = new StringBuffer();
			buffer.append(str);
			Random r = new Random();
			int range = buffer.length();
			for (int i = 0; i < length; i++) {
				sb.append(buffer.charAt(r.nextInt(range)));
			}
			uuid = sb.toString();
			UdidStore.getInstance().putString("uuid_random", uuid);
		}
		return uuid;
	}

	public static void saveToExternalStorage(String uuid,
			boolean needUseMacAddress) {
		if (uuid != null && !uuid.equals("")) {
			String state = android.os.Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				String parent = getUuidDirectory();
				String fileName = getFileName(needUseMacAddress);
				File file = new File(parent + fileName);
				// An existing file is left untouched, so a later call with a different value does
				// not replace it.
				if (!file.exists()) {
					writeToFile(uuid, parent, fileName);
				}
			}
		}
	}

	public static boolean isValidUuid(String uuid) {

		if (TextUtils.isEmpty(uuid)) {
			return false;
		}
		// Accepts only ASCII letters, digits, underscore, equals and hyphen; for example, "a1-B_="
		// passes while "ab cd" fails on the space.
		return Pattern.matches("[0-9A-Za-z_=\\-]+", uuid);
	}

	public static void writeToFile(String content, String parent, String name) {
		BufferedWriter writer = null;
		File targetFile = null;
		try {
			targetFile = new File(parent + name);
			// Any previous file is deleted first. On IOException the partly written file is
			// removed, so a truncated value is not read later.
			if (targetFile.exists()) {
				targetFile.delete();
			}
			targetFile.createNewFile();
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(targetFile), "utf-8"));
			writer.write(content);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
			if (targetFile != null && targetFile.exists()) {
				targetFile.delete();
			}
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String readFileContent(File file) {
		String content = null;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(
					file), "utf-8"));
			StringBuilder sb = new StringBuilder(48);
			String line;
			// Line breaks are dropped while concatenating; on any exception, content stays null.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			content = sb.toString();
		} catch (Exception e) {
			Log.e("file2String", e.getMessage());
		} finally {
			IoUtils.closeQuietly(in);
		}
		return content;
	}

	public static String getMacAddress(Context context) {
		// 先从网络接口读取，读不到再通过WifiManager获取
		try {

			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface anInterface = networkInterfaces.nextElement();
				byte[] mac = anInterface.getHardwareAddress();
				if (mac == null || mac.length == 0) {

					continue;
				}
				StringBuilder buf = new StringBuilder();
				for (byte b : mac) {
					// Each byte becomes two upper-case hex digits and a colon; for example, bytes
					// 0x0A and 0xFF give "0A:FF:", and the trailing colon is then removed.
					buf.append(String.format("%02X:", b));
				}
				if (buf.length() > 0) {
					buf.deleteCharAt(buf.length() - 1);
				}
				// Only wlan0 or eth1 return a result, lower-cased; other interfaces are skipped
				// and fall through to the WifiManager lookup.
				if (anInterface.getName().equalsIgnoreCase("wlan0")) {
					String source = buf.toString();
					return TextUtils.isEmpty(source) ? "" : source
							.toLowerCase(Locale.ENGLISH);
				} else if (anInterface.getName().equalsIgnoreCase("eth1")) {
					String source = buf.toString();
					return TextUtils.isEmpty(source) ? "" : source
							.toLowerCase(Locale.ENGLISH);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			WifiManager wifiManager = (WifiManager) context
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			WifiInfo wifiInfo = null;
			if (wifiManager != null) {
				wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					String source = wifiInfo.getMacAddress();
					return TextUtils.isEmpty(source) ? "" : source
							.toLowerCase(Locale.ENGLISH);
				} else {
					return "";
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Every path returns a non-null string, which is empty when no address is found.
		return "";
	}

	public static String getKeyName(boolean needUseMacAddress) {
		// Returns the same key for both flag values, so both modes share one settings entry and
		// one preferences entry; only getFileName distinguishes them.
		return "uuid";
	}

	public static String getFileName(boolean needUseMacAddress) {
		return needUseMacAddress ? "uuid.data" : "mpuuid.data";
	}



}
