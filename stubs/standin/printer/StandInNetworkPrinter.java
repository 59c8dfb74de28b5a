// Stand-in network receipt printer (tests and local runs): listens on a loopback address (127.0.0.1, or one of its own for runs side by side), records every byte it
// receives, and answers the ESC/POS real-time status queries (DLE EOT n) and the paper-sensor query
// (GS r 1) as a printer with paper does.
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class StandInNetworkPrinter {

    /** DLE EOT n answers of a ready printer with paper (fixed bits 1 and 4 set). */
    private static final byte[] DLE_EOT_READY = {0x16, 0x12, 0x12, 0x12};

    private final int requestedPort;
    private final InetAddress host;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final List<Socket> clients = new ArrayList<>();
    private ServerSocket serverSocket;
    private Thread acceptThread;
    private volatile boolean paperOut;
    private volatile long nextAnswerDelay;
    private int statusQueries;

    /** A printer on an ephemeral port. */
    public StandInNetworkPrinter() {
        this(0);
    }

    /** A printer on the given port (9100 is the raw printing port the app uses by default). */
    public StandInNetworkPrinter(int port) {
        this(InetAddress.getLoopbackAddress(), port);
    }

    /** A printer on the given loopback address and port. */
    public StandInNetworkPrinter(InetAddress host, int port) {
        this.host = host;
        this.requestedPort = port;
    }

    /**
     * A started printer on the given port of a loopback address of its own (127.0.x.y), so that runs side by side
     * each have one on the port the app dials (the app's network printer setting names an IP only).
     */
    public static StandInNetworkPrinter startOnOwnLoopback(int port) throws IOException {
        java.util.Random random = new java.util.Random();
        IOException last = null;
        for (int i = 0; i < 20; i++) {
            byte[] address = {127, 0, (byte) random.nextInt(256), (byte) (2 + random.nextInt(250))};
            try {
                return new StandInNetworkPrinter(InetAddress.getByAddress(address), port).start();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    /** The IP address to enter in the app's network printer setting. */
    public String host() {
        return host.getHostAddress();
    }

    public synchronized StandInNetworkPrinter start() throws IOException {
        if (serverSocket != null) {
            return this;
        }
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        try {
            socket.bind(new InetSocketAddress(host, requestedPort));
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        serverSocket = socket;
        acceptThread = new Thread("standin-printer-accept") {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    try {
                        final Socket client = serverSocket.accept();
                        synchronized (StandInNetworkPrinter.this) {
                            clients.add(client);
                        }
                        Thread reader = new Thread("standin-printer-client") {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        };
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        acceptThread.setDaemon(true);
        acceptThread.start();
        return this;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The address with its port: "host:port". */
    public String address() {
        return host() + ":" + port();
    }

    /** Makes the paper sensor report "paper end" from now on. */
    public void setPaperOut(boolean paperOut) {
        this.paperOut = paperOut;
    }

    /** Sends the next status answer that many milliseconds late (a slow printer), once. */
    public void delayNextAnswer(long millis) {
        this.nextAnswerDelay = millis;
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
        serverSocket = null;
        if (acceptThread != null) {
            acceptThread.interrupt();
        }
    }

    /** Every byte received so far (commands and text). */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /** The received bytes decoded as the printer does (GBK); control bytes stay in the string. */
    public String receivedText() {
        return new String(received(), Charset.forName("GBK"));
    }

    public synchronized int statusQueries() {
        return statusQueries;
    }

    public synchronized void clear() {
        received.reset();
        statusQueries = 0;
    }

    /** Waits until the received text contains {@code text}; false on timeout. */
    public boolean awaitText(String text, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            if (receivedText().contains(text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return receivedText().contains(text);
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            int previous2 = -1;
            int previous1 = -1;
            int b;
            while ((b = in.read()) >= 0) {
                synchronized (this) {
                    received.write(b);
                }
                if (previous2 == 0x10 && previous1 == 0x04 && b >= 1 && b <= 4) {
                    // DLE EOT n: real-time status
                    byte status = DLE_EOT_READY[b - 1];
                    if (b == 4 && paperOut) {
                        status = (byte) (status | 0x60);
                    }
                    answer(out, status);
                } else if (previous2 == 0x1d && previous1 == 'r' && (b == 1 || b == 49)) {
                    // GS r 1: paper sensor status, 0 = paper present
                    answer(out, paperOut ? (byte) 0x0c : 0);
                }
                previous2 = previous1;
                previous1 = b;
            }
        } catch (IOException ignored) {
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void answer(OutputStream out, byte status) throws IOException {
        long delay = nextAnswerDelay;
        nextAnswerDelay = 0;
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
        }
        synchronized (this) {
            statusQueries++;
        }
        out.write(status);
        out.flush();
    }
}
