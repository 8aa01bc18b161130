/*
 * Checks the education screens and the introduction screens reached from the main screen: each
 * must show its expected title, and its toolbar back button must finish it. The six education
 * groups of list2 are tapped in order. EduItem7 and EduItem8 are launched directly, and group 0 of
 * list3, list4 and list5 opens each introduction. The test also requires CrownaFaq to show some
 * text.
 */
package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

/** The education screens and the static information screens, with their back button. */
public class StaticScreensTest extends AppHost {

    /**
     * The back control is found by its "back" tag inside toolbar_back, and isFinishing confirms
     * that clicking it ends the screen.
     */
    private static void showsTitleAndGoesBack(Activity screen, String title) {
        assertEquals(title, ((TextView) screen.findViewById(R.id.title)).getText().toString());
        screen.findViewById(R.id.toolbar_back).findViewWithTag("back").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void educationGroupsOpenTheirScreens() {
        Activity main = startMain();
        main.findViewById(R.id.btn2).performClick();
        String[] titles = {"مخاطره زمین لرزه (زلزله)", "مخاطره سیل", "مخاطره توفان", "مخاطره آتش سوزی",
                "مخاطره آذرخش (رعد و برق)", "مخاطره آتش فشان"};
        // titles[group] must match the order of the list's groups, with index 0 first.
        for (int group = 0; group < titles.length; group++) {
            tapGroup(main, R.id.list2, group);
            showsTitleAndGoesBack(next(main), titles[group]);
        }
        // These two screens are launched on their own rather than through list2's groups.
        showsTitleAndGoesBack(launch(EduItem7.class), "مخاطره خشکسالی");
        showsTitleAndGoesBack(launch(EduItem8.class), "مخاطره فرونشست");
    }

    @Test
    public void introductionGroupsOpenTheirScreens() {
        Activity main = startMain();
        // Each row pairs a section button with the expandable list whose group 0 it reveals.
        int[][] sections = {{R.id.btn3, R.id.list3}, {R.id.btn4, R.id.list4}, {R.id.btn5, R.id.list5}};
        String[] titles = {"معرفی خانه دوام و ایمنی", "معرفی طرح مدیریت بحران ساختمان", "معرفی مدرسه آماده"};
        for (int i = 0; i < sections.length; i++) {
            main.findViewById(sections[i][0]).performClick();
            tapGroup(main, sections[i][1], 0);
            showsTitleAndGoesBack(next(main), titles[i]);
            // Each section button is pressed again after its screen is checked, before the next
            // section's button is pressed.
            main.findViewById(sections[i][0]).performClick();
        }
        // Requires only that the screen shows some non-blank text, not any particular title.
        assertFalse(screenText(launch(CrownaFaq.class).getWindow().getDecorView()).trim().isEmpty());
    }
}
