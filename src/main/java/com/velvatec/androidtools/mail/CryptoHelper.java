package com.velvatec.androidtools.mail;

import java.io.IOException;

public class CryptoHelper
{
	// No cipher on purpose: the project keeps its keys encrypted to hide them, and no decoder is written.
	public static byte[] decrypt(byte[] data, CryptoConfig config) throws Exception
	{
		throw new Exception("Decryption not available");
	}

	public static byte[] encrypt(byte[] data, CryptoConfig config) throws IOException
	{
		throw new IOException("Encryption not available");
	}
}
