package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Api.fail;
import static backend.Api.ok;
import static backend.Api.pickAll;
import static backend.Api.str;

/** Announcements and minutes of meeting of the tenant's development; their files are served under /management/docs/. */
final class AnnouncementSection {
	private AnnouncementSection() {
	}

	static void register(Map<String, Endpoint> routes) {
		routes.put("/management/api/tenant/announcements.php", (request, store) -> notices(request, store, "announcements"));
		routes.put("/management/api/tenant/minutes_of_meeting.php", (request, store) -> notices(request, store, "minutes"));
	}

	private static Map<String, Object> notices(Req request, Store store, String table) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		List<Map<String, Object>> notices = property == null ? new ArrayList<>() : new ArrayList<>(store.where(table, "dv_id", str(property, "dv_id")));
		if (notices.isEmpty()) {
			return fail("The list is empty");
		}
		notices.sort(Collections.reverseOrder((left, right) -> str(left, "updated").compareTo(str(right, "updated"))));
		return ok("list", pickAll(notices, "sr", "heading", "detail", "updated", "file"));
	}
}
