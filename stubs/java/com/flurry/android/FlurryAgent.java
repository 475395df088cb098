// Stand-in for the Flurry Analytics SDK (com.flurry.android.FlurryAgent): keeps the open session and reported errors in memory.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlurryAgent {
    /** The api key of the open session, null when none is open. */
    public static volatile String sessionKey;
    /** Each reported error as {message, trace, type}. */
    public static final List<String[]> errors = Collections.synchronizedList(new ArrayList<String[]>());

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        sessionKey = apiKey;
    }

    /**
     * Clears the key on any single call, while Flurry keeps a session open until every context
     * that started one has ended it.
     */
    public static void onEndSession(Context context) {
        sessionKey = null;
    }

    public static void onError(String message, String trace, String type) {
        errors.add(new String[] {message, trace, type});
    }
}
