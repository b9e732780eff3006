/*
 * A Runnable base class carrying a text field, empty until set.
 */
package vellavio.ru.relaxfm.service

abstract class TitleHelperCallback : Runnable {
    abstract override fun run()
    public var text : String = ""
}
