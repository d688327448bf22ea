// Stand-in for ConvenientBanner's OnItemClickListener: onItemClick(position of the data item).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
