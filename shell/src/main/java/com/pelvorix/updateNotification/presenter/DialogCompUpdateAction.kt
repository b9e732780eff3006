package com.pelvorix.updateNotification.presenter

import com.pelvorix.MainActivity

// Sends dialog action code 100000102 to the registered message handler, if any.
object DialogCompUpdateAction: ()-> Unit {
  /**
   * Runs on every tap, so repeated taps send the update code again each time.
   */
  override fun invoke(){
    // Does nothing if no handler is registered; the code is not queued for later.
    MainActivity.iMsg?.handleMessage(MainActivity.MSG_DO_UPDATE)
  }
}
