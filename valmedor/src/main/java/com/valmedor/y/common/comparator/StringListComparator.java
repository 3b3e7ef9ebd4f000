/*
 * Orders strings by their position in a list given at construction, passing a ListAsc over that
 * list to ComparatorEx. Strings missing from the list are reported through the no-compare
 * callbacks, not by index. A null list falls back to the shared static list, which nothing in this
 * class fills, so it makes every pair not comparable.
 */
package com.valmedor.y.common.comparator;

import java.util.ArrayList;
import java.util.List;

public class StringListComparator extends ComparatorEx<String> {
    /**
     * The order of a comparator made with a null list.
     */
    static private List<String> list = new ArrayList<>();

    /**
     * The rules over one comparator's own list.
     */
    static private class ListAsc implements ComparatorAsc<String> {
        /**
         * Kept by reference without a copy, so later changes the caller makes to the list change
         * the order.
         */
        private final List<String> list;

        ListAsc(final List<String> list) {
            this.list = list;
        }

        @Override
        public boolean small(String o1, String o2) {
            // indexOf scans for the first match, so with ["b","a","b"] the string "b" ranks before
            // "a". A missing string gives -1, which the contains checks exist to catch.
            final int io1 = list.indexOf(o1);
            final int io2 = list.indexOf(o2);
            return io1 < io2;
        }

        @Override
        public boolean big(String o1, String o2) {
            final int io1 = list.indexOf(o1);
            final int io2 = list.indexOf(o2);
            return io1 > io2;
        }

        @Override
        public boolean hasNoCompare(String o1, String o2) {
            // True when either string is missing, e.g. with list ["x","y"], comparing "x" with
            // "z".
            if (list.contains(o1) && list.contains(o2)) {
                return false;
            }
            return true;
        }

        @Override
        public boolean onlyFirstNotCompare(String o1, String o2) {
            if (!list.contains(o1) && list.contains(o2)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean onlySecondNotCompare(String o1, String o2) {
            if (!list.contains(o2) && list.contains(o1)) {
                return true;
            }
            return false;
        }
    }

    public StringListComparator(final List<String> list) {
        //按给定列表中的顺序比较
        // Each comparator reads its own list; a null argument gives the empty order.
        super(new ListAsc(list != null ? list : StringListComparator.list));
    }
}
