// Stand-in for FBReader's ZLViewWidget: what the engine asks of the page widget.
package org.geometerplus.zlibrary.core.view;

public interface ZLViewWidget {
	void reset();

	void repaint();
}
