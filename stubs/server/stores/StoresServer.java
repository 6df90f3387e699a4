// Stand-in for the stores server, which can't be had here: a small HTTP server on this machine.
// It answers the app's stores request (POST /stores, opcode "GETALL") with the companies of its
// data file, and serves the logo files of the folder "logos" beside that file under /logos/, the
// absolute_path it gives in its answer.
// Run: java stubs/server/stores/StoresServer.java [port, default 8080] [data file, default
// stubs/server/stores.json]
package stores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoresServer {

    private static final Pattern OPCODE = Pattern.compile("\"opcode\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/stores.json");
        HttpServer server = start(port, data);
        System.out.println("Stores server on port " + server.getAddress().getPort() + ", data " + data);
    }

    /** Starts the server on port (0: any free port) with the companies of the JSON array in data. */
    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String logoPath = "http://localhost:" + server.getAddress().getPort() + "/logos/";
        File logos = new File(data.getAbsoluteFile().getParentFile(), "logos");
        server.createContext("/stores", exchange -> {
            Matcher opcode = OPCODE.matcher(read(exchange.getRequestBody()));
            String answer;
            if (opcode.find() && opcode.group(1).equals("GETALL")) {
                String companies = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
                answer = "[{\"error\":\"100\",\"response\":[{\"absolute_path\":\"" + logoPath
                        + "\",\"company\":" + companies + "}]}]";
            } else {
                answer = "[{\"error\":\"101\",\"response\":[]}]";
            }
            send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/logos/", exchange -> {
            File logo = new File(logos, new File(exchange.getRequestURI().getPath()).getName());
            if (logo.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(logo.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            text.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
