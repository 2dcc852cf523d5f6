/*
 * All tasks share one cached thread pool, which reuses idle threads and creates new ones as
 * needed. onPreExecute runs on the thread that calls execute. The result is posted to the main
 * looper, where status becomes FINISHED just before onPostExecute runs.
 */
package com.wellaren.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs doInBackground off the main thread, between onPreExecute and onPostExecute on it.
public abstract class BackgroundTask {

	public enum TaskStatus { PENDING, RUNNING, FINISHED }

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public volatile TaskStatus status = TaskStatus.PENDING;

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground();

	protected void onPostExecute(Object result) {
	}

	protected void onCancelled() {
	}

	public final BackgroundTask execute(Void... params) {
		status = TaskStatus.RUNNING;
		onPreExecute();
		Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			// An exception thrown here ends the pool task, so nothing is posted and status stays
			// RUNNING.
			Object result = doInBackground();
			handler.post(() -> {
				status = TaskStatus.FINISHED;
				onPostExecute(result);
			});
		});
		return this;
	}
}
