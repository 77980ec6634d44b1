package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static backend.Api.fail;
import static backend.Api.ok;
import static backend.Api.pickAll;
import static backend.Api.rec;
import static backend.Api.str;

/** Buy/sell/rent: the tenant accepts the terms once, lists units for sale or rent with photos, and browses the others'. */
final class SellRentSection {
	static final String[] SELL = {"u_id", "tid", "furnishing", "feet", "rooms", "images", "remark", "type", "lisited", "price", "name",
			"washrooms", "location", "tenure", "contactno"};
	static final String[] RENT = {"r_id", "tid", "location", "rooms", "washroom", "feet", "price", "lisited", "type", "furnishing", "tenure",
			"remark", "name", "contactno", "images"};
	static final String[] LISTING_FIELDS = {"location", "rooms", "price", "feet", "lisited", "type", "furnishing", "tenure", "remark", "name", "contactno"};

	private SellRentSection() {
	}

	static void register(Map<String, Endpoint> routes) {
		routes.put("/management/api/sell_rent/status_change.php", SellRentSection::statusChange);
		routes.put("/management/api/sell_rent/buy_list.php", (request, store) -> listings(request, store, "sell_listings", SELL, false));
		routes.put("/management/api/sell_rent/sell_list.php", (request, store) -> listings(request, store, "sell_listings", SELL, true));
		routes.put("/management/api/sell_rent/rent_list.php", (request, store) -> listings(request, store, "rent_listings", RENT, false));
		routes.put("/management/api/sell_rent/myrent_list.php", (request, store) -> listings(request, store, "rent_listings", RENT, true));
		routes.put("/management/api/sell_rent/add_sell.php", (request, store) -> add(request, store, "sell_listings", "u_id", "washrooms"));
		routes.put("/management/api/sell_rent/add_rent.php", (request, store) -> add(request, store, "rent_listings", "r_id", "washroom"));
		routes.put("/management/api/sell_rent/update_sell.php", (request, store) -> update(request, store, "sell_listings", "u_id", "washrooms"));
		routes.put("/management/api/sell_rent/update_myrent.php", (request, store) -> update(request, store, "rent_listings", "r_id", "washroom"));
		routes.put("/management/api/sell_rent/delete_sell.php", (request, store) -> delete(request, store, "sell_listings", "u_id"));
		routes.put("/management/api/sell_rent/delete_myrent_data.php", (request, store) -> delete(request, store, "rent_listings", "r_id"));
	}

	/** Success once the tenant has accepted the terms; a posted status of "1" accepts them. */
	private static Map<String, Object> statusChange(Req request, Store store) {
		Map<String, Object> tenant = store.find("tenants", "tid", request.p("tid"));
		if (tenant == null) {
			return fail("No such tenant");
		}
		if (request.has("status")) {
			tenant.put("sell_rent", request.p("status"));
		}
		return str(tenant, "sell_rent").equals("1") ? ok("alert", "Terms accepted") : fail("Please accept the terms and conditions");
	}

	private static boolean matches(Map<String, Object> listing, String search) {
		if (search.isEmpty()) {
			return true;
		}
		String needle = search.toLowerCase();
		for (String key : new String[] {"location", "name", "type", "remark", "furnishing", "tenure"}) {
			if (str(listing, key).toLowerCase().contains(needle)) {
				return true;
			}
		}
		return false;
	}

	/** Own listings (mine) or the others' listings of the same development. */
	private static Map<String, Object> listings(Req request, Store store, String table, String[] keys, boolean mine) {
		String tenantId = request.p("tid");
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> listing : store.all(table)) {
			boolean own = str(listing, "tid").equals(tenantId);
			boolean sameDevelopment = request.p("dv_id").isEmpty() || str(listing, "dv_id").equals(request.p("dv_id"));
			if ((mine ? own : !own && sameDevelopment) && matches(listing, request.p("search"))) {
				found.add(listing);
			}
		}
		if (found.isEmpty()) {
			return fail("No listing found", "detail", new ArrayList<>());
		}
		return ok("detail", pickAll(found, keys));
	}

	private static void fill(Req request, Map<String, Object> listing, String washroomKey) {
		for (String key : LISTING_FIELDS) {
			if (request.has(key)) {
				listing.put(key, request.p(key));
			}
		}
		if (request.has("washrooms")) {
			listing.put(washroomKey, request.p("washrooms"));
		}
		List<String> files = request.uploads("file");
		if (!files.isEmpty()) {
			listing.put("images", new ArrayList<Object>(files));
		}
	}

	private static Map<String, Object> add(Req request, Store store, String table, String idKey, String washroomKey) {
		if (store.find("tenants", "tid", request.p("tid")) == null) {
			return fail("Please log in again");
		}
		if (request.p("price").trim().isEmpty() || request.p("name").trim().isEmpty()) {
			return fail("Please fill in the price and your name");
		}
		Map<String, Object> listing = rec("tid", request.p("tid"), "dv_id", request.p("dv_id"), "images", new ArrayList<Object>());
		fill(request, listing, washroomKey);
		store.insert(table, idKey, listing);
		return ok("alert", "Listing added");
	}

	private static Map<String, Object> update(Req request, Store store, String table, String idKey, String washroomKey) {
		Map<String, Object> listing = store.find(table, idKey, request.p(idKey));
		if (listing == null) {
			return fail("No such listing");
		}
		fill(request, listing, washroomKey);
		return ok("alert", "Listing updated");
	}

	private static Map<String, Object> delete(Req request, Store store, String table, String idKey) {
		for (Iterator<Map<String, Object>> rows = store.all(table).iterator(); rows.hasNext(); ) {
			if (str(rows.next(), idKey).equals(request.p(idKey))) {
				rows.remove();
				return ok("alert", "Deleted");
			}
		}
		return fail("No such listing");
	}
}
