package vellavio.ru.relaxfm.Utils;

import android.util.Log;

import vellavio.ru.relaxfm.config.ConfigClass;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs each JSON response of the 101 client; the body is read once for the log and handed on in
 * a new ResponseBody, so the converter can still read it.
 */
public class LogJsonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // The content type is read before the body is consumed, so the rebuilt body keeps the same
        // media type and charset.
        MediaType contentType = response.body().contentType();
        // string() reads the whole body into memory and closes the original, so the response must
        // get a fresh body below.
        String json = response.body().string();
        Log.v(ConfigClass.LOG_RETROFIT, request.url() + " " + json);

        return response.newBuilder()
                .body(ResponseBody.create(contentType, json))
                .build();
    }
}
