/*
 * Callback receiving a tween's id with its position on each update and at end.
 */
package com.velvatec.androidtools.animation.tween;

public interface TweenListener {

	void Updated(int id, float x, float y);

	void Ended(int id, float x, float y);

}
