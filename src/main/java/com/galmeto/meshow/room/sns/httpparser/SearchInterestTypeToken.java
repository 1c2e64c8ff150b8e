/*
 * Subclasses TypeToken with a concrete List of SearchInterestBean, so that getType gives Gson the
 * element type at runtime.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SearchInterestTypeToken extends TypeToken<List<SearchInterestBean>> {
	final SearchInterestParser owner;

	SearchInterestTypeToken(SearchInterestParser searchInterestParser) {
		super();
		owner = searchInterestParser;
	}
}
