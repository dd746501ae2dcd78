/*
 * Holds one packed file's byte offset, byte length and relative name, and converts it to and from
 * a manifest line.
 */
package com.velvatec.androidtools.pack.packing;

public class DPackageEntry 
{
	public long start;
	public long length;
	public String relname;
	
	public DPackageEntry(long start,long length,String relname)
	{
		this.start = start;
		this.length = length;
		this.relname = relname;
	}
	
	// Manifest line format: start:length#relname
	public static DPackageEntry ParseEntry(String manifestLine, boolean isCombiMode, long preFileOffset)
	{
		// Splits at the first '#' and the first ':', so the name may itself contain either; e.g.
		// 0:10#/a.txt gives start 0, length 10, name /a.txt, and in combi mode the start grows by
		// preFileOffset.
		int signIndex = manifestLine.indexOf('#');
		int colonIndex = manifestLine.indexOf(':');
		
		String rel = manifestLine.substring(signIndex+1);
		String start =  manifestLine.substring(0,colonIndex);
		String length =  manifestLine.substring(colonIndex+1, signIndex);
		
		long e_start = Long.parseLong(start);

		if(isCombiMode)
		{
			e_start += preFileOffset;
		}
		
		long e_length = Long.parseLong(length);
		
		return new DPackageEntry(e_start, e_length, rel);
	}

	public String CreateManifestLine() 
	{
		return start+":"+length+"#"+relname;
	}
}
