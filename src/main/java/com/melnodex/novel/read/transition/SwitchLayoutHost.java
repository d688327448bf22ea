/*
 * Screens call the enter hook when opening and the exit hook when closing.
 */
package com.melnodex.novel.read.transition;

/**
 * A screen that plays the shared enter and exit transitions (see LayoutSwitcher).
 */
public interface SwitchLayoutHost {

    void setEnterSwichLayout();

    void setExitSwichLayout();
}
