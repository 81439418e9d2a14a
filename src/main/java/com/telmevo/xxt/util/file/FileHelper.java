/*
 * Builds FileEntity records from storage paths, lists directories one level deep or recursively,
 * copies a file without overwriting, formats byte counts and reads text files. getFileInfo(File,
 * boolean) is the shared step: getFileByPath and the recursive getAllFileByPath pass each listed
 * child through it. copyFile uses splicePath, getNameFromFilename and getExtFromFilename to build
 * the numbered names it tries. Every method is static, and ANDROID_SECURE is the only field they
 * read.
 */
package com.telmevo.xxt.util.file;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 文件帮助类
 * 1.判断SDCard是否存在<br>
 * 2.获取SDCard目录<br>
 * 3.获取指定路径列表<br>
 */
@SuppressLint("SdCardPath")
public class FileHelper {
	/**
	 * Path treated as a boundary, compared as an exact string: containsPath stops climbing there,
	 * and isNormalFile excludes it, so directory child counts skip it.
	 */
	private static String ANDROID_SECURE = "/mnt/sdcard/.android_secure";
	//存储搜索到的文件（getAllFileByPath 每次返回新列表，已不再写入此处）
	public static List<FileEntity> entitys=new ArrayList<FileEntity>();
	/**
	 * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
	 * and class initialization makes that thread-safe.
	 */
	private static class ClassHolder {
		private final static FileHelper fileHelper = new FileHelper();
	}

	private FileHelper() {
	}

	public static FileHelper getInstance() {
		return ClassHolder.fileHelper;
	}

	public static boolean isSDCardReady() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getSdDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Climbs from filePath through its parents, comparing each one case-insensitively to
	 * folderPath; for example, folder /mnt/sdcard and file /mnt/sdcard/DCIM/a.jpg match on the
	 * second parent. The loop ends when getParent returns null at the root, or early at
	 * ANDROID_SECURE, which counts as outside any folder.
	 */
	public static boolean containsPath(String folderPath, String filePath) {
		String path = filePath;

		while (null != path) {
			if (path.equalsIgnoreCase(folderPath)) {
				return true;
			}

			if (path.equals(ANDROID_SECURE)) {
				return false;
			}

			File file = new File(path);
			path = file.getParent();
		}

		return false;
	}

	public static String splicePath(String directoryPath, String file) {
		// Adds a separator only when one is missing, so both "/sd/" and "/sd" with "x" give
		// "/sd/x".
		return directoryPath.endsWith(File.separator) ? (directoryPath + file)
				: (directoryPath + File.separator + file);
	}

	/**
	 * Returns null for a missing path. The name is cut at the last '/', so a path without '/' gets
	 * an empty name, and count is not filled in here.
	 */
	public static FileEntity getFileInfo(String filePath) {
		File f = new File(filePath);
		if (!f.exists()) {
			return null;
		}
		FileEntity fileEntity = new FileEntity();
		fileEntity.canRead = f.canRead();
		fileEntity.canWrite = f.canWrite();
		fileEntity.isHidden = f.isHidden();
		fileEntity.fileName = FileHelper.getNameFromFilepath(filePath);
		fileEntity.modifiedDate = f.lastModified();
		fileEntity.isDirectory = f.isDirectory();
		fileEntity.filePath = filePath;
		fileEntity.fileSize = f.length();
		return fileEntity;
	}

	/**
	 * Unlike the String overload, this does not check that the file exists; count is set only for
	 * directories and fileSize only for files, each keeping its default otherwise.
	 */
	public static FileEntity getFileInfo(File f, boolean isHideFile) {
		FileEntity fileEntity = new FileEntity();
		String filePath = f.getPath();
		File tempF = new File(filePath);
		fileEntity.canRead = tempF.canRead();
		fileEntity.canWrite = tempF.canWrite();
		fileEntity.isHidden = tempF.isHidden();
		fileEntity.fileName = f.getName();
		fileEntity.modifiedDate = tempF.lastModified();
		fileEntity.isDirectory = tempF.isDirectory();
		fileEntity.filePath = filePath;

		if (fileEntity.isDirectory) {
			int count = 0;
			File[] files = tempF.listFiles();
			if (files == null) {
				// A directory that cannot be listed yields no entity at all.
				return null;
			}

			for (File child : files) {
				// Hidden children are counted only when isHideFile is true; the protected path is
				// never counted.
				if (child.isHidden() && !isHideFile)
					continue;

				if (!isNormalFile(child.getAbsolutePath()))
					continue;

				count++;
			}

			fileEntity.count = count;
		} else {
			fileEntity.fileSize = tempF.length();
		}

		return fileEntity;
	}

	public static boolean isNormalFile(String fullFileName) {
		return !fullFileName.equals(ANDROID_SECURE);
	}

	public static String getExtFromFilename(String filename) {
		// Text after the last dot, so "a.tar.gz" gives "gz"; a name with no dot gives an empty
		// string.
		int dotPosition = filename.lastIndexOf('.');
		if (-1 != dotPosition) {
			return filename.substring(dotPosition + 1, filename.length());
		}
		return "";
	}

	public static String getNameFromFilename(String filename) {
		// Text before the last dot, so "a.tar.gz" gives "a.tar"; a name with no dot gives an empty
		// string, not the whole name, which is why copyFile checks for a dot first.
		int dotPosition = filename.lastIndexOf('.');
		if (-1 != dotPosition) {
			return filename.substring(0, dotPosition);
		}
		return "";
	}

	public static String getPathFromFilepath(String filepath) {
		// Splits only on '/': "/sd/a.txt" gives "/sd" here, and getNameFromFilepath gives "a.txt".
		int pos = filepath.lastIndexOf('/');
		if (-1 != pos) {
			return filepath.substring(0, pos);
		}
		return "";
	}

	public static String getNameFromFilepath(String filepath) {
		int pos = filepath.lastIndexOf('/');
		if (-1 != pos) {
			return filepath.substring(pos + 1);
		}
		return "";
	}

	/**
	 * 
	 * File copy
	 * 
	 * */

	public static String copyFile(String oldPath, String newPath) {
		String copyFilePath = null;
		File copyFile, pasteDir;
		FileOutputStream fos = null;
		FileInputStream fis = null;
		copyFile = new File(oldPath);
		if (copyFile.exists() && !copyFile.isDirectory()) { // 文件存在时
			try {
				fis = new FileInputStream(copyFile);// 读入原文件
				pasteDir = new File(newPath);
				// newPath is a target directory; it is created with its parents if absent, and if
				// that fails the result is null.
				if (pasteDir.exists() || pasteDir.mkdirs()) {
					copyFilePath = splicePath(newPath, copyFile.getName());
					File cFile = new File(copyFilePath);
					int copyNumber = 1;
					// Tries numbered names until one is free: copying a.txt into a folder that
					// already holds a.txt and "a 1.txt" ends on "a 2.txt". A name without a dot
					// gets the number appended, as in "README 1".
					while (cFile.exists()) {
						// 循环假如文件已存在，则在文件名后面跟数字，直到不重复
						copyFilePath = splicePath(newPath,
								copyFile.getName().lastIndexOf('.') == -1
										? copyFile.getName() + " " + copyNumber
										: getNameFromFilename(copyFile.getName()) + " "
										+ copyNumber + "."
										+ getExtFromFilename(copyFile.getName()));
						cFile = new File(copyFilePath);
						copyNumber++;
					}
					// If createNewFile returns false, for example because the name was taken after
					// the check, the result is null and nothing is overwritten.
					if (cFile.createNewFile()) {
						fos = new FileOutputStream(cFile);
						// Copies in 100 KB chunks, writing only the bytes each read actually
						// filled.
						byte[] buffer = new byte[102400];
						int byteRead;
						while ((byteRead = fis.read(buffer, 0, buffer.length)) != -1) {
							fos.write(buffer, 0, byteRead);
						}
					} else {
						copyFilePath = null;
					}
				} else {
					copyFilePath = null;
				}
			} catch (FileNotFoundException e) {
				Logger.e("copyFile: " + oldPath + "此文件没又找到！");
				copyFilePath = null;
			} catch (IOException e) {
				Logger.e("copyFile IOException: " + e.toString());
				copyFilePath = null;
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
					if (fos != null) {
						fos.close();

					}
				} catch (IOException e) {
					Logger.e("copyFile IOException: " + e.toString());
				}

			}
		} else {
			Logger.e("copyFile: 文件不存在或此文件是文件夹！");
		}
		// Full path of the new copy, or null when the source is missing, is a directory, or any
		// step failed.
		return copyFilePath;
	}

	@SuppressLint("DefaultLocale")
	public static String convertStorage(long size) {
		long kb = 1024;
		long mb = (kb * 1024);
		long gb = (mb * 1024);

		if (size >= gb) {
			return String.format("%.1f GB", (float) size / gb);
		} else if (size >= mb) {
			float f = (float) size / mb;
			return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} else if (size >= kb) {
			float f = (float) size / kb;
			return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		} else
			return String.format("%d B", size);
	}

	public static List<FileEntity> getFileByPath(String dirPath) {
		return getFileByPath(dirPath, null);
	}

	/**
	 * Lists only direct children, hidden ones included, each passed through getFileInfo with
	 * isHideFile true. A missing path gives null, while a plain file or an empty directory gives
	 * an empty list.
	 */
	public static List<FileEntity> getFileByPath(String dirPath,
			FilenameFilter filter) {
		File f = new File(dirPath);
		if (!f.exists()) {
			return null;
		}
		List<FileEntity> entitis = new ArrayList<FileEntity>();
		if (f.isDirectory()) {
			File[] files = (filter == null ? f.listFiles() : f
					.listFiles(filter));
			if (!ObjectTools.isEmpty(files)) {
				int length = files.length;
				for (int i = 0; i < length; i++) {
					FileEntity entity = getFileInfo(files[i], true);
					entitis.add(entity);
				}
			}
		}
		return entitis;
	}

	/**
	 * 包含子文件夹内文件
	 * */
	public static List<FileEntity> getAllFileByPath(String dirPath) {
		return getAllFileByPath(dirPath, null);
	}

	/**
	 * 包含子文件夹内文件 filter 过滤条件 ：文件名关键字
	 * */
	public static List<FileEntity> getAllFileByPath(String dirPath, String filter) {
		// Each call returns a new list holding this folder's matches and those of its subfolders.
		// Only files are added, never the directories themselves.
		List<FileEntity> entitis = new ArrayList<FileEntity>();
		File f = new File(dirPath);
		if (!f.exists()) {
			return null;
		}

		if (f.isDirectory()) {
			File[] files = f.listFiles();
			// 无权限读取的目录返回 null
			if (files == null) {
				files = new File[0];
			}
			for (File file : files) {
				if (file.isDirectory()) {
					// Each subdirectory is searched in full before later siblings, so results come
					// out depth-first in listFiles order, which is not sorted.
					entitis.addAll(getAllFileByPath(file.getPath(), filter));
				} else {
					FileEntity entity = getFileInfo(file, true);
					if (!ObjectTools.isEmpty(filter)) {
						Logger.i(file.getName()
								+ " keyWord: "
								+ filter
								+ " : "
								+ file.getName().indexOf(
										(filter)));
						// Case-sensitive substring match on the file name only, not the path.
						if (file.getName().indexOf(
								(filter)) != -1) {
							entitis.add(entity);
						}
					} else {
						entitis.add(entity);
					}
				}
			}
		}
		Logger.e("entitys: "+entitis.size());
		return entitis;
	}
	
	/** 读取文本文件 */
	public static String readFile(String filePath) throws IOException {
		Logger.i("readFile filePath: "+filePath);
		StringBuffer txt = new StringBuffer();
		File file = new File(filePath);
		DetectEncoding detect = new DetectEncoding();	
	    String encode = detect.detectEncoding(file);
		InputStreamReader read = new InputStreamReader(
				new FileInputStream(new File(filePath)), encode);// 考虑到编码格式
		BufferedReader bufferedReader = new BufferedReader(read);
		String lineTxt = null;
		try {
			while ((lineTxt = bufferedReader.readLine()) != null) {
				txt.append(lineTxt).append("\n");
			}
		} finally {
			read.close();
		}
		return txt.toString();
	}
}
