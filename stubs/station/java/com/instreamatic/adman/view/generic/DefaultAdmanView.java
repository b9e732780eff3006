// Stands in for the Instreamatic Adman SDK's DefaultAdmanView: the stand-in plays no real ads, so there is
// no banner to show.
package com.instreamatic.adman.view.generic;

import android.app.Activity;

import com.instreamatic.adman.module.IAdmanModule;

public class DefaultAdmanView implements IAdmanModule {

    public DefaultAdmanView(Activity activity) {
    }
}
