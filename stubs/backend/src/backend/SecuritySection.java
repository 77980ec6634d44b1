package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Api.fail;
import static backend.Api.ok;
import static backend.Api.pick;
import static backend.Api.pickAll;
import static backend.Api.rec;
import static backend.Api.str;

/** Visitors (the tenant registers, security records entry and exit), the tenant's approval, intercom and panic list.
 *  A visitor's date is kept as yyyy/MM/dd; a visitor is current from that date on until it exits, then it is history. */
final class SecuritySection {
	static final String[] VISITOR = {"v_id", "tid", "block", "b_id", "name", "id_number", "car_plate", "pax", "date", "time", "qr", "deleted", "so_id"};

	private SecuritySection() {
	}

	static void register(Map<String, Endpoint> routes) {
		routes.put("/management/api/security/list.php", SecuritySection::list);
		routes.put("/management/api/security/detail.php", SecuritySection::detail);
		routes.put("/management/api/security/detail1.php", SecuritySection::detailByQr);
		routes.put("/management/api/security/entry.php", (request, store) -> timing(request, store, "enter"));
		routes.put("/management/api/security/exit.php", (request, store) -> timing(request, store, "exit"));
		routes.put("/management/api/security/visitor_image.php", SecuritySection::visitorImage);
		routes.put("/management/api/security/suspect.php", SecuritySection::suspect);
		routes.put("/management/api/security/visitor_add.php", SecuritySection::securityVisitorAdd);
		routes.put("/management/api/security/blocks.php", SecuritySection::blocks);
		routes.put("/management/api/security/properties.php", SecuritySection::properties);
		routes.put("/management/api/security/tenants.php", SecuritySection::tenants);
		routes.put("/management/api/v2/panic_list.php", SecuritySection::panicList);
		routes.put("/management/api/v2/call.php", SecuritySection::call);
		routes.put("/management/api/intercom/add.php", SecuritySection::intercomAdd);
		routes.put("/management/api/intercom/list.php", SecuritySection::intercomList);
		routes.put("/management/api/intercom/tenant_calls.php", SecuritySection::tenantCalls);
		routes.put("/management/api/tenant/visitor_reply.php", SecuritySection::visitorReply);
		routes.put("/management/api/tenant/visitor_list1.php", SecuritySection::tenantVisitorList);
		routes.put("/management/api/tenant/visitor_add.php", SecuritySection::tenantVisitorAdd);
		routes.put("/management/api/tenant/visitor_edit.php", SecuritySection::tenantVisitorEdit);
		routes.put("/management/api/tenant/visitor_delete.php", SecuritySection::tenantVisitorDelete);
	}

	static String today() {
		return Api.now("yyyy/MM/dd");
	}

	/** The development (dv_id) of the officer, or null for an unknown officer. */
	private static String officerDevelopment(Store store, String officerId) {
		Map<String, Object> officer = store.find("security_officers", "s_id", officerId);
		return officer == null ? null : str(officer, "dv_id");
	}

	private static List<Map<String, Object>> visitorsOf(Store store, String development) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> visitor : store.all("visitors")) {
			Map<String, Object> property = store.find("properties", "b_id", str(visitor, "b_id"));
			if (property != null && str(property, "dv_id").equals(development) && !str(visitor, "deleted").equals("1")) {
				found.add(visitor);
			}
		}
		return found;
	}

	static boolean current(Map<String, Object> visitor) {
		return str(visitor, "date").compareTo(today()) >= 0 && str(visitor, "exit_time").isEmpty();
	}

	static String timing(Map<String, Object> visitor) {
		return str(visitor, "enter_time").isEmpty() && str(visitor, "exit_time").isEmpty() ? "no" : "yes";
	}

	private static Map<String, Object> list(Req request, Store store) {
		String development = officerDevelopment(store, request.p("so_id"));
		if (development == null) {
			return fail("Please log in again");
		}
		List<Map<String, Object>> visitors = new ArrayList<>();
		List<Map<String, Object>> history = new ArrayList<>();
		for (Map<String, Object> visitor : visitorsOf(store, development)) {
			(current(visitor) ? visitors : history).add(visitor);
		}
		return ok("visitors", pickAll(visitors, VISITOR), "history", pickAll(history, VISITOR));
	}

	/** The visitor the officer (so_id) or the tenant it belongs to (tid) may see. */
	private static Map<String, Object> visible(Req request, Store store) {
		Map<String, Object> visitor = store.find("visitors", "v_id", request.p("v_id"));
		if (visitor == null || str(visitor, "deleted").equals("1")) {
			return null;
		}
		if (request.has("so_id")) {
			Map<String, Object> property = store.find("properties", "b_id", str(visitor, "b_id"));
			String development = officerDevelopment(store, request.p("so_id"));
			return development != null && property != null && str(property, "dv_id").equals(development) ? visitor : null;
		}
		return str(visitor, "tid").equals(request.p("tid")) ? visitor : null;
	}

	private static Map<String, Object> detail(Req request, Store store) {
		Map<String, Object> visitor = visible(request, store);
		if (visitor == null) {
			return fail("No such visitor");
		}
		return ok("detail", pick(visitor, "v_id", "block", "name", "id_number", "car_plate", "pax", "date", "time", "created", "file", "reply", "suspect"),
				"timing", timing(visitor),
				"time", rec("enter_time", str(visitor, "enter_time"), "exit_time", str(visitor, "exit_time")));
	}

	private static Map<String, Object> detailByQr(Req request, Store store) {
		Map<String, Object> visitor = visible(request, store);
		if (visitor == null) {
			return fail("No such visitor");
		}
		if (!str(visitor, "date").equals(today())) {
			return fail("This visitor is not registered for today");
		}
		return ok("alert", "Visitor found", "v_id", str(visitor, "v_id"));
	}

	private static Map<String, Object> timing(Req request, Store store, String which) {
		Map<String, Object> visitor = visible(request, store);
		if (visitor == null) {
			return fail("No such visitor");
		}
		if (which.equals("enter") && !str(visitor, "enter_time").isEmpty()) {
			return fail("Entry already recorded at " + str(visitor, "enter_time"));
		}
		if (which.equals("exit") && str(visitor, "enter_time").isEmpty()) {
			return fail("Record the entry first");
		}
		if (which.equals("exit") && !str(visitor, "exit_time").isEmpty()) {
			return fail("Exit already recorded at " + str(visitor, "exit_time"));
		}
		String time = request.p(which).isEmpty() ? Api.now("hh:mm a") : request.p(which);
		visitor.put(which + "_time", time);
		visitor.put("so_id", request.p("so_id"));
		return ok(which, time, "alert", which.equals("enter") ? "Entry recorded" : "Exit recorded");
	}

	private static Map<String, Object> visitorImage(Req request, Store store) {
		Map<String, Object> visitor = store.find("visitors", "v_id", request.p("v_id"));
		List<String> files = request.uploads("file");
		if (visitor == null) {
			return fail("No such visitor");
		}
		if (files.isEmpty()) {
			return fail("Please take a photo");
		}
		visitor.put("file", files.get(0));
		return ok("file", files.get(0), "alert", "Photo saved");
	}

	private static Map<String, Object> suspect(Req request, Store store) {
		Map<String, Object> visitor = visible(request, store);
		if (visitor == null) {
			return fail("No such visitor");
		}
		visitor.put("suspect", "1");
		return ok("alert", "Visitor " + str(visitor, "name") + " reported as suspect");
	}

	static Map<String, Object> newVisitor(Store store, Req request, Map<String, Object> property, String officerId) {
		Map<String, Object> visitor = store.insert("visitors", "v_id", rec("tid", str(property, "tid"), "block", str(property, "block"),
				"b_id", str(property, "b_id"), "name", request.p("name"), "id_number", request.p("id_number"),
				"car_plate", request.p("car_plate"), "pax", request.p("pax"), "date", request.p("date"), "time", request.p("time"),
				"deleted", "0", "so_id", officerId, "file", "", "created", Api.now("yyyy-MM-dd HH:mm:ss"),
				"enter_time", "", "exit_time", "", "reply", "", "suspect", "0"));
		visitor.put("qr", "abc_" + str(visitor, "v_id") + "_" + request.p("date").replace("/", "") + "_abc");
		return visitor;
	}

	private static void push(Store store, String deviceToken, String type, String message, String visitorId) {
		store.all("pushes").add(rec("device_token", deviceToken, "type", type, "message", message, "vid", visitorId,
				"time", Api.now("yyyy-MM-dd HH:mm:ss")));
	}

	/** A walk-in visitor the officer photographs; the tenant is asked to approve it. */
	private static Map<String, Object> securityVisitorAdd(Req request, Store store) {
		String development = officerDevelopment(store, request.p("so_id"));
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		if (development == null) {
			return fail("Please log in again");
		}
		if (property == null || !str(property, "dv_id").equals(development)) {
			return fail("Please select a unit");
		}
		if (request.p("name").trim().isEmpty()) {
			return fail("Please enter the visitor's name");
		}
		Map<String, Object> visitor = newVisitor(store, request, property, request.p("so_id"));
		List<String> files = request.uploads("file");
		visitor.put("file", files.isEmpty() ? "" : files.get(0));
		Map<String, Object> tenant = store.find("tenants", "tid", str(property, "tid"));
		if (tenant != null) {
			push(store, str(tenant, "device_token"), "visitor_add", "Visitor " + str(visitor, "name") + " is at the gate", str(visitor, "v_id"));
		}
		return ok("alert", "Visitor added, the tenant has been notified", "detail", pick(visitor, VISITOR));
	}

	private static List<Map<String, Object>> propertiesOf(Store store, String development) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> property : store.where("properties", "dv_id", development)) {
			if (!str(property, "tid").isEmpty()) {
				found.add(property);
			}
		}
		return found;
	}

	private static Map<String, Object> blocks(Req request, Store store) {
		String development = officerDevelopment(store, request.p("so_id"));
		if (development == null) {
			return fail("Please log in again");
		}
		return ok("list", pickAll(propertiesOf(store, development), "b_id", "block"));
	}

	private static Map<String, Object> properties(Req request, Store store) {
		String development = officerDevelopment(store, request.p("so_id"));
		if (development == null) {
			return fail("Please log in again");
		}
		return ok("list", pickAll(propertiesOf(store, development), "b_id", "block", "address", "owner_name", "owner_contact"));
	}

	private static Map<String, Object> tenants(Req request, Store store) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		Map<String, Object> tenant = property == null ? null : store.find("tenants", "tid", str(property, "tid"));
		if (tenant == null) {
			return fail("No tenant in this unit");
		}
		if (!str(tenant, "intercom").equals("enable")) {
			return fail("The tenant has switched the intercom off");
		}
		return ok("list", pickAll(List.of(tenant), "tid", "email", "contact", "dv_id", "device_token"));
	}

	private static Map<String, Object> panicList(Req request, Store store) {
		String development = officerDevelopment(store, request.p("so_id"));
		if (development == null) {
			return fail("Please log in again");
		}
		List<Object> list = new ArrayList<>();
		List<Map<String, Object>> panics = new ArrayList<>(store.where("panics", "dv_id", development));
		java.util.Collections.reverse(panics);
		for (Map<String, Object> panic : panics) {
			Map<String, Object> row = pick(panic, "sr", "username", "address", "block", "time", "status");
			row.put("so_id", request.p("so_id"));
			list.add(row);
		}
		return ok("list", list);
	}

	/** The push that wakes the callee of an intercom call. */
	private static Map<String, Object> call(Req request, Store store) {
		if (request.p("device_token").isEmpty() || request.p("device_token").equals("null")) {
			return fail("The callee has no device");
		}
		store.all("call_pushes").add(rec("device_token", request.p("device_token"), "call_id", request.p("call_id"),
				"message", request.p("message"), "time", Api.now("yyyy-MM-dd HH:mm:ss")));
		return ok("alert", "Call notification sent");
	}

	private static Map<String, Object> intercomAdd(Req request, Store store) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (String key : new String[] {"tid", "bid", "sid", "dv_id", "caller", "status", "time"}) {
			row.put(key, request.p(key));
		}
		row.put("date", Api.now("yyyy-MM-dd"));
		row.put("clock", Api.now("hh:mm a"));
		store.insert("intercom_calls", "sr", row);
		return ok("alert", "Call logged");
	}

	private static Map<String, Object> intercomList(Req request, Store store) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("bid"));
		if (property == null) {
			return fail("Please select your property first");
		}
		return ok("security", pickAll(store.where("security_officers", "dv_id", str(property, "dv_id")), "s_id", "username", "email", "device_token"));
	}

	private static Map<String, Object> tenantCalls(Req request, Store store) {
		List<Object> incoming = new ArrayList<>();
		for (Map<String, Object> call : store.where("intercom_calls", "tid", request.p("tid"))) {
			if (str(call, "caller").equals("Security") && (request.p("bid").isEmpty() || str(call, "bid").equals(request.p("bid")))) {
				Map<String, Object> officer = store.find("security_officers", "s_id", str(call, "sid"));
				incoming.add(rec("time", str(call, "clock"), "date", str(call, "date"), "username", officer == null ? "Security" : str(officer, "username")));
			}
		}
		return ok("incoming", incoming);
	}

	/** The tenant approves ("0") or rejects ("1") a visitor the security officer added. */
	private static Map<String, Object> visitorReply(Req request, Store store) {
		Map<String, Object> visitor = store.find("visitors", "v_id", request.p("v_id"));
		if (visitor == null || !str(visitor, "tid").equals(request.p("tid"))) {
			return fail("No such visitor");
		}
		boolean approved = request.p("reply").equals("0");
		visitor.put("reply", approved ? "approved" : "rejected");
		String message = "Visitor " + str(visitor, "name") + (approved ? " Approved" : " Rejected") + " by " + str(visitor, "block");
		Map<String, Object> officer = store.find("security_officers", "s_id", str(visitor, "so_id"));
		if (officer != null) {
			push(store, str(officer, "device_token"), "visitor_reply", message, str(visitor, "v_id"));
		}
		return ok("alert", approved ? "Visitor approved" : "Visitor rejected");
	}

	private static Map<String, Object> tenantVisitorList(Req request, Store store) {
		List<Object> list = new ArrayList<>();
		List<Object> names = new ArrayList<>();
		for (Map<String, Object> visitor : store.where("visitors", "tid", request.p("tid"))) {
			if (str(visitor, "deleted").equals("1")) {
				continue;
			}
			Map<String, Object> row = pick(visitor, VISITOR);
			row.put("timing", timing(visitor));
			names.add(row);
			if (request.p("b_id").isEmpty() || str(visitor, "b_id").equals(request.p("b_id"))) {
				list.add(row);
			}
		}
		if (names.isEmpty()) {
			return fail("No visitors yet", "list", list, "list1", names);
		}
		return ok("list", list, "list1", names);
	}

	private static Map<String, Object> tenantVisitorAdd(Req request, Store store) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		if (property == null || !str(property, "tid").equals(request.p("tid"))) {
			return fail("Please select your property first");
		}
		if (request.p("name").trim().isEmpty()) {
			return fail("Please enter the visitor's name");
		}
		Map<String, Object> visitor = newVisitor(store, request, property, "");
		return ok("alert", "Visitor registered", "timing", timing(visitor), "detail", pick(visitor, VISITOR));
	}

	private static Map<String, Object> tenantVisitorEdit(Req request, Store store) {
		Map<String, Object> visitor = store.find("visitors", "v_id", request.p("v_id"));
		if (visitor == null || !str(visitor, "tid").equals(request.p("tid")) || str(visitor, "deleted").equals("1")) {
			return fail("No such visitor");
		}
		if (timing(visitor).equals("yes")) {
			return fail("Editing not allowed");
		}
		for (String key : new String[] {"name", "date", "time", "id_number", "pax", "car_plate"}) {
			if (request.has(key)) {
				visitor.put(key, request.p(key));
			}
		}
		visitor.put("qr", "abc_" + str(visitor, "v_id") + "_" + str(visitor, "date").replace("/", "") + "_abc");
		return ok("alert", "Visitor updated", "timing", timing(visitor), "detail", pick(visitor, VISITOR));
	}

	private static Map<String, Object> tenantVisitorDelete(Req request, Store store) {
		Map<String, Object> visitor = store.find("visitors", "v_id", request.p("v_id"));
		if (visitor == null || !str(visitor, "tid").equals(request.p("tid")) || str(visitor, "deleted").equals("1")) {
			return fail("No such visitor");
		}
		visitor.put("deleted", "1");
		return ok("alert", "Visitor deleted");
	}
}
