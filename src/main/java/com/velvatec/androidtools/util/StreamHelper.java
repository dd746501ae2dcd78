package com.velvatec.androidtools.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamHelper
{
	/**
	 * Closes quietly: callers use it in finally and catch blocks, often with a stream that was
	 * never opened.
	 */
	public static void CloseStream(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * Reads is to its end; the stream is left open.
	 */
	public static byte[] StreamTobytes(InputStream is) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = is.read(buffer)) != -1)
		{
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}
}
