/*
 * Decides which entries a file listing keeps. A file is kept when its lowercased name ends with
 * one of the given suffixes, a directory is kept when includeDirectories is set, and hidden
 * entries of either kind are dropped.
 */
package com.melnodex.novel.read.localbook.filter;

import java.io.File;
import java.io.FileFilter;

public class ExtensionFileFilter implements FileFilter {
  public String[] extensions;
  public boolean includeDirectories;
  
  public ExtensionFileFilter(String[] extensionList)
  {
    // Directories are listed by default.
    this(true, extensionList);
  }
  
  public ExtensionFileFilter(boolean includeDirs, String[] extensionList)
  {
    this.extensions = extensionList;
    this.includeDirectories = includeDirs;
  }
  public boolean accept(File paramFile) {
    return acceptFile(paramFile, extensions);
  }
    private boolean acceptFile(File paramFile, String[] paramArrayOfString) {
        // A null or empty suffix list rejects everything, directories included, because the loop
        // never runs.
        if ((paramArrayOfString==null)||(paramArrayOfString.length<=0))
          return false;
        int n=paramArrayOfString.length;
        for (int i = 0; i < n; i++) {
          // Only the name is lowercased, so a suffix must be lowercase to match: "Book.TXT" passes
          // ".txt" but not ".TXT".
          if ((!paramFile.isDirectory())&&(paramFile.getName().toLowerCase().endsWith(paramArrayOfString[i]))){
            return !paramFile.isHidden();
          }
          else if(paramFile.isDirectory() & includeDirectories){
            return !paramFile.isHidden();
          }
        }
        return false;
    }
}
