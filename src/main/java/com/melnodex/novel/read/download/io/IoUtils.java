/*
 * Closes a non-null Closeable while holding the class lock; close errors still propagate as
 * IOException.
 */
package com.melnodex.novel.read.download.io;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils
{
	public static final void closeQuietly(Closeable c) throws IOException
	{
		if (c == null)
			return;
		synchronized (IoUtils.class)
		{
			c.close();
		}
	}
}
