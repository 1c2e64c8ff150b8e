// Stand-in for the obfuscated debug-build tool com.d.a.g (installed on the Application in test builds):
// there is nothing to install here.
package com.d.a;

import android.app.Application;

public class g {
    public static void a(Application application) {
    }
}
