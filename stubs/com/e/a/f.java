// Stand-in for the obfuscated analytics agent com.e.a.f (an onEvent/onResume agent): with no analytics
// service here, each event is written to the log.
package com.e.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class f {
    private static final String TAG = "Analytics";

    /** onEvent. */
    public static void a(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    /** onEvent with attributes. */
    public static void a(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }

    /** onPause of a page. */
    public static void a(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** onResume of a page. */
    public static void b(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }
}
