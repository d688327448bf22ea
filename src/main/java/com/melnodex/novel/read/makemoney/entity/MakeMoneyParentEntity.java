/*
 * Row model for the earn-money list: one class serves every row kind, with type choosing which
 * texts apply. Parent rows use the parent texts, icon and ID, and the expanded child row reads
 * childLeftTxt and childRightBtn. All fields are plain properties with getters and setters and no
 * checks.
 */
package com.melnodex.novel.read.makemoney.entity;

public class MakeMoneyParentEntity {
    /**
     * Values for type, in list order: one header row, one title row, then parent rows that can
     * expand into child content.
     */
    public static final int HEADER_ITEM = 0;
    public static final int TITLE_ITEM = 1;
    public static final int PARENT_ITEM = 2;
    public static final int CHILD_ITEM = 3;
    private String parentLeftTxt;//父布局标题
    private String parentRightTxt;//父布局 右边副标题
    private int type;//类型 父布局/子布局
    private boolean isExpand;
    /**
     * Same class as the parent. The list builder points a row at itself here, so the parent and
     * its child text live in one object.
     */
    private MakeMoneyParentEntity childBean;
    private String childLeftTxt;  //子布局标题
    private String childRightBtn;//子布局 右边按钮
    /**
     * String key the click handler compares against "1" to "6" to pick the action; an empty or
     * null ID makes the click do nothing.
     */
    private String ID;//不同的类型ID
    private int iconResId;

    public String getParentLeftTxt() {
        return parentLeftTxt;
    }

    public void setParentLeftTxt(String parentLeftTxt) {
        this.parentLeftTxt = parentLeftTxt;
    }

    public String getParentRightTxt() {
        return parentRightTxt;
    }

    public void setParentRightTxt(String parentRightTxt) {
        this.parentRightTxt = parentRightTxt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public MakeMoneyParentEntity getChildBean() {
        return childBean;
    }

    public void setChildBean(MakeMoneyParentEntity childBean) {
        this.childBean = childBean;
    }

    public String getChildLeftTxt() {
        return childLeftTxt;
    }

    public void setChildLeftTxt(String childLeftTxt) {
        this.childLeftTxt = childLeftTxt;
    }

    public String getChildRightBtn() {
        return childRightBtn;
    }

    public void setChildRightBtn(String childRightBtn) {
        this.childRightBtn = childRightBtn;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
