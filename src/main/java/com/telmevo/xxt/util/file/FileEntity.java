/*
 * Mutable record of one file or folder's permissions, name, path, modification time, size and
 * child count, accessed directly through its public fields.
 */
package com.telmevo.xxt.util.file;

/**
 * 文件信息实体（由 FileHelper.getFileInfo 填充）
 */
public class FileEntity {
	public boolean canRead;
	public boolean canWrite;
	public boolean isHidden;
	public boolean isDirectory;
	public String fileName;
	public String filePath;
	public long modifiedDate;
	public long fileSize;
	/** 文件夹内（可见）子文件数 */
	public int count;
}
