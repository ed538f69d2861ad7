// Stand-in for the mod's LUT and log-upload servers (they can't be reached here): a small HTTP
// server on 127.0.0.1 that speaks their protocol. It keeps each log upload as uploads/<key>.txt
// in the folder that it is given, and serves the LUTs in its luts/ folder: each subfolder a
// category of .cube and .png files, with thumbnails, in the AES bodies of AesEncryption.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.lanlaren.net.AesEncryption;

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
    public final File uploads, luts;
    /** While set, the LUT server answers as when it is down (503). */
    public volatile boolean lutsDown;
    private int count;

    private AgcServer(File folder) throws IOException {
        uploads = new File(folder, "uploads");
        uploads.mkdirs();
        luts = new File(folder, "luts");
        luts.mkdirs();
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
            String path = exchange.getRequestURI().getPath();
            if (lutsDown && (path.length() > 1 || query != null && query.contains("ct=lut"))) {
                reply(exchange, 503, "down");
            } else if (query != null && query.contains("ct=lut&ac=")) {
                JSONObject request = new JSONObject(AesEncryption.decrypt(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                JSONObject reply = new JSONObject().put("code", 0).put("msg", "ok");
                if (query.contains("ac=lut_process_list")) {
                    reply.put("data", lutList());
                } else {
                    JSONObject lut = null;
                    for (int i = 0; i < lutList().length(); i++) {
                        org.json.JSONArray list = lutList().getJSONObject(i).getJSONArray("list");
                        for (int j = 0; j < list.length(); j++)
                            if (String.valueOf(list.getJSONObject(j).getInt("id")).equals(request.optString("lutid"))) lut = list.getJSONObject(j);
                    }
                    if (lut == null) reply.put("code", 1).put("msg", "no such LUT");
                    else reply.put("data", lut);
                }
                reply(exchange, 200, AesEncryption.encrypt(reply.toString()));
            } else if (path.startsWith("/files/") || path.startsWith("/thumbs/")) {
                File file = new File(luts, path.substring(path.indexOf('/', 1) + 1));
                if (!file.getCanonicalPath().startsWith(luts.getCanonicalPath() + File.separator) || !file.isFile()) {
                    reply(exchange, 404, "no such file");
                    return;
                }
                byte[] body = path.startsWith("/files/") || file.getName().endsWith(".png") ? Files.readAllBytes(file.toPath()) : thumbnail(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else if ("POST".equals(exchange.getRequestMethod()) && query == null) {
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

    /** The categories (subfolders of luts/) and their LUTs, numbered in name order from 1. */
    private org.json.JSONArray lutList() throws Exception {
        org.json.JSONArray categories = new org.json.JSONArray();
        File[] folders = luts.listFiles(File::isDirectory);
        if (folders == null) return categories;
        java.util.Arrays.sort(folders);
        int id = 0;
        for (int i = 0; i < folders.length; i++) {
            org.json.JSONArray list = new org.json.JSONArray();
            String[] names = folders[i].list((d, n) -> n.endsWith(".cube") || n.endsWith(".png"));
            java.util.Arrays.sort(names);
            for (String name : names) {
                String file = folders[i].getName() + "/" + name;
                list.put(new JSONObject().put("id", ++id).put("name", name.substring(0, name.lastIndexOf('.')))
                        .put("filename", name).put("create_time", 0).put("create_user", "").put("datetime", "")
                        .put("image", new JSONObject().put("filelink", address + "/thumbs/" + file).put("filename", name).put("width", 64).put("height", 64))
                        .put("images", new org.json.JSONArray())
                        .put("lutfiles", new org.json.JSONArray().put(new JSONObject().put("filelink", address + "/files/" + file).put("filename", name))));
            }
            categories.put(new JSONObject().put("id", i + 1).put("name", folders[i].getName()).put("name_cn", folders[i].getName()).put("list", list));
        }
        return categories;
    }

    /** A .cube LUT's look: an 8x8 swatch of reds across and greens down, through the LUT. */
    private static byte[] thumbnail(File cube) throws IOException {
        java.util.List<float[]> table = new java.util.ArrayList<>();
        int size = 0;
        for (String line : Files.readAllLines(cube.toPath())) {
            line = line.trim();
            if (line.startsWith("LUT_3D_SIZE")) size = Integer.parseInt(line.split("\\s+")[1]);
            else if (line.matches("[-0-9.].*")) {
                String[] v = line.split("\\s+");
                table.add(new float[]{Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2])});
            }
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++) {
                int r = x * (size - 1) / 7, g = y * (size - 1) / 7, b = (size - 1) / 2;
                float[] c = table.size() == size * size * size ? table.get(r + g * size + b * size * size) : new float[]{0, 0, 0};
                image.setRGB(x, y, new java.awt.Color(clamp(c[0]), clamp(c[1]), clamp(c[2])).getRGB());
            }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static float clamp(float v) {
        return Math.max(0, Math.min(1, v));
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = (body + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
