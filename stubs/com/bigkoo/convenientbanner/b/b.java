// Stand-in for ConvenientBanner's obfuscated page holder: a(Context) makes the page view,
// a(Context, position, data) fills it with one data item.
package com.bigkoo.convenientbanner.b;

import android.content.Context;
import android.view.View;

public interface b<T> {
    View a(Context context);

    void a(Context context, int position, T data);
}
