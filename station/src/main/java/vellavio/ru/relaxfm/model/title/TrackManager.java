/*
 * Response wrapper whose result is a Track, yet getResult returns it typed as Object.
 */
package vellavio.ru.relaxfm.model.title;

import vellavio.ru.relaxfm.model.BaseResponce;

public class TrackManager extends BaseResponce {

    private Track result;

    public Object getResult() {
        return result;
    }
}
