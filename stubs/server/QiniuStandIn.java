// Stand-in for the Qiniu cloud storage service that qiniu-android-sdk uploads to: the zone query of
// the upload hosts (https://uc.qbox.me/v2/query) and the form upload to those hosts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on port 443 with the key pair that the build makes (the file that -Djavax.net.ssl.trustStore
 * names, so the JVM trusts it). The zone query names {@link #UP_HOSTS}, which stubs/hosts points
 * here; the SDK posts its form uploads to them over http (port 80, handed on by ApiHandler) or
 * https. An upload is kept in {@link ApiState#objects} under its key. Requests for Upyun's form
 * API host are handed on to {@link UpyunStandIn}.
 */
public final class QiniuStandIn {

    public static final int HTTPS_PORT = 443;
    /** The upload hosts the zone query answers (the SDK's own default names). */
    static final String[] UP_HOSTS = {"upload.qiniup.com", "up.qiniup.com"};
    private static final int BLOCK = 4 * 1024 * 1024;

    private final ApiState state;
    private final UpyunStandIn upyun;
    private HttpsServer server;

    QiniuStandIn(ApiState state) {
        this.state = state;
        this.upyun = new UpyunStandIn(state);
    }

    void start() throws IOException {
        String file = System.getProperty("javax.net.ssl.trustStore");
        if (file == null) {
            throw new IOException("no key pair: -Djavax.net.ssl.trustStore is not set");
        }
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        try (InputStream in = new FileInputStream(file)) {
            KeyStore keys = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
            keys.load(in, pass);
            // the JDK's own TLS, whatever provider the Android side has put first
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            // the JDK's TLS reads its curves once, from the first provider: read them now, before
            // Robolectric puts Conscrypt (which lacks some of them) first
            try {
                ssl.createSSLEngine();
            } catch (LinkageError e) {
                System.err.println("[stand-in qiniu] no TLS in this JVM (started after Conscrypt): " + e);
            }
            server = HttpsServer.create(new InetSocketAddress("localhost", HTTPS_PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("key pair " + file + ": " + e, e);
        }
        server.createContext("/", this::exchange);
        server.start();
    }

    void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** True for a request to one of the upload hosts. */
    static boolean isUpHost(String host) {
        return Arrays.asList(UP_HOSTS).contains(host);
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        HttpStandIn.Response r;
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.split(":")[0].equals(UpyunStandIn.HOST)) {
            r = upyun.formUpload(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Content-Type"), body);
        } else if (ex.getRequestURI().getPath().equals("/v2/query")) {
            r = zone(ex.getRequestURI().getRawQuery());
        } else if ("POST".equals(ex.getRequestMethod())) {
            r = formUpload(ex.getRequestHeaders().getFirst("Content-Type"), body);
        } else {
            r = error(404, "not found");
        }
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        ex.sendResponseHeaders(r.status, r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    /** The zone query: ak and bucket given, the upload hosts of every kind the SDK reads. */
    private HttpStandIn.Response zone(String query) {
        String q = query == null ? "" : query;
        String ak = ApiHandler.queryValue(q, "ak");
        String bucket = ApiHandler.queryValue(q, "bucket");
        if (ak == null || ak.isEmpty() || bucket == null || bucket.isEmpty()) {
            return error(400, "invalid argument");
        }
        // The same fixed pair of hosts is answered whatever the bucket, and the ak is not looked
        // up, whereas Qiniu answers with the upload hosts of the region the bucket is in.
        JsonObject up = new JsonObject();
        for (String kind : new String[] {"acc", "src", "old_acc", "old_src"}) {
            JsonArray main = new JsonArray();
            main.add(UP_HOSTS[kind.endsWith("acc") ? 0 : 1]);
            JsonObject hosts = new JsonObject();
            hosts.add("main", main);
            up.add(kind, hosts);
        }
        JsonObject o = new JsonObject();
        o.addProperty("ttl", 86400);
        o.add("up", up);
        return new HttpStandIn.Response(200, "application/json", o.toString());
    }

    /** The form upload: multipart fields token, key and file; the token's policy must allow the key. */
    HttpStandIn.Response formUpload(String contentType, byte[] body) {
        Map<String, byte[]> parts = multipart(contentType, body);
        byte[] file = parts.get("file");
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        if (file == null) {
            return error(400, "file is empty");
        }
        String[] t = token == null ? new String[0] : token.split(":");
        JsonObject policy;
        try {
            // Only the third part of the token, the policy, is decoded and its signature is never
            // checked against a secret key, whereas Qiniu refuses an upload token whose signature
            // does not match with 401.
            policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(401, "bad token");
        }
        if (!policy.has("deadline") || policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return error(401, "token out of date");
        }
        String scope = policy.has("scope") ? policy.get("scope").getAsString() : "";
        int colon = scope.indexOf(':');
        if (colon >= 0 && !scope.substring(colon + 1).equals(key)) {
            return error(403, "key doesn't match with scope");
        }
        // A missing key is refused here, whereas Qiniu names the object by its hash when neither
        // the form nor the policy gives a key.
        if (key == null) {
            return error(400, "no key");
        }
        synchronized (state) {
            // An existing key always gives 614 here, whereas Qiniu lets an upload overwrite it
            // when the policy's scope names that key as bucket:key.
            if (state.objects.containsKey(key)) {
                return error(614, "file exists");
            }
            state.objects.put(key, file);
        }
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", etag(file));
        return new HttpStandIn.Response(200, "application/json", o.toString());
    }

    private static HttpStandIn.Response error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return new HttpStandIn.Response(status, "application/json", o.toString());
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** The named parts of a multipart/form-data body. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] delim = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Qiniu's hash of a file: SHA-1 of the file (or of its 4 MB blocks' SHA-1s), prefixed, URL-safe Base64. */
    static String etag(byte[] data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            byte prefix;
            if (data.length <= BLOCK) {
                prefix = 0x16;
                digest = sha1.digest(data);
            } else {
                prefix = (byte) 0x96;
                for (int i = 0; i < data.length; i += BLOCK) {
                    sha1.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + BLOCK))));
                }
                digest = sha1.digest();
            }
            byte[] out = new byte[digest.length + 1];
            out[0] = prefix;
            System.arraycopy(digest, 0, out, 1, digest.length);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
