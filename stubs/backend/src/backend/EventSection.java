package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Api.fail;
import static backend.Api.ok;
import static backend.Api.pick;
import static backend.Api.pickAll;
import static backend.Api.rec;
import static backend.Api.str;

/** Facility bookings: the tenant books a facility slot on a date; the event manager of that facility sees it in the
 *  calendar, bills it, reports faults, or releases it. Dates are kept as dd-MM-yyyy. */
final class EventSection {
	static final String[] EVENT = {"eid", "b_id", "tid", "em_id", "block", "venue", "guests", "date", "time", "duration", "slot",
			"bill_amount", "bill_remark", "fault_amount", "fault_remark", "file", "created", "status"};

	private EventSection() {
	}

	static void register(Map<String, Endpoint> routes) {
		routes.put("/management/api/tenant/event_list.php", EventSection::tenantList);
		routes.put("/management/api/tenant/event_facilities.php", (request, store) -> facilities(request, store, "f_id", "name", "detail", "image", "date"));
		routes.put("/management/api/tenant/event_facilities3.php", (request, store) -> facilities(request, store, "f_id", "name", "detail", "duration",
				"start_time", "end_time", "slot_count"));
		routes.put("/management/api/tenant/slots_by_date1.php", EventSection::slotsByDate);
		routes.put("/management/api/tenant/event_add3.php", EventSection::eventAdd);
		routes.put("/management/api/event/list.php", EventSection::managerList);
		routes.put("/management/api/event/release.php", EventSection::release);
		routes.put("/management/api/event/bill.php", EventSection::bill);
		routes.put("/management/api/event/fault.php", EventSection::fault);
	}

	private static Map<String, Object> tenantList(Req request, Store store) {
		List<Map<String, Object>> events = new ArrayList<>();
		for (Map<String, Object> event : store.where("events", "tid", request.p("tid"))) {
			if (str(event, "b_id").equals(request.p("b_id"))) {
				events.add(event);
			}
		}
		if (events.isEmpty()) {
			return fail("No event");
		}
		return ok("list", pickAll(events, EVENT));
	}

	private static Map<String, Object> facilities(Req request, Store store, String... keys) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		List<Map<String, Object>> facilities = property == null ? new ArrayList<>() : store.where("facilities", "dv_id", str(property, "dv_id"));
		if (facilities.isEmpty()) {
			return fail("No venue available");
		}
		return ok("properties", pickAll(facilities, keys));
	}

	private static boolean taken(Store store, String facilityId, String date, String subSlot, String slot) {
		for (Map<String, Object> event : store.where("events", "f_id", facilityId)) {
			if (!str(event, "status").equals("release") && str(event, "date").equals(date) && str(event, "slot1").equals(subSlot)
					&& str(event, "slot").equals(slot)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> slotsByDate(Req request, Store store) {
		Map<String, Object> facility = store.find("facilities", "f_id", request.p("f_id"));
		if (facility == null) {
			return fail("No such venue");
		}
		String date = Api.dashed(request.p("date"));
		List<Object> slots = new ArrayList<>();
		for (Map<String, Object> slot : store.where("facility_slots", "f_id", str(facility, "f_id"))) {
			slots.add(rec("slot", str(slot, "slot"), "booked", taken(store, str(facility, "f_id"), date, request.p("slot1"), str(slot, "slot")) ? "1" : "0"));
		}
		return ok("slots", slots);
	}

	private static Map<String, Object> eventAdd(Req request, Store store) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		if (property == null || !str(property, "tid").equals(request.p("tid"))) {
			return fail("Please select your property first");
		}
		Map<String, Object> facility = null;
		for (Map<String, Object> candidate : store.where("facilities", "dv_id", str(property, "dv_id"))) {
			if (str(candidate, "name").equals(request.p("venue"))) {
				facility = candidate;
			}
		}
		if (facility == null) {
			return fail("No event");
		}
		String date = Api.dashed(request.p("date"));
		if (request.p("slot").isEmpty() || taken(store, str(facility, "f_id"), date, request.p("slot1"), request.p("slot"))) {
			return fail("This time slot is not available, Please book another slot");
		}
		Map<String, Object> event = store.insert("events", "eid", rec("b_id", str(property, "b_id"), "tid", request.p("tid"),
				"em_id", str(facility, "em_id"), "f_id", str(facility, "f_id"), "block", str(property, "block"), "venue", str(facility, "name"),
				"guests", request.p("guests"), "date", date, "time", request.p("time"), "duration", request.p("duration"),
				"slot", request.p("slot"), "slot1", request.p("slot1"), "bill_amount", "", "bill_remark", "", "fault_amount", "",
				"fault_remark", "", "file", "", "created", Api.now("yyyy-MM-dd HH:mm:ss"), "status", "booked", "date1", longDate(date)));
		return ok("alert", "Your booking is confirmed", "detail", pick(event, EVENT));
	}

	static String longDate(String dashedDate) {
		try {
			return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(dashedDate));
		} catch (ParseException e) {
			return dashedDate;
		}
	}

	private static Map<String, Object> managerList(Req request, Store store) {
		if (store.find("event_managers", "em_id", request.p("em_id")) == null) {
			return fail("Please log in again");
		}
		List<Map<String, Object>> events = new ArrayList<>();
		for (Map<String, Object> event : store.where("events", "em_id", request.p("em_id"))) {
			if (!str(event, "status").equals("release")) {
				events.add(event);
			}
		}
		return ok("list", pickAll(events, "eid", "b_id", "tid", "block", "venue", "guests", "date", "time", "duration", "slot", "slot1", "bill_amount",
				"bill_remark", "fault_amount", "fault_remark", "file", "created", "date1", "status"));
	}

	private static Map<String, Object> release(Req request, Store store) {
		Map<String, Object> event = store.find("events", "eid", request.p("eid"));
		if (event == null || str(event, "status").equals("release")) {
			return fail("No such booking");
		}
		event.put("status", "release");
		return ok("alert", "The venue has been released");
	}

	private static Map<String, Object> bill(Req request, Store store) {
		Map<String, Object> event = store.find("events", "eid", request.p("eid"));
		if (event == null) {
			return fail("No such booking");
		}
		if (request.p("bill_amount").trim().isEmpty()) {
			return fail("Please enter the amount");
		}
		event.put("bill_amount", request.p("bill_amount"));
		event.put("bill_remark", request.p("bill_remark"));
		return ok("alert", "Bill added");
	}

	private static Map<String, Object> fault(Req request, Store store) {
		Map<String, Object> event = store.find("events", "eid", request.p("eid"));
		if (event == null) {
			return fail("No such booking");
		}
		event.put("fault_amount", request.p("fault_amount"));
		event.put("fault_remark", request.p("fault_remark"));
		List<String> files = request.uploads("file");
		if (!files.isEmpty()) {
			event.put("file", files.get(0));
		}
		return ok("alert", "Fault reported");
	}
}
