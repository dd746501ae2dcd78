/*
 * Fixed-size pool over a caller-supplied array, with a parallel flag per slot that is true while
 * the item is available and false while it is handed out or unfilled. Items are placed with
 * InitAdd, taken with Grab and given back with Return. Every lookup scans from slot 0, and Return
 * matches items by reference.
 */
package com.velvatec.androidtools.util;

import android.util.Log;

public class ObjectPool implements IObjectPool {

    IObjectPoolItem[] pool;
    boolean[] state;
    public int length;

    public ObjectPool(IObjectPoolItem[] pool) {
        super();
        this.pool = pool;
        this.state = new boolean[pool.length];
        for (int i = 0; i < pool.length; i++) {
            this.state[i] = false;
        }
        this.length = this.pool.length;
    }

    public boolean IsReadyForUse() {
        for (int i = 0; i < this.pool.length; i++) {
            if (this.pool[i] == null) return false;
        }
        return true;
    }

    @Override
    public IObjectPoolItem Grab() {
        for (int i = 0; i < this.pool.length; i++) {
            if (state[i]) {
                IObjectPoolItem val = this.pool[i];
                state[i] = false;
                return val;
            }
        }
        Log.e("IObjectPoolItem", "nothing to grab");
        return null;
    }

    /**
     * Takes the first slot whose flag is false, which before any Grab is the first unfilled one;
     * if no flag is false the item is dropped without a log.
     */
    public void InitAdd(IObjectPoolItem o) {
        for (int i = 0; i < this.pool.length; i++) {
            if (!this.state[i]) {
                this.pool[i] = o;
                this.state[i] = true;
                return;
            }
        }
    }

    @Override
    public void Return(IObjectPoolItem val) {
        for (int i = 0; i < this.pool.length; i++) {
            if (this.pool[i] == val) {
                this.state[i] = true;
                return;
            }
        }
        // The logged number counts slots currently flagged false.
        Log.e("IObjectPoolItem", "cannot return free " + GetUsedCount());
    }

    private int GetUsedCount() {
        int l = 0;
        for (int i = 0; i < this.pool.length; i++) {
            if (!this.state[i]) l++;
        }
        return l;

    }

    /**
     * Destroys and nulls every slot, then drops the array; every other method reads it, so call
     * this last.
     */
    public void onDestroy() {
        for (int i = 0; i < this.pool.length; i++) {
            this.pool[i].onDestroy();
            this.pool[i] = null;
        }
        this.pool = null;
    }

    public void Reset() {
        for (int i = 0; i < this.pool.length; i++) {
            this.state[i] = true;
        }
    }
}
