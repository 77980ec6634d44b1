package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** A request as the endpoints see it: its form fields (urlencoded or multipart, plus the query string) and
 *  the URLs of the files it uploaded. Parts of a multipart body that have no name are skipped. */
final class Req {
	private static final AtomicInteger UPLOAD_COUNT = new AtomicInteger();

	final String path;
	final Map<String, List<String>> fields = new LinkedHashMap<>();
	final Map<String, String> files = new LinkedHashMap<>();

	Req(String path, String query, String contentType, InputStream body, Path uploads) throws IOException {
		this.path = path;
		if (query != null) {
			parseUrlEncoded(query);
		}
		byte[] bytes = readAll(body);
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
			parseMultipart(bytes, boundary(contentType), uploads);
		} else if (bytes.length > 0) {
			parseUrlEncoded(new String(bytes, StandardCharsets.UTF_8));
		}
	}

	/** The field's (last) value, or "" if it was not sent. */
	String p(String name) {
		List<String> values = fields.get(name);
		return values == null || values.isEmpty() ? "" : values.get(values.size() - 1);
	}

	boolean has(String name) {
		return fields.containsKey(name);
	}

	/** Values of name[0], name[1], … in index order. */
	List<String> indexed(String name) {
		List<String> values = new ArrayList<>();
		for (int i = 0; fields.containsKey(name + "[" + i + "]"); i++) {
			values.add(p(name + "[" + i + "]"));
		}
		return values;
	}

	/** URLs of the uploaded files whose part name is name or starts with name + "[". */
	List<String> uploads(String name) {
		List<String> urls = new ArrayList<>();
		for (Map.Entry<String, String> file : files.entrySet()) {
			if (file.getKey().equals(name) || file.getKey().startsWith(name + "[")) {
				urls.add(file.getValue());
			}
		}
		return urls;
	}

	private void add(String name, String value) {
		fields.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
	}

	private void parseUrlEncoded(String text) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static String boundary(String contentType) {
		for (String piece : contentType.split(";")) {
			piece = piece.trim();
			if (piece.toLowerCase().startsWith("boundary=")) {
				String value = piece.substring("boundary=".length());
				return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
			}
		}
		throw new IllegalArgumentException("multipart body without boundary");
	}

	private void parseMultipart(byte[] body, String boundary, Path uploads) throws IOException {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				break;
			}
			// The part is taken to begin exactly two bytes after the delimiter, although the
			// multipart format also allows spaces or tabs before that line break.
			partStart += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int partEnd = next - 2; // CRLF before the next delimiter
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (headerEnd >= 0 && headerEnd < partEnd) {
				String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
				String name = headerParam(headers, "name");
				String fileName = headerParam(headers, "filename");
				int dataStart = headerEnd + 4;
				if (name != null) {
					if (fileName != null) {
						String stored = UPLOAD_COUNT.incrementAndGet() + "-" + System.currentTimeMillis() + "-"
								+ fileName.replaceAll("[^A-Za-z0-9._-]", "_");
						Files.createDirectories(uploads);
						Files.write(uploads.resolve(stored), java.util.Arrays.copyOfRange(body, dataStart, partEnd));
						files.put(name, BackendServer.uploadUrl(stored));
					} else {
						add(name, new String(body, dataStart, partEnd - dataStart, StandardCharsets.UTF_8));
					}
				}
			}
			start = next;
		}
	}

	private static String headerParam(String headers, String param) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:")) {
				continue;
			}
			for (String piece : line.substring(line.indexOf(':') + 1).split(";")) {
				piece = piece.trim();
				if (piece.startsWith(param + "=")) {
					String value = piece.substring(param.length() + 1);
					return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
