// Stand-in for MagicIndicator's IPagerIndicator: the mark under the tab titles, told the pager's
// position and the titles' container so that it can place itself.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    void onPositionChanged(ViewGroup titles, int position, float positionOffset);
}
