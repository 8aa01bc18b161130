/*
 * Shows a static screen with a back toolbar whose title is set in code. onToolbarClick dispatches
 * on the clicked view's tag: only the tag back does anything, running the default back navigation,
 * and any other tag is ignored.
 */
package ir.lorlevia.tdmmo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class SchoolItem1 extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_item1);
        mToolbar = findViewById(R.id.toolbar_back);
        setSupportActionBar(mToolbar);
        TextView title = mToolbar.findViewById(R.id.title);
        title.setText("معرفی مدرسه آماده");

    }

    public void onToolbarClick(View view) {
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }
}
