/*
 * Marks that no ad is running by clearing VastConfig.adIsActive, which both ad filters require
 * before allowing another ad.
 */
package com.pelvorix.vast.domain.interactors.inner;

import android.os.Build;

import com.pelvorix.AppLogger;
import com.pelvorix.vast.data.VastConfig;

/* Interactor */
public class EndVastInteract {

    public static void invoke() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppLogger.invoke(EndVastInteract.class.getSimpleName());

        VastConfig.adIsActive = false;

    }

}
