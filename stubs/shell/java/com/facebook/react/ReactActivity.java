// Stand-in for React Native's com.facebook.react.ReactActivity (react-android): the React runtime's
// native libraries cannot load on the JVM, so only what MainActivity calls and overrides is kept.
package com.facebook.react;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {

    /**
     * Name of the JS component the activity shows; subclasses return theirs.
     */
    @Nullable
    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    /**
     * Like React Native, the delegate is created here and sets the activity's content view.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // React Native creates its delegate once, in the activity's constructor, and keeps it.
        createReactActivityDelegate().onCreate(savedInstanceState);
    }
}
