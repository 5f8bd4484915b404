/*
 * Creates Retrofit service proxies for the social API, with the base URL read from the
 * easygo.server system property and a default fallback. All callers share one static builder; the
 * first createService call attaches the logging interceptor and rebuilds retrofit, so every later
 * service logs its requests.
 */
package com.welnodex.easygo.social.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(System.getProperty("easygo.server", "http://api.example/"))
            .addConverterFactory(GsonConverterFactory.create());
    private static Retrofit retrofit = builder.build();
    // Request and status lines only: the bodies carry tokens and personal data.
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

    public static <S> S createService(Class<S> serviceClass) {
        // Runs once only: later calls find the interceptor already present and reuse the built
        // retrofit.
        if (!httpClientBuilder.interceptors().contains(loggingInterceptor)) {
            httpClientBuilder.addInterceptor(loggingInterceptor);
            builder.client(httpClientBuilder.build());
            retrofit = builder.build();
        }
        return retrofit.create(serviceClass);
    }
}
