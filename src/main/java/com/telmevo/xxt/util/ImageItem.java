/*
 * Holds one image's id, thumbnail path, full path and selection flag, and is Java-serializable.
 */
package com.telmevo.xxt.util;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;

    public boolean isSelected =false;
}
