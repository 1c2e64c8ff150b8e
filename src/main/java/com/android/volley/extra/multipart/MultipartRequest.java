/*
 * Builds a multipart HTTP body for a Volley request. Files collected through addFile are merged,
 * on the first getBody call, with the request's ordinary params, and the merged set becomes one
 * HttpEntity that is written into a byte array. getBodyContentType reads the content type from
 * that same entity, so it needs getBody to have run first, because the entity is only created
 * there.
 */
package com.android.volley.extra.multipart;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.extra.VolleyRequest;
import com.android.volley.extra.VolleyResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class MultipartRequest extends VolleyRequest
{
    private MultipartRequestParams multipartParams = new MultipartRequestParams();
    private HttpEntity httpEntity = null;
    /**
     * Stays true until the first getBody call. After that the built entity is reused, so files
     * added later never reach the body.
     */
    private boolean build = true;

    public MultipartRequest(int method, Response.Listener<VolleyResponse> responseListener ) {
        super(method, responseListener);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The entity must exist before it is written. An IOException during the write fails
        // the request instead of sending a partial or empty body.
        buildMultipartParams();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            httpEntity.writeTo(bos);
        } catch (IOException e) {
            throw new RuntimeException("Could not write multipart body", e);
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return httpEntity.getContentType().getValue();
    }

    public void addFile(String paramName, MultipartRequestParams.FileWrapper file) {
        multipartParams.put(paramName, file);
    }

    private void buildMultipartParams() throws AuthFailureError {
        if(build) {
            build = false;
            // The base request's params go into the same map as the files, and only once, because
            // the flag was cleared just above.
            multipartParams.putAll(super.getParams());
            httpEntity = multipartParams.getEntity();
        }
    }
}
