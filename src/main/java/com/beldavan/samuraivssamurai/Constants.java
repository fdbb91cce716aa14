/*
 * Holds the shared advertising unit identifier as a static constant.
 */
package com.beldavan.samuraivssamurai;

public class Constants {
	public static final String MY_AD_UNIT_ID = "";
}
