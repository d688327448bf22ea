// Stand-in for ConvenientBanner's obfuscated page click listener: a(position of the data item).
package com.bigkoo.convenientbanner.c;

public interface b {
    void a(int position);
}
