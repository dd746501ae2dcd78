/*
 * Declares an empty class with no fields or methods.
 */
package com.velvatec.androidtools.animation;

public class AnimationInfo
{
}
