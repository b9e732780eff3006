// Stands in for the Instreamatic Adman SDK's AdmanVoice: voice-response ads are never served by the stand-in.
package com.instreamatic.adman.voice;

import android.content.Context;

import com.instreamatic.adman.module.IAdmanModule;

public class AdmanVoice implements IAdmanModule {

    public AdmanVoice(Context context) {
    }
}
