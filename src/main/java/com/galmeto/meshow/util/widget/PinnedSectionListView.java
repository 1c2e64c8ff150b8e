/*
 * Keeps a detached copy of the current section row drawn over the top of a ListView. Scroll, touch
 * and data-change events go to helper objects that are given this list. showPinnedView builds and
 * measures the copy through the adapter and works out how far the next section pushes it up.
 * dispatchDraw then paints it after the real rows, so it lies on top of them. The copy is dropped
 * whenever the adapter is replaced, and worked out again after a size change.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the section row above the first visible row pinned at its top: the
 * adapter tells which view types are sections. The next section pushes the pinned copy up as it
 * arrives. Scroll events go to PinnedSectionScrollListener, then to the listener the owner sets.
 */
public class PinnedSectionListView extends ListView {

    /** Adapter of a pinned section list. */
    public interface PinnedSectionAdapter extends ListAdapter {
        /** Whether rows of this view type are section rows that get pinned. */
        boolean isSectionType(int viewType);

        /** Called with the pinned copy of a section row each time it is (re)built. */
        void bindSectionView(View view);

        /** Rows at the top that are never sections. */
        int getHeaderCount();
    }

    /**
     * Listener given by the owner through setOnScrollListener; ListView itself only ever holds the
     * internal scrollListener.
     */
    OnScrollListener delegateScrollListener;

    /** A row reaching this distance from the top already counts as the current section. */
    int pinnedTopOffset;

    private final OnScrollListener scrollListener = new PinnedSectionScrollListener(this);
    private final DataSetObserver dataObserver = new PinnedSectionDataObserver(this);
    private ListAdapter observedAdapter;

    /**
     * Detached section view, laid out at 0,0 and never added as a child; null when nothing is
     * pinned.
     */
    private View pinnedView;
    /**
     * Adapter position of pinnedView, -1 with none; a different section position forces a rebuild.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative shift used when drawing the copy, equal to its overlap with the next
     * section.
     */
    private int pinnedTranslateY;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Registered through super, so the internal listener reaches ListView and
        // delegateScrollListener stays null until the owner sets one.
        super.setOnScrollListener(scrollListener);
        setOnTouchListener(new PinnedSectionTouchListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only the internal listener is passed to ListView; any other one, null included, is kept
        // as the delegate, so an owner cannot unhook the pinning.
        if (listener == scrollListener) {
            super.setOnScrollListener(listener);
        } else {
            delegateScrollListener = listener;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer leaves the old adapter before joining the new one, so changes to an adapter
        // no longer shown are not heard.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        // The copy came from the old adapter and may belong to another position or view type, so
        // it is dropped before the new rows are set.
        clearPinnedView();
        super.setAdapter(adapter);
    }

    static boolean isPinnedType(ListAdapter adapter, int viewType) {
        // ListView wraps the adapter in a HeaderViewListAdapter once header or footer views are
        // added, so the wrapped one is checked for the section interface; an adapter without it
        // never has pinned types.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isSectionType(viewType);
    }

    private PinnedSectionAdapter sectionAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionAdapter ? (PinnedSectionAdapter) adapter : null;
    }

    /** The nearest section row at or above the given row, or -1. */
    int findSectionPosition(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return -1;
        }
        // Positions are those of getAdapter, header views included; rows below getHeaderCount are
        // never searched. Example: sections at 2 and 5, header count 1: position 7 gives 5,
        // position 1 gives -1.
        PinnedSectionAdapter sections = sectionAdapter();
        int first = sections != null ? sections.getHeaderCount() : 0;
        // A position past the end is clamped to the last row; with an empty adapter that makes it
        // -1, so the loop does not run.
        if (position >= adapter.getCount()) {
            position = adapter.getCount() - 1;
        }
        for (int i = position; i >= first && i >= 0; i--) {
            if (isPinnedType(adapter, adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    private int findNextSectionPosition(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // Looks only at rows on screen after the first one; the caller has already checked that
        // the adapter is not null.
        int last = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        for (int i = firstVisibleItem + 1; i < last; i++) {
            if (isPinnedType(adapter, adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Pins a copy of the section row and moves it up while the next section pushes it. */
    void showPinnedView(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || sectionPosition < 0 || sectionPosition >= adapter.getCount()) {
            clearPinnedView();
            return;
        }
        // The view is rebuilt only when the section changes, and the old copy is passed as the
        // convert view so the adapter can reuse it; scrolling within one section only recomputes
        // the shift.
        if (pinnedView == null || pinnedPosition != sectionPosition) {
            View view = adapter.getView(sectionPosition, pinnedView, this);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            // The row takes its natural height unless its layout params give a fixed positive
            // height; its width is the list width without horizontal padding.
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (params != null && params.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            }
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY);
            view.measure(widthSpec, heightSpec);
            // Laid out at the origin; dispatchDraw supplies the real position by translating the
            // canvas.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = sectionPosition;
            PinnedSectionAdapter sections = sectionAdapter();
            if (sections != null) {
                sections.bindSectionView(view);
            }
        }
        // Example: copy 40 px high, no padding or offset, next section's top at 25 px; bottom is
        // 40, distance is -15, so the copy is drawn 15 px higher and appears pushed. A next
        // section at 60 px leaves the shift at 0.
        pinnedTranslateY = 0;
        int next = findNextSectionPosition(firstVisibleItem, visibleItemCount);
        if (next > -1) {
            // Children hold only on-screen rows, so the child index is the position less the first
            // visible one.
            View nextView = getChildAt(next - firstVisibleItem);
            if (nextView != null) {
                int bottom = pinnedView.getBottom() + getPaddingTop() + pinnedTopOffset;
                int distance = nextView.getTop() - bottom;
                if (distance < 0) {
                    pinnedTranslateY = distance;
                }
            }
        }
        // Redrawn even when nothing was rebuilt, since the shift may have changed.
        invalidate();
    }

    void clearPinnedView() {
        // Invalidates only when something was pinned.
        if (pinnedView != null) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
        }
    }

    /** Drops the pinned copy and works it out again for the rows now on screen. */
    void refreshPinnedView() {
        clearPinnedView();
        ListAdapter adapter = getAdapter();
        // The visible count is last minus first plus one, the range ListView currently shows.
        if (adapter != null && adapter.getCount() > 0) {
            int first = getFirstVisiblePosition();
            int section = findSectionPosition(first);
            if (section > -1) {
                showPinnedView(section, first, getLastVisiblePosition() - first + 1);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A size change alters the width the copy was measured with, so it is worked out again in
        // a PinnedSectionRefresher posted to the view's queue, after this layout pass.
        if (changed && pinnedView != null) {
            post(new PinnedSectionRefresher(this));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the copy covers the rows beneath it; save and restoreToCount
        // keep the translation out of later drawing.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedTopOffset + pinnedTranslateY);
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restoreToCount(save);
        }
    }
}
