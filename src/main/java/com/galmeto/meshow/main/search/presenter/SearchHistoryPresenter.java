/*
 * Drives the search history screen for a SearchView. loadHistory fetches hot words through a
 * background HotWordTask, and its callback reports back to the view. The history methods read and
 * change the list kept in AppSettings and, when a view is attached, hand that list over.
 * clearTarget drops the context together with the view.
 */
package com.galmeto.meshow.main.search.presenter;

import android.content.Context;

import com.galmeto.kkcommon.base.BasePresenter;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.main.search.SearchView;
import com.galmeto.meshow.room.sns.task.HotWordTask;

import java.util.List;

public class SearchHistoryPresenter extends BasePresenter<SearchView> {

    private Context context;

    public SearchHistoryPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(SearchView target) {
        super.onResult(target);
    }

    @Override
    public void clearTarget() {
        super.clearTarget();
        if (context != null)
            context = null;
    }

    /**
     * The result arrives later through SearchHistoryCallback, not as a return value.
     */
    public void loadHistory() {
        TaskManager.getInstance().submit(new HotWordTask(context, new SearchHistoryCallback(this)));
    }

    public void showHistory() {
        List<String> historyList = AppSettings.getInstance().getSearchHistory();
        if (hasTarget()) {
            getTarget().onHistoryLoaded(historyList);
        }
    }

    /**
     * Reads the same stored list as showHistory but reports it through onHistoryRefreshed.
     */
    public void showAllHistory() {
        List<String> historyList = AppSettings.getInstance().getSearchHistory();
        if (hasTarget()) {
            getTarget().onHistoryRefreshed(historyList);
        }

    }

    /**
     * Clears only the stored list; no view is notified.
     */
    public void clearHistory() {
        AppSettings.getInstance().clearSearchHistory();
    }

    public void addHistory(String s) {
        List<String> historyList = AppSettings.getInstance().getSearchHistory();

        // trim the stored history from index 9 on before adding the new entry
        if (historyList.size() == 10) {
            // With exactly ten entries, one removal at index 9 happens before the add.
            AppSettings.getInstance().removeSearchHistory(9);
        } else if (historyList.size() > 10) {
            for (int i = 9; i < historyList.size(); i++) {
                AppSettings.getInstance().removeSearchHistory(i);
            }
        }

        AppSettings.getInstance().addSearchHistory(s);
    }

    /**
     * i indexes the list held by AppSettings, the same one that showHistory returns.
     */
    public void removeHistoryAt(int i) {
        AppSettings.getInstance().removeSearchHistory(i);
    }

    public void saveHistoryAt(int i) {
        AppSettings.getInstance().saveSearchHistory(i);
    }
}
