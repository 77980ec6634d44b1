package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The in-memory state of the backend stand-in: named tables of records, loaded from the seed file.
 *  A record maps a key to a String or to a List (e.g. image URLs). */
final class Store {
	private final Path seed;
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

	Store(Path seed) throws IOException {
		this.seed = seed;
		reset();
	}

	@SuppressWarnings("unchecked")
	synchronized void reset() throws IOException {
		tables.clear();
		Map<String, Object> root = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
		for (Map.Entry<String, Object> entry : root.entrySet()) {
			if (entry.getKey().startsWith("_")) {
				continue;
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Object row : (List<Object>) entry.getValue()) {
				rows.add((Map<String, Object>) row);
			}
			tables.put(entry.getKey(), rows);
		}
	}

	List<Map<String, Object>> all(String table) {
		return tables.computeIfAbsent(table, name -> new ArrayList<>());
	}

	Map<String, Object> find(String table, String key, String value) {
		for (Map<String, Object> row : all(table)) {
			if (str(row, key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	List<Map<String, Object>> where(String table, String key, String value) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> row : all(table)) {
			if (str(row, key).equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	/** Adds the record with the next free numeric id under idKey, and returns it. */
	Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
		int max = 0;
		for (Map<String, Object> other : all(table)) {
			try {
				max = Math.max(max, Integer.parseInt(str(other, idKey)));
			} catch (NumberFormatException e) {
				// ids that are not numbers take no part in the count
			}
		}
		row.put(idKey, String.valueOf(max + 1));
		all(table).add(row);
		return row;
	}

	static String str(Map<String, Object> row, String key) {
		Object value = row == null ? null : row.get(key);
		return value == null ? "" : value.toString();
	}
}
