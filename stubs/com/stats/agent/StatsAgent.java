// Stand-in for the analytics agent named com.stats.agent.StatsAgent: onEvent goes to the one analytics agent, com.e.a.f.
package com.stats.agent;

import android.content.Context;

public class StatsAgent {
    public static void onEvent(Context context, String eventId) {
        com.e.a.f.a(context, eventId);
    }
}
