// Stand-in for TuSDK 2.x: an item of the filter bar.
package org.lasque.tusdk.modules.view.widget.filter;

public class GroupFilterItem {
    public enum GroupFilterItemType {
        TypeFilter, TypeGroup, TypeHistory, TypeOnline
    }

    public GroupFilterItemType type;
    private String filterCode;

    public GroupFilterItem(GroupFilterItemType type, String filterCode) {
        this.type = type;
        this.filterCode = filterCode;
    }

    public String getFilterCode() {
        return filterCode;
    }
}
