/*
 * Stand-in for an OBD-II adapter on Wi-Fi (a device, not rebuilt): an ELM327-style command server on
 * 127.0.0.1. Each command line ending in CR is echoed, answered from the simulated vehicle's state
 * and closed with the '>' prompt: AT commands answer OK; mode 01 PIDs 0C (engine RPM), 0D (speed)
 * and 31 (distance) answer with the encoded values while the engine runs and NO DATA while it is
 * off. Tests start it in-process; `main` serves one vehicle from the command line.
 */
package obdstandin;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObdAdapter implements Closeable {

    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private volatile int rpm;
    private volatile int speedKmh;
    private volatile int distanceKm;

    public ObdAdapter(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "obd-adapter");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * The vehicle's state: an rpm of 0 is the engine off.
     */
    public void setVehicle(int rpm, int speedKmh, int distanceKm) {
        this.rpm = rpm;
        this.speedKmh = speedKmh;
        this.distanceKm = distanceKm;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread session = new Thread(() -> serve(client), "obd-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    continue;
                }
                if (c != '\r') {
                    line.append((char) c);
                    continue;
                }
                String command = line.toString().trim();
                line.setLength(0);
                if (!command.isEmpty()) {
                    out.write((command + "\r" + answer(command) + "\r\r>").getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
            }
        } catch (IOException ignored) {
            // The app or close() ended the session.
        } finally {
            clients.remove(client);
        }
    }

    String answer(String command) {
        String request = command.replace(" ", "").toUpperCase();
        if (request.startsWith("AT")) {
            return "OK";
        }
        if (!request.startsWith("01") || request.length() < 4 || rpm == 0) {
            return "NO DATA";
        }
        switch (request.substring(2, 4)) {
            case "0C":
                return "41 0C " + bytes(rpm * 4, 2);
            case "0D":
                return "41 0D " + bytes(speedKmh, 1);
            case "31":
                return "41 31 " + bytes(distanceKm, 2);
            default:
                return "NO DATA";
        }
    }

    private static String bytes(int value, int count) {
        StringBuilder hex = new StringBuilder();
        for (int i = count - 1; i >= 0; i--) {
            hex.append(String.format("%02X", (value >> (8 * i)) & 0xFF));
            if (i > 0) {
                hex.append(' ');
            }
        }
        return hex.toString();
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    /**
     * java obdstandin.ObdAdapter PORT RPM SPEED_KMH: serves until killed.
     */
    public static void main(String[] args) throws Exception {
        ObdAdapter adapter = new ObdAdapter(Integer.parseInt(args[0]));
        adapter.setVehicle(Integer.parseInt(args[1]), Integer.parseInt(args[2]), 0);
        System.out.println("OBD adapter stand-in on 127.0.0.1:" + adapter.getPort());
        Thread.currentThread().join();
    }
}
