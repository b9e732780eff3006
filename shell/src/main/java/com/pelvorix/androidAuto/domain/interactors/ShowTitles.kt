/*
 * Asks RadioService's handler to show titles; does nothing while RadioService.iMsg is null.
 */
package com.pelvorix.androidAuto.domain.interactors

import com.pelvorix.androidAuto.presenter.RadioService

class ShowTitles {
    companion object{
        fun invoke(){
            return RadioService.iMsg?.handleMessage(RadioService.MSG_SHOW_TITLES) ?: Unit
        }
    }

}
