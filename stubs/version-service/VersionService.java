// Stand-in for the version service (.../PensionWeb/SocialService), which can't be had here.
// Start: java stubs/version-service/VersionService.java PORT RECORDS.json
// GET /PensionWeb/SocialService/alldata answers the JSON array of records in RECORDS.json, read on each
// request, as application/json; any other path is 404.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class VersionService {
    public static void main(String[] args) throws Exception {
        Path records = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            boolean found = "GET".equals(exchange.getRequestMethod())
                    && "/PensionWeb/SocialService/alldata".equals(exchange.getRequestURI().getPath());
            byte[] body = found ? Files.readAllBytes(records) : "not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("version service on http://127.0.0.1:" + args[0] + "/PensionWeb/SocialService, records from " + records);
    }
}
