/*
 * Stand-in for the session-replay server that receives the recorder's beacons (not part of this
 * project): an HTTP server on 127.0.0.1 that takes each POSTed beacon (gzipped or not), reads its
 * tagged fields (2-byte tag, fixed-size numbers, 4-byte length before text and bytes), keeps it,
 * joins a split payload once all its chunks are in, and answers as the recorder expects: a JSON
 * object with dynamicConfig.status. A beacon it can't read gets 400; over its beacon quota it
 * answers 429 (too many requests); while taken down for maintenance, 503. Tests start it
 * in-process; `java replaystandin.ReplayServer PORT` serves on its own.
 */
package replaystandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class ReplayServer implements Closeable {

    public static final int IMAGE = 1, JSON = 2, SELF_MONITORING = 3;

    /** One beacon as received: the request's query and the beacon's fields. */
    public static class Beacon {
        public final Map<String, String> query;
        public String visitor, visit, beaconId, imageId;
        public int protocol, type, visitStore, sequence, total;
        public long startTime, endTime;
        public short dataVersion;
        public byte[] payload;

        Beacon(Map<String, String> query) {
            this.query = query;
        }
    }

    private final HttpServer server;
    private final List<Beacon> beacons = new CopyOnWriteArrayList<>();
    private final Map<String, List<Beacon>> partial = new LinkedHashMap<>();
    /** Whole payloads by beacon id, in the order they were completed. */
    private final Map<String, Beacon> complete = new LinkedHashMap<>();
    private volatile int quota = Integer.MAX_VALUE;
    private volatile boolean down;

    public ReplayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String beaconUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/replay/beacon";
    }

    /** The number of beacons it takes before it answers 429. */
    public void setQuota(int beacons) {
        quota = beacons;
    }

    /** Takes the server down for maintenance (503) or back up. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public List<Beacon> beacons() {
        return new ArrayList<>(beacons);
    }

    /** Whole payloads of the given type for a visit (chunks joined), in the order completed. */
    public synchronized List<Beacon> payloads(int type, String visit) {
        List<Beacon> out = new ArrayList<>();
        for (Beacon each : complete.values()) {
            if (each.type == type && (visit == null || visit.equals(each.visit))) out.add(each);
        }
        return out;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (down) {
                answer(exchange, 503, "{\"dynamicConfig\":{\"status\":\"error\"}}");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "");
                return;
            }
            InputStream body = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            Beacon beacon;
            try {
                beacon = read(query(exchange.getRequestURI().getRawQuery()), body.readAllBytes());
            } catch (RuntimeException | IOException unreadable) {
                answer(exchange, 400, "{\"dynamicConfig\":{\"status\":\"error\"}}");
                return;
            }
            if (beacons.size() >= quota) {
                answer(exchange, 429, "");
                return;
            }
            keep(beacon);
            answer(exchange, 200, "{\"dynamicConfig\":{\"status\":\"ok\"}}");
        } finally {
            exchange.close();
        }
    }

    private synchronized void keep(Beacon beacon) {
        beacons.add(beacon);
        if (beacon.total <= 1) {
            complete.put(beacon.beaconId, beacon);
            return;
        }
        List<Beacon> parts = partial.computeIfAbsent(beacon.beaconId, id -> new ArrayList<>());
        parts.add(beacon);
        if (parts.size() < beacon.total) return;
        parts.sort((a, b) -> Integer.compare(a.sequence, b.sequence));
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (Beacon part : parts) whole.writeBytes(part.payload);
        Beacon joined = read(beacon.query, new byte[0], beacon);
        joined.payload = whole.toByteArray();
        partial.remove(beacon.beaconId);
        complete.put(beacon.beaconId, joined);
    }

    private static Beacon read(Map<String, String> query, byte[] data) {
        return read(query, data, null);
    }

    /** Reads the beacon's fields; with a template, copies its fields into a new beacon. */
    private static Beacon read(Map<String, String> query, byte[] data, Beacon template) {
        Beacon beacon = new Beacon(query);
        if (template != null) {
            beacon.visitor = template.visitor;
            beacon.visit = template.visit;
            beacon.beaconId = template.beaconId;
            beacon.imageId = template.imageId;
            beacon.protocol = template.protocol;
            beacon.type = template.type;
            beacon.visitStore = template.visitStore;
            beacon.startTime = template.startTime;
            beacon.endTime = template.endTime;
            beacon.dataVersion = template.dataVersion;
            beacon.total = 1;
        }
        ByteBuffer in = ByteBuffer.wrap(data);
        while (in.hasRemaining()) {
            int tag = in.getShort() & 0xffff;
            switch (tag) {
                case 0: beacon.protocol = in.getShort(); break;
                case 1: beacon.visitStore = in.get(); break;
                case 2: beacon.type = in.get(); break;
                case 3: beacon.visitor = text(in); break;
                case 4: beacon.visit = text(in); break;
                case 5: beacon.startTime = in.getLong(); break;
                case 6: beacon.endTime = in.getLong(); break;
                case 7: beacon.sequence = in.getInt(); break;
                case 8: beacon.total = in.getInt(); break;
                case 9: beacon.imageId = text(in); break;
                case 10: case 11: case 0x8300: beacon.payload = bytes(in); break;
                case 12: beacon.beaconId = text(in); break;
                case 13: beacon.dataVersion = in.getShort(); break;
                default: throw new IllegalArgumentException("unknown field " + tag);
            }
        }
        if (template == null && (beacon.type < IMAGE || beacon.type > SELF_MONITORING || beacon.payload == null)) {
            throw new IllegalArgumentException("no type or payload");
        }
        return beacon;
    }

    private static byte[] bytes(ByteBuffer in) {
        byte[] out = new byte[in.getInt()];
        in.get(out);
        return out;
    }

    private static String text(ByteBuffer in) {
        return new String(bytes(in), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReplayServer server = new ReplayServer(Integer.parseInt(args[0]));
        System.out.println("Replay server stand-in at " + server.beaconUrl());
    }
}
