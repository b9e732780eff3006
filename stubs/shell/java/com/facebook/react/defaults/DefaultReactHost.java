// Stand-in for React Native's com.facebook.react.defaults.DefaultReactHost (react-android): hands out
// one ReactHost per process, as React Native does; no React instance is behind it.
package com.facebook.react.defaults;

import android.content.Context;

import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;

public class DefaultReactHost {

    private static ReactHost reactHost;

    public static ReactHost getDefaultReactHost(Context context, ReactNativeHost reactNativeHost) {
        if (reactHost == null) {
            reactHost = new ReactHost() {
            };
        }
        return reactHost;
    }
}
