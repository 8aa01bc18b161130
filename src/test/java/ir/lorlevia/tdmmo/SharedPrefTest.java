/*
 * Checks SharedPref against the raw "USER_STUFF" preferences it writes to. A value round-trips
 * through its setter and getter, is not stored as plain text, and its ciphertext copied under
 * another key reads back as an empty string. SignOut clears the token and password but keeps the
 * log prefix and the server date.
 */
package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import ir.lorlevia.tdmmo.Utilities.SharedPref;

import org.junit.Test;

/** SharedPref keeps its values encrypted, each readable only under its own key. */
public class SharedPrefTest extends AppHost {

    @Test
    public void aValueIsStoredEncryptedAndReadsBackOnlyUnderItsKey() {
        SharedPref pref = new SharedPref(app);
        pref.setUSER_NAME("09121234567");
        assertEquals("09121234567", pref.getUSER_NAME());

        SharedPreferences stored = app.getSharedPreferences("USER_STUFF", Context.MODE_PRIVATE);
        // Reads the raw stored value directly, bypassing SharedPref's decoding.
        String cipherText = stored.getString("UserName", "");
        assertFalse(cipherText.contains("09121234567"));
        // Copies UserName's ciphertext under Token. getToken then returning "" shows that a value
        // decodes only under the key it was written for, and that a failed decode reads as empty.
        stored.edit().putString("Token", cipherText).commit();
        assertEquals("", pref.getToken());
    }

    @Test
    public void signOutClearsTheAccountAndKeepsTheLogSettings() {
        SharedPref pref = new SharedPref(app);
        pref.setToken("token-1");
        pref.setPassword("secret");
        pref.setLogTextPrefix("log-");
        pref.setServerDate("1402/01/01");
        pref.SignOut();
        assertEquals("", pref.getToken());
        assertEquals("", pref.getPassword());
        assertEquals("log-", pref.getLogTextPrefix());
        assertEquals("1402/01/01", pref.getServerDate());
    }
}
