/*
 * Holds named string constants, with MEDIA_AD in the nested Defaults class.
 */
package com.wellaren.context;

public final class ImageConstants {

	public static final class Defaults {
		public static final String MEDIA_AD = "media";
	}
}
