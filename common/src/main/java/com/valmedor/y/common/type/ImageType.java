package com.valmedor.y.common.type;

public enum ImageType {

	/**
	 * Constant names are lowercase, so name() yields, for example, "png".
	 */
	gif, tif, bmp, png, jpg

}
