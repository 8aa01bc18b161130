/*
 * Shows a static question-and-answer screen by inflating its layout in onCreate; nothing else
 * happens.
 */
package ir.lorlevia.tdmmo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CrownaFaq extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowna_faq);
    }
}
