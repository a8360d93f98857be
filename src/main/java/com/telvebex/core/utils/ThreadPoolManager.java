/*
 * An eagerly created singleton owns one fixed thread pool, and executeTask hands each Runnable to
 * that pool.
 */
package com.telvebex.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
	private static final ThreadPoolManager manager = new ThreadPoolManager();
	/**
	 * Sized at twenty threads per available processor, so 4 processors give 80 threads; further
	 * tasks wait in the pool's unbounded queue.
	 */
	private ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 20);
	private ThreadPoolManager() {

	}

	public static ThreadPoolManager getInstance() {
		return manager;
	}

	public void executeTask(Runnable task) {
		service.execute(task);
	}
}
