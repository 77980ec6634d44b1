package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Api.fail;
import static backend.Api.ok;
import static backend.Api.pick;
import static backend.Api.rec;
import static backend.Api.str;
import static backend.Api.strings;

/** Defects and complaints (feedback): the tenant reports them with photos, the defect officer schedules and fixes them.
 *  Status runs pending → wip (scheduled) → fixed. */
final class DefectSection {
	static final int DAILY_LIMIT = 5;
	static final String[] DEFECT_ITEM = {"did", "date", "area", "tid", "b_id", "block", "contact", "reason", "remark", "status",
			"schedule_date", "schedule_time", "do_id", "extra", "lati", "longi"};
	static final String[] COMPLAINT_ITEM = {"did", "date", "topic", "tid", "b_id", "block", "contact", "location", "remark", "status",
			"schedule_date", "schedule_time", "do_id", "extra", "lati", "longi"};

	private DefectSection() {
	}

	static void register(Map<String, Endpoint> routes) {
		routes.put("/management/api/v2/defect_list.php", (request, store) -> tenantList(request, store, "defects", DEFECT_ITEM));
		routes.put("/management/api/tenant/complain_list.php", (request, store) -> tenantList(request, store, "complaints", COMPLAINT_ITEM));
		routes.put("/management/api/tenant/property_plans.php", DefectSection::propertyPlans);
		routes.put("/management/api/tenant/defect_area.php", DefectSection::defectArea);
		routes.put("/management/api/tenant/add_defect.php", DefectSection::addDefect);
		routes.put("/management/api/tenant/complain_topic.php", DefectSection::complainTopic);
		routes.put("/management/api/tenant/add_complain.php", DefectSection::addComplain);
		routes.put("/management/api/defect/detail.php", (request, store) -> detail(request, store, "defects"));
		routes.put("/management/api/defect/complain_detail.php", (request, store) -> detail(request, store, "complaints"));
		routes.put("/management/api/defect/properties.php", DefectSection::officerProperties);
		routes.put("/management/api/defect/list.php", (request, store) -> officerList(request, store, "defects", DEFECT_ITEM));
		routes.put("/management/api/defect/complain_list.php", (request, store) -> officerList(request, store, "complaints", COMPLAINT_ITEM));
		routes.put("/management/api/defect/schedule.php", DefectSection::schedule);
		routes.put("/management/api/defect/complain_schedule.php", DefectSection::complainSchedule);
		routes.put("/management/api/defect/fixed.php", DefectSection::fixed);
		routes.put("/management/api/defect/upload.php", DefectSection::upload);
		routes.put("/management/api/defect/complain_fixed.php", DefectSection::complainFixed);
		routes.put("/management/api/defect/edit.php", DefectSection::edit);
	}

	/** A list item: the keys, and "images" as the number of photos (the lists show it as a badge). */
	private static Map<String, Object> item(Map<String, Object> row, String[] keys) {
		Map<String, Object> item = pick(row, keys);
		item.put("images", String.valueOf(strings(row, "images").size()));
		return item;
	}

	private static Map<String, Object> byStatus(List<Map<String, Object>> rows, String[] keys) {
		List<Object> pending = new ArrayList<>();
		List<Object> wip = new ArrayList<>();
		List<Object> fixed = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			String status = str(row, "status");
			(status.equals("fixed") ? fixed : status.equals("wip") ? wip : pending).add(item(row, keys));
		}
		return ok("pending", pending, "wip", wip, "fixed", fixed);
	}

	private static Map<String, Object> tenantList(Req request, Store store, String table, String[] keys) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		if (property == null || !str(property, "tid").equals(request.p("tid"))) {
			return fail("Please select your property first");
		}
		return byStatus(store.where(table, "b_id", request.p("b_id")), keys);
	}

	private static Map<String, Object> propertyPlans(Req request, Store store) {
		List<Map<String, Object>> plans = store.where("property_plans", "b_id", request.p("b_id"));
		if (plans.isEmpty()) {
			return fail("No floor plans assigned");
		}
		return ok("plans", Api.pickAll(plans, "plan", "image"));
	}

	private static Map<String, Object> defectArea(Req request, Store store) {
		return ok("area", Api.pickAll(store.all("defect_areas"), "area"), "type", Api.pickAll(store.all("defect_types"), "type"));
	}

	private static Map<String, Object> complainTopic(Req request, Store store) {
		return ok("topics", Api.pickAll(store.all("complain_topics"), "topic"));
	}

	/** Refusal for a tenant who may not report now, or null. */
	private static String refusal(Store store, String table, Map<String, Object> property, String tenantId) {
		if (property == null || !str(property, "tid").equals(tenantId)) {
			return "Please select your property first";
		}
		int today = 0;
		for (Map<String, Object> row : store.where(table, "tid", tenantId)) {
			if (str(row, "date").equals(Api.now("dd/MM/yyyy"))) {
				today++;
			}
		}
		return today >= DAILY_LIMIT ? Api.MAX_LIMIT : null;
	}

	private static Map<String, Object> addDefect(Req request, Store store) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		String refusal = refusal(store, "defects", property, request.p("tid"));
		if (refusal != null) {
			return fail(refusal);
		}
		Map<String, Object> officer = store.find("defect_officers", "dv_id", str(property, "dv_id"));
		List<String> floor = request.uploads("floor");
		Map<String, Object> defect = store.insert("defects", "did", rec("type", request.p("type"), "date", request.p("date").isEmpty() ? Api.now("dd/MM/yyyy") : request.p("date"),
				"area", request.p("area"), "tid", request.p("tid"), "b_id", request.p("b_id"), "block", str(property, "block"),
				"contact", request.p("contact"), "reason", request.p("reason"), "remark", request.p("remark"), "status", "pending",
				"schedule_date", "", "schedule_time", "", "do_id", officer == null ? "" : str(officer, "do_id"), "extra", "",
				"lati", request.p("lati"), "longi", request.p("longi"), "images", new ArrayList<Object>(request.uploads("file")),
				"floor", floor.isEmpty() ? str(property, "image") : floor.get(0), "fixed", new ArrayList<Object>()));
		return ok("alert", "Defect reported", "detail", pick(defect, "did", "block", "contact", "reason", "remark", "area", "date", "status"));
	}

	private static Map<String, Object> addComplain(Req request, Store store) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		String refusal = refusal(store, "complaints", property, request.p("tid"));
		if (refusal != null) {
			return fail(refusal);
		}
		Map<String, Object> officer = store.find("defect_officers", "dv_id", str(property, "dv_id"));
		Map<String, Object> complaint = store.insert("complaints", "did", rec("type", request.p("type"),
				"date", request.p("date").isEmpty() ? Api.now("dd/MM/yyyy") : request.p("date"), "topic", request.p("topic"),
				"tid", request.p("tid"), "b_id", request.p("b_id"), "block", str(property, "block"), "contact", request.p("contact"),
				"location", request.p("location"), "remark", request.p("remark"), "status", "pending", "schedule_date", "",
				"schedule_time", "", "do_id", officer == null ? "" : str(officer, "do_id"), "extra", "", "lati", "", "longi", "",
				"images", new ArrayList<Object>(request.uploads("file")), "fixed", new ArrayList<Object>()));
		return ok("alert", "Feedback sent", "detail", pick(complaint, "did", "block", "contact", "remark", "topic", "location", "date", "status"));
	}

	private static Map<String, Object> detail(Req request, Store store, String table) {
		Map<String, Object> row = store.find(table, "did", request.p("did"));
		if (row == null) {
			return fail("No such record");
		}
		return ok("detail", pick(row, "did", "do_id", "tid", "b_id", "block", "contact", "area", "reason", "topic", "location", "remark",
						"extra", "status", "date", "schedule_date", "schedule_time"),
				"images", strings(row, "images"), "fixed", strings(row, "fixed"), "floor", str(row, "floor"));
	}

	private static Map<String, Object> officer(Store store, String officerId) {
		return store.find("defect_officers", "do_id", officerId);
	}

	private static Map<String, Object> officerProperties(Req request, Store store) {
		Map<String, Object> officer = officer(store, request.p("do_id"));
		if (officer == null) {
			return fail("Please log in again");
		}
		List<Map<String, Object>> properties = new ArrayList<>();
		for (Map<String, Object> property : store.where("properties", "dv_id", str(officer, "dv_id"))) {
			if (!str(property, "tid").isEmpty()) {
				properties.add(property);
			}
		}
		return ok("list", Api.pickAll(properties, "b_id", "block"));
	}

	/** The officer's records, of one unit (b_id) or of all (b_id empty or "0"). */
	private static Map<String, Object> officerList(Req request, Store store, String table, String[] keys) {
		Map<String, Object> officer = officer(store, request.p("do_id"));
		if (officer == null) {
			return fail("Please log in again");
		}
		String unit = request.p("b_id");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : store.all(table)) {
			Map<String, Object> property = store.find("properties", "b_id", str(row, "b_id"));
			boolean ours = property != null && str(property, "dv_id").equals(str(officer, "dv_id"));
			if (ours && (unit.isEmpty() || unit.equals("0") || unit.equals(str(row, "b_id")))) {
				rows.add(row);
			}
		}
		return byStatus(rows, keys);
	}

	private static Map<String, Object> schedule(Req request, Store store) {
		Map<String, Object> defect = store.find("defects", "did", request.p("did"));
		if (defect == null) {
			return fail("No such defect");
		}
		defect.put("schedule_date", request.p("date"));
		defect.put("schedule_time", request.p("time"));
		defect.put("do_id", request.p("do_id"));
		if (str(defect, "status").equals("pending")) {
			defect.put("status", "wip");
		}
		return ok("alert", "Repair scheduled on " + request.p("date") + " " + request.p("time"));
	}

	private static Map<String, Object> complainSchedule(Req request, Store store) {
		Map<String, Object> complaint = store.find("complaints", "did", request.p("did"));
		if (complaint == null) {
			return fail("No such feedback");
		}
		complaint.put("extra", request.p("extra"));
		complaint.put("do_id", request.p("do_id"));
		complaint.put("schedule_date", Api.now("yyyy/MM/dd"));
		complaint.put("schedule_time", Api.now("hh:mma"));
		complaint.put("status", "wip");
		return ok("alert", "Feedback is in progress");
	}

	private static Map<String, Object> fixed(Req request, Store store) {
		Map<String, Object> defect = store.find("defects", "did", request.p("did"));
		if (defect == null) {
			return fail("No such defect");
		}
		defect.put("extra", request.p("extra"));
		defect.put("do_id", request.p("do_id"));
		defect.put("status", "fixed");
		return ok("alert", "Defect marked as fixed");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> upload(Req request, Store store) {
		Map<String, Object> defect = store.find("defects", "did", request.p("did"));
		if (defect == null) {
			return fail("No such defect");
		}
		List<String> files = request.uploads("file");
		if (files.isEmpty()) {
			return fail("Please attach the photos");
		}
		String key = request.p("type").equals("fixed") ? "fixed" : "images";
		List<Object> images = strings(defect, key);
		images.addAll(files);
		defect.put(key, images);
		return ok("alert", "Photos uploaded");
	}

	private static Map<String, Object> complainFixed(Req request, Store store) {
		Map<String, Object> complaint = store.find("complaints", "did", request.p("did"));
		if (complaint == null) {
			return fail("No such feedback");
		}
		List<Object> fixed = strings(complaint, "fixed");
		fixed.addAll(request.uploads("file"));
		complaint.put("fixed", fixed);
		complaint.put("extra", request.p("extra"));
		complaint.put("status", "fixed");
		return ok("alert", "Feedback marked as fixed");
	}

	private static Map<String, Object> edit(Req request, Store store) {
		Map<String, Object> officer = officer(store, request.p("do_id"));
		if (officer == null) {
			return fail("Please log in again");
		}
		officer.put("staff", request.p("staff"));
		officer.put("remark", request.p("remark"));
		return ok("alert", "Updated", "me", pick(officer, "do_id", "staff", "remark"));
	}
}
