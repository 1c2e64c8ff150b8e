// Stand-in for the analytics agent named com.analytics.agent.EventAgent: onEvent goes to the one analytics agent, com.e.a.f.
package com.analytics.agent;

import android.content.Context;

public class EventAgent {
    public static void onEvent(Context context, String eventId) {
        com.e.a.f.a(context, eventId);
    }
}
