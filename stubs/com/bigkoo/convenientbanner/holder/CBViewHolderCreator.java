// Stand-in for ConvenientBanner's CBViewHolderCreator (old holder API): makes one page holder per call.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
