// Stand-in for the app's outside servers, which can't be had: the settings API (POST api/baseapidetails)
// answers from settings.json by package name, the translation service (translate/) translates word by word
// from words.tsv, and privacy serves a privacy policy page. Run it with:  java stubs/server/StubServer.java [port] [data folder]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final String NATIVE_MARKER = "class=\"t0\">";
    static final String ALPHA_MARKER = "class=\"o1\">";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("Stub server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on localhost; port 0 takes a free one. */
    public static HttpServer start(int port, Path data) throws IOException {
        String settings = Files.readString(data.resolve("settings.json"));
        List<String> words = Files.readAllLines(data.resolve("words.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/baseapidetails", ex -> {
            String packageName = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("packagename");
            String entry = packageName == null ? null : settingsOf(settings, packageName);
            if (entry == null) {
                send(ex, 404, "application/json", "{\"response\":{\"status\":\"0\",\"message\":\"Package not found\"}}");
            } else {
                send(ex, 200, "application/json", "{\"response\":{\"status\":\"1\",\"message\":\"Success\",\"Packagename\":"
                        + entry + ",\"Apppromotion\":[]}}");
            }
        });
        server.createContext("/translate/markers", ex -> send(ex, 200, "application/json",
                "{\"lang1\":\"" + NATIVE_MARKER.replace("\"", "\\\"") + "\",\"lang2\":\"" + ALPHA_MARKER.replace("\"", "\\\"") + "\"}"));
        server.createContext("/translate", ex -> {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            String text = translate(words, q.getOrDefault("sl", ""), q.getOrDefault("tl", ""), q.getOrDefault("q", ""));
            send(ex, 200, "text/html; charset=utf-8", "<html><body><div " + NATIVE_MARKER + escape(text) + "</div><div "
                    + ALPHA_MARKER + escape(text) + "</div></body></html>");
        });
        server.createContext("/privacy", ex -> send(ex, 200, "text/html; charset=utf-8",
                "<html><body><h1>Privacy policy</h1><p>The app keeps its recordings on this device.</p></body></html>"));
        server.start();
        return server;
    }

    /** The object that settings.json holds under the package name, or null. */
    static String settingsOf(String settings, String packageName) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(packageName) + "\"\\s*:\\s*(\\{[^{}]*\\})").matcher(settings);
        return m.find() ? m.group(1) : null;
    }

    /** Each word found in the table for the language pair is replaced; other words come back unchanged. */
    static String translate(List<String> words, String from, String to, String text) {
        Map<String, String> table = new HashMap<>();
        for (String line : words) {
            String[] f = line.split("\t");
            if (f.length == 4 && f[0].equals(from) && f[1].equals(to)) table.put(f[2].toLowerCase(), f[3]);
        }
        StringBuilder out = new StringBuilder();
        for (String word : text.split(" ", -1)) {
            if (out.length() > 0) out.append(' ');
            out.append(table.getOrDefault(word.toLowerCase(), word));
        }
        return out.toString();
    }

    static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        if (body == null) return map;
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
