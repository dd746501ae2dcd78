package com.velvatec.androidtools.pack.packing;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DPackageTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(expected = FileNotFoundException.class)
	public void UnpackFileToHddReportsMissingPackFile() throws Exception
	{
		// Init makes the pack path relative: "/target/..." is read below the build's working folder.
		DPackage pk = new DPackage(new ByteArrayInputStream(new byte[0]), "/target/dpackagetest/none.djma", null);
		pk.UnpackFileToHdd(tmp.newFolder("out"));
	}
}
