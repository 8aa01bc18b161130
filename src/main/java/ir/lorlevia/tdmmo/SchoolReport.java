/*
 * Looks up a school's status by the code the user types and, on success, hands the result to
 * SchoolReportResult through the shared Vars.SchoolResult fields. Pressing send runs the setError
 * check, asks for confirmation, shows a blocking progress dialog and enqueues a Retrofit call with
 * this activity as its callback. onResponse or onFailure then dismisses the dialog and either
 * fills Vars.SchoolResult and opens the result screen or shows an alert. Vars.SchoolResult.Code is
 * cleared on server or parsing errors so the result screen can tell there is no valid record.
 */
package ir.lorlevia.tdmmo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.lorlevia.tdmmo.API.RFRetrofit;
import ir.lorlevia.tdmmo.Utilities.CustomAlert;
import ir.lorlevia.tdmmo.Utilities.Tools;
import ir.lorlevia.tdmmo.Utilities.Vars;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SchoolReport extends AppCompatActivity implements Callback<RFRetrofit.GetSchoolReportClass> {

    private Toolbar mToolbar;
    private TextView edt_schoolcode;
    private Button btn_send;
    private ProgressDialog progressDialog;

    /**
     * Connects within 30 seconds and allows 60 seconds for each read and write; cache(null) leaves
     * the client without a response cache, so every lookup goes to the server.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .cache(null)
            .build();

    /**
     * Retrofit resolves the service's relative paths against this base URL, which must end with a
     * slash; responses are parsed into RFRetrofit.GetSchoolReportClass with Gson.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://pcadmin.example/Services.CityReadyApi.Ver1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_report);
        mToolbar = findViewById(R.id.toolbar_back);
        setSupportActionBar(mToolbar);
        edt_schoolcode = findViewById(R.id.edt_schoolcode);
        btn_send = findViewById(R.id.btn_send);
        TextView title = mToolbar.findViewById(R.id.title);
        title.setText("نمایش وضعیت مدرسه");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("در حال انتقال اطلاعات\nلطفا کمی صبر کنید");
        // Not cancelable, so the user cannot dismiss it with back or a touch outside; only
        // onResponse or onFailure close it.
        progressDialog.setCancelable(false);

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // setError gates the request; when it returns false nothing is sent and no
                    // confirmation appears.
                    if (setError()) {

                        CustomAlert alert = new CustomAlert(SchoolReport.this);
                        alert.setCustomTitle(R.string.app_name);
                        alert.setCustomMessage("آیا از ارسال اطلاعات  اطمینان دارید؟");

                        alert.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Shown before the call is enqueued so the screen stays blocked
                                // until one of the two callbacks runs.
                                progressDialog.show();

                                // The school code is trimmed, so leading or trailing spaces are
                                // not sent; an empty field still produces a request.
                                Call<RFRetrofit.GetSchoolReportClass> getSchoolReportCall =
                                        retrofit.create(RFRetrofit.RFGetSchoolReport.class).
                                                getSchoolReport(edt_schoolcode.getText().toString().trim());

                                // request() builds the HTTP request without sending it, so the
                                // final URL can be logged before enqueue runs the call
                                // asynchronously.
                                Log.d("--URL--", getSchoolReportCall.request().url().toString());
                                getSchoolReportCall.enqueue(SchoolReport.this);

                            }
                        });
                        // A null listener means the negative button only closes the alert.
                        alert.setNegativeButton("خیر", null);
                        alert.show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onToolbarClick(View view) {
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onResponse(Call<RFRetrofit.GetSchoolReportClass> call, Response<RFRetrofit.GetSchoolReportClass> response) {
        try {
            // A null body makes this throw; that and any other failure while parsing falls to the
            // catch below, which clears the code and shows a generic alert.
            String status = response.body().Status;
            if (status.equals("1")) {
                // Data is itself a JSON array encoded as a string, for example
                // [{"Code":"123",...}]; only its first element is used, and an empty array throws
                // at getJSONObject(0).
                String data = response.body().Data;

                JSONArray jsonArray = new JSONArray(data);
                JSONObject obj = jsonArray.getJSONObject(0);
                // An empty first object leaves Vars untouched and opens nothing; the dialog is
                // still dismissed below.
                if (obj.length() > 0) {
                    // Each get throws if the key is missing and each cast throws if the value is
                    // not a string, so one bad field aborts the copy after earlier fields were
                    // already written. The key for SchoolRegion is spelled schoolRegion, with a
                    // lowercase first letter.
                    Vars.SchoolResult.Code = (String) obj.get("Code");
                    Vars.SchoolResult.Region = (String) obj.get("Region");
                    Vars.SchoolResult.Name = (String) obj.get("Name");
                    Vars.SchoolResult.SchoolGender = (String) obj.get("SchoolGender");
                    Vars.SchoolResult.SchoolGrade = (String) obj.get("SchoolGrade");
                    Vars.SchoolResult.SchoolShift = (String) obj.get("SchoolShift");
                    Vars.SchoolResult.SchoolRegion = (String) obj.get("schoolRegion");
                    Vars.SchoolResult.SchoolType = (String) obj.get("SchoolType");
                    Vars.SchoolResult.SchoolOrgType = (String) obj.get("SchoolOrgType");
                    Vars.SchoolResult.SchoolStatusType = (String) obj.get("SchoolStatusType");
                    Vars.SchoolResult.SchoolPlaceType = (String) obj.get("SchoolPlaceType");
                    Vars.SchoolResult.SchoolManagerName = (String) obj.get("SchoolManagerName");
                    Vars.SchoolResult.Address = (String) obj.get("Address");
                    // Tell is read with getInt, so it must be a number or numeric text; the
                    // remaining fields go through String.valueOf and accept any JSON type.
                    Vars.SchoolResult.Tell = String.valueOf(obj.getInt("Tell"));
                    Vars.SchoolResult.EvalDate = String.valueOf(obj.get("EvalDate"));
                    Vars.SchoolResult.EvaluateState = String.valueOf(obj.get("EvaluateState"));
                    Vars.SchoolResult.EvaluateNegativePoints = String.valueOf(obj.get("EvalNegativePoints"));
                    Vars.SchoolResult.EvaluateNegativeRate = String.valueOf(obj.get("EvalNegativeRate"));

                    Intent a = new Intent(getApplicationContext(), SchoolReportResult.class);
                    // The intent is started from the application context rather than the activity,
                    // which requires FLAG_ACTIVITY_NEW_TASK.
                    a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(a);
                }
            } else if (status.equals("-1")) {
                // Status -1 carries the server's error text in Message; clearing Code marks the
                // shared result as invalid.
                Vars.SchoolResult.Code = "";
                Tools.ShowAlert(SchoolReport.this, "خطای اجرایی در سرور: " + response.body().Message, R.string.app_name);
            } else {
                Tools.ShowAlert(SchoolReport.this, " خطای ارتباط با سرور " + "\n" + " لطفا مجددا تلاش نمایید.", R.string.app_name);
            }

        } catch (Exception e) {
            Vars.SchoolResult.Code = "";
            Tools.ShowAlert(SchoolReport.this, "عدم دریافت پاسخ مناسب از سرور/سرور یافت نشد", R.string.app_name);
        }

        // Runs after every branch and after the catch, closing the dialog whatever the outcome.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<RFRetrofit.GetSchoolReportClass> call, Throwable t) {
        // Retrofit reports network errors, timeouts and body conversion failures here;
        // Vars.SchoolResult is left as it was.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        t.printStackTrace();
        Tools.ShowAlert(SchoolReport.this, "خطا در برقراری ارتباط", R.string.app_name);
    }

    // Input check before sending; currently accepts every input.
    private boolean setError() {
        return true;
    }
}
