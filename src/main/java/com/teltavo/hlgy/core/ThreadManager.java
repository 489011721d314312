package com.teltavo.hlgy.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description: 线程池管理, one pool shared by network requests and image loading
 */
public class ThreadManager {

	private static ThreadManager instance;
	private ExecutorService mExecutorService = Executors.newFixedThreadPool(5);

	private ThreadManager() {
	}

	public static synchronized ThreadManager getInstance() {
		if (instance == null) {
			instance = new ThreadManager();
		}
		return instance;
	}

	public ExecutorService getExecutorService() {
		return mExecutorService;
	}
}
