// Stand-in server: a small HTTP/1.1 listener for the app's API hosts (one per port).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the request line as raw text, because the app appends its JSON to the URL without
 * encoding it (quotes, braces, spaces), which the JDK's com.sun.net.httpserver rejects with 400.
 * Each request is answered by {@link Handler} and the connection is closed.
 */
public class HttpStandIn {

    /** One request as received. */
    public static class Request {
        public String method;
        public String path;
        public String rawQuery;
        public String host;
        public int port;
        public Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];
    }

    /** One answer: status, content type, body. */
    public static class Response {
        public int status = 200;
        public String contentType = "application/json;charset=utf-8";
        public byte[] body = new byte[0];

        public Response(int status, String contentType, String text) {
            this.status = status;
            this.contentType = contentType;
            this.body = text.getBytes(StandardCharsets.UTF_8);
        }
    }

    public interface Handler {
        Response handle(Request request);
    }

    private final int port;
    private final Handler handler;
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public HttpStandIn(int port, Handler handler) {
        this.port = port;
        this.handler = handler;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress("localhost", port));
        acceptThread = new Thread(this::acceptLoop, "standin-http-" + port);
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        serverSocket = null;
    }

    private void acceptLoop() {
        ServerSocket ss = serverSocket;
        while (ss != null && !ss.isClosed()) {
            try {
                Socket socket = ss.accept();
                Thread t = new Thread(() -> serve(socket), "standin-http-conn-" + port);
                t.setDaemon(true);
                t.start();
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(20000);
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            Request req = new Request();
            req.port = port;
            int sp = requestLine.indexOf(' ');
            int end = requestLine.lastIndexOf(" HTTP/");
            if (sp < 0) {
                return;
            }
            if (end <= sp) {
                end = requestLine.length();
            }
            req.method = requestLine.substring(0, sp);
            String target = requestLine.substring(sp + 1, end);
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            req.path = q < 0 ? target : target.substring(0, q);
            req.rawQuery = q < 0 ? null : target.substring(q + 1);
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int c = line.indexOf(':');
                if (c > 0) {
                    req.headers.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
                }
            }
            String host = req.headers.get("host");
            req.host = host == null ? "localhost" : (host.indexOf(':') >= 0 ? host.substring(0, host.indexOf(':')) : host);
            // A body is read only by Content-Length, so a chunked request body, which an HTTP/1.1
            // server must accept, is left unread and the handler gets an empty body.
            String len = req.headers.get("content-length");
            if (len != null) {
                int n = Integer.parseInt(len.trim());
                req.body = in.readNBytes(n);
            }
            Response resp;
            try {
                resp = handler.handle(req);
            } catch (RuntimeException e) {
                e.printStackTrace();
                resp = new Response(500, "text/plain", String.valueOf(e));
            }
            OutputStream out = s.getOutputStream();
            // Any status other than 200 goes out with the reason phrase "Error" rather than the
            // standard phrase for its code, and every connection is closed after one answer
            // instead of being kept alive.
            String head = "HTTP/1.1 " + resp.status + (resp.status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: " + resp.contentType + "\r\n"
                    + "Content-Length: " + resp.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(req.method)) {
                out.write(resp.body);
            }
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Reads one CRLF- or LF-ended line as UTF-8 (the app may send raw non-ASCII text). */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            buf.write(b);
        }
        if (b == -1 && buf.size() == 0) {
            return null;
        }
        String s = buf.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }
}
