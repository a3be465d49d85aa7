/*
 * Accepts regular files whose names start with session_, the prefix Session uses for new files.
 */
package com.cyvotia.app292885.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter
{
	@Override
	public final boolean accept(File pathname)
	{
		return pathname.isFile() && pathname.getName().startsWith("session_"); 
	}
}
