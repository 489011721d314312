package com.teltavo.hlgy;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
