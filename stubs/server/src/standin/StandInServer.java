package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in server: answers every server the app and its map SDK call (the real servers cannot be had here).
 * It listens on 127.0.0.1, port 18080 (-Dstandin.port) and port 80 (-Dstandin.webPort). The map SDK reaches it
 * through assets/cnmk_conf.properties; code with fixed hosts reaches it as an HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort),
 * so it reads the path of absolute request URIs too, and Apache HttpClient through the hosts file stubs/server/hosts
 * (-Djdk.net.hosts.file). Every request is recorded (see {@link #requests()}).
 *
 * Start it alone with: mvn -q test-compile exec:java -Dexec.mainClass=standin.StandInServer -Dexec.classpathScope=test
 */
public class StandInServer {

	public static final int DEFAULT_PORT = 18080;
	/** Code that names a host without a port (Apache HttpClient, which ignores the proxy) reaches port 80. */
	public static final int WEB_PORT = 80;

	/** A part of the server: answers the requests whose path it claims, or returns false. */
	interface Part {
		boolean handle(Request request) throws IOException;
	}

	private static StandInServer running;

	private final List<HttpServer> servers = new ArrayList<>();
	private final List<Part> parts = new ArrayList<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	private StandInServer(int port) throws IOException {
		parts.add(new Tiles());
		parts.add(new Rest());
		parts.add(new Search());
		parts.add(new Gis());
		parts.add(new Update());
		for (int p : new int[] {port, Integer.getInteger("standin.webPort", WEB_PORT)}) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 50);
			server.setExecutor(Executors.newFixedThreadPool(8));
			server.createContext("/", this::serve);
			server.start();
			servers.add(server);
		}
	}

	/** Starts the server once per JVM on the configured port and returns it. */
	public static synchronized StandInServer start() throws IOException {
		if (running == null) {
			running = new StandInServer(Integer.getInteger("standin.port", DEFAULT_PORT));
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in server on http://127.0.0.1:" + Integer.getInteger("standin.port", DEFAULT_PORT) + "/");
	}

	/** Path and query of every request so far, in order ("/tile/zh/10/R12/C25/10-820-400.png", ...). */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	public void clearRequests() {
		requests.clear();
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			Request request = new Request(exchange);
			requests.add(request.target());
			for (Part part : parts) {
				if (part.handle(request)) {
					return;
				}
			}
			request.reply(404, "text/plain", ("no stand-in for " + request.path).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/** One request: host, path, decoded query parameters and body. */
	static class Request {
		final HttpExchange exchange;
		final String host;
		final String path;
		final String rawQuery;
		final Map<String, String> query = new LinkedHashMap<>();
		final byte[] body;

		Request(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			URI uri = exchange.getRequestURI();
			String hostHeader = exchange.getRequestHeaders().getFirst("Host");
			host = uri.getHost() != null ? uri.getHost() : hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
			path = uri.getRawPath() == null ? "/" : java.net.URLDecoder.decode(uri.getRawPath().replace("+", "%2B"), "UTF-8");
			rawQuery = uri.getRawQuery();
			if (rawQuery != null) {
				for (String pair : rawQuery.split("&")) {
					if (pair.isEmpty()) {
						continue;
					}
					int eq = pair.indexOf('=');
					String key = eq < 0 ? pair : pair.substring(0, eq);
					String value = eq < 0 ? "" : pair.substring(eq + 1);
					query.put(java.net.URLDecoder.decode(key, "UTF-8"), java.net.URLDecoder.decode(value, "UTF-8"));
				}
			}
			body = exchange.getRequestBody().readAllBytes();
		}

		String target() {
			return rawQuery == null ? path : path + "?" + rawQuery;
		}

		void reply(int status, String type, byte[] data) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		}
	}
}
