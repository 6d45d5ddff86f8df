// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), not served by Maven Central:
// makes a new page Holder for each page of a banner.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
