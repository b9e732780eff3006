/*
 * Holds one history row: either a parsed Short with its downloaded cover, or plain executor and
 * track strings, with a null shorten telling them apart.
 */
package vellavio.ru.relaxfm.adapters;

import android.graphics.Bitmap;

class TrackDO {
    public vellavio.ru.relaxfm.model.title.Short shorten;
    public Bitmap cover;
    public String titleExecutor;
    public String titleTrack;

    public TrackDO(vellavio.ru.relaxfm.model.title.Short shorting, Bitmap arg_cover) {
        shorten = shorting;
        cover = arg_cover;
    }

    public TrackDO(String arg_titleExecutor, String arg_titleTrack) {
        titleExecutor = arg_titleExecutor;
        titleTrack = arg_titleTrack;
    }


}
