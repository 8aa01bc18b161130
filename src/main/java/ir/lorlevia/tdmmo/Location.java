/*
 * Registers a building by collecting a form and sending it to a remote service through Retrofit.
 * Three spinners are filled from raw JSON resources: regions sorted, building types in file order,
 * and sectors rebuilt for the chosen region each time the region selection changes. The send
 * button opens a confirmation alert; choosing yes shows a blocking progress dialog, turns the
 * displayed spinner titles into service values through GetValueOfRegion, adds the trimmed text
 * fields and Vars.phoneno, and enqueues the call with this activity as callback. onResponse and
 * onFailure then close the dialog and report the outcome in an alert.
 */
package ir.lorlevia.tdmmo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

public class Location extends AppCompatActivity implements retrofit2.Callback<RFRetrofit.SendLocationClass> {
    /**
     * Spinner references are assigned in onCreate and read later by the loaders and the send
     * handler, so those must run only after onCreate has found them.
     */
    private Spinner spinner_Region, spinner_sector, spinner_buildingtype;
    private Toolbar mToolbar;
    /**
     * These lists are handed straight to the ArrayAdapters, so the spinners show whatever the
     * lists hold; SectorNames is cleared and refilled on each region change.
     */
    ArrayList<String> RegionNames = new ArrayList<>();
    ArrayList<String> SectorNames = new ArrayList<>();
    ArrayList<String> BuildingTypes = new ArrayList<>();
    private GetValueOfRegion getRegionValue;
    private Button btn_send;
    private ProgressDialog progressDialog;
    /**
     * Reads and writes may wait 60 seconds and connecting 30; with no cache every request reaches
     * the server.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .cache(null)
            .build();

    /**
     * Field initializers run in textual order, so okHttpClient must stay declared above this
     * builder; the Gson converter turns the JSON reply into SendLocationClass.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://services.example/CityReadyApi.Ver1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();
    /**
     * Setup order matters: views are looked up before the loaders fill them, and the region
     * listener is attached after the region adapter exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);


        mToolbar = (Toolbar) findViewById(R.id.toolbar_back);
        setSupportActionBar(mToolbar);
        ((TextView) mToolbar.findViewById(R.id.title)).setText("ثبت نام ساختمان در طرح");

        spinner_Region = (Spinner) findViewById(R.id.spinner_zone);
        spinner_sector = (Spinner) findViewById(R.id.spinner_sector);
        spinner_buildingtype = (Spinner) findViewById(R.id.spinner_buildingtype);
        btn_send = (Button) findViewById(R.id.btn_send);

        // Regions and building types are loaded once; sectors are not loaded here because they
        // depend on which region is selected.
        loadSpinnerRegionData();
        loadSpinnerBTData();

        // A spinner also reports its initial selection when first laid out, so the sector list is
        // filled for the first region without user action.
        spinner_Region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The handler ignores position and reloads sectors from the spinner's current
                // selected title.
                loadSpinnerSectorData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Created here but only used inside the confirmation handler, so it exists before any send
        // can happen.
        getRegionValue = new GetValueOfRegion(Location.this);

        // Not cancelable, so the user can't dismiss it while the request is in flight; only
        // onResponse or onFailure close it.
        progressDialog = new ProgressDialog(Location.this);
        progressDialog.setMessage("در حال انتقال اطلاعات\nلطفا کمی صبر کنید");
        progressDialog.setCancelable(false);


        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catches only failures raised while building and showing the alert; the yes
                // handler runs later, outside this try.
                try {

                    // The alert is shown only when setError returns true.
                    if (Location.this.setError()) {
                        final CustomAlert alert = new CustomAlert(Location.this);
                        alert.setCustomTitle(R.string.app_name);
                        alert.setCustomMessage("آیا از ارسال اطلاعات  اطمینان دارید؟");
                        alert.setPositiveButton("بله", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Shown before the call is built so the dialog is already up when
                                // the asynchronous reply arrives.
                                progressDialog.show();
                                // Argument order must match the parameters of
                                // RFRetrofit.RFSendLocation.SendLocation: building type value,
                                // region value, sector value resolved from both region and sector
                                // titles, then trimmed text fields in the order listed and finally
                                // Vars.phoneno.
                                Call<RFRetrofit.SendLocationClass> call = retrofit.create(RFRetrofit.RFSendLocation.class).SendLocation(
                                        getRegionValue.GetValueOfBuildingType(spinner_buildingtype.getSelectedItem().toString())
                                        , getRegionValue.GetValue(spinner_Region.getSelectedItem().toString())
                                        , getRegionValue.GetValueOfSector(spinner_Region.getSelectedItem().toString(), spinner_sector.getSelectedItem().toString())
                                        , ((TextView) findViewById(R.id.edt_buildingno)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_buildingname)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_address)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_fixedphone)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_postalcode)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_floorcount)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_unitcount)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_inhabitcount)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_nationalcode)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_firstname)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_lastname)).getText().toString().trim(),
                                        Vars.phoneno);
                                // call.request() builds the HTTP request without sending it, so
                                // the URL is logged before enqueue.
                                Log.d("--URL--", call.request().url().toString());
                                // Retrofit on Android delivers onResponse and onFailure on the
                                // main thread, which lets those callbacks touch views and dialogs
                                // directly.
                                call.enqueue(Location.this);
                            }
                        });

                        // A null listener means the negative button just closes the alert and
                        // nothing is sent.
                        alert.setNegativeButton("خیر", null);
                        alert.show();

                    }
                } catch (Exception e) {
                    // The stack trace is printed and the click otherwise has no effect.
                    e.printStackTrace();
                }
            }
        });
    }

    // Form validation hook; currently accepts every input.
    private boolean setError() {
        return true;
    }

    /**
     * Same tag dispatch as the other screens: only "back" runs the default back behaviour.
     */
    public void onToolbarClick(View view) {
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }


    /**
     * Fills the region spinner from the regions raw resource, which must be a JSON array of
     * objects each carrying a "Title" string. A JSON or IO error is logged and the spinner keeps
     * no adapter.
     */
    private void loadSpinnerRegionData() {
        try {
            InputStream is = getResources().openRawResource(R.raw.regions);
            // The buffer is sized from available() and filled with one read, so the whole resource
            // is expected in a single pass.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Bytes are decoded with the platform default charset.
            String json = new String(buffer);
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            String Title;

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                Title = jsonObject.getString("Title");
                RegionNames.add(Title);
            }

            // Titles are ordered by String.compareTo, by character code: for ["B", "A"] the
            // spinner shows A then B.
            Collections.sort(RegionNames);

            // The anonymous adapter changes only the look of each row: the iransans font from
            // assets and centred text.
            spinner_Region.setAdapter(
                    new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_dropdown_item,
                            RegionNames) {

                        // getView styles the closed spinner showing the current choice; the
                        // TextView cast matches the built-in single-TextView row layout.
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            Typeface externalFont = Typeface.createFromAsset(Location.this.getAssets(), "fonts/iransans.ttf");
                            ((TextView) v).setTypeface(externalFont);
                            ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            return v;
                        }

                        // getDropDownView styles each row of the open list, so both views share
                        // font and alignment.
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);
                            Typeface externalFont = Typeface.createFromAsset(Location.this.getAssets(), "fonts/iransans.ttf");
                            ((TextView) v).setTypeface(externalFont);
                            ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            return v;
                        }
                    });


        } catch (JSONException e) {
            Log.e("Map", e.toString());
        } catch (IOException e) {
            Log.e("Map", e.toString());
        }
    }

    /**
     * Rebuilds the sector list for the selected region from the sectors raw resource, a JSON array
     * of objects with a "region" title and a "sectors" array of objects with "Title". Errors are
     * logged and leave the previous adapter in place.
     */
    private void loadSpinnerSectorData() {
        try {
            // Clearing first keeps sectors of a previously chosen region from piling up.
            SectorNames.clear();
            InputStream is = getResources().openRawResource(R.raw.sectors);
            // Read before parsing; the region title is the key matched against each entry.
            String Region = spinner_Region.getSelectedItem().toString();
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer);
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            JSONArray jsonArray_Sector;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                // Matching ignores case; if several entries match, all their sectors are merged,
                // and with no match the list stays empty.
                if (Region.equalsIgnoreCase(jsonObject.getString("region"))) {
                    jsonArray_Sector = jsonObject.getJSONArray("sectors");
                    for (int j = 0; j < jsonArray_Sector.length(); j++) {
                        SectorNames.add(jsonArray_Sector.getJSONObject(j).getString("Title"));
                    }
                }
            }

            // Sorted by character code, like the region list.
            Collections.sort(SectorNames);

            // A new adapter replaces the old one on every region change, so the sector spinner
            // returns to its first item.
            ArrayAdapter sectorAdpater = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item,
                    SectorNames) {

                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    Typeface externalFont = Typeface.createFromAsset(Location.this.getAssets(), "fonts/iransans.ttf");
                    ((TextView) v).setTypeface(externalFont);
                    ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    return v;
                }

                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    Typeface externalFont = Typeface.createFromAsset(Location.this.getAssets(), "fonts/iransans.ttf");
                    ((TextView) v).setTypeface(externalFont);

                    ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    return v;
                }
            };
            spinner_sector.setAdapter(sectorAdpater);


        } catch (JSONException e) {
            Log.e("Map", e.toString());
        } catch (IOException e) {
            Log.e("Map", e.toString());
        }
    }

    /**
     * Fills the building-type spinner from the building_types raw resource, a JSON array of
     * objects with "Title"; errors are logged and leave the spinner empty.
     */
    private void loadSpinnerBTData() {
        try {
            InputStream is = getResources().openRawResource(R.raw.building_types);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer);
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            String Title;

            // Unlike regions and sectors, these titles are not sorted, so the spinner keeps the
            // file's order.
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                Title = jsonObject.getString("Title");
                BuildingTypes.add(Title);
            }

            // The adapter uses the same font and centring as the other two spinners.
            spinner_buildingtype.setAdapter(
                    new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_dropdown_item,
                            BuildingTypes) {

                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            Typeface externalFont = Typeface.createFromAsset(Location.this.getAssets(), "fonts/iransans.ttf");
                            ((TextView) v).setTypeface(externalFont);
                            ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            return v;
                        }

                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);
                            Typeface externalFont = Typeface.createFromAsset(Location.this.getAssets(), "fonts/iransans.ttf");
                            ((TextView) v).setTypeface(externalFont);
                            ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            return v;
                        }
                    });
        } catch (JSONException e) {
            Log.e("Map", e.toString());
        } catch (IOException e) {
            Log.e("Map", e.toString());
        }
    }

    /**
     * Maps the server's Status string to an alert; the progress dialog is closed after the
     * try/catch, so every path closes it.
     */
    @Override
    public void onResponse(Call<RFRetrofit.SendLocationClass> call, Response<RFRetrofit.SendLocationClass> response) {
        try {
            // For an unsuccessful HTTP reply Retrofit gives a null body, so this throws and
            // control goes to the catch below.
            String Code = response.body().Status;

            // Status "1" means success: the server's message is shown.
            if (Code.equals("1")) {

                // Disabling send keeps this screen from submitting the same form again.
                btn_send.setEnabled(false);

                Tools.ShowAlert(Location.this, response.body().Message, R.string.app_name);
            } else if (Code.equals("-1")) {
                // Status "-1" is a server-side execution error; the shared Vars.SchoolResult.Code
                // is reset and the server's message is shown.
                Vars.SchoolResult.Code = "";

                Tools.ShowAlert(Location.this, "خطای اجرایی در سرور: " + response.body().Message, R.string.app_name);

            } else {
                // Any other status gets a generic message asking the user to retry.
                Tools.ShowAlert(Location.this, " خطای ارتباط با سرور \n لطفا مجددا تلاش نمایید.", R.string.app_name);
            }
        } catch (Exception e) {
            // Reached on a null body, missing Status or any other exception; the shared code is
            // reset and a no-valid-response message is shown.
            Vars.SchoolResult.Code = "";
            Tools.ShowAlert(Location.this, "عدم دریافت پاسخ مناسب از سرور/سرور یافت نشد", R.string.app_name);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called when no HTTP reply arrives or the body can't be converted; the dialog is closed
     * before the alert so they don't overlap.
     */
    @Override
    public void onFailure(Call<RFRetrofit.SendLocationClass> call, Throwable t) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        t.printStackTrace();
        Tools.ShowAlert(Location.this, "خطا در برقراری ارتباط", R.string.app_name);
    }
}
