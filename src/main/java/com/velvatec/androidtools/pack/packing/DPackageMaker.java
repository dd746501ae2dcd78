/*
 * Builds a combined package from a folder tree. Pack walks the folder depth-first through
 * ProcessDir and AddFile, appending each file, encrypted one at a time when a config is given, to
 * the pack stream while the position counter records its start offset for its manifest entry. Once
 * that stream is closed the manifest is written with the same config, and CombinePackAndManifest
 * joins header, manifest and pack into one file. CleanUpHdd can then delete the separate pack and
 * manifest. position and resultStream are instance fields shared by every step of one Pack call.
 */
package com.velvatec.androidtools.pack.packing;

import android.util.Log;

import com.velvatec.androidtools.mail.CryptoConfig;
import com.velvatec.androidtools.mail.CryptoHelper;
import com.velvatec.androidtools.util.StreamHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DPackageMaker 
{
	public boolean verbose = true;
	
	CryptoConfig crypto;
	
	public DPackageMaker()
	{
		
	}
	
	/**
	 * Offset in the pack stream of the next write; reset to 0 by Pack and advanced by AddClearFile
	 * and AddCrypted.
	 */
	int position = 0;
	private FileOutputStream resultStream;
	
	public DPackage Pack(String folderPath, String outputBasePath, CryptoConfig crypto, boolean deleteResultDataOnHdd) throws Exception
	{
		position = 0;
		File dir = new File(folderPath);
		DPackage pk = new DPackage(outputBasePath+DPackage.manifesttype,true);
		File file = new File(pk.GetPackfile());
		file.createNewFile();
		
		this.resultStream = new FileOutputStream(file);
		
		Log.w("Pack",pk.GetPackfile());
		Log.w("Pack",pk.GetManifestPath());

		
		try
		{
			ProcessDir(dir, dir, pk, crypto);
		}
		finally
		{
			// Closed before combining so every pack byte is on disk when it is copied, and on error.
			StreamHelper.CloseStream(this.resultStream);
		}
		// Runs after the pack stream is closed; CombinePackAndManifest then reads this manifest
		// file's length for the header.
		pk.WriteManifest(crypto);
		
		CombinePackAndManifest(outputBasePath, crypto);
		CleanUpHdd(deleteResultDataOnHdd, pk, file);
		
		return pk;
	}



	private void CleanUpHdd(boolean deleteResultDataOnHdd, DPackage pk, File file)
	{
		if(deleteResultDataOnHdd)
		{	
			// Removes the separate pack and manifest; a failed delete only prints a message.
			if(!file.delete())
				System.out.println("delete failed");
			
			File manfile = new File(pk.GetManifestPath());
			
			if(!manfile.delete())
				System.out.println("delete failed");
		}
	}



	// Writes encrypted header (manifest length), then manifest, then pack data into one file
	private void CombinePackAndManifest(String outputBasePath, CryptoConfig crypto) throws Exception
	{
		File finalFile = new File(DPackage.FileToCombiPack(outputBasePath));		
		finalFile.createNewFile();
		
		FileOutputStream outStream =  new FileOutputStream(finalFile);
		File packFile = new File(DPackage.FileToPack(outputBasePath));
		File manFile = new File(DPackage.FileToMani(outputBasePath));		
		
		
		
		// The header text is the manifest length in bytes as decimal, padded with spaces to 32
		// characters, e.g. 120 followed by 29 spaces.
		String headerText = "" + manFile.length();
		
		int len = headerText.length();
		while(len < 32)
		{			
			headerText += " ";
			len++;			
		}
		
		byte[] header = headerText.getBytes();
		
		header = CryptoHelper.encrypt(header, crypto);
		
		// The reader takes exactly expectedHeaderBytes before the manifest, so any other encrypted
		// size is refused.
		if(header.length!=DPackage.expectedHeaderBytes)
			throw new Exception("header bytes wrong length "+header.length+" instead of "+DPackage.expectedHeaderBytes);
		
		outStream.write(header);
		
		// Manifest bytes come next, copied in 10 KB chunks, then the pack bytes, so pack offsets
		// in this file are shifted by header plus manifest length.
		FileInputStream fi1 = new FileInputStream(manFile);
		byte[] data = new byte[1024*10];
		while(true)
		{
			int bytesread = fi1.read(data);
			if(bytesread==-1)
				break;
			outStream.write(data,0,bytesread);
		}
		StreamHelper.CloseStream(fi1);
		
		FileInputStream fi2 = new FileInputStream(packFile);
		while(true)
		{
			int bytesread = fi2.read(data);
			if(bytesread==-1)
				break;
			outStream.write(data,0,bytesread);
		}
		
		StreamHelper.CloseStream(fi2);
		StreamHelper.CloseStream(outStream);
	}



	public void Pack(String folderPath, String outputBasePath) throws Exception
	{
		Pack(folderPath, outputBasePath,null, false);
	}
	
	public void TestUnPack(String packFile, DPackage pk, CryptoConfig crypto) throws Exception
	{		
		// Unpacks into a folder named by appending unpack to the given path.
		File f = new File(packFile+"unpack");
		pk.UnpackFileToHdd(f,crypto);
		
	}
	
	private void ProcessDir(File current, File root, DPackage pk, CryptoConfig crypto) throws Exception
	{
		if(verbose)
		{
			System.out.println("ProcessDir "+current.getAbsolutePath());
		}
		
		File[] list = current.listFiles();
		
		for(int i=0;i<list.length;i++)
		{
			File probe = list[i];
			
			if(probe.isDirectory())
			{
				// Folders named .svn are skipped with everything under them.
				if(!probe.getName().equals(".svn"))
					ProcessDir(probe, root, pk, crypto);				
			}
			else
			{
				AddFile(probe, root, pk, crypto);
			}
		}
	}

	private void AddFile(File f, File root, DPackage pk, CryptoConfig crypto) throws Exception
	{
		String fullpath = f.getAbsolutePath();
		String rootfull = root.getAbsolutePath();
		// Keeps the part after the root's absolute path, so the name starts with a separator, e.g.
		// root /a and file /a/b/c.txt give /b/c.txt.
		int relIndex = fullpath.indexOf(rootfull);
		String realName = fullpath.substring(relIndex+rootfull.length());
		
		if(verbose)
		{
			System.out.println("AddFile "+realName+" "+position);
		}

		FileInputStream fi = new FileInputStream(fullpath);
		
		try
		{
			if(crypto!=null)
				AddCrypted(pk, crypto, realName, fi);
			else
				AddClearFile(pk, realName, fi);
		}
		finally
		{
			StreamHelper.CloseStream(fi);
		}
	}

	private void AddClearFile(DPackage pk, String realName, FileInputStream fi) throws IOException
	{
		byte[] data = new byte[1024];
		int bytesread = 0;
		// start is taken before copying, and size counts the bytes actually read, so the entry
		// matches what was written.
		int start = position;
		int size = 0;
		
		while((bytesread = fi.read(data))!=-1)
		{
			resultStream.write(data,0,bytesread);					
			size+=bytesread;
			position += bytesread;
		}
		
		System.out.println("Added File "+position+" "+size);
		resultStream.flush();
		pk.addEntry(new DPackageEntry(start, size, realName));
	}

	private void AddCrypted(DPackage pk, CryptoConfig crypto,
			String realName, FileInputStream fi) throws IOException
	{
		// Each file is encrypted as a whole, so the entry length is the ciphertext size, which the
		// unpacker reads back before decrypting.
		byte[] indata = StreamHelper.StreamTobytes(fi);
		byte[] ecrypted = CryptoHelper.encrypt(indata, crypto);
		
		int start = position;
		int size = ecrypted.length;
		
		resultStream.write(ecrypted,0,ecrypted.length);
		position += ecrypted.length;
		resultStream.flush();
		pk.addEntry(new DPackageEntry(start, size, realName));
	}
}
