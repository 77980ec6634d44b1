package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static backend.Api.fail;
import static backend.Api.ok;
import static backend.Api.pick;
import static backend.Api.pickAll;
import static backend.Api.rec;
import static backend.Api.str;
import static backend.Api.strings;

/** More services: the tenant books a renovator, cleaner, plumber, mover or other provider; the provider sees the job in
 *  its list, confirms it with a remark (which the tenant then sees), and edits its own profile, slots and prices. */
final class ServiceSection {
	/** One kind of provider: its table and id, its jobs' table, the key of its confirming remark, and its slots. */
	private static final class Kind {
		final String providers;
		final String id;
		final String jobs;
		final String remark;
		final String slots;
		final String[] jobKeys;

		Kind(String providers, String id, String jobs, String remark, String slots, String... jobKeys) {
			this.providers = providers;
			this.id = id;
			this.jobs = jobs;
			this.remark = remark;
			this.slots = slots;
			this.jobKeys = jobKeys;
		}
	}

	static final int DAILY_LIMIT = 5;
	private static final Kind CLEANER = new Kind("cleaners", "hc_id", "cleaner_jobs", "remark_pb", "cleaner_slots",
			"sr", "hc_id", "tid", "b_id", "block", "owner_contact", "date", "slot", "payment", "remark", "remark_pb", "status", "updated");
	private static final Kind PLUMBER = new Kind("plumbers", "pb_id", "plumber_jobs", "remark_pb", "plumber_slots",
			"sr", "pb_id", "tid", "b_id", "block", "owner_contact", "date", "slot", "payment", "remark", "remark_pb", "status", "updated");
	private static final Kind OTHER = new Kind("others", "ot_id", "other_jobs", "remark_md", "other_slots",
			"sr", "ot_id", "tid", "b_id", "block", "owner_contact", "date", "slot", "payment", "remark", "remark_md", "status", "updated");
	private static final Kind MOVER = new Kind("movers", "pm_id", "moving_jobs", "remark_pm", "mover_rates",
			"sr", "pm_id", "tid", "b_id", "block", "owner_contact", "date", "location", "weight", "distance", "price", "remark", "remark_pm", "status", "updated");
	private static final String[] RENOVATION = {"rid", "tid", "b_id", "block", "owner_contact", "remark", "remark_rv", "rv_id", "date", "status"};

	private ServiceSection() {
	}

	static void register(Map<String, Endpoint> routes) {
		// tenant side
		routes.put("/management/api/tenant/services_list.php", ServiceSection::servicesList);
		routes.put("/management/api/tenant/renovators_list.php", (request, store) -> providers(request, store, "renovators", "rv_id", "username", "email", "staff", "remark"));
		routes.put("/management/api/tenant/cleaners_list.php", (request, store) -> providers(request, store, "cleaners", "hc_id", "username", "email", "duration", "remark", "total"));
		routes.put("/management/api/tenant/plumbers_list.php", (request, store) -> providers(request, store, "plumbers", "pb_id", "username", "email", "duration", "remark", "total"));
		routes.put("/management/api/tenant/movers_list.php", (request, store) -> providers(request, store, "movers", "pm_id", "username", "email", "staff", "remark", "total"));
		routes.put("/management/api/tenant/others_list.php", (request, store) -> providers(request, store, "others", "ot_id", "username", "email", "remark", "total"));
		routes.put("/management/api/renovator/profile.php", ServiceSection::renovatorProfile);
		routes.put("/management/api/renovator/detail.php", ServiceSection::renovationDetail);
		routes.put("/management/api/cleaner/profile.php", (request, store) -> profile(request, store, CLEANER));
		routes.put("/management/api/plumber/profile.php", (request, store) -> profile(request, store, PLUMBER));
		routes.put("/management/api/others/profile.php", (request, store) -> profile(request, store, OTHER));
		routes.put("/management/api/movers/profile.php", ServiceSection::moverProfile);
		routes.put("/management/api/tenant/renovation.php", ServiceSection::renovationCreate);
		routes.put("/management/api/tenant/cleaner_job_create.php", (request, store) -> jobCreate(request, store, CLEANER));
		routes.put("/management/api/tenant/plumber_job_create.php", (request, store) -> jobCreate(request, store, PLUMBER));
		routes.put("/management/api/tenant/other_job_create.php", (request, store) -> jobCreate(request, store, OTHER));
		routes.put("/management/api/tenant/mover_job_create.php", (request, store) -> jobCreate(request, store, MOVER));
		// provider side
		routes.put("/management/api/renovator/list.php", ServiceSection::renovatorList);
		routes.put("/management/api/renovator/uploading.php", ServiceSection::renovatorReply);
		routes.put("/management/api/renovator/upload.php", ServiceSection::renovatorUpload);
		routes.put("/management/api/renovator/delete_images.php", ServiceSection::renovatorDeleteImages);
		routes.put("/management/api/cleaner/list.php", (request, store) -> providerList(request, store, CLEANER));
		routes.put("/management/api/plumber/list.php", (request, store) -> providerList(request, store, PLUMBER));
		routes.put("/management/api/others/list.php", (request, store) -> providerList(request, store, OTHER));
		routes.put("/management/api/movers/list.php", (request, store) -> providerList(request, store, MOVER));
		routes.put("/management/api/cleaner/confirm.php", (request, store) -> confirm(request, store, CLEANER));
		routes.put("/management/api/plumber/confirm.php", (request, store) -> confirm(request, store, PLUMBER));
		routes.put("/management/api/others/confirm.php", (request, store) -> confirm(request, store, OTHER));
		routes.put("/management/api/movers/confirm.php", (request, store) -> confirm(request, store, MOVER));
		routes.put("/management/api/cleaner/edit.php", ServiceSection::cleanerEdit);
		routes.put("/management/api/plumber/edit.php", ServiceSection::plumberEdit);
		routes.put("/management/api/others/edit.php", ServiceSection::otherEdit);
		routes.put("/management/api/movers/edit.php", ServiceSection::moverEdit);
	}

	private static String providerName(Store store, String table, String idKey, String id) {
		return str(store.find(table, idKey, id), "username");
	}

	private static List<Object> tenantJobs(Req request, Store store, String table, String providers, String idKey, String... keys) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> job : store.where(table, "tid", request.p("tid"))) {
			if (request.p("b_id").isEmpty() || str(job, "b_id").equals(request.p("b_id"))) {
				Map<String, Object> item = pick(job, keys);
				item.put("username", providerName(store, providers, idKey, str(job, idKey)));
				list.add(item);
			}
		}
		return list;
	}

	private static Map<String, Object> servicesList(Req request, Store store) {
		if (store.find("tenants", "tid", request.p("tid")) == null) {
			return fail("Please log in again");
		}
		return ok("moving", tenantJobs(request, store, "moving_jobs", "movers", "pm_id", "sr", "pm_id", "tid", "b_id", "block", "owner_contact", "date",
						"location", "weight", "distance", "price", "remark", "remark_pm", "status"),
				"plumber_jobs", tenantJobs(request, store, "plumber_jobs", "plumbers", "pb_id", "sr", "pb_id", "tid", "b_id", "block", "owner_contact",
						"date", "slot", "payment", "remark", "remark_pb", "status"),
				"renovation", tenantJobs(request, store, "renovation_jobs", "renovators", "rv_id", RENOVATION),
				"others_jobs", tenantJobs(request, store, "other_jobs", "others", "ot_id", "sr", "ot_id", "tid", "b_id", "block", "owner_contact", "date",
						"slot", "payment", "remark", "remark_md", "status"),
				"cleaner_jobs", tenantJobs(request, store, "cleaner_jobs", "cleaners", "hc_id", "sr", "hc_id", "tid", "b_id", "block", "owner_contact",
						"date", "slot", "payment", "remark", "remark_pb", "status"));
	}

	/** The providers of the tenant's development. */
	private static Map<String, Object> providers(Req request, Store store, String table, String... keys) {
		Map<String, Object> tenant = store.find("tenants", "tid", request.p("tid"));
		List<Map<String, Object>> providers = tenant == null ? new ArrayList<>() : store.where(table, "dv_id", str(tenant, "dv_id"));
		if (providers.isEmpty()) {
			return fail("The list is empty");
		}
		return ok("list", pickAll(providers, keys));
	}

	private static Map<String, Object> renovatorProfile(Req request, Store store) {
		Map<String, Object> renovator = store.find("renovators", "rv_id", request.p("rv_id"));
		if (renovator == null) {
			return fail("No such renovator");
		}
		return ok("me", pick(renovator, "rv_id", "username", "email", "staff", "remark"),
				"images", pickAll(store.where("renovator_images", "rv_id", request.p("rv_id")), "sr", "file"));
	}

	private static Map<String, Object> renovationDetail(Req request, Store store) {
		Map<String, Object> job = store.find("renovation_jobs", "rid", request.p("rid"));
		if (job == null || !str(job, "rv_id").equals(request.p("rv_id"))) {
			return fail("No such renovation");
		}
		Map<String, Object> detail = pick(job, RENOVATION);
		detail.put("images", strings(job, "images"));
		detail.put("reply_images", strings(job, "reply_images"));
		return ok("detail", detail);
	}

	private static Map<String, Object> profile(Req request, Store store, Kind kind) {
		Map<String, Object> provider = store.find(kind.providers, kind.id, request.p(kind.id));
		if (provider == null) {
			return fail("No such provider");
		}
		return ok("me", pick(provider, kind.id, "username", "email", "duration", "remark", "total"),
				"slots", pickAll(store.where(kind.slots, kind.id, request.p(kind.id)), "sr", "slot", "staff", "price"));
	}

	private static Map<String, Object> moverProfile(Req request, Store store) {
		Map<String, Object> mover = store.find("movers", "pm_id", request.p("pm_id"));
		if (mover == null) {
			return fail("No such mover");
		}
		return ok("me", pick(mover, "pm_id", "username", "email", "staff", "remark", "total"),
				"distance", LoginSection.moverRates(store, request.p("pm_id"), "distance"),
				"weight", LoginSection.moverRates(store, request.p("pm_id"), "weight"));
	}

	/** Refusal for a tenant who may not book now, or null. */
	private static String refusal(Req request, Store store, String table) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		if (property == null || !str(property, "tid").equals(request.p("tid"))) {
			return "Please select your property first";
		}
		int today = 0;
		for (Map<String, Object> job : store.where(table, "tid", request.p("tid"))) {
			if (str(job, "updated").startsWith(Api.now("yyyy-MM-dd"))) {
				today++;
			}
		}
		return today >= DAILY_LIMIT ? Api.MAX_LIMIT : null;
	}

	private static Map<String, Object> renovationCreate(Req request, Store store) {
		String refusal = refusal(request, store, "renovation_jobs");
		if (refusal != null) {
			return fail(refusal);
		}
		if (store.find("renovators", "rv_id", request.p("rv_id")) == null) {
			return fail("Please choose a renovator");
		}
		Map<String, Object> job = store.insert("renovation_jobs", "rid", rec("tid", request.p("tid"), "b_id", request.p("b_id"),
				"block", request.p("block"), "owner_contact", request.p("owner_contact"), "remark", request.p("remark"), "remark_rv", "",
				"rv_id", request.p("rv_id"), "date", Api.now("yyyy-MM-dd"), "status", "pending", "updated", Api.now("yyyy-MM-dd HH:mm:ss"),
				"images", new ArrayList<Object>(request.uploads("file")), "reply_images", new ArrayList<Object>()));
		return ok("alert", "Your request has been sent to the renovator", "detail", pick(job, RENOVATION));
	}

	private static Map<String, Object> jobCreate(Req request, Store store, Kind kind) {
		String refusal = refusal(request, store, kind.jobs);
		if (refusal != null) {
			return fail(refusal);
		}
		if (store.find(kind.providers, kind.id, request.p(kind.id)) == null) {
			return fail("Please choose a provider");
		}
		if (request.p("date").isEmpty() || (kind != MOVER && request.p("slot").isEmpty())) {
			return fail("Please choose a date and a slot");
		}
		Map<String, Object> job = rec();
		for (String key : kind.jobKeys) {
			job.put(key, request.p(key));
		}
		job.put(kind.remark, "");
		job.put("status", "pending");
		job.put("updated", Api.now("yyyy-MM-dd HH:mm:ss"));
		store.insert(kind.jobs, "sr", job);
		return ok("alert", "Your booking has been sent", "detail", pick(job, kind.jobKeys));
	}

	private static Map<String, Object> renovatorList(Req request, Store store) {
		if (store.find("renovators", "rv_id", request.p("rv_id")) == null) {
			return fail("Please log in again");
		}
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> job : store.where("renovation_jobs", "rv_id", request.p("rv_id"))) {
			Map<String, Object> item = pick(job, RENOVATION);
			item.put("images", strings(job, "images"));
			list.add(item);
		}
		return ok("list", list);
	}

	/** The renovator's answer to a request: a remark and photos; the request is then replied. */
	private static Map<String, Object> renovatorReply(Req request, Store store) {
		Map<String, Object> job = store.find("renovation_jobs", "rid", request.p("rid"));
		if (job == null || !str(job, "rv_id").equals(request.p("rv_id"))) {
			return fail("No such renovation");
		}
		if (request.p("remark").trim().isEmpty()) {
			return fail("Please enter a remark");
		}
		job.put("remark_rv", request.p("remark"));
		job.put("status", "replied");
		List<Object> replies = strings(job, "reply_images");
		replies.addAll(request.uploads("file"));
		job.put("reply_images", replies);
		return ok("alert", "Reply sent to the owner");
	}

	private static Map<String, Object> renovatorUpload(Req request, Store store) {
		Map<String, Object> renovator = store.find("renovators", "rv_id", request.p("rv_id"));
		if (renovator == null) {
			return fail("Please log in again");
		}
		renovator.put("staff", request.p("staff"));
		renovator.put("remark", request.p("remark"));
		for (String file : request.uploads("file")) {
			store.insert("renovator_images", "sr", rec("rv_id", request.p("rv_id"), "file", file));
		}
		return ok("alert", "Profile updated");
	}

	private static Map<String, Object> renovatorDeleteImages(Req request, Store store) {
		List<String> doomed = request.indexed("sr");
		if (doomed.isEmpty()) {
			return fail("Please select the images to delete");
		}
		int deleted = 0;
		for (Iterator<Map<String, Object>> images = store.all("renovator_images").iterator(); images.hasNext(); ) {
			Map<String, Object> image = images.next();
			if (str(image, "rv_id").equals(request.p("rv_id")) && doomed.contains(str(image, "sr"))) {
				images.remove();
				deleted++;
			}
		}
		return deleted == 0 ? fail("No such image") : ok("alert", deleted + " image(s) deleted");
	}

	private static Map<String, Object> providerList(Req request, Store store, Kind kind) {
		if (store.find(kind.providers, kind.id, request.p(kind.id)) == null) {
			return fail("Please log in again");
		}
		List<Map<String, Object>> jobs = store.where(kind.jobs, kind.id, request.p(kind.id));
		if (jobs.isEmpty()) {
			return fail("No customer yet", "list", new ArrayList<>());
		}
		return ok("list", pickAll(jobs, kind.jobKeys));
	}

	private static Map<String, Object> confirm(Req request, Store store, Kind kind) {
		Map<String, Object> job = store.find(kind.jobs, "sr", request.p("sr"));
		if (job == null || !str(job, kind.id).equals(request.p(kind.id))) {
			return fail("No such job");
		}
		if (!str(job, "status").equals("pending")) {
			return fail("This job is already confirmed");
		}
		job.put(kind.remark, request.p("remark").trim().isEmpty() ? "Confirmed" : request.p("remark"));
		if (kind == MOVER && !request.p("price").trim().isEmpty()) {
			job.put("price", request.p("price"));
		}
		job.put("status", "confirmed");
		job.put("updated", Api.now("yyyy-MM-dd HH:mm:ss"));
		return ok("alert", "Job confirmed", "detail", pick(job, kind.jobKeys));
	}

	/** Replaces the provider's slots with the posted slots[i] and values[i], when any are posted. */
	private static void replaceSlots(Req request, Store store, Kind kind, String valueField, String valueKey) {
		List<String> slots = request.indexed("slots");
		List<String> values = request.indexed(valueField);
		if (slots.isEmpty()) {
			return;
		}
		store.all(kind.slots).removeIf(row -> str(row, kind.id).equals(request.p(kind.id)));
		for (int i = 0; i < slots.size(); i++) {
			store.insert(kind.slots, "sr", rec(kind.id, request.p(kind.id), "slot", slots.get(i), valueKey, i < values.size() ? values.get(i) : ""));
		}
	}

	private static Map<String, Object> cleanerEdit(Req request, Store store) {
		Map<String, Object> cleaner = store.find("cleaners", "hc_id", request.p("hc_id"));
		if (cleaner == null) {
			return fail("Please log in again");
		}
		cleaner.put("duration", request.p("duration"));
		cleaner.put("remark", request.p("remark"));
		cleaner.put("total", request.p("total"));
		replaceSlots(request, store, CLEANER, "staffs", "staff");
		return ok("alert", "Profile updated", "me", pick(cleaner, "hc_id", "duration", "remark", "total"),
				"slots", pickAll(store.where("cleaner_slots", "hc_id", request.p("hc_id")), "sr", "slot", "staff"));
	}

	private static Map<String, Object> plumberEdit(Req request, Store store) {
		Map<String, Object> plumber = store.find("plumbers", "pb_id", request.p("pb_id"));
		if (plumber == null) {
			return fail("Please log in again");
		}
		plumber.put("remark", request.p("remark"));
		plumber.put("total", request.p("total"));
		replaceSlots(request, store, PLUMBER, "staffs", "staff");
		return ok("alert", "Profile updated", "me", pick(plumber, "pb_id", "duration", "remark", "total"),
				"slots", pickAll(store.where("plumber_slots", "pb_id", request.p("pb_id")), "sr", "slot", "staff"));
	}

	private static Map<String, Object> otherEdit(Req request, Store store) {
		Map<String, Object> other = store.find("others", "ot_id", request.p("ot_id"));
		if (other == null) {
			return fail("Please log in again");
		}
		other.put("remark", request.p("remark"));
		other.put("total", request.p("total"));
		replaceSlots(request, store, OTHER, "prices", "price");
		return ok("alert", "Profile updated", "me", pick(other, "ot_id", "remark", "total"),
				"slots", pickAll(store.where("other_slots", "ot_id", request.p("ot_id")), "sr", "slot", "price"));
	}

	private static Map<String, Object> moverEdit(Req request, Store store) {
		Map<String, Object> mover = store.find("movers", "pm_id", request.p("pm_id"));
		if (mover == null) {
			return fail("Please log in again");
		}
		mover.put("staff", request.p("staff"));
		mover.put("remark", request.p("remark"));
		mover.put("total", request.p("total"));
		List<String> types = request.indexed("types");
		List<String> slots = request.indexed("slots");
		List<String> prices = request.indexed("prices");
		if (!slots.isEmpty()) {
			store.all("mover_rates").removeIf(row -> str(row, "pm_id").equals(request.p("pm_id")));
			for (int i = 0; i < slots.size(); i++) {
				store.insert("mover_rates", "sr", rec("pm_id", request.p("pm_id"), "type", i < types.size() ? types.get(i) : "",
						"slot", slots.get(i), "price", i < prices.size() ? prices.get(i) : ""));
			}
		}
		return ok("alert", "Profile updated", "me", pick(mover, "pm_id", "staff", "remark", "total"),
				"distance", LoginSection.moverRates(store, request.p("pm_id"), "distance"),
				"weight", LoginSection.moverRates(store, request.p("pm_id"), "weight"));
	}
}
