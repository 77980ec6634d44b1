package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The small JSON writer and reader of the backend stand-in. Numbers, booleans and null are read as strings
 *  (the app reads every value with getString), objects as LinkedHashMap, arrays as ArrayList. */
final class Json {
	private final String text;
	private int pos;

	private Json(String text) {
		this.text = text;
	}

	static Object parse(String text) {
		Json json = new Json(text);
		json.skipSpace();
		Object value = json.value();
		json.skipSpace();
		if (json.pos != text.length()) {
			throw json.error("trailing text");
		}
		return value;
	}

	static String write(Object value) {
		StringBuilder out = new StringBuilder();
		write(value, out);
		return out.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(Object value, StringBuilder out) {
		if (value instanceof Map) {
			out.append('{');
			boolean first = true;
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				if (!first) {
					out.append(',');
				}
				first = false;
				writeString(entry.getKey(), out);
				out.append(':');
				write(entry.getValue(), out);
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			boolean first = true;
			for (Object item : (List<Object>) value) {
				if (!first) {
					out.append(',');
				}
				first = false;
				write(item, out);
			}
			out.append(']');
		} else {
			// Every value that is not a map or a list is written as a quoted string, with null
			// written as "". Standard JSON writes numbers, booleans and null without quotes.
			writeString(value == null ? "" : value.toString(), out);
		}
	}

	private static void writeString(String value, StringBuilder out) {
		out.append('"');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '"': out.append("\\\""); break;
				case '\\': out.append("\\\\"); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				case '\t': out.append("\\t"); break;
				default:
					if (c < 0x20) {
						out.append(String.format("\\u%04x", (int) c));
					} else {
						out.append(c);
					}
			}
		}
		out.append('"');
	}

	private Object value() {
		char c = peek();
		if (c == '{') {
			pos++;
			Map<String, Object> map = new LinkedHashMap<>();
			skipSpace();
			if (peek() == '}') {
				pos++;
				return map;
			}
			while (true) {
				skipSpace();
				String key = string();
				skipSpace();
				expect(':');
				skipSpace();
				map.put(key, value());
				skipSpace();
				if (peek() == ',') {
					pos++;
				} else {
					expect('}');
					return map;
				}
			}
		}
		if (c == '[') {
			pos++;
			List<Object> list = new ArrayList<>();
			skipSpace();
			if (peek() == ']') {
				pos++;
				return list;
			}
			while (true) {
				skipSpace();
				list.add(value());
				skipSpace();
				if (peek() == ',') {
					pos++;
				} else {
					expect(']');
					return list;
				}
			}
		}
		if (c == '"') {
			return string();
		}
		// Any run of characters up to a comma, closing bracket or whitespace is accepted as a bare
		// value. Standard JSON allows only numbers, true, false and null here.
		int start = pos;
		while (pos < text.length() && ",}] \t\r\n".indexOf(text.charAt(pos)) < 0) {
			pos++;
		}
		String word = text.substring(start, pos);
		if (word.isEmpty()) {
			throw error("value expected");
		}
		// A JSON null comes back as "" here, not as a Java null.
		return word.equals("null") ? "" : word;
	}

	private String string() {
		expect('"');
		StringBuilder out = new StringBuilder();
		while (true) {
			if (pos >= text.length()) {
				throw error("unterminated string");
			}
			char c = text.charAt(pos++);
			if (c == '"') {
				return out.toString();
			}
			if (c == '\\') {
				char e = text.charAt(pos++);
				switch (e) {
					case 'n': out.append('\n'); break;
					case 'r': out.append('\r'); break;
					case 't': out.append('\t'); break;
					case 'b': out.append('\b'); break;
					case 'f': out.append('\f'); break;
					case 'u': out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
					// An unknown escape keeps its character, as in \q giving q, where standard
					// JSON rejects any escape it does not define.
					default: out.append(e);
				}
			} else {
				out.append(c);
			}
		}
	}

	private char peek() {
		if (pos >= text.length()) {
			throw error("unexpected end");
		}
		return text.charAt(pos);
	}

	private void expect(char c) {
		if (peek() != c) {
			throw error("'" + c + "' expected");
		}
		pos++;
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException("JSON: " + what + " at " + pos);
	}
}
