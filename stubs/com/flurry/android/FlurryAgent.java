/*
 * Stand-in for the Flurry analytics SDK, an outside service: only the calls the app makes.
 * The agent records nothing; FlurryConfig serves the remote config from a local file.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    public static class Builder {
        public void build(Context context, String apiKey) {
        }
    }
}
