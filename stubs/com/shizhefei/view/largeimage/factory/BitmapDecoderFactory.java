// Stand-in for shizhefei LargeImageView (not served): called members only.
package com.shizhefei.view.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * Source of an image for LargeImageView.
 */
public interface BitmapDecoderFactory {

    /**
     * A decoder over the whole image.
     */
    BitmapRegionDecoder made() throws IOException;

    /**
     * {width, height} of the image, {0, 0} when it can't be read.
     */
    int[] getImageInfo();
}
