// Stand-in for the analytics agent named com.tracking.event.EventAgent: onEvent goes to the one analytics agent, com.e.a.f.
package com.tracking.event;

import android.content.Context;

public class EventAgent {
    public static void onEvent(Context context, String eventId) {
        com.e.a.f.a(context, eventId);
    }
}
