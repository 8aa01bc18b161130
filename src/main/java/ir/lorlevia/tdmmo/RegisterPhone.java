/*
 * Lets the user enter a phone number and asks the server to send an SMS to it. If a non-empty
 * number is already saved under "phone" in the "phoneno" preferences, it goes straight to
 * Main2Activity instead. A click stores the trimmed number in Vars.phoneTemp, shows a progress
 * dialog and enqueues an asynchronous Retrofit call with this activity as its callback. onResponse
 * or onFailure then closes the dialog. A Status of "1" opens RegisterPhone2, which reads
 * Vars.phoneTemp, so that field must be set before the request goes out.
 */
package ir.lorlevia.tdmmo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.lorlevia.tdmmo.API.RFRetrofit;
import ir.lorlevia.tdmmo.Utilities.Tools;
import ir.lorlevia.tdmmo.Utilities.Vars;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterPhone extends AppCompatActivity implements retrofit2.Callback<RFRetrofit.SendSmsClass> {

    private TextView edt_phoneno;
    private Button btn_send;

    /**
     * Each activity instance builds its own client with no response cache. Connecting may take up
     * to 30 seconds, and reading or writing up to 60.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .cache(null)
            .build();

    /**
     * Gson turns the response JSON into RFRetrofit types; the service interface is created from
     * this instance on each click.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://api.example/v1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_register_phone);


            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("در حال انتقال اطلاعات\n" +
                    "لطفا کمی صبر کنید");
            // Not cancelable, so the user cannot dismiss it while the request runs; only the two
            // callbacks close it.
            progressDialog.setCancelable(false);


            SharedPreferences sp = getApplicationContext().getSharedPreferences("phoneno", MODE_PRIVATE);
            String ph = sp.getString("phone", null);
            // A saved number skips the form. finish is not called, so this activity stays under
            // Main2Activity in the back stack.
            if (ph!=null && !ph.isEmpty()){
                Vars.phoneno = ph;
                startActivity(new Intent(getApplicationContext(),Main2Activity.class));
            }else {

                edt_phoneno = (TextView) findViewById(R.id.edt_phoneno);
                findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (setError()) {
                                // Saved before the request so that RegisterPhone2 can send the
                                // same trimmed number along with the confirmation code.
                                Vars.phoneTemp = edt_phoneno.getText().toString().trim();
                                progressDialog.show();
                                Call<RFRetrofit.SendSmsClass> call = retrofit.create(RFRetrofit.RFSendSms.class).SendSms(edt_phoneno.getText().toString().trim());
                                // call.request() builds the OkHttp request without sending it, so
                                // the URL can be logged before enqueue.
                                Log.d("--URL--", call.request().url().toString());
                                call.enqueue(RegisterPhone.this);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }

        }catch (Exception e){

        }
    }

    /**
     * Returns true for any input, so every click sends a request, even with an empty field.
     */
    private boolean setError() {
        return true;
    }

    @Override
    public void onResponse(Call<RFRetrofit.SendSmsClass> call, Response<RFRetrofit.SendSmsClass> response) {
        try {
            // body() is null for non-2xx responses, and a null Status also throws on equals. Both
            // cases land in the catch and show the no-proper-response alert.
            String res = response.body().Status;
            if (res.equals("1")) {
                Intent i = new Intent(getApplicationContext(), RegisterPhone2.class);
                // The start uses the application context, which needs FLAG_ACTIVITY_NEW_TASK to
                // launch an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else if (res.equals("-1")) {
                // A Status of "-1" shows the server's Message text; any other value shows a
                // generic retry alert.
                Tools.ShowAlert(this, "خطای اجرایی در سرور: " + response.body().Message, R.string.app_name);
            } else {
                Tools.ShowAlert(this, " خطای ارتباط با سرور \n لطفا مجددا تلاش نمایید.", R.string.app_name);
            }

        }catch (Exception e){
            Vars.SchoolResult.Code = "";
            Tools.ShowAlert(this, "عدم دریافت پاسخ مناسب از سرور/سرور یافت نشد", R.string.app_name);
        }

        // Placed after the try/catch so the dialog is closed on every branch, including the
        // exception path.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<RFRetrofit.SendSmsClass> call, Throwable t) {
        // Retrofit calls this for network errors and for bodies the converter cannot parse, so the
        // dialog must be closed here as well.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        t.printStackTrace();
        Tools.ShowAlert(this,"خطا در برقراری ارتباط",R.string.app_name);
    }
}
