/*
 * Plain holder for one entry in a file list, filled through public fields covering name, size,
 * modification time, path, type, directory and permission flags, plus shelf membership and a local
 * database id; only dateType is private behind accessors.
 */
package com.melnodex.novel.read.localbook.entity;

public class FileInfo {

    public int fileIcon;
    public String fileName;
    public String fileSize;
    public long modifiedDate;
    public String path;
    public String fileType;
    public boolean isDir;
    //是否可读
    public boolean canRead;
    //是否可写
    public boolean canWrite;
    //是否隐藏
    public boolean isHidden;
    public int count;
    public boolean Selected;


    /**
     * 是否在书架上
     */
    public boolean isInLocalShelf = false;

    public long dbId;//对应本地书籍数据库的id

    private int dateType;

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }
}
