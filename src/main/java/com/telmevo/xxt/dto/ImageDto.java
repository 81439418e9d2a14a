package com.telmevo.xxt.dto;

import com.solnelor.xxt.news.entity.IconInfoEntity;

/**
 * One menu icon of TeJiaChe.GetNewAppMenuInfo as parsed by JsonHelper.getImage (keys ImgPath,
 * name). Same item as the Gson-read IconInfoEntity.ImagItem; the image url is its ImgPath.
 */
public class ImageDto extends IconInfoEntity.ImagItem {

	public String getImageUrl() {
		return getImgPath();
	}

	public void setImageUrl(String imageUrl) {
		setImgPath(imageUrl);
	}
}
