/*
 * Orders Integers by numeric value through ComparatorEx, with every no-compare callback returning
 * false so that each pair counts as comparable.
 */
package com.valmedor.y.common.comparator;

public class IntegerComparator extends ComparatorEx<Integer> {
    static private ComparatorAsc<Integer> ces = new ComparatorAsc<Integer>() {
        @Override
        public boolean small(Integer o1, Integer o2) {
            // Precondition: neither argument is null, since unboxing a null Integer throws
            // NullPointerException.
            return o1 < o2;
        }

        @Override
        public boolean big(Integer o1, Integer o2) {
            return o1 > o2;
        }

        @Override
        public boolean hasNoCompare(Integer o1, Integer o2) {
            return false;
        }

        @Override
        public boolean onlyFirstNotCompare(Integer o1, Integer o2) {
            return false;
        }

        @Override
        public boolean onlySecondNotCompare(Integer o1, Integer o2) {
            return false;
        }
    };

    public IntegerComparator() {
        super(ces);
    }
}
