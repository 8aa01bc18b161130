/*
 * Shows a static introduction screen. onCreate inflates its layout, installs the back toolbar as
 * the action bar and writes a fixed title. Toolbar clicks are routed by view tag, and only the
 * "back" tag is acted on.
 */
package ir.lorlevia.tdmmo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class BuildingItem1 extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_item1);

        //****************************** Start Tool Bar ********************************//
        mToolbar = (Toolbar) findViewById(R.id.toolbar_back);
        setSupportActionBar(mToolbar);
        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.title);
        toolbar_title.setText("معرفی طرح مدیریت بحران ساختمان");
        //****************************** End Tool Bar ********************************//

    }

    public void onToolbarClick(View view) {
        // Any tag other than "back" falls through the switch and is ignored.
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }
}
