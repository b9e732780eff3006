// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext (react-android):
// the application context the packages get; no JS instance is attached to it.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
