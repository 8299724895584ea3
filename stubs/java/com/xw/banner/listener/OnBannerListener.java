// Replacement for Banner's OnBannerListener (com.xw.banner), written from the app's calls.
package com.xw.banner.listener;

public interface OnBannerListener {
    /** position: index of the tapped image in the list given to Banner.setImages, from 0. */
    void OnBannerClick(int position);
}
