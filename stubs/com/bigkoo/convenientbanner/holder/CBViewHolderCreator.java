// Stand-in for ConvenientBanner's CBViewHolderCreator: createHolder() makes a new page holder (a Holder).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Object createHolder();
}
