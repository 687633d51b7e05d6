package com.telvator.bfglib.bfgutils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the bundle, URLs and values of the game-services library.
 */
public class bfgUtils {

	private static Context context = null;

	public static void initialize() {
		context = bfgManager.sharedInstance().getBaseContext();
	}

	public static void destroy() {
		context = null;
	}

	public static String lastPartOfBundleIdentifier() {
		String bundle = context.getPackageName();
		return bundle.substring(bundle.lastIndexOf('.') + 1);
	}

	/**
	 * A file path for a bundled asset: the asset is copied out of the APK into the app's files
	 * the first time.
	 */
	public static String fullPathFromBundle(String asset) {
		File file = new File(context.getFilesDir(), asset);
		if (!file.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(readAll(context.getAssets().open(asset)));
				out.close();
			}
			catch (IOException e) {
				Log.e("bfgUtils", "Unable to copy " + asset, e);
			}
		}
		return file.getPath();
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * VAR_SERVER becomes the setting's value, or the default server; then the parameters that
	 * tell the server the device and the app are appended.
	 */
	public static String standardizeGetURL(String settingKey, String defaultServer, String url) {
		String result = url.replace("VAR_SERVER", bfgSettings.getString(settingKey, defaultServer));
		if (!result.endsWith("&") && !result.endsWith("?")) {
			result += result.contains("?") ? "&" : "?";
		}
		return result + "udid=" + Uri.encode(bfgSettings.getString("bfgudid", ""))
				+ "&app_id=" + Uri.encode(bfgSettings.getString("app_id", ""))
				+ "&bundle=" + Uri.encode(context.getPackageName())
				+ "&app_store=" + Uri.encode(bfgSettings.getString("app_store", ""))
				+ "&platform=android"
				+ "&os_version=" + Uri.encode(Build.VERSION.RELEASE)
				+ "&device_model=" + Uri.encode(Build.MODEL)
				+ "&language=" + Locale.getDefault().getLanguage();
	}

	/**
	 * VAR_UDID, VAR_APP_ID and VAR_LANGUAGE become the values given, or the current ones where
	 * null is given.
	 */
	public static String replaceURLKeywords(String udid, String appId, String url, String language) {
		return url.replace("VAR_UDID", (udid != null) ? udid : bfgSettings.getString("bfgudid", ""))
				.replace("VAR_APP_ID", (appId != null) ? appId : bfgSettings.getString("app_id", ""))
				.replace("VAR_LANGUAGE", (language != null) ? language : Locale.getDefault().getLanguage());
	}

	/**
	 * VAR_U1LINK becomes the tracking tag of the link: the app's short name and where the link
	 * was placed.
	 */
	public static String replace_U1LINK_Keywords(String url, String placement) {
		return url.replace("VAR_U1LINK", lastPartOfBundleIdentifier() + "_" + placement);
	}

	public static String standardizedLocalTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public static boolean stringToBoolean(String value, boolean defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		value = value.trim().toLowerCase(Locale.US);
		if (value.equals("1") || value.equals("true") || value.equals("yes")) {
			return true;
		}
		if (value.equals("0") || value.equals("false") || value.equals("no")) {
			return false;
		}
		return defaultValue;
	}
}
