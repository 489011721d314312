/*
 * Holds one custom permission name as a nested static constant.
 */
package com.teltavo.hlgy;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.teltavo.hlgy.permission.JPUSH_MESSAGE";
	}
}
