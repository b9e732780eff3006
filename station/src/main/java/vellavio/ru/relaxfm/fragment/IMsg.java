package vellavio.ru.relaxfm.fragment;

import android.os.Message;

/**
 * Direct message hook: screens and the player service keep a static IMsg of themselves, so a
 * message is handled on the caller's thread without a Messenger.
 */
public interface IMsg {

    /**
     * Called directly by whoever holds the reference, on that caller's own thread.
     */
    void handleMessage(Message msg);
}
