/*
 * Covers what Main2Activity does at start and on taps: the urgent pop-up fetched at launch, the
 * version check that may start a download, the collapsible sections and the intents their groups
 * start, the exit question, and the About screen. Most tests launch the screen directly and read
 * the started intents from its shadow. getNextStartedActivity consumes those intents one at a
 * time.
 */
package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Test;

/** The main screen, with its About screen. */
public class MainScreenTest extends AppHost {

    @Test
    public void startShowsTheUrgentPopUpWithItsTextLinkAndImage() {
        assertEquals("هشدار: احتمال وزش باد شدید در تهران؛ از تردد غیرضروری خودداری کنید.",
                alertAfter(() -> launch(Main2Activity.class)));
        AlertDialog popUp = latestDialog();
        assertEquals("هشدار فوری", ((TextView) popUp.findViewById(R.id.confirm_title)).getText().toString());
        Spanned link = (Spanned) ((TextView) popUp.findViewById(R.id.linkText)).getText();
        assertEquals("http://news.cityalert.example/alert/1", link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
        ImageView image = popUp.findViewById(R.id.img_im);
        // The pop-up's image arrives after its text, so the test waits for the drawable instead of
        // checking it at once.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void aNewerVersionOpensTheDownloadPage() throws Exception {
        // The stub server's version file drives the update check. The finally block puts back 2.0
        // because the file outlives the test, and startMain in other tests expects no download.
        Files.write(stubData().resolve("version.txt"), "2.1".getBytes());
        try {
            Intent download = awaitStarted(launch(Main2Activity.class));
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://download.cityalert.example/app.php", download.getDataString());
        } finally {
            Files.write(stubData().resolve("version.txt"), "2.0".getBytes());
        }
    }

    @Test
    public void theSameVersionOpensNothingAndAFailedConnectionShowsTheConnectionAlert() {
        // startMain has already dismissed the pop-up, so a null here means the equal version
        // started no download page.
        assertNull(shadowOf(startMain()).getNextStartedActivity());

        // Since networkDown blocks only plain http, the connection alert on this second launch
        // shows that a request made at start goes over http.
        networkDown();
        assertEquals("خطا در برقراری ارتباط", alertAfter(() -> launch(Main2Activity.class)));
    }

    @Test
    public void eachSectionButtonShowsAndHidesItsListAndMovesTheNextButton() {
        Activity main = launch(Main2Activity.class);
        // Each row holds a section button, its list, and the button placed below it. While the
        // section is open, that button sits below the list; once closed, it sits below the section
        // button again.
        int[][] sections = {{R.id.btnCrowna, R.id.listCrowna, R.id.btn2}, {R.id.btn2, R.id.list2, R.id.btn3},
                {R.id.btn3, R.id.list3, R.id.btn4}, {R.id.btn4, R.id.list4, R.id.btn5}, {R.id.btn5, R.id.list5, R.id.btn6},
                {R.id.btn6, R.id.list6, R.id.btnComment}, {R.id.btn7, R.id.list7, R.id.btn8}};
        for (int[] section : sections) {
            View button = main.findViewById(section[0]), list = main.findViewById(section[1]), nextButton = main.findViewById(section[2]);
            button.performClick();
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(section[1], ((RelativeLayout.LayoutParams) nextButton.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
            button.performClick();
            assertEquals(View.INVISIBLE, list.getVisibility());
            assertEquals(section[0], ((RelativeLayout.LayoutParams) nextButton.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
        }
    }

    @Test
    public void backAsksBeforeLeavingAndNoStays() {
        Activity main = startMain();
        assertEquals("آیا می خواهید از نرم افزار خارج شوید؟", alertAfter(main::onBackPressed));
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Waits for the dialog to close, so the check below runs after the no has been handled.
        waitFor(() -> !latestDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void coronaGroupsOpenTheirPagesInTheBrowser() {
        Activity main = launch(Main2Activity.class);
        main.findViewById(R.id.btnCrowna).performClick();
        tapGroup(main, R.id.listCrowna, 0);
        // These groups start the browser directly, so the intent is read without building another
        // screen. Each read consumes one intent, so the second tap's intent is the next one.
        assertEquals("https://corona.ir/", shadowOf(main).getNextStartedActivity().getDataString());
        tapGroup(main, R.id.listCrowna, 1);
        assertEquals("https://salamat.gov.ir/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void emergencyNumbersOpenTheDialler() {
        Activity main = launch(Main2Activity.class);
        main.findViewById(R.id.btn7).performClick();
        // Group n of the list dials numbers[n].
        String[] numbers = {"115", "125", "110", "112"};
        for (int group = 0; group < numbers.length; group++) {
            tapGroup(main, R.id.list7, group);
            Intent dial = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + numbers[group], dial.getDataString());
        }
    }

    @Test
    public void aboutShowsTheVersionAndGoesBack() {
        Activity main = launch(Main2Activity.class);
        main.findViewById(R.id.btn8).performClick();
        Activity about = next(main);
        assertEquals("نسخه نرم افزار : 2.1", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
        // Clicking this control finishes the About screen rather than starting a new one, which
        // the isFinishing check confirms.
        View back = about.findViewById(R.id.toolbar_back).findViewWithTag("back");
        assertNotNull(back);
        back.performClick();
        assertTrue(about.isFinishing());
    }
}
