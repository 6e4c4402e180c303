/*
 * Stand-in for the app's backend (no business logic): for a request to path P (slashes collapsed,
 * host ignored) it answers the body of <data>/P.json, else {"status":"400","msg":"no data for P"};
 * files under <data> (pictures) are served as they are. Each request is logged (method, path,
 * query or form fields, uploaded file names) to stdout and kept in requests() for tests.
 * Run alone: java -cp target/classes server.StandInServer 8765 stubs/server/data
 */
package server;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One logged request. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> fields;
        public final List<String> files;

        Request(String method, String path, Map<String, String> fields, List<String> files) {
            this.method = method;
            this.path = path;
            this.fields = fields;
            this.files = files;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + fields + (files.isEmpty() ? "" : " files=" + files);
        }
    }

    private final File data;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public StandInServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(new File(args.length > 1 ? args[1] : "stubs/server/data"));
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers path with body instead of the data folder's file (a test's own data). */
    public void reply(String path, String body) {
        replies.put(path, body);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to path, or null. */
    public Request last(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The path as sent, slashes collapsed: getPath would read a target "//base/x" as host "base".
        String path = URI.create(exchange.getRequestURI().getRawSchemeSpecificPart().replaceAll("/+", "/")).getPath()
                .replaceAll("^/|/$", "");
        Map<String, String> fields = new LinkedHashMap<>();
        List<String> files = new ArrayList<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceFirst(".*boundary=", ""), fields, files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        Request request = new Request(exchange.getRequestMethod(), path, fields, files);
        requests.add(request);
        System.out.println("[stand-in] " + request);

        byte[] answer;
        String contentType = "application/json; charset=utf-8";
        File json = new File(data, path + ".json");
        File file = new File(data, path);
        if (replies.containsKey(path)) {
            answer = replies.get(path).getBytes(StandardCharsets.UTF_8);
        } else if (json.isFile()) {
            answer = Files.readAllBytes(json.toPath());
        } else if (!path.isEmpty() && file.isFile()) {
            answer = Files.readAllBytes(file.toPath());
            contentType = Files.probeContentType(file.toPath());
        } else {
            answer = ("{\"status\":\"400\",\"msg\":\"no data for " + path + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType == null ? "application/octet-stream" : contentType);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parseForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                fields.put(name, value);
            }
        }
    }

    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, List<String> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher m = DISPOSITION.matcher(part.substring(0, split));
            if (!m.find()) {
                continue;
            }
            if (m.group(2) != null) {
                files.add(new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                fields.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
