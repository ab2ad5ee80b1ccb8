/*
 * Builds TLS helpers from platform defaults. trustAllManagers returns the trust managers of the
 * default TrustManagerFactory algorithm, trustAllSocketFactory wraps them in an SSLContext with a
 * new SecureRandom, and trustAllHostnameVerifier returns HttpsURLConnection's default verifier.
 * Any exception during setup is rethrown as a RuntimeException.
 */
package app.download3;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public abstract class SslUtils {

    public static SSLSocketFactory trustAllSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllManagers(), new SecureRandom());
            return sslContext.getSocketFactory();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static HostnameVerifier trustAllHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static TrustManager[] trustAllManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
