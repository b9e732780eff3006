/*
 * A TimerTask that, each time its Timer fires it, repeats a cached REST lookup by handing its
 * stored context, request id, result type, timeout, callback and Retrofit call unchanged to
 * TitleHelper.Companion.getCachedRestAPI. It keeps no state beyond these constructor arguments.
 */
package vellavio.ru.relaxfm.model.cashe;

import android.content.Context;

import vellavio.ru.relaxfm.service.TitleHelper;

import java.lang.reflect.Type;
import java.util.TimerTask;

import retrofit2.Call;

public class GetNextTrackTimer<T> extends TimerTask{

    Type type;
    String idRequest;
    Context ctx;
    TitleHelperCallbackFirst titleCallback;
    Call<T> call;
    Long timeout;

    public GetNextTrackTimer(Context ctx, String idRequest, Type type, Long timeout, TitleHelperCallbackFirst titleCallback, Call<T> call){
        this.ctx = ctx;
        this.idRequest = idRequest;
        this.type = type;
        this.titleCallback = titleCallback;
        this.call = call;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        TitleHelper.Companion.getCachedRestAPI(ctx, idRequest, type, timeout, titleCallback, call);
    }
}
