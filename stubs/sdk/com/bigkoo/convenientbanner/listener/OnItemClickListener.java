// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), not served by Maven Central:
// a tap on the banner page at position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
