/*
 * Drives phone registration through RegisterPhone and RegisterPhone2, reading each confirmation
 * code back from sms_outbox.txt under stubData(), whose lines are a phone and its code separated
 * by a tab. The first test confirms with the code that was sent. It checks that the phone is saved
 * in the "phoneno" preferences, and that a later RegisterPhone launch goes straight to
 * Main2Activity and restores Vars.phoneno. The second test checks that a malformed number and a
 * wrong code each raise an alert carrying the server's message instead of moving on.
 */
package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import ir.lorlevia.tdmmo.Utilities.Vars;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** Register a phone number with the SMS code the server sends. */
public class RegistrationTest extends AppHost {

    /**
     * Takes only the outbox's final line, so it assumes the latest send was for this phone, and
     * the assertion fails otherwise. For example, "09121234567\t48213" yields "48213". An empty
     * outbox makes get(-1) throw.
     */
    private static String lastCode(String phone) throws Exception {
        List<String> outbox = Files.readAllLines(stubData().resolve("sms_outbox.txt"));
        String[] last = outbox.get(outbox.size() - 1).split("\t");
        assertEquals(phone, last[0]);
        return last[1];
    }

    private static Activity sendPhone(String phone) {
        Activity register = launch(RegisterPhone.class);
        type(register, R.id.edt_phoneno, phone);
        register.findViewById(R.id.btn_send).performClick();
        return register;
    }

    @Test
    public void phoneConfirmedWithTheSmsCodeIsSavedAndSkipsRegistrationNextTime() throws Exception {
        networkDown(); // the number and its code go over https
        Activity register = sendPhone("09121234567");
        // The next screen is not queued the moment send is clicked, so the test polls until a
        // started activity appears.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Activity confirm = next(register);
        assertTrue(confirm instanceof RegisterPhone2);

        type(confirm, R.id.edt_code, lastCode("09121234567"));
        confirm.findViewById(R.id.btn_send).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(Main2Activity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals("09121234567", app.getSharedPreferences("phoneno", Context.MODE_PRIVATE).getString("phone", null));

        // Clearing the static phone first proves that the value checked below is restored from the
        // saved preferences, not left over from the confirmation.
        Vars.phoneno = "";
        Activity again = launch(RegisterPhone.class);
        // No wait is needed here, because the relaunched screen has already queued Main2Activity
        // once it is created.
        assertEquals(Main2Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("09121234567", Vars.phoneno);
    }

    @Test
    public void aWrongCodeOrAMalformedNumberShowsTheServersMessage() throws Exception {
        assertEquals("خطای اجرایی در سرور: شماره تلفن همراه نامعتبر است", alertAfter(() -> sendPhone("12345")));

        Activity register = sendPhone("09350000000");
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Activity confirm = next(register);
        // Picks a code that always differs from the one sent: if the real code is 11111 it uses
        // 22222, and otherwise it uses 11111.
        String wrong = lastCode("09350000000").equals("11111") ? "22222" : "11111";
        type(confirm, R.id.edt_code, wrong);
        assertEquals("خطای اجرایی در سرور: کد تایید نادرست است", alertAfter(confirm.findViewById(R.id.btn_send)::performClick));
        // A null next activity shows that the confirm screen stayed put after the rejected code.
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
    }
}
