/*
 * Kinds a path is sorted into: by extension, or Folder for directories.
 */
package com.telmevo.xxt.util.file;

public enum FileCategory {
    Default, Music, Video, Swf, Picture, Pdf, Doc, Ppt, Xsl, Txt, Zip, Apk,Folder
}
