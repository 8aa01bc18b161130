/*
 * Collects a person's details and posts them through Retrofit. The region spinner is filled from a
 * raw regions file, and each region selection refills the sector spinner from a raw sectors file.
 * Sending first asks for confirmation. It then shows a progress dialog that cannot be cancelled,
 * turns the chosen spinner titles into server values with GetValueOfRegion, and enqueues the call.
 * onResponse or onFailure dismisses the dialog and reports the outcome.
 */
package ir.lorlevia.tdmmo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import ir.lorlevia.tdmmo.API.RFRetrofit;
import ir.lorlevia.tdmmo.Utilities.CustomAlert;
import ir.lorlevia.tdmmo.Utilities.GetValueOfRegion;
import ir.lorlevia.tdmmo.Utilities.Tools;
import ir.lorlevia.tdmmo.Utilities.Vars;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Membership form of the safe-home section, sent to api/Person.
 */
public class SecurityHome extends AppCompatActivity implements retrofit2.Callback<RFRetrofit.SendPersonClass> {
    private Spinner spinner_Region, spinner_sector;
    private Toolbar mToolbar;
    private GetValueOfRegion getRegionValue;
    private Button btn_send;
    private ProgressDialog progressDialog;
    /**
     * The client waits 30 s to connect and 60 s to read or write; cache(null) leaves it with no
     * response cache.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .cache(null)
            .build();

    /**
     * Gson turns the reply into RFRetrofit.SendPersonClass, whose Status and Message fields
     * onResponse reads.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://services.example/CityReadyApi.Ver1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_home);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_back);
        setSupportActionBar(mToolbar);
        ((TextView) mToolbar.findViewById(R.id.title)).setText("عضویت در خانه دوام و ایمنی");

        spinner_Region = (Spinner) findViewById(R.id.spinner_zone);
        spinner_sector = (Spinner) findViewById(R.id.spinner_sector);
        btn_send = (Button) findViewById(R.id.btn_send);
        getRegionValue = new GetValueOfRegion(this);

        // A null region loads the region titles; the listener below then loads the sectors for
        // each region that gets selected.
        loadSpinnerData(spinner_Region, null);
        spinner_Region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected title is matched, ignoring case, against each entry's region field
                // in the sectors file.
                loadSpinnerData(spinner_sector, spinner_Region.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("در حال انتقال اطلاعات\nلطفا کمی صبر کنید");
        // It cannot be cancelled, so only the reply or failure callback can hide it.
        progressDialog.setCancelable(false);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAlert alert = new CustomAlert(SecurityHome.this);
                alert.setCustomTitle(R.string.app_name);
                alert.setCustomMessage("آیا از ارسال اطلاعات  اطمینان دارید؟");
                alert.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shown before the call is built and dismissed in both callbacks.
                        progressDialog.show();
                        String region = spinner_Region.getSelectedItem().toString();
                        // Arguments in order are national code, first name, last name, birth date,
                        // Vars.phoneno, region value, sector value, postal code and address.
                        // GetValueOfRegion gives an empty string for a title it cannot find.
                        Call<RFRetrofit.SendPersonClass> call = retrofit.create(RFRetrofit.RFSendPerson.class).SendPerson(
                                text(R.id.edt_nationalcode), text(R.id.edt_firstname), text(R.id.edt_lastname),
                                text(R.id.edt_birthdate), Vars.phoneno, getRegionValue.GetValue(region),
                                getRegionValue.GetValueOfSector(region, spinner_sector.getSelectedItem().toString()),
                                text(R.id.edt_postalcode), text(R.id.edt_address));
                        Log.d("--URL--", call.request().url().toString());
                        // Enqueued with the activity as callback, so the dialog stays up until
                        // onResponse or onFailure runs.
                        call.enqueue(SecurityHome.this);
                    }
                });
                alert.setNegativeButton("خیر", null);
                alert.show();
            }
        });
    }

    /**
     * Trimmed text of the TextView with the given id.
     */
    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    /**
     * Fills the spinner with the region titles, or with the sector titles of region.
     */
    private void loadSpinnerData(Spinner spinner, String region) {
        ArrayList<String> titles = new ArrayList<>();
        try {
            // Both modes read one raw JSON array. Entries in regions have a Title, and entries in
            // sectors have a region and a sectors array of objects with a Title.
            InputStream is = getResources().openRawResource(region == null ? R.raw.regions : R.raw.sectors);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            JSONArray jsonArray = new JSONArray(new String(buffer));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (region == null) {
                    titles.add(jsonObject.getString("Title"));
                } else if (region.equalsIgnoreCase(jsonObject.getString("region"))) {
                    JSONArray sectors = jsonObject.getJSONArray("sectors");
                    for (int j = 0; j < sectors.length(); j++)
                        titles.add(sectors.getJSONObject(j).getString("Title"));
                }
            }
        } catch (JSONException | IOException e) {
            // After a read or parse error, the titles gathered so far are still shown, and there
            // may be none.
            Log.e("SecurityHome", e.toString());
        }
        // Sorted alphabetically, so the spinner order differs from the file order; value lookups
        // go by title, so order does not affect them.
        Collections.sort(titles);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, titles));
    }

    public void onToolbarClick(View view) {
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onResponse(Call<RFRetrofit.SendPersonClass> call, Response<RFRetrofit.SendPersonClass> response) {
        try {
            // A null body or a null Status throws here and falls into the catch below.
            String Code = response.body().Status;
            // Status 1 disables the send button and shows the server message. Status -1 shows the
            // server's error message, and any other status asks the user to retry.
            if (Code.equals("1")) {
                btn_send.setEnabled(false);
                Tools.ShowAlert(this, response.body().Message, R.string.app_name);
            } else if (Code.equals("-1")) {
                Tools.ShowAlert(this, "خطای اجرایی در سرور: " + response.body().Message, R.string.app_name);
            } else {
                Tools.ShowAlert(this, " خطای ارتباط با سرور \n لطفا مجددا تلاش نمایید.", R.string.app_name);
            }
        } catch (Exception e) {
            Tools.ShowAlert(this, "عدم دریافت پاسخ مناسب از سرور/سرور یافت نشد", R.string.app_name);
        }
        // Reached on every path, the catch included, so the dialog never stays up after a reply.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<RFRetrofit.SendPersonClass> call, Throwable t) {
        // The dialog is dismissed before the error is logged and the alert is shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        t.printStackTrace();
        Tools.ShowAlert(this, "خطا در برقراری ارتباط", R.string.app_name);
    }
}
