package com.velvatec.androidtools.gl;

/**
 * A texture uploaded by TextureManager. generation tells the manager whether the pointer is
 * from before its last Destroy, when the texture died with its context.
 */
public class TexturePointer
{
	public final int id;
	final int generation;

	TexturePointer(int id, int generation)
	{
		this.id = id;
		this.generation = generation;
	}
}
