/*
 * Adapts DynamicListAdapter for a list with pinned section headers. Row type 0 draws a header with
 * a hot tab and a new tab, type 1 draws a post row with comment style 5, and the load-more and
 * footer rows move to types 2 and 3. getView tries the parent first and draws the header only when
 * the parent returns null. The selected tab is kept in hotSelected, which the tab click listeners
 * set and every bind reapplies, so a recycled header shows the current choice.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.meshow.util.widget.PinnedSectionListView;
import com.tencent.tmgp.meshow.R;

public class SectionAdapter extends DynamicListAdapter implements PinnedSectionListView.PinnedSectionAdapter {
    public SectionListener listener;

    boolean hotSelected = true;

    public SectionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLoadMoreType() {
        return 2;
    }

    @Override
    public int getFooterViewType() {
        return 3;
    }

    @Override
    protected boolean isContentType(int position) {
        return position == 1;
    }

    @Override
    protected int getCommentStyle() {
        return 5;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getStartIndex() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    public void setSectionListener(SectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            return view;
        }

        view = null;

        // The parent returns null for type 0 because its post-row check moved to type 1, so header
        // rows reach this point.
        if (isSectionType(getItemViewType(position))) {
            SectionHolder sectionHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.kk_topic_section_view, parent, false);
                sectionHolder = new SectionHolder();
                sectionHolder.mostHotView = view.findViewById(R.id.most_hot);
                // A fresh header starts with hot selected, although the hotSelected check below
                // sets both tabs again.
                sectionHolder.mostHotView.setSelected(true);
                sectionHolder.mostNewView = view.findViewById(R.id.most_new);
                view.setTag(sectionHolder);
            } else {
                view = convertView;
                sectionHolder = (SectionHolder) view.getTag();
            }

            View mostHotView = sectionHolder.mostHotView;
            View mostNewView = sectionHolder.mostNewView;

            if (hotSelected) {
                mostHotView.setSelected(true);
                mostNewView.setSelected(false);
            } else {
                mostHotView.setSelected(false);
                mostNewView.setSelected(true);
            }

            // New listeners are attached on each bind so that they hold this row's two views,
            // replacing any listeners left on a recycled header.
            sectionHolder.mostHotView.setOnClickListener(new HotTabClickListener(this, mostHotView, mostNewView));
            sectionHolder.mostNewView.setOnClickListener(new NewTabClickListener(this, mostHotView, mostNewView));
        }

        return view;
    }

    @Override
    public boolean isSectionType(int viewType) {
        return viewType == 0;
    }

    @Override
    public void bindSectionView(View view) {

    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    private static class SectionHolder {
        public View mostHotView;
        public View mostNewView;
    }

    public interface SectionListener {
        void onHotSelected();

        void onNewSelected();
    }
}
