/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * Makes the server's key and certificate (keytool, with every stand-in host in its SAN) and the
 * trust store clients use, in the stubserver folder; both are reused while the certificate is
 * valid and names every host.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class TlsSetup {
    static final String PASSWORD = "changeit";
    static final String ALIAS = "stubserver";
    static final String KEYSTORE = "keystore.p12";
    static final String TRUSTSTORE = "truststore.jks";
    static final String CERT_PEM = "stubserver.pem";

    private TlsSetup() {
    }

    /** Makes sure the key store and trust store in dir exist and cover the hosts. */
    @SuppressWarnings("try")
    static void prepare(File dir, List<String> hosts) throws IOException, InterruptedException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The file lock keeps two JVMs that start at once from making the stores together.
        try (RandomAccessFile lockFile = new RandomAccessFile(new File(dir, ".lock"), "rw");
             FileLock lock = lockFile.getChannel().lock()) {
            File keystore = new File(dir, KEYSTORE);
            File truststore = new File(dir, TRUSTSTORE);
            File pem = new File(dir, CERT_PEM);
            if (keystore.isFile() && truststore.isFile() && pem.isFile() && covers(keystore, hosts)) {
                return;
            }
            keystore.delete();
            truststore.delete();
            pem.delete();
            StringBuilder san = new StringBuilder("SAN=");
            for (String h : hosts) {
                san.append("dns:").append(h).append(',');
            }
            san.append("dns:localhost,ip:127.0.0.1");
            keytool("-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=stubserver stand-in, O=test only",
                    "-ext", san.toString(), "-keystore", keystore.getPath(), "-storetype", "PKCS12",
                    "-storepass", PASSWORD, "-keypass", PASSWORD);
            keytool("-exportcert", "-rfc", "-alias", ALIAS, "-keystore", keystore.getPath(),
                    "-storetype", "PKCS12", "-storepass", PASSWORD, "-file", pem.getPath());
            keytool("-importcert", "-noprompt", "-alias", ALIAS, "-file", pem.getPath(),
                    "-keystore", truststore.getPath(), "-storetype", "JKS", "-storepass", PASSWORD);
        }
    }

    /** The server side: an SSLContext holding the generated key. */
    static SSLContext serverContext(File dir) throws IOException, GeneralSecurityException {
        KeyStore ks = load(new File(dir, KEYSTORE), "PKCS12");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** A client side trusting only the generated certificate (used by the seeding client). */
    static SSLContext clientContext(File dir) throws IOException, GeneralSecurityException {
        KeyStore ts = load(new File(dir, TRUSTSTORE), "JKS");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx;
    }

    private static boolean covers(File keystore, List<String> hosts) {
        try {
            X509Certificate cert = (X509Certificate) load(keystore, "PKCS12").getCertificate(ALIAS);
            if (cert == null) {
                return false;
            }
            cert.checkValidity(new java.util.Date(System.currentTimeMillis() + 24L * 3600 * 1000));
            Set<String> names = new HashSet<>();
            Collection<List<?>> sans = cert.getSubjectAlternativeNames();
            if (sans != null) {
                for (List<?> san : sans) {
                    names.add(String.valueOf(san.get(1)));
                }
            }
            return names.containsAll(hosts);
        } catch (IOException | GeneralSecurityException e) {
            return false;
        }
    }

    private static KeyStore load(File f, String type) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance(type);
        try (InputStream in = new FileInputStream(f)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return ks;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>();
        File bin = new File(System.getProperty("java.home"), "bin/keytool");
        if (!bin.isFile()) {
            // a Java 8 JRE inside a JDK: java.home is .../jre
            bin = new File(new File(System.getProperty("java.home")).getParentFile(), "bin/keytool");
        }
        cmd.add(bin.isFile() ? bin.getPath() : "keytool");
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), "UTF-8");
        int rc = p.waitFor();
        if (rc != 0) {
            throw new IOException("keytool " + args[0] + " failed (" + rc + "): " + out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
