// Stand-in for React Native's com.facebook.react.defaults.DefaultReactActivityDelegate
// (react-android).
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {

    /**
     * fabricEnabled picks React Native's renderer; nothing is rendered by React here.
     */
    public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
        super(activity, mainComponentName);
    }
}
