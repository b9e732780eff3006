/*
 * Creates ServiceApi instances over three Retrofit setups: Gson plus scalars on
 * ConfigClass.baseUrl, scalars only on the same URL, and Gson only on ConfigClass.baseUrl101
 * behind a JSON-logging interceptor. Each public get call builds a new Retrofit and a new service,
 * and nothing is cached between calls. The first two setups reuse the static CLIENT, so its
 * timeouts apply to both, while the third builds its own OkHttp client on every call.
 */
package vellavio.ru.relaxfm.network;

import okhttp3.OkHttpClient;

import vellavio.ru.relaxfm.Utils.LogJsonInterceptor;
import vellavio.ru.relaxfm.config.ConfigClass;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds Retrofit services; the two base-URL clients share one OkHttp client built with the
 * timeouts below.
 */
public class ApiFactory {

    private static final int TIMEOUT = 60;
    private static final int CONNECT_TIMEOUT = 15;
    private static final int WRITE_TIMEOUT = 60;
    /**
     * Connecting gives up after 15 seconds, and each read or write after 60.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .build();

    /**
     * Suited to methods that return model classes, because this Retrofit has the Gson converter.
     */
    public static ServiceApi getService() {
        return getAutorizationRetrofit().create(ServiceApi.class);
    }

    /**
     * Retrofit tries converters in the order they were added, so Gson is consulted before scalars
     * for every return type.
     */
    private static Retrofit getAutorizationRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(ConfigClass.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(CLIENT)
                .build();
    }

    public static ServiceApi getCachedService() {
        return getCachedRequest().create(ServiceApi.class);
    }

    /**
     * Only the scalars converter is added, so services from here fit the Call<String> methods,
     * whose bodies come back as raw text for the caller to parse.
     */
    private static  Retrofit getCachedRequest() {
        return new Retrofit.Builder()
                .baseUrl(ConfigClass.baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(CLIENT)
                .build();
    }

    /* отдельный клиент для 101.ru с логированием JSON-ответов */
    public static ServiceApi getService101() {
        return get101Retrofit().create(ServiceApi.class);
    }

    private static retrofit2.Retrofit get101Retrofit() {
        // No timeouts are set on this client, so OkHttp's defaults apply instead of the values in
        // CLIENT.
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .addInterceptor(new LogJsonInterceptor())
                .build();

        // Only Gson is registered here, so every response on this base URL goes through Gson.
        return new retrofit2.Retrofit.Builder()
                .baseUrl(ConfigClass.baseUrl101)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(client)
                .build();
    }
}
