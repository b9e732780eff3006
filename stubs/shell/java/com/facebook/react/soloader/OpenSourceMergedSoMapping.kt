// Stand-in for React Native's com.facebook.react.soloader.OpenSourceMergedSoMapping (react-android),
// a Kotlin object there too: it maps React Native's merged native libraries, none of which load on
// the JVM.
package com.facebook.react.soloader

import com.facebook.soloader.ExternalSoMapping

object OpenSourceMergedSoMapping : ExternalSoMapping
