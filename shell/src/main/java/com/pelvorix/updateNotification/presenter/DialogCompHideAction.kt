package com.pelvorix.updateNotification.presenter

import com.pelvorix.MainActivity

// Sends dialog action code 100000101 to the registered message handler, if any.
object DialogCompHideAction: ()-> Unit {
  /**
   * Runs on every tap, so repeated taps send the same code again each time.
   */
  override fun invoke(){
    // Safe call skips the send when no handler is registered; the action is then dropped.
    MainActivity.iMsg?.handleMessage(MainActivity.MSG_HIDE_UPDATE_NTFY)
  }
}
