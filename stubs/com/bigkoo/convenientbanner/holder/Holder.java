// Stand-in for ConvenientBanner's page Holder: createView(Context) makes the page view,
// UpdateUI(Context, position, data) fills it with one data item.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
