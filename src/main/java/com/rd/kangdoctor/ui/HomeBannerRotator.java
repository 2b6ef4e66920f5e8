/*
 * Moves Fragment_Home's banner forward one step on each run, wrapping back to the first item, then
 * reposts bannerRunnable on bannerImage so the rotation repeats until it is removed from that
 * view's queue.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.model.UserProfile;

class HomeBannerRotator implements Runnable {
    final Fragment_Home homeFragment;

    HomeBannerRotator(Fragment_Home fragment_Home) {
        this.homeFragment = fragment_Home;
    }

    @Override
    public void run() {
        if (homeFragment.bannerItems.size() != 0) {
            // With three items, index 2 wraps to 0; any lower index just increments.
            if (homeFragment.bannerIndex == homeFragment.bannerItems.size() - 1) {
                homeFragment.bannerIndex = 0;
            } else {
                homeFragment.bannerIndex++;
            }
            UserProfile banner = homeFragment.bannerItems.get(homeFragment.bannerIndex);
            homeFragment.loadBanner(banner.getImageUrl());
            homeFragment.bannerText.setText(banner.getTitle());
        }
        // 每三秒换一张
        homeFragment.bannerImage.postDelayed(homeFragment.bannerRunnable, 3000);
    }
}
