/*
 * Stand-in for Tor (the tor daemon that the Orbot app runs), a host program that this machine does not have.
 * It plays Tor's part on loopback for TorManager: a SOCKS5 proxy (CONNECT, no authentication) that really relays
 * each TCP connection, and a control port that answers AUTHENTICATE, GETINFO status/bootstrap-phase and QUIT.
 * There is no onion routing: the proxy connects straight to the target. Bootstrap is done once both ports listen.
 * Run: java stubs.TorStandIn [socksPort] [controlPort]   (0 picks a free port; the ports are printed)
 */
package stubs;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;

public final class TorStandIn implements Closeable {
    private final ServerSocket socks;
    private final ServerSocket control;
    private volatile int progress = 0;

    public TorStandIn(int socksPort, int controlPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        control = new ServerSocket(controlPort, 50, loopback);
        accept(control, this::serveControl);
        socks = new ServerSocket(socksPort, 50, loopback);
        accept(socks, this::serveSocks);
        progress = 100;
    }

    public int socksPort() { return socks.getLocalPort(); }

    public int controlPort() { return control.getLocalPort(); }

    @Override
    public void close() throws IOException {
        socks.close();
        control.close();
    }

    private interface Handler { void handle(Socket s) throws IOException; }

    private static void accept(ServerSocket server, Handler handler) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> {
                        try (s) { handler.handle(s); } catch (IOException ignored) { }
                    });
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void serveControl(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
        Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.US_ASCII);
        boolean authenticated = false;
        for (String line; (line = in.readLine()) != null; ) {
            String cmd = line.trim();
            String upper = cmd.toUpperCase();
            if (upper.startsWith("AUTHENTICATE")) {
                // Any AUTHENTICATE line is accepted, with or without an argument; real Tor checks
                // the given password or cookie and answers 515 when it does not match.
                authenticated = true;
                out.write("250 OK\r\n");
            } else if (upper.equals("QUIT")) {
                out.write("250 closing connection\r\n");
                out.flush();
                return;
            } else if (!authenticated) {
                out.write("514 Authentication required.\r\n");
            } else if (cmd.equals("GETINFO status/bootstrap-phase")) {
                String tag = progress >= 100 ? "TAG=done SUMMARY=\"Done\"" : "TAG=starting SUMMARY=\"Starting\"";
                out.write("250-status/bootstrap-phase=NOTICE BOOTSTRAP PROGRESS=" + progress + " " + tag + "\r\n250 OK\r\n");
            } else {
                out.write("510 Unrecognized command \"" + cmd + "\"\r\n");
            }
            out.flush();
        }
    }

    private void serveSocks(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        if (in.readUnsignedByte() != 5) return;
        in.skipNBytes(in.readUnsignedByte());
        // No authentication is chosen whatever methods the client offered, even if it did not
        // offer it; a SOCKS5 server as in RFC 1928 answers 0xFF when none of the offered methods
        // is acceptable.
        out.write(new byte[] {5, 0});
        if (in.readUnsignedByte() != 5 || in.readUnsignedByte() != 1) { reply(out, 7); return; }
        in.readUnsignedByte();
        String host;
        int atyp = in.readUnsignedByte();
        if (atyp == 1 || atyp == 4) {
            byte[] addr = new byte[atyp == 1 ? 4 : 16];
            in.readFully(addr);
            host = InetAddress.getByAddress(addr).getHostAddress();
        } else if (atyp == 3) {
            byte[] name = new byte[in.readUnsignedByte()];
            in.readFully(name);
            host = new String(name, StandardCharsets.US_ASCII);
        } else { reply(out, 8); return; }
        int port = in.readUnsignedShort();
        try (Socket target = new Socket()) {
            try {
                target.connect(new InetSocketAddress(host, port), 10_000);
            } catch (IOException e) {
                reply(out, 5);
                return;
            }
            reply(out, 0);
            Thread up = new Thread(() -> pipe(in, target));
            up.setDaemon(true);
            up.start();
            pipe(target.getInputStream(), client);
        }
    }

    private static void reply(OutputStream out, int code) throws IOException {
        out.write(new byte[] {5, (byte) code, 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
    }

    private static void pipe(InputStream from, Socket to) {
        byte[] buf = new byte[16 * 1024];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buf)) > 0; ) { out.write(buf, 0, n); out.flush(); }
            to.shutdownOutput();
        } catch (IOException ignored) { }
    }

    public static void main(String[] args) throws Exception {
        TorStandIn tor = new TorStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 9050,
                args.length > 1 ? Integer.parseInt(args[1]) : 9051);
        System.out.println("tor stand-in: socks " + tor.socksPort() + ", control " + tor.controlPort());
        Thread.currentThread().join();
    }
}
