// Stand-in for the mod's LUT and log-upload servers (they can't be reached here): a small HTTP
// server on 127.0.0.1 that speaks their protocol. It keeps each log upload as uploads/<key>.txt
// in the folder that it is given.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AgcServer {
    private static AgcServer running;

    /** http://127.0.0.1:port */
    public final String address;
    public final File uploads;
    private int count;

    private AgcServer(File folder) throws IOException {
        uploads = new File(folder, "uploads");
        uploads.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Starts the server once for the run, serving from folder, and points the mod's server
     * settings at it.
     */
    public static synchronized AgcServer start(File folder) throws IOException {
        if (running == null) running = new AgcServer(folder);
        System.setProperty("agc.log.server", running.address);
        System.setProperty("agc.lut.server", running.address + "/?");
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            if ("POST".equals(exchange.getRequestMethod()) && query == null) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply(exchange, 200, new JSONObject().put("key", uploadLog(new JSONObject(body))).toString());
            } else if (query != null && query.startsWith("key=")) {
                File upload = new File(uploads, query.substring(4).replaceAll("[^0-9a-z]", "") + ".txt");
                if (upload.isFile()) reply(exchange, 200, new String(Files.readAllBytes(upload.toPath()), StandardCharsets.UTF_8));
                else reply(exchange, 404, "no such log");
            } else {
                reply(exchange, 404, "unknown request");
            }
        } catch (Exception e) {
            reply(exchange, 400, String.valueOf(e));
        }
    }

    /** Keeps the upload (its fields, then the decoded content) and answers its key. */
    private synchronized String uploadLog(JSONObject upload) throws IOException {
        String key = "log" + (++count) + "x" + Long.toString(System.currentTimeMillis(), 36);
        StringBuilder text = new StringBuilder();
        for (java.util.Iterator<String> it = upload.keys(); it.hasNext(); ) {
            String name = it.next();
            if (!name.equals("content")) text.append(name).append(": ").append(upload.optString(name)).append('\n');
        }
        text.append('\n').append(URLDecoder.decode(upload.optString("content"), "UTF-8"));
        Files.write(new File(uploads, key + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        return key;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = (body + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
