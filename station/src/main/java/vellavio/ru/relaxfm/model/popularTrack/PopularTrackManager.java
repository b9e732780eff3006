/*
 * Response wrapper that keeps popular tracks as a list directly under result, with no count or
 * paging object.
 */
package vellavio.ru.relaxfm.model.popularTrack;

import vellavio.ru.relaxfm.model.BaseResponce;

import java.util.ArrayList;

/**
 * PopularTrackManager
 * Контейнер для популярных треков
 */

public class PopularTrackManager extends BaseResponce{

   private ArrayList<ResultPopular> result;

    /**
     * The getter name differs from the field, but Gson matches the JSON key result by the field
     * name.
     */
    public ArrayList<ResultPopular> getResultPopular() {
        return result;
    }

}
