package com.valmedor.y.common.comparator;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders strings by their position in a reference list.
 */
public class StringListComparator extends ComparatorEx<String> {

	private static List<String> list = new ArrayList<String>();

	private static ComparatorAsc<String> ces = new ComparatorAsc<String>() {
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
	};

	public StringListComparator(List<String> list) {
		super(ces);
		// A null argument keeps the previously set order, initially empty.
		if (list != null) {
			// The field is static, so this changes the order for every instance; the caller's list
			// is shared by reference.
			StringListComparator.list = list;
		}
	}

}
