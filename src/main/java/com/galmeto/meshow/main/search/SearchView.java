/*
 * Callbacks that SearchActivity receives from SearchHistoryPresenter, for hot words and for loaded
 * or fully refreshed history.
 */
package com.galmeto.meshow.main.search;

import com.galmeto.kkcommon.base.Model;

import java.util.List;

public interface SearchView extends Model {
    void onHotWordsLoaded(List<String> words);
    void onHotWordsFailed();
    void onHistoryLoaded(List<String> words);
    void onHistoryRefreshed(List<String> words);
}
