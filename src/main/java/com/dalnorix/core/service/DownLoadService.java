/*
 * Runs the requests of bound clients on a pool of three threads, so at most three are in flight
 * and the rest wait in its queue. An API task's address is fetched or taken from the cache, parsed
 * by the task's own parser, and the result is passed to task.reply; an image task's bytes are
 * decoded into a Bitmap. reply runs on the pool thread, not the main thread.
 */
package com.dalnorix.core.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;

import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.ImageTask;
import com.dalnorix.core.http.HttpWrapper;
import com.dalnorix.core.utils.Logger;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's requests off the main thread and hands each result to its task's handler (null when the request
 * or the parse fails). Replies of tasks with the cache enabled are kept in memory by address.
 */
public class DownLoadService extends Service {
	private final IBinder binder = new MyBinder();
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Shared by all pool threads, hence the concurrent map; it is keyed by the full request
	 * address and nothing here ever removes an entry.
	 */
	private final Map<String, byte[]> cache = new ConcurrentHashMap<String, byte[]>();

	public class MyBinder extends Binder {
		public DownLoadService getService() {
			return DownLoadService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Tasks still waiting in the queue are dropped and never get a reply.
		pool.shutdownNow();
		super.onDestroy();
	}

	public void addTask(final ApiTask task) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				try {
					String url = task.getApi().toUrl();
					byte[] reply = task.isCacheEnable() ? cache.get(url) : null;
					if (reply == null) {
						reply = HttpWrapper.getInstance(DownLoadService.this).get(url);
						if (task.isCacheEnable()) {
							// Only a 200 reply gets this far, since get throws on any other code;
							// the raw bytes are kept, so every parse reads from a fresh stream.
							cache.put(url, reply);
						}
					}
					result = task.getParser().parse(new ByteArrayInputStream(reply));
				} catch (Exception e) {
					Logger.e("request failed: " + e);
				}
				task.reply(result);
			}
		});
	}

	public void addTask(final ImageTask task) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Object bitmap = null;
				try {
					byte[] data = HttpWrapper.getInstance(DownLoadService.this).get(task.getUrl());
					// decodeByteArray returns null when the bytes are not an image, so the task
					// sees null just as for a failed download.
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					Logger.e("image failed: " + e);
				}
				task.reply(bitmap);
			}
		});
	}
}
