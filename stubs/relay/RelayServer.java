/*
 * Stand-in for the relay server that MessengerService talks to (a server of the app's maker, not available here).
 * A WebSocket server over TLS (wss) on loopback, written from what MessengerService sends and expects:
 *  - {"type":"auth","from":id} identifies a connection as user id; what was held for that user is delivered then;
 *  - {"type":"status","to":peer} is answered with {"type":"status","from":peer,"online":true|false};
 *  - every other envelope is routed by its "to" field, unchanged, to that user, or held until the user connects.
 * Its certificate (for localhost and 127.0.0.1) is self-signed (made with the JDK's keytool at start); the host that runs the app trusts it by
 * pointing javax.net.ssl.trustStore at keyStore(), as a device trusts an installed certificate.
 * Run: java stubs.RelayServer [port] [dir]   (0 picks a free port; the port is printed)
 */
package stubs;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class RelayServer extends WebSocketServer {
    public static final String STORE_PASSWORD = "relay-stand-in";
    private final Map<String, WebSocket> online = new ConcurrentHashMap<>();
    private final Map<String, List<String>> held = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final File keyStore;

    public RelayServer(int port, File dir) throws Exception {
        super(new InetSocketAddress("localhost", port));
        keyStore = new File(dir, "relay-stand-in.p12");
        if (!keyStore.exists()) makeKeyStore(keyStore);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) { ks.load(in, STORE_PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        setReuseAddr(true);
    }

    private static void makeKeyStore(File file) throws Exception {
        file.getParentFile().mkdirs();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "relay", "-keyalg", "EC", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
    }

    /** Starts listening and returns once the port is bound. */
    public RelayServer startAndWait() throws InterruptedException {
        start();
        started.await();
        return this;
    }

    public File keyStore() { return keyStore; }

    @Override public void onStart() { started.countDown(); }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String id = conn.getAttachment();
        if (id != null) online.remove(id, conn);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject json;
        try { json = new JSONObject(text); } catch (Exception e) { return; }
        String type = json.optString("type");
        if (type.equals("auth")) {
            String id = json.optString("from");
            if (id.isEmpty()) return;
            conn.setAttachment(id);
            online.put(id, conn);
            List<String> waiting;
            synchronized (held) { waiting = held.remove(id); }
            if (waiting != null) waiting.forEach(conn::send);
            return;
        }
        String to = json.optString("to");
        if (to.isEmpty() || conn.getAttachment() == null) return;
        if (type.equals("status")) {
            conn.send("{\"type\":\"status\",\"from\":" + JSONObject.quote(to) + ",\"online\":" + online.containsKey(to) + "}");
            return;
        }
        WebSocket peer = online.get(to);
        if (peer != null && peer.isOpen()) peer.send(text);
        else synchronized (held) { held.computeIfAbsent(to, k -> new ArrayList<>()).add(text); }
    }

    @Override public void onError(WebSocket conn, Exception ex) { started.countDown(); }

    public static void main(String[] args) throws Exception {
        RelayServer relay = new RelayServer(args.length > 0 ? Integer.parseInt(args[0]) : 9000,
                new File(args.length > 1 ? args[1] : "target/relay")).startAndWait();
        System.out.println("relay stand-in: wss://localhost:" + relay.getPort() + " (trust store " + relay.keyStore() + ")");
        Thread.currentThread().join();
    }
}
