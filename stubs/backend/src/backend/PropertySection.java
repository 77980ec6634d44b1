package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Api.fail;
import static backend.Api.ok;
import static backend.Api.pick;
import static backend.Api.rec;
import static backend.Api.str;

/** The tenant's properties and dashboard: property list, create account after a code, add a property by code,
 *  intercom switch, panic button, and the password change. */
final class PropertySection {
	private PropertySection() {
	}

	static void register(Map<String, Endpoint> routes) {
		routes.put("/management/api/tenant/my_properties.php", PropertySection::myProperties);
		routes.put("/management/api/v2/create_account.php", PropertySection::createAccount);
		routes.put("/management/api/v2/property_add.php", PropertySection::propertyAdd);
		routes.put("/management/api/intercom/switch.php", PropertySection::intercomSwitch);
		routes.put("/management/api/v2/panic_add.php", PropertySection::panicAdd);
		routes.put("/management/api/tenant/edit_password.php", PropertySection::editPassword);
	}

	private static Map<String, Object> myProperties(Req request, Store store) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> property : store.where("properties", "tid", request.p("tid"))) {
			if (!request.p("tid").isEmpty()) {
				list.add(pick(property, "b_id", "tid", "block", "address", "floor_plan", "image", "owner_name", "id_number",
						"owner_contact", "ad_image", "ad_url", "dv_id", "type"));
			}
		}
		if (list.isEmpty()) {
			return fail("No property is registered to this account");
		}
		return ok("properties", list);
	}

	/** After register_by_code_v2.php: the account of that code gets its username and password. */
	private static Map<String, Object> createAccount(Req request, Store store) {
		String code = request.p("code").trim();
		Map<String, Object> property = code.isEmpty() ? null : store.find("properties", "code", code);
		Map<String, Object> tenant = property == null ? null : store.find("tenants", "tid", str(property, "tid"));
		if (tenant == null) {
			return fail("Invalid verification code");
		}
		if (!str(tenant, "password").isEmpty()) {
			return fail("This code is already registered, please log in");
		}
		String username = request.p("username").trim();
		if (username.isEmpty() || request.p("password").isEmpty()) {
			return fail("Please enter a username and password");
		}
		for (Map<String, Object> other : store.all("tenants")) {
			if (other != tenant && (str(other, "username").equalsIgnoreCase(username) || str(other, "email").equalsIgnoreCase(username))) {
				return fail("This username is already taken");
			}
		}
		tenant.put("username", username);
		if (username.contains("@")) {
			tenant.put("email", username);
		}
		tenant.put("password", request.p("password"));
		tenant.put("status", "active");
		return ok("alert", "Your account has been created", "me", LoginSection.tenantMe(tenant, property),
				"detail", LoginSection.propertyDetail(property, tenant));
	}

	private static Map<String, Object> propertyAdd(Req request, Store store) {
		Map<String, Object> tenant = store.find("tenants", "tid", request.p("tid"));
		if (tenant == null) {
			return fail("No such tenant");
		}
		String refusal = LoginSection.linkProperty(store, tenant, request.p("code").trim());
		if (refusal != null) {
			return fail(refusal);
		}
		Map<String, Object> property = store.find("properties", "code", request.p("code").trim());
		return ok("alert", "Property " + str(property, "block") + " added", "detail", LoginSection.propertyDetail(property, tenant));
	}

	private static Map<String, Object> intercomSwitch(Req request, Store store) {
		Map<String, Object> tenant = store.find("tenants", "tid", request.p("tid"));
		if (tenant == null) {
			return fail("No such tenant");
		}
		String status = request.p("status").equalsIgnoreCase("disable") ? "disable" : "enable";
		tenant.put("intercom", status);
		return ok("alert", status);
	}

	private static Map<String, Object> panicAdd(Req request, Store store) {
		Map<String, Object> tenant = store.find("tenants", "tid", request.p("tid"));
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		if (tenant == null || property == null) {
			return fail("Please select your property first");
		}
		store.insert("panics", "sr", rec("tid", str(tenant, "tid"), "b_id", str(property, "b_id"), "dv_id", str(property, "dv_id"),
				"username", str(tenant, "owner_name"), "block", str(property, "block"),
				"address", request.p("other").isEmpty() ? str(property, "address") : request.p("other"),
				"other", request.p("other"), "time", Api.now("yyyy-MM-dd HH:mm:ss"), "status", "pending"));
		return ok("alert", "Security has been alerted");
	}

	/** The password change (CommonObject.URL_EDIT_PASSWORD): tid, currentpassword, newpassword; reply me{password}. */
	private static Map<String, Object> editPassword(Req request, Store store) {
		Map<String, Object> tenant = store.find("tenants", "tid", request.p("tid"));
		if (tenant == null || !str(tenant, "password").equals(request.p("currentpassword"))) {
			return fail("Current password is wrong");
		}
		if (request.p("newpassword").isEmpty()) {
			return fail("Please enter a new password");
		}
		tenant.put("password", request.p("newpassword"));
		return ok("alert", "Password changed", "me", pick(tenant, "tid", "username", "password"));
	}
}
