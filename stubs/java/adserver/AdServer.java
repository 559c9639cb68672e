/*
 * Stand-in for the cross-promotion ad server (adserver.example). It answers the app's ad list
 * request, over https only, with <ad .../> and <container .../> elements built from
 * stubs/adserver/ads.xml and serves the images in stubs/adserver/img/. start() points the JVM's
 * HTTP and HTTPS proxies at it, so the app's fixed URLs reach it on this machine: an https request
 * is tunnelled (CONNECT) to its TLS side, whose certificate for adserver.example keytool makes in
 * target/ and which the JVM's https connections are set to trust while it runs.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AdServer {

	private static final File DATA = new File("stubs/adserver");
	private static final File KEYS = new File("target/adserver.p12");
	private static final char[] PASSWORD = "adserver".toCharArray();

	private final HttpServer server;
	private final HttpsServer secure;
	private final ServerSocket tunnel;
	private final SSLSocketFactory jvmFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
	private final AtomicInteger requests = new AtomicInteger();

	private AdServer() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		server.createContext("/", this::handle);
		server.start();
		SSLContext tls = tls();
		secure = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls));
		secure.createContext("/", this::handle);
		secure.start();
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		tunnel = new ServerSocket(0, 50, loopback);
		daemon(this::tunnel);
	}

	/** Starts the server on ephemeral ports and routes the JVM's HTTP and HTTPS requests through it. */
	public static AdServer start() {
		try {
			AdServer adServer = new AdServer();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + adServer.server.getAddress().getPort());
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", "" + adServer.tunnel.getLocalPort());
			return adServer;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		HttpsURLConnection.setDefaultSSLSocketFactory(jvmFactory);
		try {
			tunnel.close();
		} catch (IOException e) {
		}
		server.stop(0);
		secure.stop(0);
	}

	/** The server's key and certificate for adserver.example, trusted by the client side too. */
	private static SSLContext tls() throws Exception {
		if (!KEYS.isFile()) {
			KEYS.getParentFile().mkdirs();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", KEYS.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
					"-alias", "adserver", "-keyalg", "RSA", "-dname", "CN=adserver.example",
					"-ext", "SAN=dns:adserver.example", "-validity", "3650").inheritIO().start();
			if (keytool.waitFor() != 0)
				throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYS)) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keyManagers.init(keys, PASSWORD);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		trustManagers.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
		tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		return tls;
	}

	/** The HTTPS proxy: each CONNECT becomes a byte tunnel to the TLS side. */
	private void tunnel() {
		while (true) {
			final Socket client;
			try {
				client = tunnel.accept();
			} catch (IOException e) {
				return;
			}
			daemon(() -> {
				try (Socket c = client;
						Socket target = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort())) {
					InputStream in = c.getInputStream();
					for (int matched = 0; matched < 4;) {
						int b = in.read();
						if (b < 0)
							return;
						matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
					}
					c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
					Thread back = daemon(() -> pipe(target, c));
					pipe(c, target);
					back.join();
				} catch (Exception e) {
				}
			});
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
		}
	}

	private static Thread daemon(Runnable run) {
		Thread thread = new Thread(run, "AdServer");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/** Requests for the ad list so far. */
	public int requests() {
		return requests.get();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		exchange.getRequestBody().readAllBytes();
		byte[] body = null;
		String type = "image/png";
		if (path.startsWith("/a/ad/") && exchange instanceof HttpsExchange) {
			requests.incrementAndGet();
			body = adList().getBytes("UTF-8");
			type = "text/xml; charset=utf-8";
		} else if (path.startsWith("/img/") && path.indexOf('/', 5) < 0) {
			File image = new File(DATA, "img/" + path.substring(5));
			if (image.isFile())
				body = Files.readAllBytes(image.toPath());
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The ads of the data file, each image name turned into its URL on this server. */
	private String adList() throws IOException {
		StringBuilder xml = new StringBuilder("<ads>\n");
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(DATA, "ads.xml")).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() != Node.ELEMENT_NODE)
					continue;
				xml.append('<').append(n.getNodeName());
				NamedNodeMap attributes = n.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					String name = attributes.item(i).getNodeName();
					String value = attributes.item(i).getNodeValue();
					if (name.equals("img")) {
						name = "imgurl";
						value = "http://adserver.example/img/" + value;
					}
					xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
				}
				xml.append("/>\n");
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		return xml.append("</ads>\n").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}
