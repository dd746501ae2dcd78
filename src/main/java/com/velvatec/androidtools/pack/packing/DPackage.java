/*
 * Reads and writes a package made of a text manifest of start:length#relname lines and a pack file
 * holding the entry bytes end to end. The stream constructors derive the pack path in Init, then
 * ReadManifest parses each line into an entry kept both in a map keyed by relname and in an
 * insertion-ordered list. The unpack methods open the pack, mark a position, skip to an entry's
 * offset, read its length and reset, and can decrypt each entry. In combi mode the manifest and
 * pack share one file behind a 48-byte encrypted header, so entry offsets are shifted past the
 * header and manifest. CreateManifest and WriteManifest turn the ordered list back into a manifest
 * file.
 */
package com.velvatec.androidtools.pack.packing;

import com.velvatec.androidtools.mail.CryptoConfig;
import com.velvatec.androidtools.mail.CryptoHelper;
import com.velvatec.androidtools.util.StreamHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Vector;

public class DPackage
{
	/**
	 * Lookup by relname; a second entry with the same relname replaces the first here, but both
	 * stay in ordereredManifest.
	 */
	Hashtable<String,DPackageEntry> manifest = new Hashtable<String, DPackageEntry>();
	/**
	 * Keeps insertion order, which CreateManifest uses so lines come out in the order entries were
	 * added.
	 */
	Vector<DPackageEntry> ordereredManifest = new Vector<DPackageEntry>();
	
	private String manifestPath;
	private String packfile;
	/**
	 * Assigned only by the four-argument stream constructor, before Init and ReadManifest, which
	 * both branch on it.
	 */
	private boolean combimode;
	public static String manifesttype = ".djma";
	public static String packtype = ".djpk";
	public static String combipacktype = ".djcpk";
	/**
	 * Manifest size in bytes; in combi mode it comes from the header and is used to shift entry
	 * offsets.
	 */
	private long manilength;
	/**
	 * Size of the encrypted header at the start of a combi file; DPackageMaker refuses to write a
	 * header of any other size.
	 */
	public static int expectedHeaderBytes = 48; 
	
	
	public DPackage(String manipath, boolean combimode)
	{
		Init(manipath);
	}
	public String GetPackfile()
	{
		return packfile;
	}
	
	public DPackage(InputStream manistream, String relpath, CryptoConfig crypto)
	{
		Init(relpath);
		ReadManifest(manistream, crypto);		
	}
	
	public DPackage(InputStream manistream, String relpath, CryptoConfig crypto, boolean combimode)
	{
		this.combimode = combimode;
		Init(relpath);
		ReadManifest(manistream, crypto);		
	}
	
	public String GetManifestPath()
	{
		return manifestPath;
	}

	public void UnpackFileToHdd(File f) throws Exception
	{
		UnpackFileToHdd(f, null);
	}
	
	public void UnpackFileToHdd(File f, CryptoConfig crypto) throws Exception
	{
		BufferedInputStream stream = null;
		
		try
		{			
			// mkdir creates only this last folder; nested entry folders are made by
			// WriteEntryToHdd.
			f.mkdir();
			stream = new BufferedInputStream(new FileInputStream(new File(packfile)));
			// Marks offset 0 with an unlimited read limit so UnpackEntry can reset here after each
			// entry; entry starts are therefore absolute file offsets, and the map's unordered
			// iteration does not matter.
			stream.mark(Integer.MAX_VALUE);
			
			for(DPackageEntry entry : manifest.values())
			{
				byte[] data = UnpackEntry(stream, entry);
				
				if(crypto!=null)
					data = CryptoHelper.decrypt(data,crypto);
				
				WriteEntryToHdd(f, entry, data);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// The stack trace is printed, then the exception still reaches the caller.
			throw ex;
		}
		
		finally
		{
			StreamHelper.CloseStream(stream);
		}
	}
	
	public byte[] UnpackOneEntry(String key)
	{
		return UnpackOneEntry(key, null);			
	}
	
	public DPackageEntry GetEntryInfo(String key)
	{
		return manifest.get(key);
	}
		

	
	public byte[] UnpackOneEntry(BufferedInputStream stream, String key, CryptoConfig crypto )
	{		
		byte[] data = null;
		
		try
		{			
			// Marks the stream's current position, so entry starts count from wherever the caller
			// left the stream.
			stream.mark(Integer.MAX_VALUE);
			DPackageEntry entry = manifest.get(key);
			
			if(entry!=null)
			{
				data = UnpackEntry(stream, entry);
				
				if(crypto!=null)
					data = CryptoHelper.decrypt(data,crypto);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Null when the key is not in the manifest or when reading or decrypting throws.
		return data; 
	}
	
	public byte[] UnpackOneEntry(String key, CryptoConfig crypto )
	{
		BufferedInputStream stream = null;
		
		try
		{
			// A fresh stream starts at offset 0 of packfile, which in combi mode is the combined
			// file whose offsets already include header and manifest.
			stream = new BufferedInputStream(new FileInputStream(new File(packfile)));
			return UnpackOneEntry(stream, key, crypto);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
		
		finally
		{
			StreamHelper.CloseStream(stream);
		}
	}
	
	
	private void WriteEntryToHdd(File parent,DPackageEntry entry, byte[] data) throws IOException, FileNotFoundException
	{
		// The relname is appended as a string; names made by DPackageMaker begin with a separator,
		// e.g. parent out and relname /a/b.txt give out/a/b.txt.
		File outfle = new File(parent + entry.relname);
		
		String base = parent.getCanonicalPath();
		String target = outfle.getCanonicalPath();
		// Throws for any entry whose canonical target is not under parent, e.g. relname /../x.txt,
		// before anything is written.
		if(!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator))
			throw new IOException("entry outside of target folder: " + entry.relname);
		
		File outp = new File(outfle.getParent());
		
		outp.mkdirs();
		outfle.createNewFile();
		FileOutputStream fo = new FileOutputStream(outfle);
		
		try
		{
			fo.write(data,0,data.length);
		}
		finally
		{
			StreamHelper.CloseStream(fo);
		}
	}
	
	// Skips to the entry start, reads it and rewinds to the marked position
	private byte[] UnpackEntry(BufferedInputStream stream, DPackageEntry entry) throws IOException
	{
		long skipped = 0;
		
		// skip may move fewer bytes than asked, so this loops until the whole start offset has
		// been passed.
		while(skipped!=entry.start)
		{				
			skipped += stream.skip(entry.start-skipped);
		}
		
		byte[] data = new byte[(int) entry.length];
		
		stream.read(data);
		
		
		stream.reset();		
		return data;
	}
	
	private void ReadManifest(InputStream manistream, CryptoConfig crypto)
	{
		BufferedReader reader = null;
		
		try
		{			
			byte[] manifestBytes =  ReadManifestBytes(manistream, crypto);
			
			if(crypto!=null)
			{
				manifestBytes = CryptoHelper.decrypt(manifestBytes,crypto);
			}
			
			ByteArrayInputStream bais = new ByteArrayInputStream(manifestBytes);
			
			reader = new BufferedReader(new InputStreamReader(bais, Charset.forName("UTF-8")));
			String line;
			DPackageEntry last;
			
			
			while((line = reader.readLine())!=null)
			{
				// The offset is manifest size plus header; e.g. a 120-byte manifest moves a combi
				// entry with start 0 to 168, and outside combi mode ParseEntry ignores it.
				last = DPackageEntry.ParseEntry(line, combimode, manilength + expectedHeaderBytes);
				addEntry(last);
			}
			
			
		}
		catch(Exception ex)
		{
			// Errors are printed and not rethrown, so entries parsed before a failure stay in the
			// package.
			ex.printStackTrace();
		}
		
		finally
		{
			StreamHelper.CloseStream(reader);
			
			// The caller's manifest stream is closed here as well.
			StreamHelper.CloseStream(manistream);
		}
	}

	

	// In combi mode the stream starts with an encrypted header holding the manifest length
	private byte[] ReadManifestBytes(InputStream manistream, CryptoConfig crypto) throws IOException, Exception
	{
		byte[] manifestBytes = null;
		
		if(combimode)
		{
			byte[] header = new byte[expectedHeaderBytes];
			
			// A single read call must return all 48 header bytes, else this throws.
			if(manistream.read(header)!= expectedHeaderBytes)
				throw new Exception("could not read header");
			
			header = CryptoHelper.decrypt(header, crypto);
			
			String len = new String(header);
			// DPackageMaker pads the decimal length with spaces to 32 characters; removing them
			// leaves e.g. 120 for parsing.
			len = len.replaceAll(" ", "");
			manilength = Long.parseLong(len);
			manifestBytes = new byte[(int)manilength];
			
			// The manifest follows the header directly and must also arrive in one read.
			if(manistream.read(manifestBytes)!=(int)manilength)
				throw new Exception("could not read manifest");
			
		}
		else
		{
			manifestBytes = StreamHelper.StreamTobytes(manistream);
			// Without a header the whole stream is the manifest.
			manilength = manifestBytes.length;
		}
		
		return manifestBytes;
	}
	
	private void Init(String manipath)
	{
		this.manifestPath = manipath;
		
		File f = new File(manipath);
		// Everything before the last manifest suffix becomes the base path; with no suffix the
		// index is -1 and substring throws.
		int index = f.getAbsolutePath().lastIndexOf(manifesttype);
		packfile = f.getAbsolutePath().substring(0, index);
				
		if(combimode)
		{
			// In combi mode manifest and pack are the same combined file.
			manifestPath = packfile+combipacktype;
			packfile = packfile+combipacktype;
		}
		else
		{
			packfile += packtype;
			// Example: /data/x.djma gives /data/x.djpk, then data/x.djpk once the leading slash is
			// dropped.
			if(packfile.startsWith("/"))
				packfile = packfile.substring(1);
		}
		
		
	}
	
	public String CreateManifest()
	{
		StringBuilder sb = new StringBuilder();
		
		for(DPackageEntry e : ordereredManifest)
		{
			String line = e.CreateManifestLine();
			// Each line ends in CRLF, which readLine in ReadManifest splits on.
			sb.append(line+"\r\n");
		}
		
		return sb.toString();
	}
	
	public void addEntry(DPackageEntry entry)
	{
		manifest.put(entry.relname, entry);
		ordereredManifest.add(entry);
	}
	
	public void WriteManifest()
	{
		WriteManifest(null);
	}
	
	public void WriteManifest(CryptoConfig conf)
	{
		FileOutputStream fo = null;
		
		try
		{
			String mani = CreateManifest();
			File mfle = new File(GetManifestPath());
			fo = new FileOutputStream(mfle);
			
			// UTF-8, matching the charset ReadManifest decodes with.
			byte[] bfr = mani.getBytes("UTF-8");
			
			if(conf!=null)
			{
				bfr = CryptoHelper.encrypt(bfr, conf);
			}
			
			fo.write(bfr);
		}
		
		catch(Exception ex)
		{
			// Write errors are printed, not rethrown.
			ex.printStackTrace();
		}
		
		finally
		{
			StreamHelper.CloseStream(fo);
		}
		
	}

	public static String FileToMani(String relPathToFile)
	{
		return relPathToFile+manifesttype;
	}
	
	public static String FileToPack(String relPathToFile)
	{
		return relPathToFile+packtype;
	}
	
	public static String FileToCombiPack(String relPathToFile)
	{
		return relPathToFile+combipacktype;
	}
	
	
}
