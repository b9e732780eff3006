// Stand-in for React Native's com.facebook.react.ReactActivityDelegate (react-android): no JS bundle
// runs on the JVM, so the root view stays an empty FrameLayout.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;

public class ReactActivityDelegate {

    private final Activity mActivity;

    /**
     * mainComponentName is dropped here; React Native's delegate keeps it and loads that component
     * in onCreate.
     */
    public ReactActivityDelegate(ReactActivity activity, @Nullable String mainComponentName) {
        mActivity = activity;
    }

    /**
     * Builds the native modules and view managers of the application's packages, as React Native
     * does before it starts the JS component, then sets the root view as the content view, so
     * views added later to android.R.id.content sit in a window that has its lifecycle owner.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ReactNativeHost reactNativeHost = ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
        ReactApplicationContext reactContext = new ReactApplicationContext(mActivity);
        for (ReactPackage reactPackage : reactNativeHost.getPackages()) {
            reactPackage.createNativeModules(reactContext);
            reactPackage.createViewManagers(reactContext);
        }
        mActivity.setContentView(new FrameLayout(mActivity));
    }
}
