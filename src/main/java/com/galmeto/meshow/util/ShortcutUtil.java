/*
 * Asks the home-screen launcher, by broadcast, to add a shortcut with the app icon and desk name
 * that opens the given activity as a launcher entry.
 */
package com.galmeto.meshow.util;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.tmgp.meshow.R;

public class ShortcutUtil
{
	public static void createShortcut(Context context, Class<?> activity)
	{
		// Sent as a broadcast with the launcher's install action, so no result comes back to the
		// caller.
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		
		// 不允许重复创建
		intent.putExtra("duplicate", false); 

		// 需要显示的快捷方式图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.app_icon);

		// 快捷方式的图标
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		// 快捷方式的标题
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(com.tencent.tmgp.meshow.R.string.app_desk_name));

		// MAIN plus the LAUNCHER category make the shortcut start the activity the way the app
		// icon would.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setClass(context, activity);

		// 快捷方式的动作
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);

		context.sendBroadcast(intent);
	}
}
