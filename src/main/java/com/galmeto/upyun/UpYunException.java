/*
 * Checked exception carrying a status code and message. Callers fill in optional request details
 * afterwards through public fields: url, time, signing string and a signed flag.
 */
package com.galmeto.upyun;

public class UpYunException extends Exception
{

	private static final long serialVersionUID = 3854772125385537971L;
	
	public int code;
	public String message;
	public String url;
	public long time;
	public String signString;
	public boolean signed;

	public UpYunException(int code, String message)
	{
		this.code = code;
		this.message = message;
	}
	
	@Override
	public String toString()
	{
		// A null message, url or signString is left out. For example, code 401 with only a message
		// gives "UpYunException [code=401, message=x, time=0, isSigned=false]".
		return "UpYunException [code=" + code + ", "
				+ (message != null ? "message=" + message + ", " : "")
				+ (url != null ? "url=" + url + ", " : "")
				+ "time=" + time + ", "
				+ (signString != null ? "signString=" + signString + ", " : "")
				+ "isSigned=" + signed + "]";
	}
}
