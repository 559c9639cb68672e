/*
 * Stand-in for the cross-promotion ad server (http://adserver.example). It answers the app's ad
 * list request with <ad .../> and <container .../> elements built from stubs/adserver/ads.xml and
 * serves the images in stubs/adserver/img/. start() points the JVM's HTTP proxy at it, so the
 * app's fixed URLs reach it on this machine.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AdServer {

	private static final File DATA = new File("stubs/adserver");

	private final HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();

	private AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on an ephemeral port and routes the JVM's HTTP requests through it. */
	public static AdServer start() {
		try {
			AdServer adServer = new AdServer();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + adServer.server.getAddress().getPort());
			return adServer;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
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
		if (path.startsWith("/a/ad/")) {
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
