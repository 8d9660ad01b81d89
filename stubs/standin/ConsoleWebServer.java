// Stand-in for the "console-web" servlet (a WLAN controller console): a loopback HTTP server answering its PbeCipher pages.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tornevik.wificonsole.util.PbeCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Each page takes a form field "params" holding PbeCipher(JSON) and replies with PbeCipher(JSON) carrying "success"
 * ("true" or "false") and, on failure, "error". One account; a login opens a session. The controller behind it is not
 * reached: its APs are the names given here, and fetchdata reports one sample per call, numbered per session.
 */
public class ConsoleWebServer {
    private final HttpServer server;
    private final String username, password, email;
    private final List<String> apNames;
    private final Map<String, Session> sessions = new HashMap<>();
    /** Every page requested, in order (e.g. "login", "keepalive"). */
    private final List<String> requests = new ArrayList<>();

    static class Session {
        String targetIp;
        boolean started;
        int samples;
    }

    public ConsoleWebServer(int port, String username, String password, String email, List<String> apNames) throws IOException {
        this.username = username;
        this.password = password;
        this.email = email;
        this.apNames = apNames;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/console-web/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/console-web";
    }

    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        String reply;
        try {
            JSONObject request = new JSONObject(PbeCipher.decrypt(param(read(ex.getRequestBody()), "params")));
            synchronized (this) {
                requests.add(page);
                reply = answer(page, request).toString();
            }
            reply = PbeCipher.encrypt(reply);
        } catch (Exception e) {
            byte[] body = ("bad request: " + e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(400, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
            return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    JSONObject answer(String page, JSONObject p) throws JSONException {
        if (page.equals("login")) {
            if (!username.equals(p.optString("username")) || !password.equals(p.optString("password")))
                return fail("Invalid username or password");
            String id = UUID.randomUUID().toString();
            sessions.put(id, new Session());
            return ok().put("sessionId", id);
        }
        if (page.equals("forgotpw")) {
            return email.equalsIgnoreCase(p.optString("email")) ? ok() : fail("No account with this email");
        }
        Session s = sessions.get(p.optString("sessionId"));
        if (s == null) return fail("Session expired or unknown");
        switch (page) {
            case "keepalive":
                return ok();
            case "passwlaninfo":
                if (!p.optString("targetIP").matches("\\d{1,3}(\\.\\d{1,3}){3}")) return fail("Invalid target IP");
                s.targetIp = p.optString("targetIP");
                return ok();
            case "startgetdata":
                if (s.targetIp == null) return fail("No WLAN controller given");
                s.started = true;
                return ok();
            case "getaplist":
                return ok().put("apList", new JSONArray(apNames));
            case "fetchdata":
                if (!s.started) return fail("Data collection not started");
                return ok().put("stats", new JSONArray().put(sample(s.samples++)));
            case "stopgetdata":
                s.started = false;
                return ok();
            default:
                return fail("Unknown page " + page);
        }
    }

    /** Sample n: AP j carries 10 + 5j + n % 4 Mbps and one call per 0.5 Mbps; the totals are the sums. */
    private JSONObject sample(int n) throws JSONException {
        JSONArray aps = new JSONArray();
        double total = 0, calls = 0;
        for (int j = 0; j < apNames.size(); j++) {
            double mbps = 10 + 5 * j + n % 4;
            aps.put(new JSONObject().put("name", apNames.get(j)).put("throughput", mbps).put("call capacity", Math.floor(mbps / 0.5)));
            total += mbps;
            calls += Math.floor(mbps / 0.5);
        }
        String time = new SimpleDateFormat("MM/dd/yy hh:mm:ss a", Locale.US).format(new Date()) + " #" + n;
        return new JSONObject().put("total throughput", total).put("total call capacity", calls).put("timestamp", time).put("aps", aps);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", "true");
    }

    private static JSONObject fail(String error) throws JSONException {
        return new JSONObject().put("success", "false").put("error", error);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String param(String form, String name) {
        for (String kv : form.split("&")) {
            if (kv.startsWith(name + "=")) return URLDecoder.decode(kv.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        throw new IllegalArgumentException("no " + name);
    }
}
