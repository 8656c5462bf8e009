package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the agency's server, which can't be had: a small HTTP server of our own that keeps
 * agencies with their users and roles, clients, activity types, daily logs, guards' posts, the
 * inspection checklist, inspections and incident reports (seeded from seed.json beside it) and
 * answers the app's calls from that state. The calls are one API, /api, told apart by module and action; the parameters
 * come in the query and, for a POST, the form. Run alone with {@link #main}; tests start it
 * in-process on a loopback port.
 */
public class AgencyServer {

    private final HttpServer http;
    private JSONObject data;
    /** Access key → the signed-in user and the agency code it signed in with. */
    private final Map<String, JSONObject> sessions = new HashMap<>();

    public AgencyServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Back to the seed data, with no one signed in. */
    public synchronized void reset() throws IOException {
        try (InputStream in = AgencyServer.class.getResourceAsStream("seed.json")) {
            data = new JSONObject(read(in));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        sessions.clear();
    }

    public static void main(String[] args) throws IOException {
        AgencyServer server = new AgencyServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Agency server stand-in on http://localhost:" + server.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        p.remove("p"); // a password counts only in the posted form, never in a logged URL
        parse(read(exchange.getRequestBody()), p);
        byte[] body;
        synchronized (this) {
            try {
                body = answer(p).toString().getBytes("UTF-8");
            } catch (JSONException e) {
                body = ("{\"success\":0,\"error_message\":\"" + e.getMessage().replace('"', '\'') + "\"}").getBytes("UTF-8");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject answer(Map<String, String> p) throws JSONException {
        String call = p.get("module") + "." + p.get("action");
        if (call.equals("1.1")) {
            return login(p);
        }
        if (call.equals("1.2")) {
            return register(p);
        }
        JSONObject session = sessions.get(p.get("user_access_key"));
        if (session == null || !session.getString("db").equals(p.get("db"))) {
            return new JSONObject().put("success", -1).put("error_message", "Invalid access key, please log in again");
        }
        JSONObject agency = session.getJSONObject("agency");
        JSONObject me = session.getJSONObject("user");
        switch (call) {
            case "2.1": return clients(agency, me, "daily_logs", "count_daily_logs");
            case "2.2": return dailyLogs(agency, p);
            case "2.3": return openDailyLogs(agency, me, p);
            case "2.4": return writeDailyLogEntry(agency, me, p);
            case "2.5": return dailyLogEntries(agency, p);
            case "2.6": return ok().put("results", list(agency, "activity_types"));
            case "2.7": return finishDailyLog(agency, p);
            case "2.8": return approveDailyLog(agency, p);
            case "3.1": return guardPosts(agency);
            case "3.2": return inspections(agency, p);
            case "3.3": return inspectionForm(agency, p);
            case "3.4": return saveInspection(agency, me, p);
            case "4.1": return clients(agency, me, "reports", "count_incident_reports");
            case "4.2": return reports(agency, me, p);
            case "4.3": return report(agency, p);
            case "4.4": return saveReport(agency, me, p);
            case "9.1": return ok().put("results", new JSONObject().put("name", name(me))
                    .put("first_name", me.getString("first_name")).put("middle_name", me.getString("middle_name"))
                    .put("last_name", me.getString("last_name")).put("email", me.getString("email"))
                    .put("phone_number", me.getString("phone")));
            case "9.2": return updateProfile(agency, me, p);
            default: return refused("Unknown call " + call);
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", 1);
    }

    private static JSONObject refused(String message) throws JSONException {
        return new JSONObject().put("success", 0).put("error_message", message);
    }

    /** The agency's clients, each with how many rows of the list it has, under countKey. */
    private JSONObject clients(JSONObject agency, JSONObject me, String listKey, String countKey) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray clients = list(agency, "clients");
        for (int i = 0; i < clients.length(); i++) {
            JSONObject client = clients.getJSONObject(i);
            String id = client.getString("accounts_id");
            results.put(new JSONObject().put("accounts_id", id).put("client_name", client.getString("client_name"))
                    .put("phone", client.getString("phone")).put("admins_id", "" + me.getInt("admins_id"))
                    .put(countKey, "" + rows(list(agency, listKey), "accounts_id", id).length())
                    .put("path_image_client", client.getString("path_image_client")));
        }
        return ok().put("results", results);
    }

    /**
     * A client's daily logs begun on the given date, and those not yet finalised whichever day they
     * began, one row each, read from the first entry.
     */
    private JSONObject dailyLogs(JSONObject agency, Map<String, String> p) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray logs = rows(list(agency, "daily_logs"), "accounts_id", p.get("accounts_id"));
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            JSONObject first = log.getJSONArray("entries").getJSONObject(0);
            if (!first.getString("date_time").startsWith(p.get("date") + " ") && !"0".equals(log.getString("finish"))) {
                continue;
            }
            JSONObject owner = find(agency.getJSONArray("users"), "admins_id", log.getString("admins_id"));
            results.put(logRow(log, first)
                    .put("finish", log.getString("finish"))
                    .put("role", find(data.getJSONArray("roles"), "adminroles_id", owner.getString("adminroles_id")).getString("adminroles_name"))
                    .put("comments", first.getString("comment"))
                    .put("name", name(owner)));
        }
        return ok().put("results", results);
    }

    /** How many of the user's daily logs at a client are not finalised. */
    private JSONObject openDailyLogs(JSONObject agency, JSONObject me, Map<String, String> p) throws JSONException {
        JSONArray logs = rows(rows(list(agency, "daily_logs"), "accounts_id", p.get("account_id")),
                "admins_id", "" + me.getInt("admins_id"));
        return ok().put("results", new JSONObject().put("count", rows(logs, "finish", "0").length()));
    }

    /**
     * is_new 1 without a log id begins a log with its first entry, with one adds an entry to that
     * log; is_new 0 changes the entry sgm_daily_log_detail_id.
     */
    private JSONObject writeDailyLogEntry(JSONObject agency, JSONObject me, Map<String, String> p) throws JSONException {
        JSONArray logs = list(agency, "daily_logs");
        String logId = p.get("sgm_daily_logs_id");
        JSONObject log;
        if ("1".equals(p.get("is_new")) && (logId == null || logId.isEmpty())) {
            int id = nextId(logs, "sgm_daily_logs_id");
            log = new JSONObject().put("sgm_daily_logs_id", id).put("daily_log_name", "DL-" + id)
                    .put("accounts_id", Integer.parseInt(p.get("accounts_id"))).put("admins_id", me.getInt("admins_id"))
                    .put("finish", "0").put("approved_admins_id", "").put("approved_date_time", "")
                    .put("entries", new JSONArray());
            logs.put(log);
        } else {
            log = find(logs, "sgm_daily_logs_id", logId);
        }
        if (log == null) {
            return refused("No such daily log");
        }
        JSONObject entry = "0".equals(p.get("is_new"))
                ? find(log.getJSONArray("entries"), "sgm_daily_log_detail_id", p.get("sgm_daily_log_detail_id"))
                : new JSONObject().put("sgm_daily_log_detail_id", nextId(logs, "entries", "sgm_daily_log_detail_id"))
                        .put("admins_id", me.getInt("admins_id"));
        if (entry == null) {
            return refused("No such entry");
        }
        entry.put("date_time", storedTime(p.get("date_time")))
                .put("sgm_daily_logs_event_category_id", Integer.parseInt(p.get("sgm_daily_logs_event_category_id")))
                .put("comment", p.get("comment"));
        if (!"0".equals(p.get("is_new"))) {
            log.getJSONArray("entries").put(entry);
        }
        return ok().put("message", "Daily log saved");
    }

    /** The entries of one daily log, with their activity type and writer. */
    private JSONObject dailyLogEntries(JSONObject agency, Map<String, String> p) throws JSONException {
        JSONObject log = find(rows(list(agency, "daily_logs"), "accounts_id", p.get("accounts_id")),
                "daily_log_name", p.get("daily_log_name"));
        if (log == null) {
            return refused("No such daily log");
        }
        JSONArray results = new JSONArray();
        JSONArray entries = log.getJSONArray("entries");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONObject type = find(list(agency, "activity_types"), "sgm_daily_logs_event_category_id",
                    entry.getString("sgm_daily_logs_event_category_id"));
            results.put(logRow(log, entry).put("admins_id", entry.getInt("admins_id"))
                    .put("finsih", log.getString("finish"))
                    .put("comment", entry.getString("comment"))
                    .put("category_name", type == null ? "null" : type.getString("category_name"))
                    .put("name", name(find(agency.getJSONArray("users"), "admins_id", entry.getString("admins_id")))));
        }
        return ok().put("message", "").put("results", results);
    }

    /** The keys that a log's list row and its entries share. */
    private static JSONObject logRow(JSONObject log, JSONObject entry) throws JSONException {
        return new JSONObject().put("sgm_daily_logs_id", log.getInt("sgm_daily_logs_id"))
                .put("daily_log_name", log.getString("daily_log_name"))
                .put("sgm_daily_log_detail_id", entry.getInt("sgm_daily_log_detail_id"))
                .put("admins_id", log.getInt("admins_id"))
                .put("accounts_id", log.getInt("accounts_id"))
                .put("date_time", shownTime(entry.getString("date_time")))
                .put("sgm_daily_logs_event_category_id", entry.getInt("sgm_daily_logs_event_category_id"))
                .put("approved_admins_id", log.getString("approved_admins_id"))
                .put("approved_date_time", log.getString("approved_date_time"))
                .put("user_access_key", "");
    }

    private JSONObject finishDailyLog(JSONObject agency, Map<String, String> p) throws JSONException {
        JSONObject log = find(list(agency, "daily_logs"), "sgm_daily_logs_id", p.get("sgm_daily_logs_id"));
        if (log == null) {
            return refused("No such daily log");
        }
        log.put("finish", "1");
        return ok().put("message", "Daily log finalised");
    }

    private JSONObject approveDailyLog(JSONObject agency, Map<String, String> p) throws JSONException {
        JSONObject log = find(list(agency, "daily_logs"), "sgm_daily_logs_id", p.get("sgm_daily_logs_id"));
        if (log == null) {
            return refused("No such daily log");
        }
        log.put("approved_admins_id", p.get("approved_admins_id"))
                .put("approved_date_time", storedTime(p.get("approved_date_time")));
        return ok().put("message", "Daily log " + log.getString("daily_log_name") + " approved");
    }

    /** One row per guard posted at a client, with how many inspections the guard has there. */
    private JSONObject guardPosts(JSONObject agency) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray posts = list(agency, "posts");
        for (int i = 0; i < posts.length(); i++) {
            String client = posts.getJSONObject(i).getString("accounts_id"), guard = posts.getJSONObject(i).getString("admins_id");
            JSONObject account = find(list(agency, "clients"), "accounts_id", client);
            results.put(new JSONObject().put("accounts_id", client).put("admins_id", guard)
                    .put("guard_name", name(find(agency.getJSONArray("users"), "admins_id", guard)))
                    .put("client_name", account.getString("client_name")).put("phone", account.getString("phone"))
                    .put("count_inspections", "" + rows(rows(list(agency, "inspections"), "accounts_id", client),
                            "admins_id_inspected", guard).length()));
        }
        return ok().put("results", results);
    }

    /** A guard's inspections at a client. */
    private JSONObject inspections(JSONObject agency, Map<String, String> p) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray found = rows(rows(list(agency, "inspections"), "accounts_id", p.get("accounts_id")),
                "admins_id_inspected", p.get("admins_id_inspected"));
        JSONArray users = agency.getJSONArray("users");
        for (int i = 0; i < found.length(); i++) {
            JSONObject inspection = found.getJSONObject(i);
            results.put(new JSONObject().put("sgm_guard_inspection_id", "" + inspection.getInt("sgm_guard_inspection_id"))
                    .put("guad_inspection_name", name(find(users, "admins_id", inspection.getString("admins_id_inspected"))))
                    .put("date_time", shownTime(inspection.getString("date_time")))
                    .put("admins_id_inspected", inspection.getString("admins_id_inspected"))
                    .put("inspector_name", name(find(users, "admins_id", inspection.getString("admins_id"))))
                    .put("general_comments", inspection.getString("general_comments"))
                    .put("approved_status", "0"));
        }
        return ok().put("results", results);
    }

    /** The checklist unanswered, or the stored inspection sgm_guard_inspection_id. */
    private JSONObject inspectionForm(JSONObject agency, Map<String, String> p) throws JSONException {
        String id = p.get("sgm_guard_inspection_id");
        if (id == null || id.isEmpty()) {
            JSONArray items = new JSONArray();
            JSONArray checklist = list(agency, "checklist");
            for (int i = 0; i < checklist.length(); i++) {
                items.put(new JSONObject().put("name", checklist.getJSONObject(i).getString("name"))
                        .put("yes_no", "").put("comment", "null"));
            }
            return ok().put("results", new JSONObject().put("general_comments", "").put("items", items));
        }
        JSONObject inspection = find(list(agency, "inspections"), "sgm_guard_inspection_id", id);
        if (inspection == null) {
            return refused("No such inspection");
        }
        return ok().put("results", inspection);
    }

    /** A new inspection by the signed-in user, or new answers for sgm_guard_inspection_id. */
    private JSONObject saveInspection(JSONObject agency, JSONObject me, Map<String, String> p) throws JSONException {
        JSONArray inspections = list(agency, "inspections");
        String id = p.get("sgm_guard_inspection_id");
        JSONObject inspection;
        if (id == null || id.isEmpty()) {
            inspection = new JSONObject().put("sgm_guard_inspection_id", nextId(inspections, "sgm_guard_inspection_id"))
                    .put("accounts_id", p.get("accounts_id")).put("admins_id_inspected", p.get("admins_id_inspected"))
                    .put("admins_id", "" + me.getInt("admins_id")).put("date_time", storedTime(p.get("date_time")));
            inspections.put(inspection);
        } else {
            inspection = find(inspections, "sgm_guard_inspection_id", id);
            if (inspection == null) {
                return refused("No such inspection");
            }
        }
        String comment = p.get("general_comments");
        inspection.put("general_comments", comment == null || comment.isEmpty() ? "null" : comment)
                .put("items", new JSONArray(p.get("items")));
        return ok().put("message", "Inspection saved");
    }

    /** A client's incident reports, with the signed-in user's id under login. */
    private JSONObject reports(JSONObject agency, JSONObject me, Map<String, String> p) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray found = rows(list(agency, "reports"), "accounts_id", p.get("accounts_id"));
        for (int i = 0; i < found.length(); i++) {
            JSONObject report = found.getJSONObject(i);
            results.put(new JSONObject().put("sgm_incident_reports_id", "" + report.getInt("sgm_incident_reports_id"))
                    .put("incident_report_number", "IR-" + report.getInt("sgm_incident_reports_id"))
                    .put("incident_date_time", shownTime(report.getString("incident_date_time")))
                    .put("admins_id", report.getString("admins_id")).put("is_approved", report.getString("is_approved"))
                    .put("officer_name", report.getString("officer_name"))
                    .put("describe_enjury", report.getString("describe_enjury")));
        }
        return ok().put("login", new JSONObject().put("admins_id", "" + me.getInt("admins_id"))).put("results", results);
    }

    /** One report with its pictures. */
    private JSONObject report(JSONObject agency, Map<String, String> p) throws JSONException {
        JSONObject report = find(list(agency, "reports"), "sgm_incident_reports_id", p.get("sgm_incident_reports_id"));
        if (report == null) {
            return refused("No such incident report");
        }
        return ok().put("results", new JSONObject(report.toString())
                .put("incident_report_number", "IR-" + report.getInt("sgm_incident_reports_id")));
    }

    /** A new report by the signed-in user, or new values for sgm_incident_reports_id. */
    private JSONObject saveReport(JSONObject agency, JSONObject me, Map<String, String> p) throws JSONException {
        JSONArray reports = list(agency, "reports");
        String id = p.get("sgm_incident_reports_id");
        JSONObject report;
        if (id == null || id.isEmpty()) {
            report = new JSONObject().put("sgm_incident_reports_id", nextId(reports, "sgm_incident_reports_id"))
                    .put("accounts_id", p.get("accounts_id")).put("admins_id", "" + me.getInt("admins_id")).put("is_approved", "0");
            reports.put(report);
        } else {
            report = find(reports, "sgm_incident_reports_id", id);
            if (report == null) {
                return refused("No such incident report");
            }
        }
        report.put("officer_name", p.get("officer_name")).put("incident_date_time", storedTime(p.get("incident_date_time")))
                .put("describe_enjury", p.get("describe_enjury")).put("images", new JSONArray(p.get("images")));
        return ok().put("message", "Incident report IR-" + report.getInt("sgm_incident_reports_id") + " saved");
    }

    /** An email that another user has is refused, with error_message alone. */
    private JSONObject updateProfile(JSONObject agency, JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject holder = find(agency.getJSONArray("users"), "email", p.get("email"));
        if (holder != null && holder != me) {
            return refused("That email belongs to another user");
        }
        me.put("first_name", p.get("firstname")).put("middle_name", p.get("middlename"))
                .put("last_name", p.get("lastname")).put("email", p.get("email")).put("phone", p.get("phone_number"));
        return ok().put("success_message", "Profile updated");
    }

    /** "yyyy-MM-dd HH:mm:ss" and AM or PM: the lists show three parts. */
    private static String shownTime(String time) {
        return time + (Integer.parseInt(time.substring(11, 13)) < 12 ? " AM" : " PM");
    }

    /** "yyyy-MM-dd HH:mm:ss", as the app sends it, less an AM or PM that a list added. */
    private static String storedTime(String dateTime) {
        String[] parts = dateTime.trim().split(" ");
        return parts[0] + " " + parts[1];
    }

    private static String name(JSONObject user) throws JSONException {
        return user.getString("first_name") + " " + user.getString("last_name");
    }

    /** The agency's list under that key, made empty where it has none. */
    private static JSONArray list(JSONObject agency, String key) throws JSONException {
        if (!agency.has(key)) {
            agency.put(key, new JSONArray());
        }
        return agency.getJSONArray(key);
    }

    /** The rows whose key reads as the value. */
    static JSONArray rows(JSONArray rows, String key, String value) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                found.put(rows.getJSONObject(i));
            }
        }
        return found;
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject agency = find(data.getJSONArray("agencies"), "abbreviation_name", p.get("db"));
        JSONObject user = agency == null ? null : find(agency.getJSONArray("users"), "username", p.get("u"));
        if (agency == null) {
            return refused("Unknown agency code");
        }
        if (user == null || !user.getString("password").equals(p.get("p"))) {
            return refused("Invalid username or password");
        }
        JSONObject role = find(data.getJSONArray("roles"), "adminroles_id", user.getString("adminroles_id"));
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, new JSONObject().put("db", p.get("db")).put("user", user).put("agency", agency));
        return new JSONObject().put("success", 1).put("message", "Login successful").put("v", "1.0")
                .put("user_access_key", key).put("is_token_device", 1)
                .put("login", new JSONObject()
                        .put("admins_id", "" + user.getInt("admins_id"))
                        .put("username", user.getString("username"))
                        .put("name", user.getString("first_name") + " " + user.getString("last_name"))
                        .put("adminroles_id", "" + role.getInt("adminroles_id"))
                        .put("adminroles_name", role.getString("adminroles_name")))
                .put("results", new JSONObject()
                        .put("first_name", user.getString("first_name"))
                        .put("middle_name", user.getString("middle_name"))
                        .put("last_name", user.getString("last_name"))
                        .put("email", user.getString("email"))
                        .put("status", user.getString("status"))
                        .put("adminsperms", role.getJSONObject("adminsperms")));
    }

    /** A new agency, whose Admin signs in with the agency's email and password. */
    private JSONObject register(Map<String, String> p) throws JSONException {
        JSONArray agencies = data.getJSONArray("agencies");
        if (find(agencies, "abbreviation_name", p.get("abbreviation_name")) != null) {
            return new JSONObject().put("success", 0).put("msg", "Registration failed")
                    .put("error", "Abbreviation name already taken");
        }
        JSONObject agency = new JSONObject().put("angency_id", agencies.length() + 1);
        for (String key : new String[]{"agency_name", "abbreviation_name", "email", "phone", "address", "country", "state", "city", "zip"}) {
            agency.put(key, p.containsKey(key) ? p.get(key) : "");
        }
        agency.put("users", new JSONArray().put(new JSONObject()
                .put("admins_id", nextId(agencies, "users", "admins_id"))
                .put("username", p.get("email")).put("password", p.get("password"))
                .put("adminroles_id", 1).put("status", "1")
                .put("first_name", p.get("agency_name")).put("middle_name", "").put("last_name", "")
                .put("email", p.get("email")).put("phone", p.get("phone"))));
        agencies.put(agency);
        return new JSONObject().put("success", 1).put("msg", "Agency registered, please log in")
                .put("result", new JSONObject().put("angency_id", "" + agency.getInt("angency_id")).put("type", "Admin"));
    }

    /** The first row whose key reads as the value, or null. */
    static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        return rows(rows, key, value).optJSONObject(0);
    }

    /** One more than the highest id in the rows. */
    static int nextId(JSONArray rows, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, rows.getJSONObject(i).getInt(key));
        }
        return max + 1;
    }

    /** One more than the highest id under that list of every row. */
    static int nextId(JSONArray rows, String list, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONArray inner = rows.getJSONObject(i).optJSONArray(list);
            max = Math.max(max, inner == null ? 0 : nextId(inner, key) - 1);
        }
        return max + 1;
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
