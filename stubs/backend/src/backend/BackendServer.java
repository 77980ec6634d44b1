package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend (the PHP endpoints under /management/…, on many host names, over http and https).
 * Listens on 127.0.0.1:80 and 127.0.0.1:443, answers by path (host ignored; the API under /management/api/ over https
 * only, as the app calls it), keeps its state in memory
 * from the seed file, stores what the app posts, keeps uploads and serves them back, and serves the small documents
 * and images that its records name.
 * System properties (defaults relative to the working directory): backend.keystore, backend.seed, backend.uploads.
 */
public final class BackendServer {
	/** Host the URLs of uploads, images and documents name (one of the app's own host names). */
	static final String FILE_BASE = "http://api.example/management";

	private static final Map<String, Endpoint> ROUTES = new HashMap<>();

	private final Store store;
	private final Path uploads;

	private BackendServer(Store store, Path uploads) {
		this.store = store;
		this.uploads = uploads;
	}

	public static void main(String[] args) throws Exception {
		Path keystore = Paths.get(System.getProperty("backend.keystore", "target/backend-keystore.p12"));
		Path seed = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
		Path uploads = Paths.get(System.getProperty("backend.uploads", "target/backend-uploads"));
		Files.createDirectories(uploads);

		LoginSection.register(ROUTES);
		PropertySection.register(ROUTES);
		SecuritySection.register(ROUTES);
		DefectSection.register(ROUTES);
		EventSection.register(ROUTES);
		BillingSection.register(ROUTES);
		AnnouncementSection.register(ROUTES);
		CommunitySection.register(ROUTES);
		ServiceSection.register(ROUTES);
		SellRentSection.register(ROUTES);
		WaterSection.register(ROUTES);

		BackendServer server = new BackendServer(new Store(seed), uploads);

		HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 80), 50);
		http.createContext("/", server::handle);
		http.setExecutor(Executors.newFixedThreadPool(8));

		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", server::handle);
		https.setExecutor(Executors.newFixedThreadPool(8));

		http.start();
		https.start();
		System.out.println("backend stand-in listening on 127.0.0.1:80 and 127.0.0.1:443 (seed " + seed + ", " + ROUTES.size() + " endpoints)");
	}

	static String uploadUrl(String storedName) {
		return FILE_BASE + "/uploads/" + storedName;
	}

	static String imageUrl(String name) {
		return FILE_BASE + "/images/" + name + ".png";
	}

	static String docUrl(String name) {
		return FILE_BASE + "/docs/" + name + ".pdf";
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.endsWith("?")) {
				path = path.substring(0, path.length() - 1);
			}
			if (path.startsWith("/management/api/") && !(exchange instanceof HttpsExchange)) {
				send(exchange, 403, "text/plain", "the API answers over https only".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.startsWith("/management/uploads/")) {
				Path file = uploads.resolve(path.substring("/management/uploads/".length())).normalize();
				if (file.startsWith(uploads) && Files.isRegularFile(file)) {
					send(exchange, 200, contentType(file.toString()), Files.readAllBytes(file));
				} else {
					send(exchange, 404, "text/plain", "no such upload".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			if (path.startsWith("/management/images/")) {
				send(exchange, 200, "image/png", image(path.substring("/management/images/".length())));
				return;
			}
			if (path.startsWith("/management/docs/")) {
				send(exchange, 200, "application/pdf", pdf(path.substring("/management/docs/".length())));
				return;
			}
			if (path.equals("/management/developer/") || path.equals("/water/")) {
				send(exchange, 200, "text/html", ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req request = new Req(path, exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
					exchange.getRequestBody(), uploads);
			System.out.println(exchange.getRequestMethod() + " " + path + " " + request.fields.keySet() + " files " + request.files.keySet());
			if (path.equals("/management/test/reset")) {
				store.reset();
				sendJson(exchange, 200, Api.ok("alert", "reset"));
				return;
			}
			Endpoint endpoint = ROUTES.get(path);
			if (endpoint == null) {
				sendJson(exchange, 404, Api.fail("No such endpoint: " + path));
				return;
			}
			Map<String, Object> reply;
			synchronized (store) {
				reply = endpoint.answer(request, store);
			}
			sendJson(exchange, 200, reply);
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(exchange, 500, Api.fail("Server error: " + e));
		} finally {
			exchange.close();
		}
	}

	private static void sendJson(HttpExchange exchange, int status, Map<String, Object> reply) throws IOException {
		send(exchange, status, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".png")) {
			return "image/png";
		}
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (lower.endsWith(".pdf")) {
			return "application/pdf";
		}
		return "application/octet-stream";
	}

	/** A small square PNG whose colour depends on the name. */
	private static byte[] image(String name) throws IOException {
		BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = picture.createGraphics();
		graphics.setColor(new Color(name.hashCode() & 0xFFFFFF));
		graphics.fillRect(0, 0, 64, 64);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", out);
		return out.toByteArray();
	}

	/** A one-page PDF that shows the document's name. */
	private static byte[] pdf(String name) {
		String title = name.replaceAll("[^A-Za-z0-9 ._-]", " ");
		String content = "BT /F1 18 Tf 50 750 Td (" + title + ") Tj ET";
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
		};
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			offsets[i] = out.length();
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = out.length();
		out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			out.append(String.format("%010d 00000 n \n", offset));
		}
		out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
