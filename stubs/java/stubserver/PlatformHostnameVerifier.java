/*
 * Stand-in for the platform's default hostname verifier (HttpsURLConnection's): Android's checks
 * the host against the names that the server's certificate carries, where the JVM's refuses every
 * host. This one checks the host against the certificate's DNS and IP subject alternative names.
 * VoiceServices installs it, since the voice search verifies its socket's host through it.
 */
package stubserver;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {

    private static final int DNS_NAME = 2;
    private static final int IP_ADDRESS = 7;

    static void install() {
        HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            Collection<List<?>> names = ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames();
            if (names != null) {
                for (List<?> name : names) {
                    int type = (Integer) name.get(0);
                    // Names match only exactly, ignoring case, so a wildcard certificate name
                    // never matches here, unlike Android's default verifier, which accepts
                    // wildcards.
                    if ((type == DNS_NAME || type == IP_ADDRESS) && host.equalsIgnoreCase((String) name.get(1))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // no certificate, or names that can't be read: the host isn't verified
        }
        return false;
    }
}
