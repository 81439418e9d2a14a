/*
 * Extracts every entry of a zip archive under outDir, creating folders and copying file data in 1
 * KB chunks. It returns the first directory entry found as the extracted folder.
 */
package com.telmevo.xxt.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class XZip {

	/**
	 * 把 zipFile 解压到 outDir
	 * 
	 * @return 解压出的文件夹（压缩包中的第一个目录；没有目录时为 outDir）
	 */
	public static String UnZipFolder(String zipFile, String outDir) throws Exception {
		String folder = outDir;
		boolean folderFound = false;
		// The canonical form resolves ".." and symbolic links, so each entry's canonical path can
		// be prefix-compared with it.
		String baseDir = new File(outDir).getCanonicalPath();
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
		try {
		byte[] buffer = new byte[1024];
		ZipEntry entry;
		while ((entry = inZip.getNextEntry()) != null) {
			File file = new File(outDir, entry.getName());
			String path = file.getCanonicalPath();
			// Appending the separator stops a sibling such as outDir + "-x" from passing. Any
			// entry that resolves outside outDir stops the whole extraction; files already written
			// stay on disk.
			if (!path.equals(baseDir) && !path.startsWith(baseDir + File.separator)) {
				throw new IOException("Zip entry outside target directory: " + entry.getName());
			}
			if (entry.isDirectory()) {
				file.mkdirs();
				if (!folderFound) {
					// Only directory entries count. An archive with no directory entries returns
					// outDir unchanged.
					folder = file.getPath();
					folderFound = true;
				}
			} else {
				// Creates the parent folders of a file whose directory entry is missing or comes
				// later in the archive.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					int len;
					// ZipInputStream.read returns -1 at the end of the current entry, so each file
					// receives only its own bytes.
					while ((len = inZip.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			}
		}
		} finally {
			inZip.close();
		}
		return folder;
	}
}
