/*
 * Subclasses TypeToken with a concrete List of SearchHotWordBean, so that getType hands Gson the
 * element type at runtime.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HotWordTypeToken extends TypeToken<List<SearchHotWordBean>>
{
	final HotWordParser owner;

	HotWordTypeToken(HotWordParser hotWordParser)
	{
		super();
		owner = hotWordParser;
	}
}
