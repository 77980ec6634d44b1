package backend;

import java.util.List;
import java.util.Map;

import static backend.Api.fail;
import static backend.Api.ok;
import static backend.Api.rec;

/** Water system enrollment (drinking or alkaline water) with the applicant's photo. */
final class WaterSection {
	private WaterSection() {
	}

	static void register(Map<String, Endpoint> routes) {
		routes.put("/management/api/water/add.php", WaterSection::add);
	}

	private static Map<String, Object> add(Req request, Store store) {
		if (store.find("tenants", "tid", request.p("tid")) == null) {
			return fail("Please log in again");
		}
		if (request.p("name").trim().isEmpty() || request.p("contact").trim().isEmpty()) {
			return fail("Please fill in your name and contact");
		}
		List<String> image = request.uploads("image");
		store.insert("water_enrollments", "sr", rec("tid", request.p("tid"), "bid", request.p("bid"), "dv_id", request.p("dv_id"),
				"name", request.p("name"), "id_number", request.p("id_number"), "contact", request.p("contact"), "type", request.p("type"),
				"image", image.isEmpty() ? "" : image.get(0), "created", Api.now("yyyy-MM-dd HH:mm:ss")));
		return ok("alert", "Enrollment received");
	}
}
