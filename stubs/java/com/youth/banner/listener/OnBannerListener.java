// Stand-in for Banner 1.4.x (com.youth.banner.listener.OnBannerListener): a tap on a banner page,
// with the index of its image in the list given to Banner.setImages.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
