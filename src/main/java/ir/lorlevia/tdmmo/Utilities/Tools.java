/*
 * Collects static Android helpers that screens call directly: a connectivity check, a version
 * check, email validation, header and footer slide animations, custom toasts and alert dialogs,
 * bitmap rescaling, and file copies between private storage, external storage and a share chooser.
 * The overloaded toast and alert methods turn resource ids into strings and pass them to one
 * overload that inflates a layout and shows it. The popup-style alert reads its text, link and
 * image id from Vars.FirstPopUp, which must be filled first. Most IO helpers catch their own
 * exceptions and print or ignore them rather than throwing, so callers see failure only as a null
 * return or a missing file.
 */
package ir.lorlevia.tdmmo.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import ir.lorlevia.tdmmo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class Tools {
    /**
     * Static, so any bitmaps put here stay referenced for the life of the process and are shared
     * by all callers.
     */
    public static HashMap<String, Bitmap> cache = new HashMap<>();
    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
     * A missing ConnectivityManager, a null array or no connected entry each give false.
     */
    public static boolean isNetworkAvailable(Activity context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (int i = 0; i < allNetworkInfo.length; i++) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * ICE_CREAM_SANDWICH is API level 14, so this is true on API 14 and above.
     */
    public static boolean hasICS() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }
    public static boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Plays the movedown animation resource on the given view. The four animation overloads differ
     * only in layout type and in using movedown for footers and moveup for headers.
     */
    public static void footerAnimation(Context context ,RelativeLayout relativeLayout) {
        relativeLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.movedown));
    }

    public static void footerAnimation(Context context, LinearLayout linearLayout) {
        linearLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.movedown));

    }

    public static void headerAnimation(Context context, RelativeLayout relativeLayout) {
        relativeLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.moveup));

    }
    public static void headerAnimation(Context context, LinearLayout linearLayout) {
        linearLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.moveup));

    }

    /**
     * Duration codes for showToast. Only SHORT_TOAST selects Toast.LENGTH_SHORT; any other value,
     * LONG_TOAST included, gives a long toast.
     */
    public static final int SHORT_TOAST = 0;
    public static final int LONG_TOAST = 1;

    /**
     * Passes 0 as the image id, which hides the icon, and LONG_TOAST as the duration, so these
     * toasts are long.
     */
    public static void showToast(Context context, String text) {
        showToast(context, text, 0, LONG_TOAST);
    }

    /**
     * Looks the message up from a string resource, then shows it like the String overload: long
     * and without an icon.
     */
    public static void showToast(Context context, int resId) {

        String ToastMessage = context.getResources().getString(resId);
        showToast(context, ToastMessage, 0, LONG_TOAST);
    }

    /**
     * Inflates toast_layout and shows its toast_layout_root view as a custom toast. An imageId of
     * 0 hides the icon; any other value is set as the image resource. Any failure, such as a
     * missing view id, is logged as a warning under the tag HPD and no toast is shown.
     */
    public static void showToast(Context context, String toastMessage,
                                 int imageId, int Duration) {
        try {

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.toast_layout, null);
            View root = layout.findViewById(R.id.toast_layout_root);
            ImageView image = (ImageView) layout.findViewById(R.id.image);
            if (imageId != 0) {
                image.setImageResource(imageId);
            } else
                image.setVisibility(View.GONE);
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(toastMessage);
            Toast toast = new Toast(context);
            // Anchors the toast at the bottom and raises it by a y offset of 70 pixels.
            toast.setGravity(Gravity.BOTTOM, 0, 70);
            if (Duration == SHORT_TOAST)
                toast.setDuration(Toast.LENGTH_SHORT);
            else
                toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(root);
            toast.show();

        } catch (Exception e) {
            Log.w("HPD", e.toString());
        }
    }

    /**
     * The four resource-id overloads resolve each id with getString and pass the strings to the
     * String-title overload. When no closeCurrentForm argument is given, false is passed.
     */
    public static void ShowAlert(Context context, final String Message, int ResId) {

        String titleMessage = context.getResources().getString(ResId);
        ShowAlert(context, Message, titleMessage, false);
    }

    public static void ShowAlert(Context context, final String Message, int ResId,
                                 final boolean closeCurrentForm) {

        String titleMessage = context.getResources().getString(ResId);
        ShowAlert(context, Message, titleMessage, closeCurrentForm);
    }

    public static void ShowAlert(Context context, int Message, int ResId,
                                 final boolean closeCurrentForm) {

        String Message2 = context.getResources().getString(Message);
        String titleMessage2 = context.getResources().getString(ResId);
        ShowAlert(context, Message2, titleMessage2, closeCurrentForm);
    }

    public static void ShowAlert(Context context, int Message, int ResId) {

        String Message2 = context.getResources().getString(Message);
        String titleMessage2 = context.getResources().getString(ResId);
        ShowAlert(context, Message2, titleMessage2, false);
    }

    /**
     * Builds a non-cancelable dialog from dialog_layout, so neither back nor an outside tap
     * dismisses it and only the positive button closes it.
     */
    public static void ShowAlert(final Context context, final String Message, String titleMessage,
                                 final boolean closeCurrentForm) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        builder.setView(layout);
        TextView title = (TextView) layout.findViewById(R.id.confirm_title);
        TextView msg = (TextView) layout.findViewById(R.id.confirm_msessage);
        title.setText(titleMessage);
        msg.setText(Message);
        // With closeCurrentForm, the button also finishes the host, which requires the context to
        // be an Activity or the cast throws on click. Otherwise the button only dismisses the
        // dialog.
        if (closeCurrentForm)
            builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity) context).finish();
                }
            });
        else
            builder.setPositiveButton("تایید", null);
        builder.create();
        builder.show();
    }

    /**
     * Shows the popup from Vars.FirstPopUp: a fixed title, its text, a clickable link built as an
     * HTML anchor around Link, and an image that Picasso fetches asynchronously. Integer.toString
     * unboxes Id, so it must be set before the call. For Id 7 the image URL is BASE_URL plus
     * image.ashx?type=4&id=7.
     */
    public static void ShowAlert(final Context context, boolean closeCurrentForm) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        builder.setView(layout);
        ImageView img = (ImageView) layout.findViewById(R.id.img_im);
        TextView title = (TextView) layout.findViewById(R.id.confirm_title);
        TextView msg = (TextView) layout.findViewById(R.id.confirm_msessage);
        TextView link = (TextView) layout.findViewById(R.id.linkText);
        // LinkMovementMethod makes the anchor from Html.fromHtml respond to taps and open its
        // link.
        link.setMovementMethod(LinkMovementMethod.getInstance());
        link.setText(Html.fromHtml("<a href=\"" + Vars.FirstPopUp.Link + "\">دریافت اطلاعات بیشتر</a>"));
        // Only this overload makes the image and link views visible; the other alert leaves them
        // as the layout defines them.
        img.setVisibility(View.VISIBLE);
        link.setVisibility(View.VISIBLE);
        title.setText("هشدار فوری");
        msg.setText(Vars.FirstPopUp.Text);
        Picasso.get()
                .load(Vars.BASE_URL + "image.ashx?type=4&id=" + Integer.toString(Vars.FirstPopUp.Id))
                .into(img);
        if (closeCurrentForm)
            builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity) context).finish();
                }
            });
        else
            builder.setPositiveButton("تایید", null);
        builder.create();
        builder.show();
    }

    /**
     * Shows a plain Dialog with a fixed title and a bare TextView holding msg as its only content.
     * Unlike ShowAlert, it has no button and stays cancelable by back.
     */
    public static void CatchError(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle("خطا");
        TextView text = new TextView(context);
        text.setText(msg);
        dialog.setContentView(text);
        dialog.show();
    }

    /**
     * The source bitmap is recycled in finally even if scaling throws, so callers must not use it
     * afterwards; unless scaling handed back the source itself, as it does for an immutable
     * bitmap at its own size.
     */
    public static Bitmap getBitmapScale(Bitmap bitmap) {
        Bitmap scaled = null;
        try {
            // The target size equals the source size, so the result is a filtered copy with the
            // same dimensions.
            return scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
                    bitmap.getHeight(), true);
        } finally {
            if (scaled != bitmap)
                bitmap.recycle();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count of bytes actually
     * read. Neither stream is closed, so the caller owns both, and any exception ends the copy
     * silently, keeping whatever was already written.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            final int buffer_size = 1024;
            try {
                byte[] bytes = new byte[buffer_size];
                for (; ; ) {
                    int count = is.read(bytes, 0, buffer_size);
                    if (count == -1)
                        break;
                    os.write(bytes, 0, count);
                }
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }
    }

    /**
     * This function is for store current image file on external storage.
     */
    public static void writeImageFile(String fileName, File obj_file,
                                      Context context) {
        try {

            Log.d("file_name--", " " + fileName);
            // Copies obj_file into ZappShare/SharedImages under external storage as fileName plus
            // .jpg; for fileName photo the target is ZappShare/SharedImages/photo.jpg. mkdirs and
            // createNewFile do nothing when the folder or file already exists, and
            // FileOutputStream then overwrites the existing content.
            File mnew = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/ZappShare/SharedImages");
            mnew.mkdirs();
            File file = new File(mnew.getPath() + "/" + fileName + ".jpg");
            file.createNewFile();

            InputStream inputStream = new FileInputStream(obj_file);
            OutputStream outputStream = new FileOutputStream(file);

            int length;

            byte[] buffer = new byte[1024];
            // Stops when read returns 0 or -1. The success toast shows only after both streams
            // close without error.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);

            }

            inputStream.close();
            outputStream.close();
            Toast.makeText(context, "File copied", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException ex) {
            System.out.println(ex.getMessage() + " in the specified directory.");

        } catch (IOException e) {
            System.out.println(e.getMessage());
        }

    }

    // function for copy file to external storage
    public static File copyFileToExternal(Context context, String fileName) {

        // Reads fileName from the app's private files via openFileInput and writes a copy with the
        // same name into ZappShare/SharedImages on external storage.
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString()
                + "/ZappShare/SharedImages/";
        File myFile;
        try {
            File mnew = new File(extStorageDirectory);
            mnew.mkdirs();

            FileInputStream fin = context.openFileInput(fileName);
            FileOutputStream fon = new FileOutputStream(extStorageDirectory
                    + fileName);

            byte[] buff = new byte[1024];
            int count;
            while ((count = fin.read(buff)) != -1) {
                fon.write(buff, 0, count);
            }
            fin.close();
            fon.close();
            myFile = new File(extStorageDirectory + fileName);
            // Returns the copy only if it exists afterwards. Any exception, including a missing
            // source, leads to the null below.
            boolean isFileExists = myFile.exists();
            if (isFileExists)
                return myFile;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Copies each source file into ZappBackup with .apk appended to its name, so base.apk becomes
     * base.apk.apk, and toasts once per copy. It then offers all copies in one
     * ACTION_SEND_MULTIPLE chooser. An IO error on any file stops the loop, and no share is
     * offered.
     */
    public static void appBackupAndSend(Context context, ArrayList<File> listSourcePath) {
        try {
            ArrayList<File> mNewList = new ArrayList<>();
            for (File pathSource : listSourcePath) {
                File mnew = new File(Environment.getExternalStorageDirectory().toString() + "/ZappBackup");
                mnew.mkdirs();
                File file = new File(mnew.getPath() + "/" + pathSource.getName() + ".apk");
                mNewList.add(file);
                file.createNewFile();
                InputStream inputStream = new FileInputStream(pathSource);
                OutputStream outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                inputStream.close();
                outputStream.close();
                Toast.makeText(context, "File copied", Toast.LENGTH_SHORT).show();
            }

            // The MIME type marks the streams as Android packages. The URIs are file URIs of the
            // copies collected in mNewList, in source order.
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("application/vnd.android.package-archive");
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (File r : mNewList) {

                uris.add(Uri.fromFile(r));

            }
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // If no app can handle the chooser, a toast reports it instead of the exception
            // escaping.
            try {
                context.startActivity(Intent.createChooser(share, "Share via"));

            } catch (ActivityNotFoundException ex) {
                Toast.makeText(
                        context, "There are no share applications installed.",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException ex) {
            System.out.println(ex.getMessage() + " in the specified directory.");
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * Serializes the whole URI list, as the URIs' text since Uri is not Serializable, under
     * filename in private storage. An empty list writes nothing, and IO errors are printed rather
     * than thrown.
     */
    public static void createCachedFile(Context context, String filename, ArrayList<Uri> uriArrayList) throws IOException {
        FileOutputStream fos = null;
        ArrayList<String> uriTexts = new ArrayList<>();
        for (Uri uri : uriArrayList)
            uriTexts.add(uri.toString());
        try {
            for (Uri uri : uriArrayList) {
                fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(uriTexts);
                os.close();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null)
                fos.close();
        }
    }

    /**
     * Returns whatever object the file deserializes to, so the caller must cast it; for a file
     * written by createCachedFile that is an ArrayList of URI strings. A missing or unreadable
     * file, or an unknown class, prints the stack trace and yields null.
     */
    public static Object readCachedFile(Context context, String filename) throws IOException, ClassNotFoundException {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(filename);
            ObjectInputStream is = new ObjectInputStream(fis);
            Object cached = is.readObject();
            is.close();
            return cached;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
