// Stand-in for FBReader's ZLFile: a file (the reading view's wallpaper) opened as a stream.
package org.geometerplus.zlibrary.core.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZLFile {
	private final File myFile;

	public ZLFile(File file) {
		myFile = file;
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(myFile);
	}
}
