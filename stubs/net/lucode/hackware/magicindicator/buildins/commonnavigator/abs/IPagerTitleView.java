// Stand-in for MagicIndicator's IPagerTitleView: a tab title, told how far it is selected (1 when
// its page shows, 0 when not, in between while the user drags the pager).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void setSelectedFraction(float fraction);
}
