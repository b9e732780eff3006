package com.pelvorix

/**
 * Message codes passed between screens and services through their static iMsg references.
 */
interface IMsg {
    /**
     * The shown implementations ignore any code they do not handle.
     */
    fun handleMessage(msg: Int)
    fun notifyAboutMsg(msg: Int)
}
