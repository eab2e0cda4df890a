/*
 * Routes work to four places: the main thread, and three single-thread executors for general SDK
 * work, HTTP work and IO work. The singleton is built eagerly, so the handler and threads exist as
 * soon as the class loads. Each executor runs its tasks one at a time in submission order, while
 * tasks in different categories can run at the same time.
 */
package com.ixlanex.et.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用于处理UI线程的Handler
 */
public class SDKHandler {
	private Handler uiHandler;
	private ExecutorService sdkExecutors;
	private ExecutorService httpExecutors;
	private ExecutorService ioExecutors;

	/**
	 * Created during class initialization, so get() never returns null and needs no locking.
	 */
	private static final SDKHandler ourInstance = new SDKHandler();

	private SDKHandler() {
		uiHandler = new Handler(Looper.getMainLooper());
		// One thread per executor, so two tasks given to the same category never overlap.
		sdkExecutors = Executors.newSingleThreadExecutor();
		httpExecutors = Executors.newSingleThreadExecutor();
		ioExecutors = Executors.newSingleThreadExecutor();
	}

	public static void UI(Runnable run) {
		get().uiHandler.post(run);
	}


	/**
	 * The delay is in milliseconds, counted from the time of the call.
	 */
	public static void UI(Runnable run, long delayed) {
		get().uiHandler.postDelayed(run, delayed);
	}

	public static SDKHandler get() {
		return ourInstance;
	}

	public static Handler handler() {
		return get().uiHandler;
	}

	public static void http(Runnable r) {
		get().httpExecutors.execute(r);
	}

	public static void io(Runnable r) {
		get().ioExecutors.execute(r);
	}

	public static void thread(Runnable r) {
		get().sdkExecutors.execute(r);
	}
}
