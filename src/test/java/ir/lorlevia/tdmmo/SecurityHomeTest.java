/*
 * Opens the safe-home form through the main screen's third button and group 1 of list3, fills it
 * and submits it with send, which returns the alert message shown. On success, stored looks up the
 * "Person" record for that message, and the test checks the record's fields and that the send
 * button is disabled. When the first name is missing, the server's refusal is shown and the button
 * stays enabled. The phone in the record is not typed into the form but taken from Vars.phoneno.
 */
package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import ir.lorlevia.tdmmo.Utilities.Vars;

import org.json.JSONObject;
import org.junit.Test;

/** The safe-home membership form. */
public class SecurityHomeTest extends AppHost {

    private static Activity openForm() {
        Activity main = startMain();
        main.findViewById(R.id.btn3).performClick();
        tapGroup(main, R.id.list3, 1);
        Activity form = next(main);
        assertTrue(form instanceof SecurityHome);
        return form;
    }

    @Test
    public void aFilledFormIsStoredByTheServerAndItsMessageShows() throws Exception {
        // Must be set before the form opens, because CellPhone in the stored record is expected to
        // equal this value.
        Vars.phoneno = "09121234567";
        Activity form = openForm();
        networkDown(); // personal data goes over https
        type(form, R.id.edt_nationalcode, "0012345678");
        type(form, R.id.edt_firstname, "سارا");
        type(form, R.id.edt_lastname, "محمدی");
        type(form, R.id.edt_birthdate, "1370/01/01");
        type(form, R.id.edt_postalcode, "1234567890");
        type(form, R.id.edt_address, "تهران، خیابان آزادی");
        ((Spinner) form.findViewById(R.id.spinner_zone)).setSelection(1);
        // Choosing a zone refills the sector spinner, so the test waits until it holds three
        // entries before selecting the third.
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinner_sector)).getCount() == 3);
        ((Spinner) form.findViewById(R.id.spinner_sector)).setSelection(2);

        String message = send(form);
        JSONObject person = stored("Person", message);
        assertEquals("0012345678", person.getString("NationalID"));
        assertEquals("سارا", person.getString("Name"));
        assertEquals("09121234567", person.getString("CellPhone"));
        // Zone position 1 is stored as Region "2", and sector position 2 under it is stored as
        // Sector "203".
        assertEquals("2", person.getString("Region"));
        assertEquals("203", person.getString("Sector"));
        assertEquals("1234567890", person.getString("postalcode"));
        // A disabled button after success means the same form cannot be sent twice.
        assertFalse(form.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void aFormTheServerRefusesShowsItsMessage() {
        Activity form = openForm();
        type(form, R.id.edt_nationalcode, "0012345678");
        type(form, R.id.edt_lastname, "محمدی");
        // Only the national code and last name are filled, so the server rejects the missing Name
        // field.
        assertEquals("خطای اجرایی در سرور: نام (Name) وارد نشده است", send(form));
        // Unlike the success case, the button stays enabled after a refusal, so the form can be
        // corrected and sent again.
        assertTrue(form.findViewById(R.id.btn_send).isEnabled());
    }
}
