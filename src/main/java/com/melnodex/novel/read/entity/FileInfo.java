package com.melnodex.novel.read.entity;

/**
 * 文件信息
 */
public class FileInfo {

	public String  fileName; // 文件名
	/**
	 * This is display text, so it cannot be compared or summed as a number.
	 */
	public String  fileSize; // 文件大小格式化，用于显示
	public String  fileType; // 分类信息/即文件类型(扩展名 eg:txt)
	public String  path;     // 文件路径
	public int     count;    // 子文件个数
	public long    dbId;     // 数据库Id
	public long    modifiedDate;//修改日期
	public boolean isDir;        // 判断文件是文件夹还是文件
	/**
	 * Unlike the other fields, Selected is capitalised, and references must use that exact name.
	 */
	public boolean Selected;     // check文件框是否被选择
	public boolean isHidden;     // 是否是隐藏文件
	public boolean isInLocalShelf; // 是否已添加到书架
	public boolean canRead;        // 是否可读
	public boolean canWrite;       // 是否可写
	public int     fileIcon;       // 文件的图标
	/**
	 * This is the only private field and is reached through getDateType and setDateType.
	 */
	private int dateType;          // 日期的分类
	
	public int getDateType(){
		return dateType;
	}
	public void setDateType(int type){
		this.dateType = type;
	}
}
