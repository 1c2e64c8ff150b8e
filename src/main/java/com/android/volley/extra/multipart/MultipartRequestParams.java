/*
 * Collects text fields and file streams, then getEntity serializes them into one in-memory
 * multipart/form-data body. Text fields are written first, then files, each group in the order it
 * was added. Every part opens with the same boundary line, and the body closes with that boundary
 * followed by "--". The returned entity serves copies of one byte array and carries the matching
 * Content-Type header, so it can be written or read any number of times.
 */
package com.android.volley.extra.multipart;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text and file parameters of a multipart request, turned into one multipart/form-data entity.
 */
public class MultipartRequestParams {

    /** A file part: its stream, file name and content type. */
    public static class FileWrapper {
        public InputStream inputStream;
        public String fileName;
        public String contentType;

        public FileWrapper(InputStream inputStream, String fileName, String contentType) {
            this.inputStream = inputStream;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    /**
     * Insertion-ordered so parts appear in the order callers added them; a repeated key replaces
     * the earlier value in place.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>();

    public void put(String key, FileWrapper file) {
        // A null key or a null file is dropped silently rather than producing a part without a
        // name or a stream.
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }

    public void putAll(Map<String, String> params) {
        if (params != null) {
            urlParams.putAll(params);
        }
    }

    /**
     * Reads every file stream into the body, so the entity is repeatable.
     */
    public HttpEntity getEntity() {
        // The boundary is derived from the clock, so each call produces a different boundary, and
        // the Content-Type set below must use this same string.
        final String boundary = "----VolleyBoundary" + System.currentTimeMillis();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, FileWrapper> e : fileParams.entrySet()) {
                FileWrapper f = e.getValue();
                String type = f.contentType != null ? f.contentType : "application/octet-stream";
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + f.fileName + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
                byte[] buf = new byte[8192];
                int n;
                // Streams are read to their end in 8 KB chunks and are not closed or reset here,
                // so a later call reads whatever those streams return from their current position.
                while ((n = f.inputStream.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        final byte[] data = body.toByteArray();
        AbstractHttpEntity entity = new AbstractHttpEntity() {
            @Override
            public boolean isRepeatable() {
                return true;
            }

            @Override
            public long getContentLength() {
                return data.length;
            }

            @Override
            public InputStream getContent() {
                return new ByteArrayInputStream(data);
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(data);
            }

            @Override
            public boolean isStreaming() {
                return false;
            }
        };
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }
}
