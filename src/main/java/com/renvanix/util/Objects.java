/*
 * Null-tolerant equality and varargs hashing helpers; equals(null, null) is true.
 */
package com.renvanix.util;

import java.util.Arrays;

public class Objects {
	public static boolean equals(Object a, Object b) { return a==b || a!=null && a.equals(b); }
	
	static public int hash(Object... objects) { return Arrays.hashCode(objects); }
}
