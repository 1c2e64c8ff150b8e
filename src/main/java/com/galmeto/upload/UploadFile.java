/*
 * Holds the state of one file upload and starts it through UpyunUploader, with a callback that
 * reads the fields set here. upload uses UploadFileCallback, which sends a confirmation request on
 * success. uploadWithTime uses UploadDomainCallback, which reports straight to the listener. Both
 * set listener, url and thumbUrl before posting, because the callbacks read them later.
 */
package com.galmeto.upload;

import android.os.Environment;

import com.galmeto.upyun.UpYunException;

import java.io.File;

public class UploadFile {

	public UploadListener listener;
	public long userId;
	public int pictureType;
	public String token;
	public String url = "";
	public String thumbUrl = "";
	public String domain = "";
	/**
	 * Used only when the caller passes a null localPath; it names a fixed file in the camera
	 * folder of external storage.
	 */
	String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera" + File.separator + "fender2.jpg";

	public UploadFile(long userId, int pictureType, String token) {
		this.userId = userId;
		this.pictureType = pictureType;
		this.token = token;
	}
	
	public void upload(UploadListener listener, String policy, String signature, String bucket, String localPath, String url, String thumbUrl, String domain) {
		this.listener = listener;
		this.url = url;
		this.thumbUrl = thumbUrl;
		this.domain = domain;
		
		if (localPath != null) {
			this.localPath = localPath;
		}
		try
		{
			UpyunUploader.upload(policy, signature, bucket, this.localPath, 
					new UploadFileCallback(this));
		}
		catch (UpYunException e)
		{
			this.listener.onFailure(null, null);
			e.printStackTrace();
		}
	}

	private static final long expireTime = System.currentTimeMillis()/1000 + 50000; // in seconds

	/**
	 * domain is not stored in the field here; UploadDomainCallback gets it directly, so
	 * this.domain keeps its earlier value.
	 */
	public void uploadWithTime(UploadListener listener, String policy, String signature, String bucket, String localPath, String url, String thumbUrl, String domain, final long dateTime) {
		this.listener = listener;
		this.url = url;
		this.thumbUrl = thumbUrl;
		
		if (localPath != null) {
			this.localPath = localPath;
		}
		
		try
		{
			UpyunUploader.uploadWithTime(policy, signature, bucket, this.localPath, dateTime, 
					new UploadDomainCallback(this, domain, dateTime));
		}
		catch (UpYunException e)
		{
			// The listener is told of a validation failure on this path.
			this.listener.onFailure(null, null);
			e.printStackTrace();
		}
	}
}
