/*
 * Makes a photo on disk upright and registers it with the media scanner, so gallery apps can list
 * it.
 */
package ir.lorlevia.tdmmo.Utilities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AddGallery {
    /**
     * Turns the picture upright by rotate degrees, keeps its other EXIF data with a normal
     * orientation, and tells the media scanner about the file.
     */
    public static void galleryAddPic(Context context, String path, int rotate, ExifInterface exif) {
        // With rotate 0 the file is not decoded or rewritten; it is only announced to the scanner.
        if (rotate != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                // The rotation swaps width and height for 90 or 270 degrees, so 4000x3000 becomes
                // 3000x4000; true turns on filtering while resampling.
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                try {
                    FileOutputStream out = new FileOutputStream(path);
                    // Overwrites the original file as a JPEG at quality 90.
                    rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    if (exif != null) {
                        // Once the pixels are upright, the tag is set to normal so viewers do not
                        // turn the image a second time.
                        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                        exif.saveAttributes();
                    }
                } catch (IOException e) {
                    Log.e("galleryAddPic", e.toString());
                }
            }
        }
        // Sent in every case, even when decoding or writing failed.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
