/*
 * Tests the Tools helpers: toasts and alerts on an About screen, header and footer animations, and
 * stream and file helpers. The alert is raised with true as its last argument, and confirming it
 * must finish the screen. File checks use a 3000-byte block of sevens, copied through a stream and
 * then from an app-private file out to the file that copyFileToExternal returns. A list of two
 * Uris is cached under "uris" and must read back as the same strings in the same order.
 */
package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.lorlevia.tdmmo.Utilities.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Tools helpers. */
public class ToolsTest extends AppHost {

    @Test
    public void toastShowsItsTextAndAnAlertThatClosesTheFormFinishesIt() {
        Activity screen = launch(About.class);
        Tools.showToast(screen, "ذخیره شد");
        // The text is looked up through R.id.text inside the toast's view rather than read from
        // the toast itself.
        assertEquals("ذخیره شد", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

        // The first argument is the message that the alert is expected to show.
        assertEquals("پیام", alertAfter(() -> Tools.ShowAlert(screen, "پیام", R.string.app_name, true)));
        confirm();
        // Finishing follows the confirmation rather than happening during it, so the test polls
        // for it.
        waitFor(screen::isFinishing);
    }

    @Test
    public void headerAndFooterSlide() {
        Activity screen = launch(About.class);
        RelativeLayout header = new RelativeLayout(screen);
        LinearLayout footer = new LinearLayout(screen);
        Tools.headerAnimation(screen, header);
        Tools.footerAnimation(screen, footer);
        // Only checks that an animation is attached to each view, not its kind or duration.
        assertNotNull(header.getAnimation());
        assertNotNull(footer.getAnimation());
    }

    @Test
    public void filesAreCopiedAndCachedListsReadBack() throws Exception {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        byte[] data = new byte[3000];
        Arrays.fill(data, (byte) 7);
        Tools.CopyStream(new ByteArrayInputStream(data), copy);
        assertArrayEquals(data, copy.toByteArray());

        // A mode of 0 is Context.MODE_PRIVATE, so the file sits in the app's private storage,
        // where copyFileToExternal reads it by name.
        try (FileOutputStream out = app.openFileOutput("report.jpg", 0)) {
            out.write(data);
        }
        File external = Tools.copyFileToExternal(app, "report.jpg");
        assertArrayEquals(data, Files.readAllBytes(external.toPath()));

        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("file:///a.jpg"), Uri.parse("file:///b.jpg")));
        Tools.createCachedFile(app, "uris", uris);
        // The cached Uris read back as their string forms, in the order they were written.
        assertEquals(Arrays.asList("file:///a.jpg", "file:///b.jpg"), Tools.readCachedFile(app, "uris"));
    }
}
