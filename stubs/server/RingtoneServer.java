/*
 * Stand-in for the ringtone API server, which can't be had here. It serves a folder's .mp3 files:
 * GET /ringtone_single_api?dir=D gives {"data":[{"name":…,"url":…,"duration":…}]} for the files in
 * the folder's subfolder D (404 when there is none), and each url, /files/D/NAME.mp3, the bytes.
 * Run: java stubs/server/RingtoneServer.java PORT FOLDER
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class RingtoneServer {

    /** Layer III bitrates in kbps by the header's index: MPEG-1, then MPEG-2 and 2.5. */
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ringtone_single_api", exchange -> list(exchange, folder));
        server.createContext("/files/", exchange -> {
            File file = inside(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
            send(exchange, file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null);
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " at http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void list(HttpExchange exchange, File folder) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String dir = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("dir=")) {
                dir = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
            }
        }
        File directory = inside(folder, dir);
        if (directory == null || !directory.isDirectory()) {
            send(exchange, null);
            return;
        }
        File[] files = directory.listFiles((d, name) -> name.endsWith(".mp3"));
        Arrays.sort(files);
        StringBuilder json = new StringBuilder();
        try {
            for (File file : files) {
                String url = new URI("http", exchange.getRequestHeaders().getFirst("Host"),
                        "/files/" + dir + "/" + file.getName(), null, null).toASCIIString();
                json.append(json.length() == 0 ? "" : ",")
                        .append("{\"name\":").append(quote(file.getName().replaceAll("\\.mp3$", "")))
                        .append(",\"url\":").append(quote(url))
                        .append(",\"duration\":").append(quote(duration(Files.readAllBytes(file.toPath()))))
                        .append('}');
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        send(exchange, ("{\"data\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
    }

    /** The file at path under folder, or null when the path leads out of it. */
    private static File inside(File folder, String path) throws IOException {
        File file = new File(folder, path).getCanonicalFile();
        return file.getPath().startsWith(folder.getCanonicalPath() + File.separator) ? file : null;
    }

    /**
     * A constant-bitrate MP3's duration as m:ss: its length past any ID3v2 tag, in bits, over the
     * bitrate of its first Layer III frame header; empty when there is no such header.
     */
    static String duration(byte[] mp3) {
        int start = 0;
        if (mp3.length >= 10 && mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3') {
            // The 10-byte header, the tag's size in four 7-bit bytes, and a footer if flagged.
            start = 10 + ((mp3[6] & 0x7f) << 21 | (mp3[7] & 0x7f) << 14 | (mp3[8] & 0x7f) << 7 | (mp3[9] & 0x7f))
                    + ((mp3[5] & 0x10) != 0 ? 10 : 0);
        }
        for (int i = start; i + 2 < mp3.length; i++) {
            int version = (mp3[i + 1] >> 3) & 3;
            int layer = (mp3[i + 1] >> 1) & 3;
            if ((mp3[i] & 0xff) != 0xff || (mp3[i + 1] & 0xe0) != 0xe0 || version == 1 || layer != 1) {
                continue;
            }
            int kbps = (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[(mp3[i + 2] >> 4) & 0xf];
            if (kbps > 0) {
                long seconds = (mp3.length - start) * 8L / (kbps * 1000L);
                return seconds / 60 + ":" + String.format("%02d", seconds % 60);
            }
        }
        return "";
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** Sends body with 200, or 404 when it is null. */
    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
