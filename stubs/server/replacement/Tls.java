// Replacement for the app's HTTP servers (not the real service): the self-signed certificate for the
// https host, made at run time with the JDK's keytool, and the TLS contexts that serve and trust it.
package replacement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class Tls {
	/** the app's https hosts; the certificate names them (and localhost) */
	static final String[] HOSTS = { "passport.shop.example" };
	private static final char[] PASS = "replacement".toCharArray();

	/** serves the certificate (server side of a CONNECT tunnel) */
	final SSLContext server;
	/** trusts only that certificate; made the run's default */
	final SSLContext client;

	Tls() throws Exception {
		File dir = Files.createTempDirectory("replacement-tls").toFile();
		File file = new File(dir, "server.p12");
		StringBuilder san = new StringBuilder("SAN=");
		for (String h : HOSTS)
			san.append("dns:").append(h).append(',');
		san.append("dns:localhost");
		Process p = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", "replacement", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "3650", "-dname", "CN=" + HOSTS[0], "-ext", san.toString(),
				"-storetype", "PKCS12", "-keystore", file.getPath(),
				"-storepass", new String(PASS), "-keypass", new String(PASS))
				.redirectErrorStream(true).start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;)
			output.write(buf, 0, n);
		if (p.waitFor() != 0)
			throw new IllegalStateException("keytool failed: " + output);

		KeyStore keys = KeyStore.getInstance("PKCS12");
		FileInputStream fin = new FileInputStream(file);
		try {
			keys.load(fin, PASS);
		} finally {
			fin.close();
		}
		file.delete();
		dir.delete();

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASS);
		server = SSLContext.getInstance("TLS");
		server.init(kmf.getKeyManagers(), null, null);

		KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		trusted.load(null, null);
		trusted.setCertificateEntry("replacement", keys.getCertificate("replacement"));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		client = SSLContext.getInstance("TLS");
		client.init(null, tmf.getTrustManagers(), null);
	}
}
