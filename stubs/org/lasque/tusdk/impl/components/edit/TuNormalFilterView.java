// Stand-in for TuSDK 2.x: the filter bar; with no filter engine it lists no filters.
package org.lasque.tusdk.impl.components.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;

public class TuNormalFilterView extends FrameLayout {
    public interface TuNormalFilterViewDelegate {
        boolean onTuNormalFilterViewSelected(TuNormalFilterView view, GroupFilterItem item);
    }

    private final LinearLayout groupFilterBar;
    private TuNormalFilterViewDelegate delegate;
    private boolean shown;

    public TuNormalFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        groupFilterBar = new LinearLayout(context);
        addView(groupFilterBar);
        setVisibility(GONE);
    }

    public View getGroupFilterBar() {
        return groupFilterBar;
    }

    public void setDelegate(TuNormalFilterViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDefaultShowState(boolean show) {
        shown = show;
        setVisibility(show ? VISIBLE : GONE);
    }

    public void toggleBarShowState() {
        setDefaultShowState(!shown);
    }

    /** Fills the bar with the available filters; there are none without the filter engine. */
    public void loadFilters() {
        groupFilterBar.removeAllViews();
    }
}
