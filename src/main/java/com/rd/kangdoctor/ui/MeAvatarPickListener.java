/*
 * Forwards the images chosen in the image picker to Fragment_Me.uploadAvatar.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.util.ImagesSelectedListener;

class MeAvatarPickListener implements ImagesSelectedListener {
    final Fragment_Me meFragment;

    MeAvatarPickListener(Fragment_Me fragment_Me) {
        this.meFragment = fragment_Me;
    }

    @Override
    public void onImagesSelected(String... selectedImages) {
        // A null array is ignored, but an empty array is still forwarded.
        if (selectedImages != null) {
            meFragment.uploadAvatar(selectedImages);
        }
    }
}
