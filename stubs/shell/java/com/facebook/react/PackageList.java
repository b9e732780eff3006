// Stand-in for React Native's generated com.facebook.react.PackageList (autolinking): there are no
// node_modules here, so no package is autolinked.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /**
     * A new list on each call, so the caller can add its own packages to it.
     */
    public ArrayList<ReactPackage> getPackages() {
        // Empty here; React Native's generated list always starts with MainReactPackage.
        return new ArrayList<>();
    }
}
