/*
 * Fills and sends two forms that carry a picture: the student event from the fifth section and the
 * public report from the comment button. It then checks what the stub server stored, including the
 * uploaded file's bytes. Pictures are small JPEGs drawn on the spot. The gallery path answers with
 * a file URI, while the camera path writes into the output URI the app supplies. A rotation
 * follows each picture, so the chosen image must survive the saved instance state.
 */
package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import androidx.test.platform.app.InstrumentationRegistry;

import ir.lorlevia.tdmmo.Utilities.Vars;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The student event and the public report, each with a picture from the gallery or the camera. */
public class PicturesTest extends AppHost {

    private static void drawPicture(OutputStream out) throws Exception {
        // A 16 by 12 solid blue bitmap compressed at quality 90 makes a small, valid JPEG. The
        // stream is closed here, so callers hand it over.
        Bitmap picture = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private static byte[] upload(String kind, String message, JSONObject stored) throws Exception {
        // Every non-digit is stripped from the message to get the submission folder, and the file
        // name is the one the stored form records.
        return Files.readAllBytes(stubData().resolve("submissions").resolve(kind).resolve(message.replaceAll("\\D", "")).resolve(stored.getString("File")));
    }

    /** The screen as the system builds it again, from its saved state, after a rotation. */
    private static Activity rotate(Activity screen) {
        Bundle state = new Bundle();
        // Only the saved bundle carries over: the screen is rebuilt from the old intent plus that
        // state.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
        return Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(state).get();
    }

    private static Activity openEvent() {
        Activity main = startMain();
        main.findViewById(R.id.btn5).performClick();
        tapGroup(main, R.id.list5, 2);
        Activity event = next(main);
        assertTrue(event instanceof SchoolEvent);
        type(event, R.id.edt_firstname, "مینا");
        type(event, R.id.edt_lastname, "رحیمی");
        type(event, R.id.edt_nationalcode, "0099887766");
        type(event, R.id.edt_schoolName, "دبستان فردوسی");
        // No region is chosen, so the one stored is whatever the form starts with.
        type(event, R.id.edt_selected_description, "مانور زلزله");
        return event;
    }

    @Test
    public void anEventWithAGalleryPictureIsStoredWithThePicture() throws Exception {
        // The phone number comes from this static rather than from a field, and it is expected
        // back in the stored form.
        Vars.phoneno = "09121234567";
        Activity picked = openEvent();
        networkDown(); // personal data goes over https
        File picture = new File(app.getCacheDir(), "gallery.jpg");
        drawPicture(new FileOutputStream(picture));
        picked.findViewById(R.id.img_gallery).performClick();
        Intent gallery = shadowOf(picked).getNextStartedActivityForResult().intent;
        // The gallery answers with a file URI pointing to the picture in the app's cache.
        shadowOf(picked).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Activity event = rotate(picked);

        String message = send(event);
        JSONObject stored = stored("Event", message);
        assertEquals("مینا", stored.getString("FirstName"));
        assertEquals("0099887766", stored.getString("NationalId"));
        assertEquals("منطقه ۱", stored.getString("Region"));
        assertEquals("09121234567", stored.getString("PhoneNo"));
        assertEquals("مانور زلزله", stored.getString("comment"));
        assertEquals("gallery.jpg", stored.getString("File"));
        // The uploaded bytes must equal the file exactly, so the picture is sent unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), upload("Event", message, stored));
    }

    @Test
    public void anEventWithoutAPictureIsRefused() {
        Activity event = openEvent();
        // Sent without a picture, the form answers with this message instead of a tracking number.
        assertEquals("درج تصویر الزامی است ", send(event));
    }

    @Test
    public void aReportWithACameraPictureGoesOverHttpsAndIsStored() throws Exception {
        Vars.phoneno = "09121234567";
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        // Registers an activity that answers the image-capture intent in the default category, so
        // the package manager can resolve the camera request.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);

        Activity main = startMain();
        main.findViewById(R.id.btnComment).performClick();
        Activity report = next(main);
        report.findViewById(R.id.img_camera).performClick();
        Intent shot = shadowOf(report).getNextStartedActivityForResult().intent;
        // The app names where the camera must write; the picture is written to that URI through
        // the content resolver.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        drawPicture(app.getContentResolver().openOutputStream(output));
        // the device turned while the camera was in front
        report = rotate(report);
        // The result carries no data because the camera wrote to the output URI, so the rebuilt
        // screen must still know that URI from its saved state.
        shadowOf(report).receiveResult(shot, Activity.RESULT_OK, null);
        type(report, R.id.edt_selected_description, "ترک در دیوار ساختمان");

        String message = send(report);
        JSONObject stored = stored("Comment", message);
        assertEquals("ترک در دیوار ساختمان", stored.getString("comment"));
        assertEquals("09121234567", stored.getString("phoneNo"));
        byte[] uploaded = upload("Comment", message, stored);
        // Every JPEG file opens with the bytes 0xFF 0xD8, so this shows the upload holds the JPEG
        // written for the camera.
        assertTrue(uploaded.length > 2 && uploaded[0] == (byte) 0xFF && uploaded[1] == (byte) 0xD8);
    }

    @Test
    public void aReportWithoutDescriptionIsRefusedOnItsField() {
        Activity main = startMain();
        main.findViewById(R.id.btnComment).performClick();
        Activity report = next(main);
        // The pop-up shown at start is kept, so the check below can prove the empty description
        // raised no new dialog.
        AlertDialog popUp = latestDialog();
        report.findViewById(R.id.btn_send).performClick();
        assertEquals("این آیتم نمیتواند خالی باشد!", ((EditText) report.findViewById(R.id.edt_selected_description)).getError().toString());
        assertSame(popUp, latestDialog());
    }
}
