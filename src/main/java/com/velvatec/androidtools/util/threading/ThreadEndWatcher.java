/*
 * Blocks the calling thread until a ThreadRunState reports its thread inactive. watch starts a
 * helper thread that polls IsThreadActive every 100 ms and releases a one-shot latch once it turns
 * false, while the caller waits on that latch.
 */
package com.velvatec.androidtools.util.threading;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

public class ThreadEndWatcher{
	String tag = "";
	public ThreadEndWatcher(String tag){
		this.tag = tag;
	}
	
	public void watch(final ThreadRunState target){
		final CountDownLatch latch = new CountDownLatch(1);
		
		Log.d("ThreadEndWatcher", tag + ": starting wait");
		Thread t = new Thread(CreateRunnableWatcher(target, latch));
	 	t.start();
		try {
			// If this wait is interrupted, watch logs and returns even though the target may still
			// be active, and the helper thread keeps polling.
			latch.await();
		} catch (InterruptedException e) {
			Log.e(tag + ": ThreadEndWatcher await interrupted", "" + e.getMessage());
			e.printStackTrace();
		}
		
		Log.d("ThreadEndWatcher", tag + ": done, thread in stopped state");		
	}
	
	private Runnable CreateRunnableWatcher(final ThreadRunState target, final CountDownLatch latch) {
		
		return new Runnable() {
			@Override
			public void run() {
				// threadActive starts false, so a target whose worker never called DidStart ends
				// the loop at once.
				while (target.IsThreadActive()) {					
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						Log.e(tag + ": ThreadEndWatcher sleep interrupted", "" + e.getMessage());
						e.printStackTrace();						
					}
				}
				Log.d("threadActive", tag + ": " + target.IsThreadActive() );
				latch.countDown();
			}
		};
	}
}
