/*
 * Maps a path to a FileCategory. An existing directory gives Folder. Otherwise the text after the
 * last dot is compared, ignoring case, with fixed extension lists in a set order, and Default is
 * returned when none match.
 */
package com.telmevo.xxt.util.file;

import java.io.File;

public class FileCategoryHelper {
    private static String APK_EXT = "apk";
    private static String PDF_EXT = "pdf";
    /**
     * These plain-text extensions map to Txt.
     */
    private static String[] COMMON_EXTS = new String[] {"txt", "log", "ini", "lrc" };
    private static String[] DOC_EXTS = new String[] {"doc", "docx" };
    private static String[] PPT_EXTS = new String[] {"ppt", "pptx" };
    private static String[] XSL_EXTS = new String[] {"xls", "xlsx" };
    private static String[] ZIP_EXTS = new String[] {"zip", "rar" };
    private static String[] SWF_EXTS = new String[] {"swf"};
    
    private static String[] VIDEO_EXTS = new String[] {
    	"avi", "mp4", "wmv", "mpeg", "m4v", "3gp", "3gpp",
        "3g2", "3gpp2", "asf", "mpg", "mov",
    };

    private static String[] MUSIC_EXTS = new String[] {"amr", "mp3"};

    private static String[] PICTURE_EXTS = new String[] {
			"jpg", "jpeg", "gif", "png", "bmp", "wbmp" 
	};

    public static FileCategory getCategoryFromPath(String path) {
    	FileCategory fc = null;
    	File file = new File(path);
    	if(file.exists() && file.isDirectory()){
    		fc = FileCategory.Folder;
    	}else{
    		// With no dot, lastIndexOf gives -1 and substring(0) keeps the whole path, so "README"
    		// is tested as an extension and ends as Default. "Song.MP3" gives "MP3", which maps to
    		// Music.
    		int dotPosition = path.lastIndexOf('.');
    	    String ext = path.substring(dotPosition + 1, path.length());
    	    // The first match wins; no extension appears in two lists, so the order only affects
    	    // how many lists are scanned.
    	    fc = ext.equalsIgnoreCase(APK_EXT) ? FileCategory.Apk
                    : ext.equalsIgnoreCase(PDF_EXT) ? FileCategory.Pdf 
                            : matchExts(ext, DOC_EXTS) ? FileCategory.Doc
                                    : matchExts(ext, PPT_EXTS) ? FileCategory.Ppt
                                    : matchExts(ext, XSL_EXTS) ? FileCategory.Xsl
                                    		: matchExts(ext, ZIP_EXTS) ? FileCategory.Zip
                                                    : matchExts(ext, COMMON_EXTS) ? FileCategory.Txt
                                                            : matchExts(ext, VIDEO_EXTS) ? FileCategory.Video
                                                                    : matchExts(ext, PICTURE_EXTS) ? FileCategory.Picture
                                                                            : matchExts(ext, MUSIC_EXTS) ? FileCategory.Music
                                                                            		:matchExts(ext, SWF_EXTS) ? FileCategory.Swf
                                                                    					: FileCategory.Default;
    	}
        return fc;
    }

    /**
     * Linear scan that ignores case; an empty array returns false.
     */
    private static boolean matchExts(String ext, String[] exts) {
    	boolean isFind = false;
		for (String ex : exts) {
			if (ex.equalsIgnoreCase(ext)) {
				isFind = true;
				break;
			}
		}
		return isFind;
	}
    
    public static boolean isDirectory(String path){
    	File file = new File(path);
    	return file.exists() && file.isDirectory();
    }
    
}
