// Stand-in for Glide's Glide: the entry point that gives a request manager for a context.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        // Ignores activity lifecycles, unlike the library.
        return new RequestManager(context.getApplicationContext());
    }
}
