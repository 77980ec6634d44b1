package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Api.fail;
import static backend.Api.ok;
import static backend.Api.pickAll;
import static backend.Api.rec;
import static backend.Api.str;

/** Bills (pending, paid with a receipt), statements of account, and applications with their types. */
final class BillingSection {
	static final String[] BILL = {"bid", "tid", "b_id", "block", "item", "outstanding", "status", "date", "file", "receipt"};
	static final int DAILY_LIMIT = 5;

	private BillingSection() {
	}

	static void register(Map<String, Endpoint> routes) {
		routes.put("/management/api/tenant/bills_pending.php", (request, store) -> bills(request, store, true));
		routes.put("/management/api/tenant/bills_history.php", (request, store) -> bills(request, store, false));
		routes.put("/management/api/tenant/bill_receipt.php", BillingSection::billReceipt);
		routes.put("/management/api/statement/list.php", BillingSection::statements);
		routes.put("/management/api/tenant/applications.php", BillingSection::applications);
		routes.put("/management/api/tenant/application_types.php", BillingSection::applicationTypes);
		routes.put("/management/api/tenant/application_create.php", BillingSection::applicationCreate);
	}

	private static Map<String, Object> bills(Req request, Store store, boolean pending) {
		List<Map<String, Object>> bills = new ArrayList<>();
		for (Map<String, Object> bill : store.where("bills", "tid", request.p("tid"))) {
			if (str(bill, "b_id").equals(request.p("b_id")) && str(bill, "status").equals("pending") == pending) {
				bills.add(bill);
			}
		}
		if (bills.isEmpty()) {
			return fail(pending ? "No bill is outstanding" : "No bill history");
		}
		return ok("list", pickAll(bills, BILL));
	}

	/** A payment receipt for the listed bills: they become paid with the receipt image. */
	private static Map<String, Object> billReceipt(Req request, Store store) {
		List<String> files = request.uploads("file");
		if (files.isEmpty()) {
			return fail("The receipt is missing");
		}
		int paid = 0;
		for (String billId : request.indexed("bid")) {
			Map<String, Object> bill = store.find("bills", "bid", billId);
			if (bill != null && str(bill, "tid").equals(request.p("tid")) && str(bill, "status").equals("pending")) {
				bill.put("status", "paid");
				bill.put("receipt", files.get(0));
				paid++;
			}
		}
		if (paid == 0) {
			return fail("No bill to pay");
		}
		return ok("alert", "Payment confirmed for " + paid + " bill(s)");
	}

	private static Map<String, Object> statements(Req request, Store store) {
		List<Map<String, Object>> statements = store.where("statements", "b_id", request.p("b_id"));
		if (statements.isEmpty()) {
			return fail("No statement yet");
		}
		return ok("list", pickAll(statements, "s_id", "name", "pdf", "b_id", "date"));
	}

	private static Map<String, Object> applications(Req request, Store store) {
		List<Map<String, Object>> applications = new ArrayList<>();
		for (Map<String, Object> application : store.where("applications", "tid", request.p("tid"))) {
			if (str(application, "b_id").equals(request.p("b_id"))) {
				applications.add(application);
			}
		}
		if (applications.isEmpty()) {
			return fail("The list is empty");
		}
		return ok("list", pickAll(applications, "aid", "tid", "b_id", "block", "type", "amount", "extra", "remark", "status", "remark_reject", "updated"));
	}

	private static Map<String, Object> applicationTypes(Req request, Store store) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		List<Map<String, Object>> types = property == null ? new ArrayList<>() : store.where("application_types", "dv_id", str(property, "dv_id"));
		if (types.isEmpty()) {
			return fail("No application type available");
		}
		return ok("type", pickAll(types, "sr", "type", "extra", "wording", "created"));
	}

	private static Map<String, Object> applicationCreate(Req request, Store store) {
		Map<String, Object> property = store.find("properties", "b_id", request.p("b_id"));
		if (property == null || !str(property, "tid").equals(request.p("tid"))) {
			return fail("Please select your property first");
		}
		Map<String, Object> type = null;
		for (Map<String, Object> candidate : store.where("application_types", "dv_id", str(property, "dv_id"))) {
			if (str(candidate, "type").equals(request.p("type"))) {
				type = candidate;
			}
		}
		if (type == null) {
			return fail("Please choose an application type");
		}
		int today = 0;
		for (Map<String, Object> application : store.where("applications", "tid", request.p("tid"))) {
			if (str(application, "updated").startsWith(Api.now("yyyy-MM-dd"))) {
				today++;
			}
		}
		if (today >= DAILY_LIMIT) {
			return fail(Api.MAX_LIMIT);
		}
		store.insert("applications", "aid", rec("tid", request.p("tid"), "b_id", request.p("b_id"), "block", str(property, "block"),
				"type", request.p("type"), "amount", "",
				// the tenant's words show as "extra"; "remark" is the management's reply, which makes the application approved
				"extra", request.p("extra").isEmpty() ? request.p("remark") : request.p("extra"), "remark", "", "status", "pending",
				"remark_reject", "", "updated", Api.now("yyyy-MM-dd HH:mm:ss")));
		return ok("alert", "Application sent");
	}
}
