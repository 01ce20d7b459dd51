// Small working replacement for the APK expansion zip library's ZipResourceFile, over java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
	private final ZipFile zip;

	public ZipResourceFile(String zipFileName) throws IOException {
		zip = new ZipFile(zipFileName);
	}

	/** The entry's bytes, all available at once; null for a missing entry. */
	public InputStream getInputStream(String assetPath) throws IOException {
		ZipEntry entry = zip.getEntry(assetPath);
		if (entry == null) return null;
		byte[] data = new byte[(int) entry.getSize()];
		DataInputStream in = new DataInputStream(zip.getInputStream(entry));
		in.readFully(data);
		in.close();
		return new ByteArrayInputStream(data);
	}
}
