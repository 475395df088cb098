// Stand-in for the app's backend (remote config, session api, login, message postage) and the content sites
// (feeds, images, audio, pages): a loopback HTTP server over the files of a data folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    public static final int DEFAULT_PORT = 18359;
    /** Paths as app.conf's config.url.root and session.url.root give them. */
    public static final String CONFIG_PATH = "/app_manager/edit_app/mashup/get_app_config/";
    public static final String SESSION_PATH = "/analytics/log_application_download";
    /** The text HttpSessionSender puts before udid and app when it makes the key k. */
    static final String SESSION_SALT = "SESSION_KEY_SALT";

    /** A posted message: its text parts by name and the bytes of its photo part (null without one). */
    public static final class Message {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public byte[] photo;
    }

    /** Every session ping received: its query parameters plus "status" (200 or 403). */
    public final List<Map<String, String>> pings = Collections.synchronizedList(new ArrayList<>());
    /** Every message accepted by the message endpoint. */
    public final List<Message> messages = Collections.synchronizedList(new ArrayList<>());

    private final int port;
    private final File data;
    private HttpServer server;

    public StubServer() {
        this(DEFAULT_PORT, new File("stubs/data"));
    }

    public StubServer(int port, File data) {
        this.port = port;
        this.data = data;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> sendFile(ex, ex.getRequestURI().getPath()));
        server.createContext(CONFIG_PATH, ex -> {
            String build = query(ex).get("build");
            sendFile(ex, build != null && build.matches("\\w+") ? "/config/" + build + ".json" : "/");
        });
        server.createContext(SESSION_PATH, this::session);
        server.createContext("/login", this::login);
        server.createContext("/message", this::message);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        File f = new File(data, path).getCanonicalFile();
        if (!f.isFile() || !f.getPath().startsWith(data.getCanonicalPath() + File.separator)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String ext = f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("rss", "application/rss+xml", "xml", "application/xml", "json", "application/json",
                "html", "text/html", "png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif",
                "mp3", "audio/mpeg", "mp4", "video/mp4").getOrDefault(ext, "application/octet-stream");
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private void session(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        boolean valid = q.get("udid") != null && q.get("app") != null && q.get("build") != null
                && md5Hex(SESSION_SALT + q.get("udid") + q.get("app")).toUpperCase().equals(q.get("k"));
        q.put("status", valid ? "200" : "403");
        pings.add(q);
        send(ex, valid ? 200 : 403, "text/plain", valid ? "ok" : "bad key");
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(new File(data, "users.properties"))) {
            users.load(in);
        }
        String password = form.get("password");
        boolean ok = password != null && password.equals(users.getProperty(String.valueOf(form.get("username"))));
        send(ex, 200, "application/json", "{\"authenticated\": " + ok + "}");
    }

    private void message(HttpExchange ex) throws IOException {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        Message m = new Message();
        if (b.find()) {
            parseMultipart(ex.getRequestBody().readAllBytes(), b.group(1), m);
        }
        String text = m.fields.get("message");
        if (text == null || text.trim().isEmpty()) {
            send(ex, 400, "text/plain", "message missing");
            return;
        }
        messages.add(m);
        send(ex, 200, "text/plain", "ok");
    }

    /** Splits a multipart/form-data body on its boundary; text parts are decoded by their charset (UTF-8 if none). */
    static void parseMultipart(byte[] body, String boundary, Message m) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher charset = Pattern.compile("charset=([\\w-]+)").matcher(headers);
            if (!name.find()) {
                // a part without a name is skipped
            } else if (name.group(1).equals("photo")) {
                m.photo = content;
            } else {
                m.fields.put(name.group(1), new String(content, charset.find() ? Charset.forName(charset.group(1)) : StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return parseForm(q == null ? "" : q);
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> result = new HashMap<>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }
}
