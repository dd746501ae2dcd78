/*
 * Pooled item; the pool calls onDestroy when it is torn down.
 */
package com.velvatec.androidtools.util;

public interface IObjectPoolItem {

    void onDestroy();
}
