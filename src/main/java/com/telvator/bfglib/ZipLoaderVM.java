package com.telvator.bfglib;

import android.util.Log;

import com.telvator.bfglib.bfgutils.bfgUtils;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads entries from a zip file.
 */
public class ZipLoaderVM {

	private ZipFile zipFile;

	public void initFromZipFile(String path) {
		try {
			zipFile = new ZipFile(path);
		}
		catch (Exception e) {
			Log.e("ZipLoaderVM", "Unable to open " + path, e);
		}
	}

	/**
	 * The entry's bytes, or null when there is no such entry.
	 */
	public byte[] getData(String name) throws java.io.IOException {
		ZipEntry entry = (zipFile != null) ? zipFile.getEntry(name) : null;
		return (entry != null) ? bfgUtils.readAll(zipFile.getInputStream(entry)) : null;
	}
}
