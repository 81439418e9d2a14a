/*
 * Creates, deletes and renames files and folders by path, building child paths with
 * FileHelper.splicePath. Deletion recurses by turning each directory child into a FileEntity
 * through FileHelper.getFileInfo. Most methods report the outcome as a boolean instead of
 * throwing.
 */
package com.telmevo.xxt.util.file;

import com.telmevo.xxt.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * 文件操作辅助类 包含文件的创建，删除，重命名等操作
 */
public class FileOperationHelper {
	private static class ClassHolder {
		private final static FileOperationHelper fileOperationHelper = new FileOperationHelper();
	}

	private FileOperationHelper() {
	}

	public static FileOperationHelper getInstance() {
		return ClassHolder.fileOperationHelper;
	}

	public static boolean createFolder(String folderPath) {
		File f = new File(folderPath);
		// Returns false when the path already exists; mkdir creates only the last level, so the
		// parent must exist.
		return f.exists() ? false : f.mkdir();
	}

	public static boolean createFolder(String directoryPath, String folderName) {
		File f = new File(FileHelper.splicePath(directoryPath, folderName));
		return f.exists() ? false : f.mkdir();
	}

	public static boolean createFile(String filePath) {
		File f = new File(filePath);
		if (!f.exists()) {
			try {
				// False when the file already exists or creation throws.
				return f.createNewFile();
			} catch (IOException e) {
				Logger.i("FileHelper createFile： File create failure!");
			}
		}
		return false;
	}

	public static boolean createFile(String directoryPath, String fileName) {
		File f = new File(FileHelper.splicePath(directoryPath, fileName));
		if (!f.exists()) {
			try {
				return f.createNewFile();
			} catch (IOException e) {
				Logger.i("FileHelper createFile： File create failure!");
			}
		}
		return false;
	}

	public static void delete(FileEntity fileEntity) {
		if (fileEntity == null)
			return;
		// Deletes depth-first, so a directory is empty when its own delete runs; a child for which
		// getFileInfo gives null is skipped.
		File f = new File(fileEntity.filePath);
		if (f.isDirectory()) {
			File[] childFiles = f.listFiles();
			// delete empty folder
			if (childFiles == null || childFiles.length == 0) {
				f.delete();
				return;
			}
			// recursively delete child folder
			for (File childFile : childFiles) {
				delete(FileHelper.getFileInfo(childFile, true));
			}
		}
		f.delete();
	}

	public static Boolean delete(String filePath) {
		if (filePath == null) {
			return false;
		}
		File f = new File(filePath);
		if (f.isDirectory()) {
			File[] childFiles = f.listFiles();
			// delete empty folder
			if (childFiles == null || childFiles.length == 0) {
				return f.delete();
			}
			// recursively delete child folder
			for (File childFile : childFiles) {
				delete(FileHelper.getFileInfo(childFile, true));
			}
		}
		// The result reflects only this top-level delete; the children's outcomes are not
		// returned.
		return f.delete();
	}

	/**
	 * 重命名文件
	 * */
	public static boolean renameFile(String filePath, String newFileName) {
		// Keeps the old extension: renaming "/sd/a.txt" to "b" targets "/sd/b.txt", so newFileName
		// is expected without an extension.
		File file = new File(filePath);
		String ext = FileHelper.getExtFromFilename(file.getName());
		String newFile = file.getParent() + "/" + newFileName
				+ (ext.length() == 0 ? "" : "." + ext);
		Logger.i("filePath: " + filePath + " newFile: " + newFile);
		return file.exists() ? file.renameTo(new File(newFile)) : false;
	}
}
