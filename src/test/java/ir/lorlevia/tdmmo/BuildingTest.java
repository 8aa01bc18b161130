/*
 * Drives the building section of the main screen and checks what each form sends. openGroup goes
 * through startMain, opens the fourth section's list and starts whatever screen the tapped group
 * asks for. Each test then fills that form and sends it with send. It checks either the dialog's
 * message or, through stored, the form the stub server saved. Group 1 leads to the self-evaluation
 * form and group 2 to the registration form.
 */
package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;

/** The building self-evaluation and the building registration. */
public class BuildingTest extends AppHost {

    private static Activity openGroup(int group) {
        Activity main = startMain();
        main.findViewById(R.id.btn4).performClick();
        tapGroup(main, R.id.list4, group);
        return next(main);
    }

    private static Spinner spinner(Activity form, int id) {
        return form.findViewById(id);
    }

    @Test
    public void selfEvaluationSendsTheAnswersAndShowsTheResult() throws Exception {
        Activity form = openGroup(1);
        assertTrue(form instanceof Evaluate);
        // With plain http sent to a dead proxy, the send below can only succeed if the form goes
        // out over https.
        networkDown(); // personal data goes over https
        spinner(form, R.id.spinner_zone).setSelection(2);
        type(form, R.id.edt_address, "خیابان ولیعصر، پلاک ۱۰");
        type(form, R.id.edt_firstname, "رضا");
        type(form, R.id.edt_lastname, "کریمی");
        type(form, R.id.edt_nationalcode, "0011223344");
        // The last two clicks answer the same question, so a2 ends as no. Yes then counts a1, b6,
        // c10 and h3 (4), d4 counts as n/a (1), and the other 49 of the 54 questions count as no,
        // as the result below shows.
        for (int answer : new int[]{R.id.a1_yes, R.id.b6_yes, R.id.c10_yes, R.id.h3_yes, R.id.d4_na, R.id.a2_yes, R.id.a2_no})
            form.findViewById(answer).performClick();

        String result = send(form);
        assertEquals("بله: 4، خیر: 49، نامرتبط: 1، بی پاسخ: 0 - امتیاز: 8 از 100", result);
        assertFalse(form.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void aQuestionLeftAloneIsSentAsNo() {
        assertEquals("بله: 0، خیر: 54، نامرتبط: 0، بی پاسخ: 0 - امتیاز: 0 از 100", send(openGroup(1)));
    }

    @Test
    public void theSectorListFollowsTheRegionAndARegistrationIsStoredWithTheServersValues() throws Exception {
        Activity form = openGroup(2);
        assertTrue(form instanceof Location);
        networkDown(); // personal data goes over https
        spinner(form, R.id.spinner_zone).setSelection(1);
        // Each region selection reloads the sector spinner, so waiting on its count shows the new
        // list has arrived: three sectors for the second region, one for the third.
        waitFor(() -> spinner(form, R.id.spinner_sector).getCount() == 3);
        spinner(form, R.id.spinner_zone).setSelection(2);
        waitFor(() -> spinner(form, R.id.spinner_sector).getCount() == 1);
        assertEquals("ناحیه ۱", spinner(form, R.id.spinner_sector).getSelectedItem());
        spinner(form, R.id.spinner_buildingtype).setSelection(3);
        type(form, R.id.edt_buildingname, "مجتمع مسکونی نور");
        type(form, R.id.edt_address, "خیابان دربند");
        type(form, R.id.edt_floorcount, "5");

        // The stored fields hold the server's codes rather than the labels shown in the spinners;
        // for example, the sector displayed by its name is stored as 301.
        JSONObject building = stored("Location", send(form));
        assertEquals("4", building.getString("BuildingType"));
        assertEquals("3", building.getString("Region"));
        assertEquals("301", building.getString("Sector"));
        assertEquals("مجتمع مسکونی نور", building.getString("Name"));
        assertEquals("5", building.getString("FloorCount"));
    }

    @Test
    public void aRegistrationWithoutAddressShowsTheServersMessage() {
        Activity form = openGroup(2);
        type(form, R.id.edt_buildingname, "مجتمع مسکونی نور");
        assertEquals("خطای اجرایی در سرور: نشانی (Address) وارد نشده است", send(form));
    }
}
