/*
 * Stand-in for the restaurant's POS server and store API (not available here): one small server
 * on this machine (loopback only) with its data in store-data.json beside this file.
 *   POS port (8031):  POST / with form field xmlFile = a ClientCommand     -> <ServerResult> (PosCommands)
 *   HTTP port (80), and a TLS-refusing port (443) so that https:// calls fall back to http://:
 *     POST /menu/api/FwyzlApi.aspx                  store API, local POS account   (StoreApi)
 *     POST /api/api/Fwyzl/FwyzlSaaSApp/{x}/{y}      store API, SaaS account (also under /testapi/)
 *     GET  /menu/pic/{FoodNo}[_s].png               food pictures
 *     GET  /menu/api/ExClientInfo.aspx?unique=..    client-info report, recorded
 *     GET  /update/AppUpdate.txt, /update/update_android_{code}.xml, /update/files/{code}-{ver}.apk
 *     POST /serverapi/api/Server                    SaaS relay: act=SendXml, xmlFile, cmdName;
 *          host lookups: act=GetNodeDomain&t=.. | GetSaaSPayHost&t=.. | GetCSPayHost&d=.., answered
 *          with the host as plain text (404 for an unknown tenant or dog number)
 *     POST /pay/{Channel}.ashx, GET /pay/qr/{no}.png  payment gateway, every trade unpaid (PayGatewayStandIn)
 * Start: StandInServer.start(posPort, httpPort, httpsPort) (0 = any free port), or main
 * (default ports 8031, 80, 443: root needed).
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static final String XML = "text/xml; charset=utf-8";
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final Store store;
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private final List<String> apiActions = new CopyOnWriteArrayList<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> clientReports = new CopyOnWriteArrayList<>();
    private final PosCommands pos;
    private final StoreApi api;
    private final PayGatewayStandIn gateway;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer posServer;
    private final HttpServer httpServer;
    private final List<PlainFront> fronts = new ArrayList<>();

    private StandInServer(Store store, int posPort, int httpPort, int httpsPort) throws IOException {
        this.store = store;
        this.pos = new PosCommands(store, commands);
        this.api = new StoreApi(store, apiActions);
        InetAddress loopback = bindAddress();
        posServer = HttpServer.create(new InetSocketAddress(loopback, posPort), 0);
        posServer.createContext("/", ex -> reply(ex, 200, XML, pos.handle(form(ex).getOrDefault("xmlFile", ""), false)));
        httpServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        context("/menu/api/FwyzlApi.aspx", ex -> reply(ex, 200, JSON_TYPE, api.handle(form(ex), false, host(ex))));
        HttpHandler saasApi = ex -> reply(ex, 200, JSON_TYPE, api.handle(form(ex), true, host(ex)));
        context("/api/api/Fwyzl/FwyzlSaaSApp/", saasApi);
        context("/testapi/api/Fwyzl/FwyzlSaaSApp/", saasApi);
        context("/menu/pic/", this::picture);
        context("/menu/api/ExClientInfo.aspx", ex -> {
            clientReports.add(Collections.unmodifiableMap(form(ex)));
            reply(ex, 200, JSON_TYPE, "{\"code\":1,\"msg\":\"OK\"}");
        });
        context("/update/", this::update);
        context("/serverapi/api/Server", this::relay);
        context("/pay/", gateway = new PayGatewayStandIn(store));
        for (HttpServer s : new HttpServer[]{posServer, httpServer}) {
            s.setExecutor(pool);
            s.start();
        }
        try {
            fronts.add(new PlainFront(httpPort, httpServer.getAddress().getPort(), pool));
            fronts.add(new PlainFront(httpsPort, httpServer.getAddress().getPort(), pool));
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    /** A context of the HTTP side; every request on it is recorded for pathsSeen. */
    private void context(String path, HttpHandler handler) {
        httpServer.createContext(path, ex -> {
            paths.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            handler.handle(ex);
        });
    }

    /** The loopback address to listen on: system property standin.bind (e.g. 127.0.0.2), else 127.0.0.1. */
    static InetAddress bindAddress() throws IOException {
        return InetAddress.getByName(System.getProperty("standin.bind", "127.0.0.1"));
    }

    /** The server on those ports, httpsPort being a second, TLS-refusing HTTP port for https:// calls; its data
     * from the file of the system property standin.data (default stubs/standin/store-data.json). */
    public static StandInServer start(int posPort, int httpPort, int httpsPort) throws IOException {
        Store store = Store.load(System.getProperty("standin.data", "stubs/standin/store-data.json"));
        return new StandInServer(store, posPort, httpPort, httpsPort);
    }

    public int posPort() {
        return posServer.getAddress().getPort();
    }

    public int httpPort() {
        return fronts.get(0).port();
    }

    /** The second, TLS-refusing HTTP port. */
    public int httpsPort() {
        return fronts.get(1).port();
    }

    public void stop() {
        for (PlainFront f : fronts) {
            f.close();
        }
        posServer.stop(0);
        httpServer.stop(0);
        pool.shutdownNow();
    }

    /** The Command of every ClientCommand received, on the POS port or through the SaaS relay, in order. */
    public List<String> commandsSeen() {
        return Collections.unmodifiableList(commands);
    }

    /** The act of every store API call, in order. */
    public List<String> apiActionsSeen() {
        return Collections.unmodifiableList(apiActions);
    }

    /** "METHOD path" of every request on the HTTP port(s), in order. */
    public List<String> pathsSeen() {
        return Collections.unmodifiableList(paths);
    }

    /** The payment gateway stand-in (POST /pay/{Channel}.ashx, GET /pay/qr/{no}.png; PayGatewayStandIn). */
    public PayGatewayStandIn gateway() {
        return gateway;
    }

    /** The query parameters of every client-info report. */
    public List<Map<String, String>> clientReports() {
        return Collections.unmodifiableList(clientReports);
    }

    /** The orders stored (wxOrderPack with CheckOnly=N), with their numbers. */
    public List<Store.Order> orders() {
        return store.orders();
    }

    /** The PayAmt of every pre-check (wxOrderPack with CheckOnly=Y), in order. */
    public List<Double> checkedPayAmts() {
        return store.checkedPayAmts();
    }

    private void picture(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] png = api.picture(path.substring(path.lastIndexOf('/') + 1));
        reply(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
    }

    private void update(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/update/".length());
        if (name.equals("AppUpdate.txt")) {
            reply(ex, 200, "text/plain; charset=utf-8", api.updateList(host(ex)));
            return;
        }
        if (name.startsWith("update_android_") && name.endsWith(".xml")) {
            String xml = api.updateXml(host(ex), name.substring("update_android_".length(), name.length() - 4));
            reply(ex, xml == null ? 404 : 200, XML, xml == null ? "" : xml);
            return;
        }
        if (name.startsWith("files/") && name.endsWith(".apk")) {
            String file = name.substring("files/".length(), name.length() - 4);
            for (Object o : store.list("versions")) {
                JSONObject v = (JSONObject) o;
                if (file.equals(v.getString("appCode") + "-" + v.getIntValue("versionCode"))) {
                    reply(ex, 200, "application/vnd.android.package-archive",
                            StoreApi.updateFile(v.getString("appCode"), v.getIntValue("versionCode")));
                    return;
                }
            }
        }
        reply(ex, 404, "text/plain", "");
    }

    /** TelvebexRequests' SaaS branch (act=SendXml: the same ClientCommand, relayed for the account in its DogNo)
     *  and domain.RequestHelper's host lookups: the SaaS node of a tenant, the pay host of a tenant or a dog number. */
    private void relay(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex);
        String act = p.getOrDefault("act", "");
        if ("SendXml".equals(act)) {
            reply(ex, 200, XML, pos.handle(p.getOrDefault("xmlFile", ""), true));
            return;
        }
        JSONObject saas = store.obj("saas");
        boolean known = act.equals("GetCSPayHost") ? store.passwordOf(p.getOrDefault("d", ""), false) != null
                : (act.equals("GetNodeDomain") || act.equals("GetSaaSPayHost")) && saas.getString("tAccount").equals(p.get("t"));
        String host = saas.getString(act.equals("GetNodeDomain") ? "node" : "payHost");
        reply(ex, known ? 200 : 404, "text/plain; charset=utf-8", !known ? "" : host == null || host.isEmpty() ? host(ex) : host);
    }

    /** The query string and, for a form POST, the url-encoded body. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : (ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery() + "&").concat(body).split("&")) {
            int eq = part.indexOf('=');
            if (eq >= 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    static String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null ? "127.0.0.1" : host;
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        reply(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app's sign: MD5(lower("k=v&k=v..." in key order) + "&" + keyName + "=" + key), accepted with any key of the data's signKeys. */
    static boolean signMatches(Store store, SortedMap<String, String> signed, String keyName, String sign) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        for (Object key : store.list("signKeys")) {
            if (md5(sb.toString().toLowerCase() + "&" + keyName + "=" + key).equalsIgnoreCase(sign)) {
                return true;
            }
        }
        return store.list("signKeys").isEmpty();
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs on fixed ports until stopped: args [posPort [httpPort [httpsPort]]], default 8031 80 443. */
    public static void main(String[] args) throws Exception {
        int posPort = args.length > 0 ? Integer.parseInt(args[0]) : 8031;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        StandInServer server = start(posPort, httpPort, httpsPort);
        System.out.println("Stand-in restaurant server on " + bindAddress().getHostAddress() + ": POS " + server.posPort() + ", HTTP " + server.httpPort()
                + ", HTTPS fallback " + server.httpsPort() + ". Ctrl+C stops it.");
        Thread.currentThread().join();
    }
}
