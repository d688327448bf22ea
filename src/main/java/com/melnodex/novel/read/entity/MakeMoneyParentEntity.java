/*
 * Describes one row of a list that mixes four row kinds, chosen by the type field and the
 * constants below. A row can carry parent-side and child-side texts together, and it can link to
 * another instance through childBean, so one object can model a parent with a nested child. No
 * method checks that type holds one of the constants or that the filled fields fit the kind.
 */
package com.melnodex.novel.read.entity;

public class MakeMoneyParentEntity {
    /**Item类型*/
    public static final int HEADER_ITEM = 0;
    /**
     * Each kind is an offset from HEADER_ITEM, giving 0, 1, 2 and 3 in turn; changing HEADER_ITEM
     * shifts all four together.
     */
    public static final int TITLE_ITEM = HEADER_ITEM + 1;
    public static final int PARENT_ITEM = HEADER_ITEM + 2;
    public static final int CHILD_ITEM = HEADER_ITEM + 3;

    private String parentLeftTxt;
    private String childLeftTxt;

    private String parentRightTxt;
    private String childRightBtn;

    private String ID;
    private int type;
    /**
     * isExpand defaults to false; its setter is named setExpand, not setIsExpand.
     */
    private boolean isExpand;

    /**
     * Points to one instance of the same class, not a list, so each row has at most one direct
     * child; longer chains are possible because the child has its own childBean.
     */
    private MakeMoneyParentEntity childBean;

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

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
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
