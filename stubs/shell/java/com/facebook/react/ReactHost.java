// Stand-in for React Native's com.facebook.react.ReactHost (react-android), the new architecture's
// host; only its type is used here.
package com.facebook.react;

public interface ReactHost {
}
