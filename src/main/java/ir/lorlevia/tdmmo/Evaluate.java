/*
 * Collects a questionnaire made of a region picked from a spinner, address and identity text
 * fields, and 54 three-state answers, then sends them all in one Retrofit request. Radio button
 * clicks write the answer fields through onRadioButtonClicked, and the spinner is filled from a
 * raw JSON resource in onCreate. The send button asks for confirmation, shows a blocking progress
 * dialog, builds the call from the current field values and enqueues it with this activity as the
 * callback. onResponse and onFailure then close that dialog and report the outcome in an alert; a
 * status of "1" also disables the send button.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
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
 * The activity is its own Retrofit callback, so the single enqueue in the confirmation handler
 * reports back to onResponse or onFailure on this same instance, which can then reach the progress
 * dialog and send button fields directly.
 */
public class Evaluate extends AppCompatActivity implements retrofit2.Callback<RFRetrofit.SendSelfEvaluateClass> {
    private Spinner spinner_Region;
    /**
     * Region titles read from the raw resource and sorted in place; the spinner adapter is built
     * over this same list, so its order is the order the user sees.
     */
    ArrayList<String> RegionNames = new ArrayList<>();
    private Toolbar mToolbar;
    /**
     * One answer per question, named by group letter and index, coded 1 when the yes button is
     * checked, 2 for no and 3 for na. Every field starts at 2, so a question the user never
     * touches is submitted as 2. There are 54 fields: A 6, B 6, C 10, D 9, E 10, F 8, G 2, H 3.
     */
    private int
            answerA1 = 2, answerA2 = 2, answerA3 = 2, answerA4 = 2, answerA5 = 2, answerA6 = 2,
            answerB1 = 2, answerB2 = 2, answerB3 = 2, answerB4 = 2, answerB5 = 2, answerB6 = 2,
            answerC1 = 2, answerC2 = 2, answerC3 = 2, answerC4 = 2, answerC5 = 2, answerC6 = 2, answerC7 = 2, answerC8 = 2, answerC9 = 2, answerC10 = 2,
            answerD1 = 2, answerD2 = 2, answerD3 = 2, answerD4 = 2, answerD5 = 2, answerD6 = 2, answerD7 = 2, answerD8 = 2, answerD9 = 2,
            answerE1 = 2, answerE2 = 2, answerE3 = 2, answerE4 = 2, answerE5 = 2, answerE6 = 2, answerE7 = 2, answerE8 = 2, answerE9 = 2, answerE10 = 2,
            answerF1 = 2, answerF2 = 2, answerF3 = 2, answerF4 = 2, answerF5 = 2, answerF6 = 2, answerF7 = 2, answerF8 = 2,
            answerG1 = 2, answerG2 = 2,
            answerH1 = 2, answerH2 = 2, answerH3 = 2;

    /**
     * Turns the spinner's displayed title into the value passed as the first request argument; it
     * is created in onCreate after the spinner has been filled.
     */
    private GetValueOfRegion getRegionValue;
    /**
     * HTTP client used by the Retrofit instance below: 30 seconds to connect, one minute each for
     * reading and writing, with response caching turned off.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(1, TimeUnit.MINUTES)
            .cache(null)
            .build();
    /**
     * The Gson converter parses the response body into RFRetrofit.SendSelfEvaluateClass, whose
     * Status, Data and Message fields onResponse reads. Retrofit needs the base URL to end with a
     * slash, and the service's relative paths resolve against it.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://api.example/TM.Services.CityReadyApi.Ver1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();
    /**
     * Created in onCreate and shown from the confirmation's yes button. It is closed only in
     * onResponse or onFailure, so it stays up while the request is in flight.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept as a field so onResponse can disable it after the server reports success.
     */
    private Button btnSend;


    /**
     * Sets up the layout, toolbar, progress dialog, region spinner and send listener. The spinner
     * is assigned before loadSpinnerRegionData runs, and getRegionValue is created before the
     * listener exists, so a click never finds either of them unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before every findViewById below, or those lookups would return
        // null.
        setContentView(R.layout.activity_evaluate);

        //init
        mToolbar = (Toolbar) findViewById(R.id.toolbar_back);

        // The dialog is built once and reused for every submission from this screen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("در حال انتقال اطلاعات\nلطفا کمی صبر کنید");
        // Not cancelable, so the back key cannot close it; only the two callbacks dismiss it.
        progressDialog.setCancelable(false);

        //set toolbar
        setSupportActionBar(mToolbar);
        ((TextView) mToolbar.findViewById(R.id.title)).setText("خودارزیابی ایمنی ساختمان");


        //Initiate the elements
        btnSend = (Button) findViewById(R.id.btn_send);
        // loadSpinnerRegionData sets its adapter on this field, so it has to be assigned first.
        spinner_Region = (Spinner) findViewById(R.id.spinner_zone);
        loadSpinnerRegionData();

        //Initiate Controlers
        getRegionValue = new GetValueOfRegion(this);
        // The listener goes on the btn_send view, the same view held in btnSend.
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exception while building the confirmation alert is only printed, and the user
                // sees nothing. The yes button's handler runs later, outside this try.
                try {
                    // setError returns true in every case, so the confirmation alert is always
                    // shown.
                    if (setError()) {
                        // Nothing is sent unless the user presses the yes button; the no button
                        // has a null listener and only closes the alert.
                        CustomAlert alert = new CustomAlert(Evaluate.this);
                        alert.setCustomTitle(R.string.app_name);
                        alert.setCustomMessage("آیا از ارسال اطلاعات  اطمینان دارید؟");
                        alert.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Shown before the call is built and enqueued, so the screen is
                                // blocked until a callback dismisses it.
                                progressDialog.show();

                                // A new service proxy is made on each confirmation; the Retrofit
                                // instance and its HTTP client are shared across them.
                                RFRetrofit.RFSendSelfEvaluate connectToRetrofit = retrofit.create(RFRetrofit.RFSendSelfEvaluate.class);

                                // Every argument is read when the user confirms, so the latest
                                // radio answers and text are sent. The order is region value,
                                // address, first name, last name, national code, the phone number
                                // held in Vars, then the 54 answers from A1 to H3 as decimal
                                // strings; for example answerC4 = 3 goes as "3". This order has to
                                // match the parameter order of SendEvaluate, since the arguments
                                // are passed by position.
                                Call<RFRetrofit.SendSelfEvaluateClass> call = connectToRetrofit.SendEvaluate(
                                        getRegionValue.GetValue(spinner_Region.getSelectedItem().toString())
                                        , ((TextView) findViewById(R.id.edt_address)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_firstname)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_lastname)).getText().toString().trim()
                                        , ((TextView) findViewById(R.id.edt_nationalcode)).getText().toString().trim()
                                        , Vars.phoneno
                                        , String.valueOf(answerA1)
                                        , String.valueOf(answerA2)
                                        , String.valueOf(answerA3)
                                        , String.valueOf(answerA4)
                                        , String.valueOf(answerA5)
                                        , String.valueOf(answerA6)
                                        , String.valueOf(answerB1)
                                        , String.valueOf(answerB2)
                                        , String.valueOf(answerB3)
                                        , String.valueOf(answerB4)
                                        , String.valueOf(answerB5)
                                        , String.valueOf(answerB6)
                                        , String.valueOf(answerC1)
                                        , String.valueOf(answerC2)
                                        , String.valueOf(answerC3)
                                        , String.valueOf(answerC4)
                                        , String.valueOf(answerC5)
                                        , String.valueOf(answerC6)
                                        , String.valueOf(answerC7)
                                        , String.valueOf(answerC8)
                                        , String.valueOf(answerC9)
                                        , String.valueOf(answerC10)
                                        , String.valueOf(answerD1)
                                        , String.valueOf(answerD2)
                                        , String.valueOf(answerD3)
                                        , String.valueOf(answerD4)
                                        , String.valueOf(answerD5)
                                        , String.valueOf(answerD6)
                                        , String.valueOf(answerD7)
                                        , String.valueOf(answerD8)
                                        , String.valueOf(answerD9)
                                        , String.valueOf(answerE1)
                                        , String.valueOf(answerE2)
                                        , String.valueOf(answerE3)
                                        , String.valueOf(answerE4)
                                        , String.valueOf(answerE5)
                                        , String.valueOf(answerE6)
                                        , String.valueOf(answerE7)
                                        , String.valueOf(answerE8)
                                        , String.valueOf(answerE9)
                                        , String.valueOf(answerE10)
                                        , String.valueOf(answerF1)
                                        , String.valueOf(answerF2)
                                        , String.valueOf(answerF3)
                                        , String.valueOf(answerF4)
                                        , String.valueOf(answerF5)
                                        , String.valueOf(answerF6)
                                        , String.valueOf(answerF7)
                                        , String.valueOf(answerF8)
                                        , String.valueOf(answerG1)
                                        , String.valueOf(answerG2)
                                        , String.valueOf(answerH1)
                                        , String.valueOf(answerH2)
                                        , String.valueOf(answerH3)

                                );


                                // Logs only the encoded path of the request URL, not its query or
                                // body.
                                Log.d("--URL--", call.request().url().encodedPath());

                                // Returns at once. Retrofit delivers the result to onResponse or
                                // onFailure on the Android main thread, which is why those methods
                                // can touch the dialog and views directly.
                                call.enqueue(Evaluate.this);
                            }
                        });
                        // Passing null closes the alert and leaves the form unchanged.
                        alert.setNegativeButton("خیر", null);
                        alert.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });


    }


    /**
     * Toolbar click target; the view's tag picks the action. Only the "back" tag does anything,
     * running the superclass back behaviour. Any other tag falls to the default and is ignored.
     */
    public void onToolbarClick(View view) {
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Gate checked before the confirmation alert; it performs no checks and returns true.
     */
    private boolean setError() {
        return true;
    }


    /**
     * Parses the raw regions resource as a JSON array of objects, collects each object's "Title",
     * sorts them, and binds them to the spinner through an adapter that restyles each row. A
     * JSONException or IOException is only logged. If it is thrown before setAdapter, the spinner
     * gets no adapter, and any titles read so far stay in RegionNames.
     */
    private void loadSpinnerRegionData() {
        try {
            InputStream is = getResources().openRawResource(R.raw.regions);
            // The buffer is sized from available() and filled with one read, then decoded with the
            // platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer);

            // Each element must be an object holding a "Title" string. Otherwise getJSONObject or
            // getString throws JSONException, which ends the whole load and is caught below.
            JSONArray results = new JSONArray(json);
            for (int i = 0; i < results.length(); i++) {
                JSONObject j = results.getJSONObject(i);

                String title = j.getString("Title");
                RegionNames.add(title);
            }

            // Uses the natural String ordering, which compares UTF-16 code units, so the order
            // follows character codes rather than locale rules.
            Collections.sort(RegionNames);

            // The anonymous adapter overrides both the closed spinner view and the dropdown rows
            // so they share the same font from assets and centred text. The casts to TextView rely
            // on the built-in simple_spinner_dropdown_item layout being a single TextView.
            spinner_Region.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, RegionNames) {


                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    // The typeface is loaded from assets again for each row requested.
                    Typeface font = Typeface.createFromAsset(Evaluate.this.getAssets(), "fonts/iransans.ttf");
                    ((TextView) v).setTypeface(font);
                    ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    // Same styling as getView, so the open list matches the closed spinner.
                    Typeface font = Typeface.createFromAsset(Evaluate.this.getAssets(), "fonts/iransans.ttf");
                    ((TextView) v).setTypeface(font);
                    ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    return v;
                }
            });

        } catch (JSONException ex) {
            // Parse errors are logged and not shown to the user.
            Log.e("Map", ex.toString());
        } catch (IOException ex) {
            Log.e("Map", ex.toString());
        }

    }

    /**
     * Shared handler for all answer radio buttons. The view id picks the field and its suffix
     * picks the code: _yes gives 1, _no gives 2, _na gives 3. The field changes only when the
     * clicked button is now checked, and ids not listed leave every field as it was. For example,
     * tapping b5_na sets answerB5 to 3, and tapping b5_yes afterwards sets it back to 1.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            // Each case pairs one id with one field and one code. The checked guard stops an event
            // from an unchecked button from overwriting the answer.
            case R.id.a1_na:
                if (checked)
                    answerA1 = 3;
                break;
            case R.id.a1_no:
                if (checked)
                    answerA1 = 2;
                break;
            case R.id.a1_yes:
                if (checked)
                    answerA1 = 1;
                break;
            case R.id.a2_na:
                if (checked)
                    answerA2 = 3;
                break;
            case R.id.a2_no:
                if (checked)
                    answerA2 = 2;
                break;
            case R.id.a2_yes:
                if (checked)
                    answerA2 = 1;
                break;
            case R.id.a3_na:
                if (checked)
                    answerA3 = 3;
                break;
            case R.id.a3_no:
                if (checked)
                    answerA3 = 2;
                break;
            case R.id.a3_yes:
                if (checked)
                    answerA3 = 1;
                break;
            case R.id.a4_na:
                if (checked)
                    answerA4 = 3;
                break;
            case R.id.a4_no:
                if (checked)
                    answerA4 = 2;
                break;
            case R.id.a4_yes:
                if (checked)
                    answerA4 = 1;
                break;
            case R.id.a5_na:
                if (checked)
                    answerA5 = 3;
                break;
            case R.id.a5_no:
                if (checked)
                    answerA5 = 2;
                break;
            case R.id.a5_yes:
                if (checked)
                    answerA5 = 1;
                break;
            case R.id.a6_na:
                if (checked)
                    answerA6 = 3;
                break;
            case R.id.a6_no:
                if (checked)
                    answerA6 = 2;
                break;
            case R.id.a6_yes:
                if (checked)
                    answerA6 = 1;
                break;
            case R.id.b1_na:
                if (checked)
                    answerB1 = 3;
                break;
            case R.id.b1_no:
                if (checked)
                    answerB1 = 2;
                break;
            case R.id.b1_yes:
                if (checked)
                    answerB1 = 1;
                break;
            case R.id.b2_na:
                if (checked)
                    answerB2 = 3;
                break;
            case R.id.b2_no:
                if (checked)
                    answerB2 = 2;
                break;
            case R.id.b2_yes:
                if (checked)
                    answerB2 = 1;
                break;
            case R.id.b3_na:
                if (checked)
                    answerB3 = 3;
                break;
            case R.id.b3_no:
                if (checked)
                    answerB3 = 2;
                break;
            case R.id.b3_yes:
                if (checked)
                    answerB3 = 1;
                break;
            case R.id.b4_na:
                if (checked)
                    answerB4 = 3;
                break;
            case R.id.b4_no:
                if (checked)
                    answerB4 = 2;
                break;
            case R.id.b4_yes:
                if (checked)
                    answerB4 = 1;
                break;
            case R.id.b5_na:
                if (checked)
                    answerB5 = 3;
                break;
            case R.id.b5_no:
                if (checked)
                    answerB5 = 2;
                break;
            case R.id.b5_yes:
                if (checked)
                    answerB5 = 1;
                break;
            case R.id.b6_na:
                if (checked)
                    answerB6 = 3;
                break;
            case R.id.b6_no:
                if (checked)
                    answerB6 = 2;
                break;
            case R.id.b6_yes:
                if (checked)
                    answerB6 = 1;
                break;
            case R.id.c1_na:
                if (checked)
                    answerC1 = 3;
                break;
            case R.id.c1_no:
                if (checked)
                    answerC1 = 2;
                break;
            case R.id.c1_yes:
                if (checked)
                    answerC1 = 1;
                break;
            case R.id.c2_na:
                if (checked)
                    answerC2 = 3;
                break;
            case R.id.c2_no:
                if (checked)
                    answerC2 = 2;
                break;
            case R.id.c2_yes:
                if (checked)
                    answerC2 = 1;
                break;
            case R.id.c3_na:
                if (checked)
                    answerC3 = 3;
                break;
            case R.id.c3_no:
                if (checked)
                    answerC3 = 2;
                break;
            case R.id.c3_yes:
                if (checked)
                    answerC3 = 1;
                break;
            case R.id.c4_na:
                if (checked)
                    answerC4 = 3;
                break;
            case R.id.c4_no:
                if (checked)
                    answerC4 = 2;
                break;
            case R.id.c4_yes:
                if (checked)
                    answerC4 = 1;
                break;
            case R.id.c5_na:
                if (checked)
                    answerC5 = 3;
                break;
            case R.id.c5_no:
                if (checked)
                    answerC5 = 2;
                break;
            case R.id.c5_yes:
                if (checked)
                    answerC5 = 1;
                break;
            case R.id.c6_na:
                if (checked)
                    answerC6 = 3;
                break;
            case R.id.c6_no:
                if (checked)
                    answerC6 = 2;
                break;
            case R.id.c6_yes:
                if (checked)
                    answerC6 = 1;
                break;
            case R.id.c7_na:
                if (checked)
                    answerC7 = 3;
                break;
            case R.id.c7_no:
                if (checked)
                    answerC7 = 2;
                break;
            case R.id.c7_yes:
                if (checked)
                    answerC7 = 1;
                break;
            case R.id.c8_na:
                if (checked)
                    answerC8 = 3;
                break;
            case R.id.c8_no:
                if (checked)
                    answerC8 = 2;
                break;
            case R.id.c8_yes:
                if (checked)
                    answerC8 = 1;
                break;
            case R.id.c9_na:
                if (checked)
                    answerC9 = 3;
                break;
            case R.id.c9_no:
                if (checked)
                    answerC9 = 2;
                break;
            case R.id.c9_yes:
                if (checked)
                    answerC9 = 1;
                break;
            // Group C runs to ten questions, so its ids go up to c10 and the last field is
            // answerC10.
            case R.id.c10_na:
                if (checked)
                    answerC10 = 3;
                break;
            case R.id.c10_no:
                if (checked)
                    answerC10 = 2;
                break;
            case R.id.c10_yes:
                if (checked)
                    answerC10 = 1;
                break;
            case R.id.d1_na:
                if (checked)
                    answerD1 = 3;
                break;
            case R.id.d1_no:
                if (checked)
                    answerD1 = 2;
                break;
            case R.id.d1_yes:
                if (checked)
                    answerD1 = 1;
                break;
            case R.id.d2_na:
                if (checked)
                    answerD2 = 3;
                break;
            case R.id.d2_no:
                if (checked)
                    answerD2 = 2;
                break;
            case R.id.d2_yes:
                if (checked)
                    answerD2 = 1;
                break;
            case R.id.d3_na:
                if (checked)
                    answerD3 = 3;
                break;
            case R.id.d3_no:
                if (checked)
                    answerD3 = 2;
                break;
            case R.id.d3_yes:
                if (checked)
                    answerD3 = 1;
                break;
            case R.id.d4_na:
                if (checked)
                    answerD4 = 3;
                break;
            case R.id.d4_no:
                if (checked)
                    answerD4 = 2;
                break;
            case R.id.d4_yes:
                if (checked)
                    answerD4 = 1;
                break;
            case R.id.d5_na:
                if (checked)
                    answerD5 = 3;
                break;
            case R.id.d5_no:
                if (checked)
                    answerD5 = 2;
                break;
            case R.id.d5_yes:
                if (checked)
                    answerD5 = 1;
                break;
            case R.id.d6_na:
                if (checked)
                    answerD6 = 3;
                break;
            case R.id.d6_no:
                if (checked)
                    answerD6 = 2;
                break;
            case R.id.d6_yes:
                if (checked)
                    answerD6 = 1;
                break;
            case R.id.d7_na:
                if (checked)
                    answerD7 = 3;
                break;
            case R.id.d7_no:
                if (checked)
                    answerD7 = 2;
                break;
            case R.id.d7_yes:
                if (checked)
                    answerD7 = 1;
                break;
            case R.id.d8_na:
                if (checked)
                    answerD8 = 3;
                break;
            case R.id.d8_no:
                if (checked)
                    answerD8 = 2;
                break;
            case R.id.d8_yes:
                if (checked)
                    answerD8 = 1;
                break;
            case R.id.d9_na:
                if (checked)
                    answerD9 = 3;
                break;
            // The no case writes 2, the same as the starting value, so choosing no after yes or na
            // restores the default.
            case R.id.d9_no:
                if (checked)
                    answerD9 = 2;
                break;
            case R.id.d9_yes:
                if (checked)
                    answerD9 = 1;
                break;
            case R.id.e1_na:
                if (checked)
                    answerE1 = 3;
                break;
            case R.id.e1_no:
                if (checked)
                    answerE1 = 2;
                break;
            case R.id.e1_yes:
                if (checked)
                    answerE1 = 1;
                break;
            case R.id.e2_na:
                if (checked)
                    answerE2 = 3;
                break;
            case R.id.e2_no:
                if (checked)
                    answerE2 = 2;
                break;
            case R.id.e2_yes:
                if (checked)
                    answerE2 = 1;
                break;
            case R.id.e3_na:
                if (checked)
                    answerE3 = 3;
                break;
            case R.id.e3_no:
                if (checked)
                    answerE3 = 2;
                break;
            case R.id.e3_yes:
                if (checked)
                    answerE3 = 1;
                break;
            case R.id.e4_na:
                if (checked)
                    answerE4 = 3;
                break;
            case R.id.e4_no:
                if (checked)
                    answerE4 = 2;
                break;
            case R.id.e4_yes:
                if (checked)
                    answerE4 = 1;
                break;
            case R.id.e5_na:
                if (checked)
                    answerE5 = 3;
                break;
            case R.id.e5_no:
                if (checked)
                    answerE5 = 2;
                break;
            case R.id.e5_yes:
                if (checked)
                    answerE5 = 1;
                break;
            case R.id.e6_na:
                if (checked)
                    answerE6 = 3;
                break;
            case R.id.e6_no:
                if (checked)
                    answerE6 = 2;
                break;
            case R.id.e6_yes:
                if (checked)
                    answerE6 = 1;
                break;
            case R.id.e7_na:
                if (checked)
                    answerE7 = 3;
                break;
            case R.id.e7_no:
                if (checked)
                    answerE7 = 2;
                break;
            case R.id.e7_yes:
                if (checked)
                    answerE7 = 1;
                break;
            case R.id.e8_na:
                if (checked)
                    answerE8 = 3;
                break;
            case R.id.e8_no:
                if (checked)
                    answerE8 = 2;
                break;
            case R.id.e8_yes:
                if (checked)
                    answerE8 = 1;
                break;
            case R.id.e9_na:
                if (checked)
                    answerE9 = 3;
                break;
            case R.id.e9_no:
                if (checked)
                    answerE9 = 2;
                break;
            case R.id.e9_yes:
                if (checked)
                    answerE9 = 1;
                break;
            // Group E also has ten questions, ending with e10.
            case R.id.e10_na:
                if (checked)
                    answerE10 = 3;
                break;
            case R.id.e10_no:
                if (checked)
                    answerE10 = 2;
                break;
            case R.id.e10_yes:
                if (checked)
                    answerE10 = 1;
                break;
            case R.id.f1_na:
                if (checked)
                    answerF1 = 3;
                break;
            case R.id.f1_no:
                if (checked)
                    answerF1 = 2;
                break;
            case R.id.f1_yes:
                if (checked)
                    answerF1 = 1;
                break;
            case R.id.f2_na:
                if (checked)
                    answerF2 = 3;
                break;
            case R.id.f2_no:
                if (checked)
                    answerF2 = 2;
                break;
            case R.id.f2_yes:
                if (checked)
                    answerF2 = 1;
                break;
            case R.id.f3_na:
                if (checked)
                    answerF3 = 3;
                break;
            case R.id.f3_no:
                if (checked)
                    answerF3 = 2;
                break;
            case R.id.f3_yes:
                if (checked)
                    answerF3 = 1;
                break;
            case R.id.f4_na:
                if (checked)
                    answerF4 = 3;
                break;
            case R.id.f4_no:
                if (checked)
                    answerF4 = 2;
                break;
            case R.id.f4_yes:
                if (checked)
                    answerF4 = 1;
                break;
            case R.id.f5_na:
                if (checked)
                    answerF5 = 3;
                break;
            case R.id.f5_no:
                if (checked)
                    answerF5 = 2;
                break;
            case R.id.f5_yes:
                if (checked)
                    answerF5 = 1;
                break;
            case R.id.f6_na:
                if (checked)
                    answerF6 = 3;
                break;
            case R.id.f6_no:
                if (checked)
                    answerF6 = 2;
                break;
            case R.id.f6_yes:
                if (checked)
                    answerF6 = 1;
                break;
            case R.id.f7_na:
                if (checked)
                    answerF7 = 3;
                break;
            case R.id.f7_no:
                if (checked)
                    answerF7 = 2;
                break;
            case R.id.f7_yes:
                if (checked)
                    answerF7 = 1;
                break;
            case R.id.f8_na:
                if (checked)
                    answerF8 = 3;
                break;
            case R.id.f8_no:
                if (checked)
                    answerF8 = 2;
                break;
            case R.id.f8_yes:
                if (checked)
                    answerF8 = 1;
                break;
            // Group G has only two questions.
            case R.id.g1_na:
                if (checked)
                    answerG1 = 3;
                break;
            case R.id.g1_no:
                if (checked)
                    answerG1 = 2;
                break;
            case R.id.g1_yes:
                if (checked)
                    answerG1 = 1;
                break;
            case R.id.g2_na:
                if (checked)
                    answerG2 = 3;
                break;
            case R.id.g2_no:
                if (checked)
                    answerG2 = 2;
                break;
            case R.id.g2_yes:
                if (checked)
                    answerG2 = 1;
                break;
            // Group H has three questions, the last in the list and the last arguments of the
            // request.
            case R.id.h1_na:
                if (checked)
                    answerH1 = 3;
                break;
            case R.id.h1_no:
                if (checked)
                    answerH1 = 2;
                break;
            case R.id.h1_yes:
                if (checked)
                    answerH1 = 1;
                break;
            case R.id.h2_na:
                if (checked)
                    answerH2 = 3;
                break;
            case R.id.h2_no:
                if (checked)
                    answerH2 = 2;
                break;
            case R.id.h2_yes:
                if (checked)
                    answerH2 = 1;
                break;
            case R.id.h3_na:
                if (checked)
                    answerH3 = 3;
                break;
            case R.id.h3_no:
                if (checked)
                    answerH3 = 2;
                break;
            case R.id.h3_yes:
                if (checked)
                    answerH3 = 1;
                break;
        }
    }

    /**
     * Handles every HTTP response. Retrofit's body() is null for a non-2xx status, so reading
     * Status throws, and the catch shows the "no proper response" alert. A null Status also lands
     * in the catch. Status is compared as a string: "1" means success and shows Data, "-1" shows
     * the server's Message, and any other value asks the user to retry.
     */
    @Override
    public void onResponse(Call<RFRetrofit.SendSelfEvaluateClass> call, Response<RFRetrofit.SendSelfEvaluateClass> response) {
        try {
            String StatusResult = response.body().Status;

            if (StatusResult.equals("1")) {
                // Blocks a second submission from this screen; the button stays disabled until the
                // activity is created again.
                btnSend.setEnabled(false);
                Tools.ShowAlert(this, response.body().Data, R.string.app_name);

            } else if (StatusResult.equals("-1")) {
                // Clears the shared code in Vars.SchoolResult on a server-side error and in the
                // catch below; the success and generic branches leave it alone.
                Vars.SchoolResult.Code = "";
                Tools.ShowAlert(this, "خطای اجرایی در سرور: " + response.body().Message, R.string.app_name);
            } else {
                // Any status other than "1" or "-1", such as "0", ends here.
                Tools.ShowAlert(this, " خطای ارتباط با سرور \n لطفا مجددا تلاش نمایید.", R.string.app_name);
            }
        } catch (Exception ex) {
            Vars.SchoolResult.Code = "";
            Tools.ShowAlert(this, "عدم دریافت پاسخ مناسب از سرور/سرور یافت نشد", R.string.app_name);
        }

        // Runs after every branch and after the catch, so the dialog always closes; the alert was
        // requested first.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called for network errors, timeouts, or a body the Gson converter cannot parse. The dialog
     * is dismissed before the alert so it does not stay over it.
     */
    @Override
    public void onFailure(Call<RFRetrofit.SendSelfEvaluateClass> call, Throwable t) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The stack trace goes only to the log; the user sees a single generic message whatever
        // the cause.
        t.printStackTrace();
        Tools.ShowAlert(this, "خطا در برقراری ارتباط", R.string.app_name);
    }


}
