/*
 * Groups images under one bucket name, with a count stored separately from the list.
 */
package com.telmevo.xxt.util;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	
	public List<ImageItem> imageList;
}
