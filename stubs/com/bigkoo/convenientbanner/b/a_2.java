// Stand-in for ConvenientBanner's obfuscated holder creator: a() makes a new page holder (a b).
package com.bigkoo.convenientbanner.b;

public interface a_2 {
    Object a();
}
