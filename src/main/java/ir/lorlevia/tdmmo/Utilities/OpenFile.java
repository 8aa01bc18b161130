/*
 * Opens a chooser to pick a file of the given MIME type; the result reaches the calling Activity's
 * onActivityResult under requestCode. If some activity resolves the custom PICK_DATA file-manager
 * action, the chooser is built around it and ACTION_GET_CONTENT is added as an extra choice.
 * Otherwise only ACTION_GET_CONTENT is offered. context must be an Activity.
 */
package ir.lorlevia.tdmmo.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OpenFile {
    public static void openFile(Context context, String contentType,int requestCode) {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType(contentType);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent samsungFileManagerIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        samsungFileManagerIntent.putExtra("CONTENT_TYPE", contentType);
        samsungFileManagerIntent.addCategory(Intent.CATEGORY_DEFAULT);

        Intent finalIntent;

        if (context.getPackageManager().resolveActivity(samsungFileManagerIntent, 0) != null) {
            finalIntent = Intent.createChooser(samsungFileManagerIntent, "انتخاب فایل");
            finalIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{getContentIntent});
        } else {
            finalIntent = Intent.createChooser(getContentIntent, "انتخاب فایل");
        }
        ((Activity) context).startActivityForResult(finalIntent,requestCode);
    }
}
