// Stand-in for the Upyun form API (https://v0.api.upyun.com/<bucket>/) that the app's UpyunUploader
// posts pictures to, with the policy and signature that the API stand-in hands out (10004012).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;

/**
 * The form upload: multipart fields policy (Base64 JSON: bucket, save-key, expiration), signature
 * (MD5 of policy&secret, the secret shared with the API stand-in) and file. The file is kept in
 * {@link ApiState#objects} under its save-key. Reached through QiniuStandIn's HTTPS server, which
 * hands on requests for {@link #HOST}.
 */
final class UpyunStandIn {

    static final String HOST = "v0.api.upyun.com";
    /** The form API secret of the bucket, known to the app's server and to Upyun. */
    private static final String FORM_SECRET = "stand-in-form-secret";

    private final ApiState state;

    UpyunStandIn(ApiState state) {
        this.state = state;
    }

    /** The signature of a Base64 policy. */
    static String sign(String policy64) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((policy64 + "&" + FORM_SECRET).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Upyun's form API also applies policy fields such as allow-file-type and content-length-range
     * and expands placeholders like {year} or {filename} in the save-key; this stub checks only
     * the signature, bucket and expiration and stores the file under the save-key exactly as
     * written.
     */
    HttpStandIn.Response formUpload(String path, String contentType, byte[] body) {
        Map<String, byte[]> parts = QiniuStandIn.multipart(contentType, body);
        String policy64 = parts.containsKey("policy") ? new String(parts.get("policy"), StandardCharsets.UTF_8) : "";
        String signature = parts.containsKey("signature") ? new String(parts.get("signature"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        JsonObject policy;
        try {
            policy = JsonParser.parseString(new String(Base64.getDecoder().decode(policy64), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(401, "policy error", "");
        }
        String key = policy.has("save-key") ? policy.get("save-key").getAsString() : "";
        if (!sign(policy64).equals(signature)) {
            return answer(401, "signature error", key);
        }
        if (!policy.has("bucket") || !path.equals("/" + policy.get("bucket").getAsString() + "/")) {
            return answer(401, "bucket not match", key);
        }
        if (!policy.has("expiration") || policy.get("expiration").getAsLong() < System.currentTimeMillis() / 1000) {
            return answer(401, "authorization has expired", key);
        }
        if (file == null || file.length == 0 || key.isEmpty()) {
            return answer(400, "file or save-key missing", key);
        }
        synchronized (state) {
            state.objects.put(key, file);
        }
        return answer(200, "ok", key);
    }

    private static HttpStandIn.Response answer(int code, String message, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("url", url);
        o.addProperty("time", System.currentTimeMillis() / 1000);
        return new HttpStandIn.Response(code, "application/json", o.toString());
    }
}
