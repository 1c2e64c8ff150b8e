/*
 * Posts a local file as a multipart form, with the policy and signature from the server, to the
 * bucket's path on the Upyun API. Both methods first reject a null or empty bucket, source, policy
 * or signature with UpYunException codes 10 to 13. They then build a ProgressMultipartEntity tied
 * to the handler so that upload progress reaches it. uploadWithTime differs only in passing
 * dateTime to the client's post.
 */
package com.galmeto.upload;

import com.galmeto.kkcommon.http.HttpResponseHandler;
import com.galmeto.kkcommon.http.KKHttpClient;
import com.galmeto.kkcommon.http.ProgressMultipartEntity;
import com.galmeto.upyun.UpYunException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UpyunUploader {
    
    private static KKHttpClient client = new KKHttpClient();

    
	public static void upload(String policy, String signature, String bucket, String source, HttpResponseHandler handler) throws UpYunException{
		// The checks run in this order, so when several arguments are empty, the bucket error is
		// the one thrown.
		if (bucket == null || bucket.equals("")) throw new UpYunException(10, "bucket can not be empty.");
        if (source == null || source.equals("")) throw new UpYunException(11, "source file can not be empty.");
        if (policy == null || policy.equals("")) throw new UpYunException(12, "policy can not be empty.");
        if (signature == null || signature.equals("")) throw new UpYunException(13, "signature can not be empty.");
		
        ProgressMultipartEntity params = new ProgressMultipartEntity(handler);
        
		try {
			FileInputStream fis = new FileInputStream(new File(source));
	        
	        params.addPart("policy", policy);
			params.addPart("signature",signature);
			params.addPart("file", source, fis);
		} 
		catch (OutOfMemoryError e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
		// Appending "/" turns bucket "mybucket" into the API base followed by "mybucket/".
		client.post(null, buildUrl(bucket + "/"), params, null, handler);
	}

	public static void uploadWithTime(String policy, String signature, String bucket, String source, long dateTime, HttpResponseHandler handler) throws UpYunException{
		if (bucket == null || bucket.equals("")) throw new UpYunException(10, "bucket can not be empty.");
		if (source == null || source.equals("")) throw new UpYunException(11, "source file can not be empty.");
		if (policy == null || policy.equals("")) throw new UpYunException(12, "policy can not be empty.");
		if (signature == null || signature.equals("")) throw new UpYunException(13, "signature can not be empty.");

		ProgressMultipartEntity params = new ProgressMultipartEntity(handler);

		try {
			FileInputStream fis = new FileInputStream(new File(source));

			params.addPart("policy", policy);
			params.addPart("signature",signature);
			params.addPart("file", source, fis);
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		// The same post as in upload, with dateTime passed as the client's extra argument.
		client.post(null, buildUrl(bucket + "/"), params, null, handler, dateTime);
	}

    private static String buildUrl(String path) {
        return "https://v0.api.upyun.com/" + path;
    }
}
