package com.telvator.bfglib;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the intent's "url" to its "filename", recording the status in bfgDownloadDb under
 * its "component", then broadcasts NOTIFY.
 */
public class bfgDownloadService extends IntentService {

	private static final String TAG = "bfgDownloadService";

	public bfgDownloadService() {
		super("bfgDownloadService");
	}

	/**
	 * Status 0 while running, then 1 done or 2 failed. With "resume" "yes" an existing file is
	 * asked for from its end and, when the server answers with that part (206), appended to.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		String component = intent.getStringExtra("component");
		File file = new File(intent.getStringExtra("filename"));
		bfgDownloadDb downloadDb = new bfgDownloadDb(this);
		downloadDb.open();
		downloadDb.setDownload(url, component, 0);
		int status = 2;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			boolean resume = "yes".equals(intent.getStringExtra("resume")) && file.exists();
			if (resume) {
				connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
			}
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(file, resume && connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			connection.disconnect();
			status = 1;
		}
		catch (Exception e) {
			Log.e(TAG, "Download failed: " + url, e);
		}
		downloadDb.setDownload(url, component, status);
		downloadDb.close();
		sendBroadcast(new Intent("com.telvator.bfglib.bfgDownloadService.NOTIFY"));
	}
}
