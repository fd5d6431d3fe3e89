/*
 * Stand-in for the app's HTTP server, for runs and tests on this machine: a small replacement written
 * from the app's own calls. JSON bodies in, the envelope {status, resultCode, resultMessage, resultData}
 * out; multipart uploads in the part "file". Data lives in memory, seeded from the JSON files in
 * stubs/server/data (each maps table names to arrays of rows); every answer is computed from that data
 * and from what was posted earlier. Each area of the app registers its endpoints in its own *Api class.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: returns resultData (JSONObject, JSONArray, String or null) or throws Fail. */
    public interface Api {
        Object handle(Request request) throws Exception;
    }

    /** An endpoint that answers with its own content type and body (pages, files). */
    public interface RawApi {
        Raw handle(Request request) throws Exception;
    }

    public static class Raw {
        public final String contentType;
        public final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A refused request: answered with status false and resultCode "1". */
    public static class Fail extends Exception {
        public Fail(String message) {
            super(message);
        }
    }

    public static class Request {
        public final String path;
        /** JSON body fields, form fields and multipart text fields, all as strings. */
        public final JSONObject params;
        public String fileName;
        /** The name of the multipart part the file came in. */
        public String filePart;
        public byte[] file;

        Request(String path, JSONObject params) {
            this.path = path;
            this.params = params;
        }

        public String get(String key) {
            return params.getString(key);
        }

        /** The parameter, or Fail when it is missing or empty. */
        public String need(String key) throws Fail {
            String v = params.getString(key);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail("缺少参数" + key);
            }
            return v;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(params.getString(key));
            } catch (Exception e) {
                return def;
            }
        }
    }

    private final HttpServer server;
    private final java.util.concurrent.ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Api> routes = new HashMap<String, Api>();
    private final Map<String, RawApi> rawRoutes = new HashMap<String, RawApi>();
    public final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
    public final File uploads;
    /** The data folder; its upload/ subfolder holds seed files served under /upload/. */
    public final File dataDir;
    private long nextId = 1000;

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().endsWith(".json")) {
                    JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                    for (String table : seed.keySet()) {
                        table(table).addAll(seed.getJSONArray(table));
                    }
                }
            }
        }
        uploads = Files.createTempDirectory("stub-uploads").toFile();
        CoreApi.register(this);
        NewsApi.register(this);
        DetailApi.register(this);
        SubscribeApi.register(this);
        AccountApi.register(this);
        HomeApi.register(this);
        PublishApi.register(this);
        SettingApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    public void route(String path, Api api) {
        routes.put(path, api);
    }

    public void rawRoute(String pathPrefix, RawApi api) {
        rawRoutes.put(pathPrefix, api);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The rows of a table, created empty when absent. */
    public synchronized JSONArray table(String name) {
        JSONArray t = tables.get(name);
        if (t == null) {
            t = new JSONArray();
            tables.put(name, t);
        }
        return t;
    }

    /** The rows of a table whose field key equals value. */
    public synchronized List<JSONObject> find(String table, String key, String value) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (value != null && value.equals(row.getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose field key equals value, or null. */
    public JSONObject first(String table, String key, String value) {
        List<JSONObject> rows = find(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The address this server is reached at, for links it hands out. */
    public String head() {
        return "http://127.0.0.1:" + port();
    }

    /** One page (1-based) of rows; pageSize defaults to 50. */
    public static JSONArray page(List<?> rows, Request r) {
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        int size = r.intParam("pageSize", 50);
        if (size <= 0) {
            size = 50;
        }
        JSONArray out = new JSONArray();
        for (int i = (pageNo - 1) * size; i < rows.size() && i < pageNo * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Request request = new Request(path, new JSONObject());
            readParams(ex, request);
            for (Map.Entry<String, RawApi> e : rawRoutes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    Raw raw = e.getValue().handle(request);
                    if (raw == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, raw.contentType, raw.body);
                    }
                    return;
                }
            }
            Api api = routes.get(path);
            if (api == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject envelope = new JSONObject(true);
            try {
                Object data;
                synchronized (this) {
                    data = api.handle(request);
                }
                envelope.put("status", true);
                envelope.put("resultCode", "0");
                envelope.put("resultMessage", "成功");
                envelope.put("resultData", data);
            } catch (Fail f) {
                envelope.put("status", false);
                envelope.put("resultCode", "1");
                envelope.put("resultMessage", f.getMessage());
                envelope.put("resultData", null);
            }
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(envelope, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue)
                            .getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void readParams(HttpExchange ex, Request request) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            readForm(query, request.params);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/json")) {
            request.params.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        }
    }

    private static void readForm(String form, JSONObject params) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                request.fileName = fileName;
                request.filePart = name;
                request.file = content;
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The port of a head address such as http://127.0.0.1:8099. */
    public static int portOf(String head) {
        return URI.create(head).getPort();
    }

    /** Starts on the port of the d1.server setting (default http://127.0.0.1:8099), data from stubs/server/data. */
    public static void main(String[] args) throws Exception {
        String head = System.getProperty("d1.server", "http://127.0.0.1:8099");
        String data = args.length > 0 ? args[0] : "stubs/server/data";
        StubServer s = new StubServer(portOf(head), new File(data)).start();
        System.out.println("stub server on " + s.head());
    }
}
