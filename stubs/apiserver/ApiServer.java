// Stand-in for the app's API server, which can't be had here: a small JDK HTTP server that lists
// the image files of a folder as wallpapers, serves those files, and serves the apps list of a file.
// Start it with: java stubs/apiserver/ApiServer.java [port, 8080] [folder, stubs/apiserver]
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ApiServer {
    private ApiServer() {
    }

    /**
     * Serves folder on port (0 takes a free one): GET /wallpapers lists folder/wallpapers, GET /apps
     * answers folder/apps.json with "{base}" replaced by this server's address, GET /files/... serves
     * the files under folder.
     */
    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/wallpapers", exchange -> {
            List<String> names;
            try (Stream<Path> files = Files.list(folder.resolve("wallpapers"))) {
                names = files.map(file -> file.getFileName().toString()).filter(ApiServer::isImage)
                        .sorted().collect(Collectors.toList());
            }
            String items = names.stream()
                    .map(name -> "{\"url\":\"" + baseUrl(exchange) + "files/wallpapers/" + name + "\"}")
                    .collect(Collectors.joining(","));
            send(exchange, 200, "application/json", ("{\"data\":[" + items + "]}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/apps", exchange -> send(exchange, 200, "application/json",
                Files.readString(folder.resolve("apps.json")).replace("{base}", baseUrl(exchange))
                        .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/files/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
            if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, isImage(file.toString()) ? "image/" + extension(file.toString()) : "application/octet-stream",
                        Files.readAllBytes(file));
            }
        });
        server.start();
        return server;
    }

    private static String baseUrl(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    private static String extension(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return extension.equals("jpg") ? "jpeg" : extension;
    }

    private static boolean isImage(String name) {
        return List.of("jpeg", "png", "webp").contains(extension(name));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/apiserver").toAbsolutePath().normalize();
        start(port, folder);
        System.out.println("API stand-in serving " + folder + " on http://localhost:" + port + "/");
    }
}
