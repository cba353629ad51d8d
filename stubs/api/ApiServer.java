// Stand-in for the catalogue's PHP API (api.php) and for YouTube's thumbnail server, neither of which
// can be had here. It answers what the app asks on port 80 of this machine, from categories.tsv
// (id, parent, name, slug) and videos.tsv (id, category, name, keycode, description) beside it.
// Run from the project's folder: java stubs/api/ApiServer.java (stubs/hosts points the app's hosts here).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

public class ApiServer {
    static List<String[]> categories;
    static List<String[]> videos;

    public static void main(String[] args) throws IOException {
        categories = read("categories.tsv");
        videos = read("videos.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/api.php", ApiServer::api);
        server.createContext("/vi/", ApiServer::thumbnail);
        server.start();
    }

    static List<String[]> read(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/api", name))) {
            rows.add(line.split("\t"));
        }
        return rows;
    }

    // type=cat&parent=P: the categories under P; cat=C: the videos of C and of all below it, newest first
    static void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        List<String> items = new ArrayList<>();
        if ("cat".equals(form.get("type"))) {
            for (String[] c : categories) {
                if (c[1].equals(form.get("parent"))) {
                    items.add(object("id", c[0], "name", c[2], "slug", c[3]));
                }
            }
        } else {
            Set<String> below = new HashSet<>();
            below.add(form.get("cat"));
            for (int size = 0; size != below.size(); ) {
                size = below.size();
                for (String[] c : categories) {
                    if (below.contains(c[1])) {
                        below.add(c[0]);
                    }
                }
            }
            List<String[]> found = new ArrayList<>();
            for (String[] v : videos) {
                if (below.contains(v[1])) {
                    found.add(v);
                }
            }
            found.sort((a, b) -> Integer.parseInt(b[0]) - Integer.parseInt(a[0]));
            for (String[] v : found) {
                items.add(object("id", v[0], "name", v[2], "keycode", v[3], "description", v[4]));
            }
        }
        send(exchange, 200, "application/json", ("[" + String.join(",", items) + "]").getBytes(StandardCharsets.UTF_8));
    }

    static String object(String... keysAndValues) {
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.add(quote(keysAndValues[i]) + ":" + quote(keysAndValues[i + 1]));
        }
        return "{" + String.join(",", fields) + "}";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // /vi/<keycode>/default.jpg is 120x90, /vi/<keycode>/0.jpg 480x360, each video in its own colour; 404 for a
    // keycode no video has
    static void thumbnail(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        int video = -1;
        for (int i = 0; i < videos.size(); i++) {
            video = parts.length == 4 && videos.get(i)[3].equals(parts[2]) ? i : video;
        }
        // Only default.jpg and 0.jpg are served, each a plain colour fill; YouTube's thumbnail
        // server also serves names such as hqdefault.jpg and 1.jpg, and its images are frames of
        // the video.
        if (video < 0 || !(parts[3].equals("default.jpg") || parts[3].equals("0.jpg"))) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        boolean small = parts[3].equals("default.jpg");
        BufferedImage image = new BufferedImage(small ? 120 : 480, small ? 90 : 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((float) video / videos.size(), 0.6f, 0.85f));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        send(exchange, 200, "image/jpeg", jpeg.toByteArray());
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
