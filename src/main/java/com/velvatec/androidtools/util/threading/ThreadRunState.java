/*
 * Holds two separate flags for a worker thread. running is the request to keep going, set by Start
 * and Stop and read by ShouldRun. threadActive is what the worker itself reports through DidStart
 * and DidStop.
 */
package com.velvatec.androidtools.util.threading;

public class ThreadRunState {
	
	// Both are set and read on different threads.
	private volatile boolean running = false;
	private volatile boolean threadActive;
	public String tag;
	
	public ThreadRunState(String tag){
		this.tag = tag;
	}
	
	public void Start(){
		running = true;
	}
	
	public void Stop(){
		running = false;
	}
	
	public void DidStart(){
		threadActive = true;
	}
	
	public void DidStop(){
		threadActive = false;
	}
	
	public boolean IsThreadActive(){
		return threadActive;
	}
	
	public boolean ShouldRun(){
		return running;
	}		

}
