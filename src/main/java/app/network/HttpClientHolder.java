/*
 * Holds one OkHttpClient, built when the class loads, so callers that go through getInstance share
 * one client and its settings.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    public static HttpClientHolder instance = new HttpClientHolder();
    public final OkHttpClient client;

    public HttpClientHolder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set, to 15 seconds; every other setting keeps the builder
        // default.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        this.client = builder.build();
    }

    public static HttpClientHolder getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
