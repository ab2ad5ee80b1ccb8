package app.download3;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * Lazily creates and shares a single {@link OkHttpClient}, which pools connections
 * internally (several calls may target the same host/protocol).
 */
public class HttpClientHolder {

    public static HttpClientHolder INSTANCE;

    public final OkHttpClient client;

    public HttpClientHolder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each time out after 30 s. The resulting IOException is mapped to
        // a stop status by executeRequest.
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        // HTTP/1.1 only, so there is no HTTP/2 multiplexing and concurrent calls each use their
        // own connection.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        this.client = builder.build();
    }

    public static HttpClientHolder getInstance() {
        // Created on the first call; later calls return the same client.
        if (INSTANCE == null) {
            INSTANCE = new HttpClientHolder();
        }
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return this.client;
    }
}
