package com.valmedor.y.common.comparator;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders strings by their position in a reference list.
 */
public class StringListComparator extends ComparatorEx<String> {

	// The order of a comparator made with a null list.
	private static List<String> list = new ArrayList<String>();

	/**
	 * The rules over one comparator's own list.
	 */
	private static class ListAsc implements ComparatorAsc<String> {
		private List<String> list;

		ListAsc(List<String> list) {
			this.list = list;
		}

		@Override
		public boolean small(String o1, String o2) {
			// indexOf gives -1 for strings not in the list, so these rank lowest.
			int io1 = list.indexOf(o1);
			int io2 = list.indexOf(o2);
			if (io1 < io2)
				return true;
			return false;
		}

		@Override
		public boolean big(String o1, String o2) {
			int io1 = list.indexOf(o1);
			int io2 = list.indexOf(o2);
			if (io1 > io2)
				return true;
			return false;
		}

		@Override
		public boolean hasNoCompare(String o1, String o2) {
			if (list.contains(o1) && list.contains(o2))
				return false;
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

	public StringListComparator(List<String> list) {
		// Each comparator reads its own list, the caller's, shared by reference. A null argument
		// gives the empty order.
		super(new ListAsc(list != null ? list : StringListComparator.list));
	}

}
