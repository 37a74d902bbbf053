/*
 * Holds filter groups, each a list of values where setItemChecked leaves only the chosen value
 * checked.
 */
package com.belrofen.module.video.network.entity;

import java.util.List;

public class VideoFiltersEntity {

    public List<FilterItem> filters;

    public static class FilterItem {
        public String key;
        public String name;
        public List<FilterValueItem> vals;

        /**
         * Finds the first value whose val equals tag; returns false when none matches.
         */
        public boolean setItemChecked(String tag) {
            FilterValueItem item = null;
            for (FilterValueItem v : vals) {
                if (v.val.equals(tag)) {
                    item = v;
                    break;
                }
            }
            if (item == null) {
                return false;
            }
            return setItemChecked(item);
        }

        public boolean setItemChecked(FilterValueItem item) {
            // Returns false, changing nothing, when the item is already checked; otherwise checks
            // it, unchecks every other value by identity, and returns true.
            if (item.checked) {
                return false;
            }
            for (FilterValueItem v : vals) {
                v.checked = v == item;
            }
            return true;
        }
    }

    public static class FilterValueItem {
        public String val;
        public String name;
        public boolean checked;
    }
}
