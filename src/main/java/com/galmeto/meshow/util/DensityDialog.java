/*
 * Dialog whose window size is given in dp: the constructor multiplies width and height by the
 * display density and centres the window, so 300 by 200 at density 2.0 becomes 600 by 400 pixels.
 */
package com.galmeto.meshow.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class DensityDialog extends Dialog
{
	private static int BASE_WIDTH = 160;
	private static int BASE_HEIGHT = 120;
	public DensityDialog(Context context,int width, int height,int layoutResID, int themeResId) {
		super(context, themeResId);
		setContentView(layoutResID);
		Window dialogWindow = getWindow();
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		float dp = getDensity(context);
		// The cast truncates: 300 at density 1.5 gives 450, and 101 at 1.5 gives 151.
		lp.width = (int)(width*dp);
		lp.height = (int)(height*dp);	
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}
	
	private float getDensity(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;  
		return density;
	}
}
