/*
 * Shows a static screen using a custom toolbar as its action bar with a fixed title, and handles
 * toolbar clicks by tag.
 */
package ir.lorlevia.tdmmo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class SafeItem1 extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_item1);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_back);
        setSupportActionBar(mToolbar);

        TextView txt_title = (TextView) mToolbar.findViewById(R.id.title);
        txt_title.setText("معرفی خانه دوام و ایمنی");
    }

    /**
     * Dispatches on the clicked view's tag. Only "back" acts; other tags are ignored, and a view
     * with no tag throws on toString.
     */
    public void onToolbarClick(View view) {
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }
}
