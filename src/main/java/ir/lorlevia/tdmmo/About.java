/*
 * Displays the app's about screen. onCreate inflates the layout, makes the back toolbar the action
 * bar, and fills the toolbar title and the version label with fixed text. onToolbarClick acts on
 * the clicked view's tag string.
 */
package ir.lorlevia.tdmmo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class About extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //****************************** Start Tool Bar ********************************//
        mToolbar = (Toolbar) findViewById(R.id.toolbar_back);
        setSupportActionBar(mToolbar);
        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.title);
        toolbar_title.setText("درباره نرم افزار");
        //****************************** End Tool Bar ********************************//


        ((TextView) findViewById(R.id.versionText)).setText("نسخه نرم افزار : 2.1");


    }

    public void onToolbarClick(View view) {
        // Dispatches on the tag set on the clicked view. Only "back" does anything; it runs the
        // normal back navigation, which finishes this screen.
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }

}
