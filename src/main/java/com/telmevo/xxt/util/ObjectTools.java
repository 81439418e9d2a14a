/*
 * Null-tolerant emptiness and equality helpers.
 */
package com.telmevo.xxt.util;

import java.util.Collection;
import java.util.Map;

/**
 * 对象判空、比较
 */
public class ObjectTools {

	/**
	 * null、空白字符串、空集合/Map、空数组都算空
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			// Whitespace-only text such as "  " counts as empty. Primitive arrays such as int[]
			// are not Object[], so they fall through to false.
			return obj.toString().trim().length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj instanceof Object[]) {
			return ((Object[]) obj).length == 0;
		}
		return false;
	}

	public static boolean equals(Object a, Object b) {
		// Two nulls compare equal, and a null against a non-null is unequal from either side.
		return a == null ? b == null : a.equals(b);
	}
}
