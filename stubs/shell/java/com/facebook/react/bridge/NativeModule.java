// Stand-in for React Native's com.facebook.react.bridge.NativeModule (react-android); only its type
// is used here.
package com.facebook.react.bridge;

public interface NativeModule {
}
