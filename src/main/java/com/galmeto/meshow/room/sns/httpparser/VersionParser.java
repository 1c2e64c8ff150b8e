/*
 * Reads the "version" string from a reply whose "TagCode" is 0, and returns that code, or -1 on
 * failure.
 */
package com.galmeto.meshow.room.sns.httpparser;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class VersionParser extends BaseParser
{

	private static final String tag = VersionParser.class.getSimpleName();
	public String version;
	
	@Override
	public int parse(String jsonString)
	{
		int tagCode = -1;
		LogUtils2.info(tag,"jsonStr->" + jsonString);
		try
		{
			json = new JSONObject(jsonString);
			if (json.has("TagCode"))
			{
				String tagCodeStr = json.getString("TagCode");
				if (tagCodeStr != null)
				{
					tagCode = Integer.parseInt(tagCodeStr);
				}
				// A missing "version" key makes getString throw, so parse returns -1.
				if (tagCode == 0)
				{
					// parse result success.

					version = json.getString("version");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			tagCode = -1;
		}
		return tagCode;
	}

}
