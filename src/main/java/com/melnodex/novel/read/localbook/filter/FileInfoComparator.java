/*
 * Orders FileInfo entries so that every directory comes before every file, then sorts each group
 * by locale-aware collation of the lowercased names.
 */
package com.melnodex.novel.read.localbook.filter;

import com.melnodex.novel.read.localbook.entity.FileInfo;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class FileInfoComparator implements Comparator {
    private Collator collator = Collator.getInstance();
    public FileInfoComparator() {
    }
      public int compare(Object paramObject1, Object paramObject2) {
    // Both arguments are cast to FileInfo, so this comparator works only on lists of FileInfo.
    return compareFileInfo((FileInfo)paramObject1, (FileInfo)paramObject2);
  }
      public int compareFileInfo(FileInfo paramFileInfo1, FileInfo paramFileInfo2) {
    if(paramFileInfo1.isDir && !paramFileInfo2.isDir) 
      return -1;
    if(!paramFileInfo1.isDir && paramFileInfo2.isDir)
      return 1;
    // Lowercasing before building the collation keys makes case irrelevant, so "abc" and "ABC"
    // compare as 0.
    CollationKey localCollationKey1 = collator.getCollationKey(paramFileInfo1.fileName.toLowerCase());
    return localCollationKey1.compareTo(collator.getCollationKey(paramFileInfo2.fileName.toLowerCase()));
  }
}
