/*
 * Drives the search screen, which has an input box, a search-history list, recommended hot words
 * and an embedded SearchResultPanel. onCreate builds the views, creates SearchHistoryPresenter,
 * registers this activity as its target and asks for history; the presenter answers through the
 * SearchView callbacks below. The listener classes in this package hold this activity and use its
 * package-private fields (searchEdit, resultPanel, presenter, keyword, historyState) to call
 * search() or toggle the panel. Searching hides the main view and shows the result panel; going
 * back reverses that.
 */
package com.galmeto.meshow.main.search;

import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.main.search.adapter.SearchHistoryAdapter;
import com.galmeto.meshow.main.search.presenter.SearchHistoryPresenter;
import com.galmeto.meshow.widget.SearchFlowLayout;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends FromWhereActivity implements SearchView {
    View mainView;
    private ImageView backButton;
    SearchResultPanel resultPanel;
    LinearLayout historyLayout;
    private LinearLayout recommendLayout;
    ImageView searchButton;
    ImageView clearButton;
    private ListView historyList;
    private SearchFlowLayout hotFlowLayout;
    EditText searchEdit;

    private SearchHistoryAdapter historyAdapter;
    private TextView clearHistoryText;

    private List<String> historyItems;
    /**
     * Set by onHistoryLoaded and onHistoryRefreshed; SearchClickListener clears history when it is
     * 1 and expands the list for any other value, including the initial 0.
     */
    int historyState = 0;  // 1 : 清空， 2： 全部

    /**
     * Holds the last term passed to search(); the search button and the Enter key skip a repeat of
     * it while results are showing.
     */
    String keyword;

    /**
     * Delete handler for history rows; TagClickListener reads the row position from the clicked
     * view's tag.
     */
    private View.OnClickListener tagClickListener = new TagClickListener(this);

    SearchHistoryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_search);
        initViews();
        // The presenter is created after initViews because its callbacks fill the history views,
        // and it must exist before loadHistory so the results reach onHistoryLoaded.
        presenter = new SearchHistoryPresenter(this);
        presenter.onResult(this);
        presenter.loadHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultPanel != null) {
            resultPanel.destroy();
        }
        // Pairs with presenter.onResult(this) in onCreate; the field is then nulled, so no
        // listener may use the presenter after destroy.
        presenter.clearTarget();
        presenter = null;
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        // clickListener and keyListener are field initializers, so they are already built during
        // construction, before onCreate, even though they are declared further down.
        searchEdit.setOnClickListener(clickListener);
        searchEdit.setOnKeyListener(keyListener);
        searchButton = (ImageView) findViewById(R.id.search_btn);
        // The search button starts disabled and the clear button hidden; SearchTextWatcher
        // switches both as soon as text is present.
        searchButton.setEnabled(false);
        clearButton = (ImageView) findViewById(R.id.search_clear);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(clickListener);
        backButton = (ImageView) findViewById(R.id.search_back);
        backButton.setOnClickListener(clickListener);
        historyList = (ListView) findViewById(R.id.search_gv_history);
        hotFlowLayout = (SearchFlowLayout) findViewById(R.id.search_flowlayout);
        historyLayout = (LinearLayout) findViewById(R.id.search_history_layout);
        recommendLayout = (LinearLayout) findViewById(R.id.search_recommend_layout);
        clearHistoryText = (TextView) findViewById(R.id.search_btn_clear_history);
        clearHistoryText.setOnClickListener(clickListener);
        // The adapter is bound to this list object, so the history callbacks refill it in place
        // rather than reassigning it.
        historyItems = new ArrayList<>();
        historyAdapter = new SearchHistoryAdapter(this, historyItems);
        historyAdapter.setDeleteListener(tagClickListener);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));

        mainView = findViewById(R.id.search_view);
        View resultView = findViewById(R.id.search_result_view);
        resultPanel = new SearchResultPanel(this, resultView);
        // init() must run before the panel is used, because it looks up the panel's views and
        // creates its presenter.
        resultPanel.init();
        searchButton.setOnClickListener(clickListener);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Hides the keyboard and the main view, shows the panel and starts its search, then writes the
     * term back into the box. setText fires SearchTextWatcher, which enables search and shows
     * clear. keyword must not be null, since its length is read.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        CommonUtils.hideKeyboard(this, searchEdit);
        resultPanel.show();
        searchEdit.clearFocus();
        mainView.setVisibility(View.GONE);
        resultPanel.search(keyword);
        searchEdit.setText(keyword);
        // The cursor moves to the end only for terms of 14 characters or fewer; longer terms keep
        // whatever selection setText left.
        if (keyword.length() <= 14)
            searchEdit.setSelection(keyword.length());
        // Refreshes the history list, which may now include a term the caller has just added.
        presenter.showHistory();
    }

    @Override
    protected void onResume() {
        // This is written before super.onResume(), and HotWordClickListener reports against this
        // value.
        BaseActivityCallback.pendingPage = "45";
        super.onResume();
        searchEdit.requestFocus();
        presenter.showHistory();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so a tap outside the focused EditText dismisses the
        // keyboard once per gesture; the event still goes to super, so the tapped view receives it
        // too.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            try {
                if (isOutsideEditText(v, event)) {
                    hideKeyboard(v.getWindowToken());
                    searchEdit.clearFocus();
                }
            } catch (Exception e) {
                // Any exception raised while testing focus is printed and swallowed, so touch
                // dispatch continues.
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds; a null or other focused view gives false. The bounds are strict: with left 20 and
     * width 300, x = 20 or x = 320 counts as outside.
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        boolean outside = false;
        if (v != null && (v instanceof EditText)) {

            int[] l = {0, 0};

            v.getLocationInWindow(l);

            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // left as is
            } else {
                outside = true;
            }
        }
        return outside;
    }

    /**
     * The window token is not used; the keyboard is hidden through searchEdit.
     */
    private void hideKeyboard(IBinder windowToken) {
        CommonUtils.hideKeyboard(this, searchEdit);
    }

    /**
     * Enter-key handler that initViews installs on searchEdit.
     */
    private View.OnKeyListener keyListener = new SearchKeyListener(this);


    @Override
    public void onHotWordsLoaded(List<String> words) {
        // A null or empty list leaves the recommend area as it was; only onHotWordsFailed hides
        // it.
        if (words != null && words.size() > 0 && hotFlowLayout != null) {
            LogUtils2.info("ActivitySearch", words.toString());
            recommendLayout.setVisibility(View.VISIBLE);
            hotFlowLayout.showRecommendWords(words, new HotWordClickListener(this));
        }
    }

    @Override
    public void onHotWordsFailed() {
        recommendLayout.setVisibility(View.GONE);
        LogUtils2.info("ActivitySearch", "get search hotword failed");
    }

    @Override
    public void onHistoryLoaded(List<String> words) {
        if (words != null && words.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyItems.clear();
            // Up to three entries are shown in full with the clear label (state 1); with more,
            // only the first three are shown and the label offers the full list (state 2). For
            // example, five saved terms show three, with state 2.
            if (words.size() <= 3) {
                historyItems.addAll(words);
                historyState = 1;
                clearHistoryText.setText(getString(R.string.clear_history));
            } else {
                // subList is a view of words, but addAll copies its elements into historyItems.
                List<String> firstHistory = words.subList(0, 3);
                historyItems.addAll(firstHistory);
                historyState = 2;
                clearHistoryText.setText(getString(R.string.show_all_history));
            }
            historyAdapter.notifyDataSetChanged();
        } else {
            // A null or empty history hides the whole section.
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHistoryRefreshed(List<String> words) {
        if (words != null && words.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);

            historyItems.clear();
            // Unlike onHistoryLoaded, every entry is shown and the label switches to clearing.
            historyItems.addAll(words);

            historyAdapter.notifyDataSetChanged();
            clearHistoryText.setText(getString(R.string.clear_history));
            historyState = 1;
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Shared click handler for the back, search, clear, edit and clear-history views; it
     * dispatches on view id.
     */
    private View.OnClickListener clickListener = new SearchClickListener(this);
}
