// Stand-in server: starts and stops every stand-in (HTTP API, room chat WebSocket, XMPP) in this JVM.
package server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The release host names of ServerUrl, LegacyServerUrl and kkplugin ServerAddress are pointed at
 * 127.0.0.1 by stubs/hosts (-Djdk.net.hosts.file); each stand-in listens on the address that file
 * gives localhost. The HTTP stand-in listens on the ports those
 * URLs name (8080 for the API hosts, 9595 for the open-platform host, 80 for the web, CDN, config,
 * room lookup and stats hosts, 8090 for the carrier host that -Dkk.unicom.host names in place of
 * the release URL's fixed address); the room lookup hands out ws://host:8180/roomId; XMPP is on 5222;
 * the Qiniu storage stand-in on 443 (https).
 * {@link #start()} and {@link #stop()} may be called any number of times (tests, start command).
 */
public final class StandInServers {

    public static final int API_PORT = 8080;
    public static final int OPEN_PORT = 9595;
    public static final int WEB_PORT = 80;
    /** The carrier (Unicom) host, named by -Dkk.unicom.host. */
    public static final int UNICOM_PORT = 8090;
    public static final int CHAT_PORT = 8180;
    public static final int XMPP_PORT = 5222;

    private static StandInServers running;

    private final ApiState state = new ApiState();
    private final List<HttpStandIn> http = new ArrayList<>();
    private RoomChatServer chat;
    private XmppStandIn xmpp;
    private QiniuStandIn qiniu;

    private StandInServers() {
    }

    /** Starts all stand-ins once; later calls return the running set. */
    public static synchronized StandInServers start() {
        if (running != null) {
            return running;
        }
        StandInServers s = new StandInServers();
        try {
            ApiHandler handler = new ApiHandler(s.state, s);
            for (int port : new int[] {API_PORT, OPEN_PORT, WEB_PORT, UNICOM_PORT}) {
                HttpStandIn h = new HttpStandIn(port, handler);
                h.start();
                s.http.add(h);
            }
            s.chat = new RoomChatServer(CHAT_PORT, s.state);
            s.chat.start();
            s.xmpp = new XmppStandIn(XMPP_PORT, s.state);
            s.xmpp.start();
            s.qiniu = new QiniuStandIn(s.state);
            s.qiniu.start();
        } catch (IOException e) {
            s.shutdown();
            throw new IllegalStateException("stand-in servers: cannot listen: " + e, e);
        }
        running = s;
        return s;
    }

    /** Stops whatever {@link #start()} started; does nothing when nothing runs. */
    public static synchronized void stop() {
        if (running != null) {
            running.shutdown();
            running = null;
        }
    }

    private void shutdown() {
        for (HttpStandIn h : http) {
            h.stop();
        }
        http.clear();
        if (chat != null) {
            try {
                chat.stop();
                // The library closes its listening socket on its own thread: wait for the port.
                for (int i = 0; i < 50 && !portFree(CHAT_PORT); i++) {
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
            chat = null;
        }
        if (xmpp != null) {
            xmpp.stop();
            xmpp = null;
        }
        if (qiniu != null) {
            qiniu.stop();
            qiniu = null;
        }
    }

    private static boolean portFree(int port) {
        try (ServerSocket probe = new ServerSocket()) {
            probe.setReuseAddress(true);
            probe.bind(new InetSocketAddress("localhost", port));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public ApiState state() {
        return state;
    }

    public RoomChatServer chat() {
        return chat;
    }

    QiniuStandIn qiniu() {
        return qiniu;
    }

    int chatPort() {
        return CHAT_PORT;
    }

    /** The start command: runs the stand-ins until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in servers: http " + API_PORT + "," + OPEN_PORT + "," + WEB_PORT + "," + UNICOM_PORT
                + " ws " + CHAT_PORT + " xmpp " + XMPP_PORT + " https " + QiniuStandIn.HTTPS_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServers::stop));
        Thread.currentThread().join();
    }
}
