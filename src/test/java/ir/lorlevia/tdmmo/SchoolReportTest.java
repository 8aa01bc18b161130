/*
 * Opens the school-report screen from the main screen's fifth button and the second group of
 * list5, types a school code and sends it. Sending leaves an alert open, and each test confirms it
 * before the server's answer shows. A known code then opens SchoolReportResult with the school's
 * fields filled, and an unknown code brings a second alert with the server's message.
 */
package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

/** A school's status report by its code. */
public class SchoolReportTest extends AppHost {

    /**
     * Returns with the alert raised by send still open, so every caller must call confirm before
     * anything further happens.
     */
    private static Activity askFor(String code) {
        Activity main = startMain();
        main.findViewById(R.id.btn5).performClick();
        // Index 1 is the second group; group 0 of the same list opens the introduction screen.
        tapGroup(main, R.id.list5, 1);
        Activity report = next(main);
        type(report, R.id.edt_schoolcode, code);
        alertAfter(report.findViewById(R.id.btn_send)::performClick);
        return report;
    }

    /**
     * The cast holds for the edt_ fields because an EditText is a TextView.
     */
    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aKnownCodeShowsTheSchoolsReport() {
        Activity report = askFor("1002");
        confirm();
        Activity result = next(report);
        assertTrue(result instanceof SchoolReportResult);
        assertEquals("1002", shown(result, R.id.edt_code));
        assertEquals("دبیرستان دخترانه پروین اعتصامی", shown(result, R.id.edt_schoolName));
        assertEquals("ناحیه ۱", shown(result, R.id.edt_schoolRegion));
        assertEquals("33112244", shown(result, R.id.edt_phone));
        assertEquals("نیازمند مقاوم سازی", shown(result, R.id.edt_evaluateState));
        assertEquals("27", shown(result, R.id.edt_evaluateNegativePoints));
    }

    @Test
    public void anUnknownCodeShowsTheServersMessage() {
        Activity report = askFor("9999");
        // Here it is the confirmation itself that raises the error alert, so the message is
        // captured around confirm rather than around send.
        assertEquals("خطای اجرایی در سرور: مدرسه ای با این کد یافت نشد", alertAfter(AppHost::confirm));
    }
}
