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
 * agencies, their users and roles (seeded from seed.json beside it) and answers the app's calls
 * from that state. The calls are one API, /api, told apart by module and action; the parameters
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
        return new JSONObject().put("success", 0).put("error_message", "Unknown call " + call);
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject agency = find(data.getJSONArray("agencies"), "abbreviation_name", p.get("db"));
        JSONObject user = agency == null ? null : find(agency.getJSONArray("users"), "username", p.get("u"));
        if (agency == null) {
            return new JSONObject().put("success", 0).put("error_message", "Unknown agency code");
        }
        if (user == null || !user.getString("password").equals(p.get("p"))) {
            return new JSONObject().put("success", 0).put("error_message", "Invalid username or password");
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
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** One more than the highest id under that list of every agency. */
    static int nextId(JSONArray agencies, String list, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < agencies.length(); i++) {
            JSONArray rows = agencies.getJSONObject(i).optJSONArray(list);
            for (int j = 0; rows != null && j < rows.length(); j++) {
                max = Math.max(max, rows.getJSONObject(j).getInt(key));
            }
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
