/*
 * Orders objects by the number from getOrder() after casting them to CompareOrder, and hands these
 * rules to ComparatorEx through its constructor. The three no-compare callbacks use instanceof to
 * report whether either object, only the first, or only the second is not a CompareOrder.
 */
package com.valmedor.y.common.comparator;

/**
 * 伪状态机比较器
 */
public class CompareOrderComparator extends ComparatorEx<Object> {
    /**
     * One static rule set serves every instance, which works because it keeps no state.
     */
    static private ComparatorAsc<Object> ces = new ComparatorAsc<Object>() {
        @Override
        public boolean small(Object o1, Object o2) {
            // Precondition: both arguments are CompareOrder, otherwise the cast throws
            // ClassCastException.
            return ((CompareOrder) o1).getOrder() < ((CompareOrder) o2).getOrder();
        }

        @Override
        public boolean big(Object o1, Object o2) {
            return ((CompareOrder) o1).getOrder() > ((CompareOrder) o2).getOrder();
        }

        @Override
        public boolean hasNoCompare(Object o1, Object o2) {
            // True when either side is not a CompareOrder, and null counts as not one because
            // instanceof is false for null.
            if (o1 instanceof CompareOrder && o2 instanceof CompareOrder) {
                return false;
            }
            return true;
        }

        @Override
        public boolean onlyFirstNotCompare(Object o1, Object o2) {
            if (!(o1 instanceof CompareOrder) && (o2 instanceof CompareOrder)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean onlySecondNotCompare(Object o1, Object o2) {
            if (!(o2 instanceof CompareOrder) && (o1 instanceof CompareOrder)) {
                return true;
            }
            return false;
        }
    };

    public CompareOrderComparator() {
        super(ces);
    }
}
