// Stand-in for React Native's com.facebook.react.uimanager.ViewManager (react-android); only its type
// is used here.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
}
