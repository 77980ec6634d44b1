package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Helpers the sections share to build replies. */
final class Api {
	static final String MAX_LIMIT = "You have reached Max limit for today.";

	private Api() {
	}

	/** {"message":"success", key, value, …}. */
	static Map<String, Object> ok(Object... keysAndValues) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("message", "success");
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			reply.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return reply;
	}

	/** {"message":"fail","alert":alert, key, value, …}. */
	static Map<String, Object> fail(String alert, Object... keysAndValues) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("message", "fail");
		reply.put("alert", alert);
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			reply.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return reply;
	}

	static Map<String, Object> rec(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	/** A copy of the row holding exactly these keys ("" where the row has none). */
	static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> copy = new LinkedHashMap<>();
		for (String key : keys) {
			Object value = row == null ? null : row.get(key);
			copy.put(key, value == null ? "" : value);
		}
		return copy;
	}

	static List<Object> pickAll(Collection<Map<String, Object>> rows, String... keys) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			list.add(pick(row, keys));
		}
		return list;
	}

	/** The row's values for key as a list of strings (a List value, or one non-empty string). */
	@SuppressWarnings("unchecked")
	static List<Object> strings(Map<String, Object> row, String key) {
		Object value = row.get(key);
		if (value instanceof List) {
			return new ArrayList<>((List<Object>) value);
		}
		List<Object> list = new ArrayList<>();
		if (value != null && !value.toString().isEmpty()) {
			list.add(value.toString());
		}
		return list;
	}

	static String str(Map<String, Object> row, String key) {
		return Store.str(row, key);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
	}

	/** A date the app sends as dd/MM/yyyy or dd-MM-yyyy, in the dd-MM-yyyy form the lists use. */
	static String dashed(String date) {
		return date.replace('/', '-');
	}
}
