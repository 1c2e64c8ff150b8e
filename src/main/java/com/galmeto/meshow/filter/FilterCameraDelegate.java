/*
 * Receives filter bar selections and hands only filter-type items to the fragment's
 * handleSwitchFilter.
 */
package com.galmeto.meshow.filter;

import org.lasque.tusdk.impl.components.edit.TuNormalFilterView;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;

class FilterCameraDelegate implements TuNormalFilterView.TuNormalFilterViewDelegate {
    final FilterCameraFragment fragment;

    FilterCameraDelegate(FilterCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTuNormalFilterViewSelected(TuNormalFilterView filterBar , GroupFilterItem filterItem)
    {

        // Items of any other type are accepted by returning true without switching.
        if (filterItem.type == GroupFilterItem.GroupFilterItemType.TypeFilter)
        {
            return fragment.handleSwitchFilter(filterItem.getFilterCode());
        }

        return true;
    }
}
