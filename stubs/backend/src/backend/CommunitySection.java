package backend;

import java.util.Map;

import static backend.Api.fail;
import static backend.Api.ok;
import static backend.Api.rec;

/** The community chat's server side: the messages (or image URLs) tenants post are kept. */
final class CommunitySection {
	private CommunitySection() {
	}

	static void register(Map<String, Endpoint> routes) {
		routes.put("/management/api/community/message.php", CommunitySection::message);
	}

	private static Map<String, Object> message(Req request, Store store) {
		if (store.find("tenants", "tid", request.p("tid")) == null) {
			return fail("No such tenant");
		}
		store.insert("community_messages", "sr", rec("tid", request.p("tid"), "dv_id", request.p("dv_id"), "message", request.p("message"),
				"time", Api.now("yyyy-MM-dd HH:mm:ss")));
		return ok("alert", "Message sent");
	}
}
