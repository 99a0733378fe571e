/*
 * Holds shared display settings and converts between dip and pixels using the stored scale factor.
 */
package com.zennodor.multiwincalculatoreng;

import android.graphics.Typeface;

public class Constants
{
	// Debug 모드시 로그 출력 옵션 
	public static final Boolean DEBUG = true;

	public static Typeface face;
	public final static int sizePicWidth = 48;
	public final static int sizePicHeight = 48;
	public static int displayWidth = 0;
	public static int displayHeight = 0;
	public static int statusBarHeight = 0;
	public static float scale = 0;
	public static int strap_alpha = 100;//0~255
	
	public static int DipToPixel(int in_dip)
	{
		// Adding 0.5 rounds to nearest before truncation: 15 dip at scale 1.5 gives 22.5 + 0.5, so
		// 23 pixels.
		return (int)(in_dip * scale + 0.5f);
	}
	
	public static int PixelToDip(int in_pixel)
	{
		return (int)(in_pixel / scale + 0.5f);
	}
		
}
