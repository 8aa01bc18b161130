/*
 * Opens each feed screen from the main screen, either by its button or by a group of the first
 * list. It then reads the rows the RecyclerView lays out once the stub server's feed has loaded.
 * Title colours and link spans show which row layout each feed uses.
 */
package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;

/** The alerts, news and fire-service feeds. */
public class FeedsTest extends AppHost {

    private static RecyclerView feed(Activity screen, int items) {
        RecyclerView list = screen.findViewById(R.id.rss_list);
        // Waits for both an adapter and exactly the expected number of laid-out rows, so a partly
        // filled list does not pass.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == items);
        return list;
    }

    private static TextView title(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.titleText);
    }

    @Test
    public void alertsButtonShowsTheAlertsNewestFirstInTheAlertLayout() {
        Activity main = startMain();
        main.findViewById(R.id.btn1).performClick();
        Activity alerts = next(main);
        assertEquals("هشدارها", ((TextView) alerts.findViewById(R.id.title)).getText().toString());
        RecyclerView list = feed(alerts, 2);
        assertEquals("هشدار آلودگی هوا برای گروه های حساس", title(list, 0).getText().toString());
        assertEquals("هشدار وزش باد شدید در تهران", title(list, 1).getText().toString());
        // This is the alert layout's title colour, as against the content colour the news rows are
        // checked for.
        assertEquals(0xFFB71C1C, title(list, 0).getCurrentTextColor());
    }

    @Test
    public void newsGroupShowsTheNewsWithTheirLinksInTheNormalLayout() {
        Activity main = startMain();
        tapGroup(main, R.id.list1, 0);
        Activity news = next(main);
        assertEquals("اخبار مدیریت بحران", ((TextView) news.findViewById(R.id.title)).getText().toString());
        RecyclerView list = feed(news, 3);
        assertEquals("آموزش همگانی آمادگی در برابر بحران", title(list, 0).getText().toString());
        assertEquals(ContextCompat.getColor(news, R.color.textColorContent), title(list, 0).getCurrentTextColor());
        Spanned link = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.linkText)).getText();
        assertTrue(link.getSpans(0, link.length(), URLSpan.class)[0].getURL().startsWith("http"));
    }

    @Test
    public void anUnreachableFeedShowsTheConnectionAlert() {
        Activity main = startMain();
        // Blocking plain http before the tap makes the fire-service feed fail. The alert is raised
        // by the new screen, so next runs inside alertAfter, and the array carries that screen out
        // of the lambda.
        networkDown();
        tapGroup(main, R.id.list1, 2);
        Activity[] fire = new Activity[1];
        assertEquals("خطا در برقراری ارتباط", alertAfter(() -> fire[0] = next(main)));
        assertEquals("آتش نشانی", ((TextView) fire[0].findViewById(R.id.title)).getText().toString());
    }
}
