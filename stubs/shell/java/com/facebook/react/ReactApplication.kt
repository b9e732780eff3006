// Stand-in for React Native's com.facebook.react.ReactApplication (react-android), a Kotlin
// interface there too, so MainApplication overrides its properties with `override val`.
package com.facebook.react

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
    val reactHost: ReactHost?
}
