// Stand-in for MagicIndicator's obfuscated name of IPagerTitleView.
package net.lucode.hackware.magicindicator.b.b.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public interface d extends IPagerTitleView {
}
