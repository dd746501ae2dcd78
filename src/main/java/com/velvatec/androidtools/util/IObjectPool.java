/*
 * Contract for handing out reusable items and taking them back.
 */
package com.velvatec.androidtools.util;

public interface IObjectPool {

    IObjectPoolItem Grab();
    void Return(IObjectPoolItem val);
}
