// Stand-in for React Native's com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
// (react-android): the new architecture's native parts are not loaded here, so Fabric stays off.
package com.facebook.react.defaults;

public class DefaultNewArchitectureEntryPoint {

    public static final boolean fabricEnabled = false;
}
