/*
 * Maps an EXIF orientation tag to a rotation angle, which AddGallery.galleryAddPic then applies.
 */
package ir.lorlevia.tdmmo.Utilities;

import android.media.ExifInterface;

public class GetImageRotationDegree {
    /**
     * The clockwise rotation, in degrees, that the image's EXIF orientation asks for.
     */
    public static int getRotate(ExifInterface exif) {
        // A missing tag counts as normal. Normal, mirrored and any other value give 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
