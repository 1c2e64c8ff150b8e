/*
 * Builds login and bind-phone popups by loading a class by name through reflection and calling its
 * first public constructor with the context. A popup is built only when AppSettings.environment is
 * 1. Any other value, and any failure to load, cast or construct, returns null, so callers must
 * check for null.
 */
package com.galmeto.kkcommon.popup;

import android.content.Context;

import com.galmeto.kkcommon.config.AppSettings;

import java.lang.reflect.Constructor;

public class PopFactory {
	/**
	 * 产生一个登录Pop
	 * 
	 * @param context
	 *            上下文
	 * @return 登陆Pop对象
	 */
	public static LoginView createLoginPop(Context context) {
		LoginView login = null;
		int env = AppSettings.environment;
		switch (env) {
		case 1:
			try {
				Class<?> loginClz = Class
						.forName("com.galmeto.meshow.room.poplayout.LoginPop");
				Constructor<?>[] lc = loginClz.getConstructors();
				// The first public constructor is called with the context as its only argument; if
				// it takes other arguments, newInstance throws and the catch leaves login null.
				login = (LoginView) lc[0].newInstance(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;

		}
		return login;
	}

    public static BindPhoneView createBindPhonePop(Context context) {
        BindPhoneView pop = null;
        int env = AppSettings.environment;
        // For 10, and for any value other than 1, pop stays null.
        if (env == 10) {

        } else {
            switch (env) {
                case 1:

                    try {
                        Class<?> clz = Class.forName("com.galmeto.meshow.room.poplayout.BindPhonePop");
                        Constructor<?>[] cs = clz.getConstructors();
                        pop = (BindPhoneView) cs[0].newInstance(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
        return pop;
    }
}
