/*
 * Validates certificate chains by handing each client or server check to the first
 * X509TrustManager of a default-initialised TrustManagerFactory. Nothing is cached: each call
 * looks up the default algorithm, loads the system trust store and scans the managers again.
 */
package app.security;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Same behaviour as SocketTrustManager: both client and server checks go to the platform default
 * trust manager.
 */
public final class SocketX509TrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns no issuers; the delegated checks do not consult this array.
        return new X509Certificate[0];
    }

    // Certificate checks are delegated to the platform's default trust store.
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager found is used; managers of other types are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup or initialisation failures surface as CertificateException, the only checked
            // exception the interface methods may throw.
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }
}
