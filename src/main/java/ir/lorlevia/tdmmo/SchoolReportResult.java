/*
 * Displays the school record that SchoolReport.onResponse copied into the shared Vars.SchoolResult
 * fields, one text view per field, with a back toolbar. It reads only that static state and takes
 * nothing from the starting intent, so the record shown is whatever was stored last. An empty Code
 * marks that no valid record is stored.
 */
package ir.lorlevia.tdmmo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import ir.lorlevia.tdmmo.Utilities.Vars;

public class SchoolReportResult extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_report_result);
        mToolbar = findViewById(R.id.toolbar_back);
        setSupportActionBar(mToolbar);
        TextView title = mToolbar.findViewById(R.id.title);
        title.setText("گزارش وضعیت مدرسه");

        // Code is cleared by SchoolReport on errors. onBackPressed requests the finish but does
        // not return from onCreate, so the views below are still filled before the activity
        // closes.
        if (Vars.SchoolResult.Code.equals("")) {
            super.onBackPressed();
        }

        // Each view shows its field exactly as stored; a field not written by the last lookup
        // keeps its earlier value, and Tell appears as the decimal text of the integer that getInt
        // returned.
        TextView edt_region = findViewById(R.id.edt_region);
        edt_region.setText(Vars.SchoolResult.Region);

        TextView edt_schoolName = findViewById(R.id.edt_schoolName);
        edt_schoolName.setText(Vars.SchoolResult.Name);

        TextView edt_code = findViewById(R.id.edt_code);
        edt_code.setText(Vars.SchoolResult.Code);

        TextView edt_schoolGender = findViewById(R.id.edt_schoolGender);
        edt_schoolGender.setText(Vars.SchoolResult.SchoolGender);

        TextView edt_grade = findViewById(R.id.edt_grade);
        edt_grade.setText(Vars.SchoolResult.SchoolGrade);

        TextView edt_schoolShift = findViewById(R.id.edt_schoolShift);
        edt_schoolShift.setText(Vars.SchoolResult.SchoolShift);

        TextView edt_schoolRegion = findViewById(R.id.edt_schoolRegion);
        edt_schoolRegion.setText(Vars.SchoolResult.SchoolRegion);

        TextView edt_SchoolType = findViewById(R.id.edt_SchoolType);
        edt_SchoolType.setText(Vars.SchoolResult.SchoolType);

        TextView edt_schoolOrgType = findViewById(R.id.edt_schoolOrgType);
        edt_schoolOrgType.setText(Vars.SchoolResult.SchoolOrgType);

        TextView edt_statusType = findViewById(R.id.edt_statusType);
        edt_statusType.setText(Vars.SchoolResult.SchoolStatusType);

        TextView edt_plcaeType = findViewById(R.id.edt_plcaeType);
        edt_plcaeType.setText(Vars.SchoolResult.SchoolPlaceType);

        TextView edt_managerName = findViewById(R.id.edt_managerName);
        edt_managerName.setText(Vars.SchoolResult.SchoolManagerName);

        TextView edt_address = findViewById(R.id.edt_address);
        edt_address.setText(Vars.SchoolResult.Address);

        TextView edt_phone = findViewById(R.id.edt_phone);
        edt_phone.setText(Vars.SchoolResult.Tell);

        TextView edt_evaluateDate = findViewById(R.id.edt_evaluateDate);
        edt_evaluateDate.setText(Vars.SchoolResult.EvalDate);

        TextView edt_evaluateState = findViewById(R.id.edt_evaluateState);
        edt_evaluateState.setText(Vars.SchoolResult.EvaluateState);

        TextView edt_evaluateNegativePoints = findViewById(R.id.edt_evaluateNegativePoints);
        edt_evaluateNegativePoints.setText(Vars.SchoolResult.EvaluateNegativePoints);

        TextView edt_evaluateNegativeRate = findViewById(R.id.edt_evaluateNegativeRate);
        edt_evaluateNegativeRate.setText(Vars.SchoolResult.EvaluateNegativeRate);
    }

    /**
     * Only the tag back is handled; clicks on views with any other tag do nothing.
     */
    public void onToolbarClick(View view) {
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }
}
