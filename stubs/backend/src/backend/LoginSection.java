package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Api.fail;
import static backend.Api.ok;
import static backend.Api.pick;
import static backend.Api.pickAll;
import static backend.Api.rec;
import static backend.Api.str;

/** The launcher: tenant login (with or without a property code), register by code, forgotten password,
 *  the staff roles' logins, and the tenant's ads and disabled features. */
final class LoginSection {
	static final String WRONG_LOGIN = "Invalid username or password";
	static final String[] TENANT_ME = {"tid", "owner_name", "id_number", "username", "email", "contact", "status", "dv_id", "verification_code", "intercom"};

	private LoginSection() {
	}

	static void register(Map<String, Endpoint> routes) {
		routes.put("/management/api/v2/tenant_login.php", LoginSection::tenantLogin);
		routes.put("/management/api/v2/login_property_add_v2.php", LoginSection::loginPropertyAdd);
		routes.put("/management/api/v2/register_by_code_v2.php", LoginSection::registerByCode);
		routes.put("/management/api/tenant/forget.php", LoginSection::forget);
		routes.put("/management/api/defect/login.php", (request, store) -> staffLogin(request, store, "defect_officers",
				(row, reply) -> reply.put("me", pick(row, "do_id", "username", "staff", "remark"))));
		routes.put("/management/api/event/login.php", (request, store) -> staffLogin(request, store, "event_managers",
				(row, reply) -> reply.put("me", pick(row, "em_id", "username"))));
		routes.put("/management/api/v2/security_login.php", (request, store) -> staffLogin(request, store, "security_officers",
				(row, reply) -> {
					if (request.has("device_token")) {
						row.put("device_token", request.p("device_token"));
					}
					reply.put("me", pick(row, "s_id", "username", "email", "dv_id"));
				}));
		routes.put("/management/api/movers/login.php", (request, store) -> staffLogin(request, store, "movers",
				(row, reply) -> {
					reply.put("me", pick(row, "pm_id", "username", "staff", "remark", "total"));
					reply.put("distance", moverRates(store, str(row, "pm_id"), "distance"));
					reply.put("weight", moverRates(store, str(row, "pm_id"), "weight"));
				}));
		routes.put("/management/api/others/login.php", (request, store) -> staffLogin(request, store, "others",
				(row, reply) -> {
					reply.put("me", pick(row, "ot_id", "username", "remark", "total"));
					reply.put("slots", pickAll(store.where("other_slots", "ot_id", str(row, "ot_id")), "sr", "slot", "price"));
				}));
		routes.put("/management/api/renovator/login.php", (request, store) -> staffLogin(request, store, "renovators",
				(row, reply) -> {
					reply.put("me", pick(row, "rv_id", "username", "staff", "remark"));
					List<Object> images = new ArrayList<>();
					for (Map<String, Object> image : store.where("renovator_images", "rv_id", str(row, "rv_id"))) {
						images.add(str(image, "file"));
					}
					reply.put("images", images);
				}));
		routes.put("/management/api/cleaner/login.php", (request, store) -> staffLogin(request, store, "cleaners",
				(row, reply) -> {
					reply.put("me", pick(row, "hc_id", "username", "duration", "remark", "total"));
					reply.put("slots", pickAll(store.where("cleaner_slots", "hc_id", str(row, "hc_id")), "sr", "slot", "staff"));
				}));
		routes.put("/management/api/plumber/login.php", (request, store) -> staffLogin(request, store, "plumbers",
				(row, reply) -> {
					reply.put("me", pick(row, "pb_id", "username", "duration", "remark", "total"));
					reply.put("slots", pickAll(store.where("plumber_slots", "pb_id", str(row, "pb_id")), "sr", "slot", "staff"));
				}));
		routes.put("/management/api/v2/ads_tenant.php", LoginSection::adsTenant);
	}

	interface Filler {
		void fill(Map<String, Object> account, Map<String, Object> reply);
	}

	/** The account of this table whose username or email is the one given, and whose password matches. */
	static Map<String, Object> account(Store store, String table, String username, String password) {
		if (username.isEmpty()) {
			return null;
		}
		for (Map<String, Object> row : store.all(table)) {
			boolean named = str(row, "username").equalsIgnoreCase(username) || str(row, "email").equalsIgnoreCase(username);
			if (named && str(row, "password").equals(password)) {
				return row;
			}
		}
		return null;
	}

	private static Map<String, Object> staffLogin(Req request, Store store, String table, Filler filler) {
		Map<String, Object> row = account(store, table, request.p("username"), request.p("password"));
		if (row == null) {
			return fail(WRONG_LOGIN);
		}
		Map<String, Object> reply = ok("alert", "Welcome " + str(row, "username"));
		filler.fill(row, reply);
		return reply;
	}

	static List<Object> moverRates(Store store, String moverId, String type) {
		List<Map<String, Object>> rates = new ArrayList<>();
		for (Map<String, Object> rate : store.where("mover_rates", "pm_id", moverId)) {
			if (str(rate, "type").equals(type)) {
				rates.add(rate);
			}
		}
		return pickAll(rates, "sr", "pm_id", "type", "slot", "price");
	}

	static Map<String, Object> tenantMe(Map<String, Object> tenant, Map<String, Object> property) {
		Map<String, Object> me = pick(tenant, TENANT_ME);
		me.put("block", property == null ? "" : str(property, "block"));
		return me;
	}

	/** The property's fields plus its tenant's, as the property-adding replies hold them under "detail". */
	static Map<String, Object> propertyDetail(Map<String, Object> property, Map<String, Object> tenant) {
		Map<String, Object> detail = pick(property, "b_id", "block", "address", "floor_plan", "image", "type", "dv_id");
		detail.putAll(pick(tenant, TENANT_ME));
		return detail;
	}

	/** Links the property that has this verification code to the tenant; null when that is allowed, else the refusal. */
	static String linkProperty(Store store, Map<String, Object> tenant, String code) {
		Map<String, Object> property = code.isEmpty() ? null : store.find("properties", "code", code);
		if (property == null) {
			return "Invalid verification code";
		}
		String owner = str(property, "tid");
		if (!owner.isEmpty() && !owner.equals(str(tenant, "tid"))) {
			return "This property is already registered to another account";
		}
		property.put("tid", str(tenant, "tid"));
		property.put("owner_name", str(tenant, "owner_name"));
		property.put("id_number", str(tenant, "id_number"));
		property.put("owner_contact", str(tenant, "contact"));
		return null;
	}

	private static Map<String, Object> tenantLogin(Req request, Store store) {
		Map<String, Object> tenant = account(store, "tenants", request.p("username"), request.p("password"));
		if (tenant == null) {
			return fail(WRONG_LOGIN);
		}
		if (request.has("device_token")) {
			tenant.put("device_token", request.p("device_token"));
		}
		return ok("alert", "Welcome " + str(tenant, "owner_name"), "me", tenantMe(tenant, null));
	}

	private static Map<String, Object> loginPropertyAdd(Req request, Store store) {
		Map<String, Object> tenant = account(store, "tenants", request.p("username"), request.p("password"));
		if (tenant == null) {
			return fail(WRONG_LOGIN);
		}
		String refusal = linkProperty(store, tenant, request.p("code").trim());
		if (refusal != null) {
			return fail(refusal);
		}
		if (request.has("device_token")) {
			tenant.put("device_token", request.p("device_token"));
		}
		Map<String, Object> property = store.find("properties", "code", request.p("code").trim());
		return ok("alert", "Property " + str(property, "block") + " added", "detail", propertyDetail(property, tenant),
				"me", tenantMe(tenant, property));
	}

	/** A property's code makes a new (pending) account for its owner; create_account.php then gives it a name and password. */
	private static Map<String, Object> registerByCode(Req request, Store store) {
		String code = request.p("code").trim();
		Map<String, Object> property = code.isEmpty() ? null : store.find("properties", "code", code);
		if (property == null) {
			return fail("Invalid verification code");
		}
		Map<String, Object> tenant = store.find("tenants", "tid", str(property, "tid"));
		if (tenant != null && !str(tenant, "password").isEmpty()) {
			return fail("This code is already registered, please log in");
		}
		if (tenant == null) {
			tenant = store.insert("tenants", "tid", rec("owner_name", str(property, "owner_name"), "id_number", str(property, "id_number"),
					"username", "", "email", "", "password", "", "contact", str(property, "owner_contact"), "status", "pending",
					"dv_id", str(property, "dv_id"), "verification_code", code, "intercom", "enable", "device_token", "", "sell_rent", "0"));
			linkProperty(store, tenant, code);
		}
		tenant.put("device_token", request.p("device_token"));
		return ok("alert", "Code verified, please create your account", "me", tenantMe(tenant, property));
	}

	private static Map<String, Object> forget(Req request, Store store) {
		String table;
		switch (request.p("type")) {
			case "tenant": table = "tenants"; break;
			case "defect_officer": table = "defect_officers"; break;
			case "event_management": table = "event_managers"; break;
			case "security": table = "security_officers"; break;
			case "movers": table = "movers"; break;
			case "others": table = "others"; break;
			case "renovators": table = "renovators"; break;
			case "cleaners": table = "cleaners"; break;
			case "plumbers": table = "plumbers"; break;
			default: return fail("Unknown account type");
		}
		String email = request.p("email").trim();
		for (Map<String, Object> row : store.all(table)) {
			if (!email.isEmpty() && str(row, "email").equalsIgnoreCase(email)) {
				store.all("password_mails").add(rec("type", request.p("type"), "email", email, "time", Api.now("yyyy-MM-dd HH:mm:ss")));
				return ok("alert", "Your password has been sent to " + email);
			}
		}
		return fail("No account with this email");
	}

	/** Ads, full-screen ads, links and the features disabled for the tenant's property (the first one when no b_id is sent). */
	private static Map<String, Object> adsTenant(Req request, Store store) {
		Map<String, Object> tenant = store.find("tenants", "tid", request.p("tid"));
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		if (property == null) {
			property = store.find("properties", "tid", request.p("tid"));
		}
		if (tenant == null || property == null) {
			return fail("No such tenant", "type", "", "disabled", new ArrayList<>());
		}
		String development = str(property, "dv_id");
		List<Map<String, Object>> banners = new ArrayList<>();
		List<Map<String, Object>> full = new ArrayList<>();
		for (Map<String, Object> ad : store.where("ads", "dv_id", development)) {
			(str(ad, "kind").equals("full") ? full : banners).add(ad);
		}
		List<Object> disabled = new ArrayList<>();
		for (Map<String, Object> row : store.where("disabled", "b_id", str(property, "b_id"))) {
			disabled.add(str(row, "feature"));
		}
		return ok("type", str(property, "tid").equals(str(tenant, "tid")) ? str(property, "type") : "",
				"list", pickAll(banners, "a_id", "image", "android"),
				"full", pickAll(full, "a_id", "image", "android"),
				"data", pick(store.find("settings", "dv_id", development), "privacy", "help"),
				"disabled", disabled);
	}
}
