/*
 * Collects a text report with one photo and uploads it as a multipart request. The photo comes
 * either from the camera, written to a file created beforehand, or from the gallery. Either way
 * its path ends up in mCurrentPhotoPath and filePath, and the preview and size label are updated
 * in onActivityResult. The path is saved in onSaveInstanceState so that onCreate can rebuild the
 * preview after recreation. The send button validates the description and asks for confirmation.
 * It then builds the file part and enqueues a Retrofit call whose callback is this activity.
 * onResponse and onFailure close the progress dialog and report the outcome.
 */
package ir.lorlevia.tdmmo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ir.lorlevia.tdmmo.API.RFRetrofit;
import ir.lorlevia.tdmmo.Utilities.AddGallery;
import ir.lorlevia.tdmmo.Utilities.CreateImageFile;
import ir.lorlevia.tdmmo.Utilities.CustomAlert;
import ir.lorlevia.tdmmo.Utilities.GetImageRotationDegree;
import ir.lorlevia.tdmmo.Utilities.OpenFile;
import ir.lorlevia.tdmmo.Utilities.PrepareImageFilePart;
import ir.lorlevia.tdmmo.Utilities.Tools;
import ir.lorlevia.tdmmo.Utilities.URIHelper;
import ir.lorlevia.tdmmo.Utilities.Vars;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class CommentActivity extends AppCompatActivity implements retrofit2.Callback<RFRetrofit.SendCommentClass> {


    /**
     * These request codes let onActivityResult tell a camera result from a gallery pick. Each must
     * differ from the other.
     */
    private static final int CHOOSE_FILE_FROM_CAPTURE_REQUESTCODE = 2017;
    private static final int CHOOSE_FILE_FROM_GALLERY_REQUESTCODE = 1396;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private Toolbar mToolbar;
    private ImageView mImage;
    private TextView mSize;
    /**
     * This holds the path of the photo being shown. The camera branch sets it before launch, the
     * gallery branch sets it on return, and saved state restores it.
     */
    private String mCurrentPhotoPath;
    private ImageView imgCamera;
    private ImageView imgGallery;
    private String filePath, fileType, fileName;
    /**
     * This is the size in whole kilobytes. The long division truncates before widening to double,
     * so 1500 bytes becomes 1.0.
     */
    private double imageSize;
    /**
     * Any rotation read from Exif is kept between picks. If reading Exif fails, the previous value
     * is reused.
     */
    private int rotate;
    private Button btnSend;
    /**
     * The multipart body for the current upload is rebuilt on every confirmed send.
     */
    private MultipartBody.Part part;
    private ProgressDialog progressDialog;
    private AppCompatEditText edt_selected_description;
    private int dayTimeConsuming;


    /**
     * Read and connect timeouts both use the same seconds value from Vars.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(Vars.RETROFIT_TIME_WAITING, TimeUnit.SECONDS)
            .connectTimeout(Vars.RETROFIT_TIME_WAITING, TimeUnit.SECONDS).build();
    /**
     * One Retrofit instance per activity, using Gson to convert the response body into
     * RFRetrofit.SendCommentClass.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://api.example/Services.CityReadyApi.Ver1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // The permission check-and-request step runs only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) setPermission();


        //******************************* Start ProgressDialog ***************************//
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("در حال انتقال اطلاعات" + "\n" + "لطفا کمی صبر کنید");
        // The dialog cannot be dismissed by the user. It stays up until onResponse, onFailure or
        // the missing-image path closes it.
        progressDialog.setCancelable(false);
        //******************************** End ProgressDialog ***************************//

        //****************************** Start Tool Bar ********************************//
        mToolbar = (Toolbar) findViewById(R.id.toolbar_back);
        setSupportActionBar(mToolbar);
        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.title);
        toolbar_title.setText("ارسال گزارش مردمی");
        //****************************** End Tool Bar ********************************//

        mImage = (ImageView) findViewById(R.id.img_picture);
        mSize = (TextView) findViewById(R.id.txt_file_size);
        imgCamera = (ImageView) findViewById(R.id.img_camera);
        imgGallery = (ImageView) findViewById(R.id.img_gallery);
        btnSend = (Button) findViewById(R.id.btn_send);

        edt_selected_description = (AppCompatEditText) findViewById(R.id.edt_selected_description);


        imgGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d("open file", "true");

                // The gallery request code is passed here so that the result is handled by the
                // first branch of onActivityResult.
                OpenFile.openFile(CommentActivity.this, "image/*", CHOOSE_FILE_FROM_GALLERY_REQUESTCODE);
            }
        });


        imgCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle image capture, the click does nothing.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = CreateImageFile.createImageFile(getApplicationContext());
                        // The path is stored before launch because the camera writes to the file
                        // rather than returning it. onActivityResult reads the path from this
                        // field.
                        mCurrentPhotoPath = photoFile.getAbsolutePath();

                    } catch (IOException ex) {
                        Log.d("createImageFile Exc", ex.getMessage());
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {

                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            Log.v("--packageName--", packageInfo.packageName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // On API 21 and above, a content URI is built through FileProvider. Its
                        // authority is the package name plus ".fileprovider" and must match the
                        // app's declared provider. Older versions pass a plain file URI.
                        Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? FileProvider.getUriForFile(getApplicationContext(),
                                packageInfo.packageName + ".fileprovider",
                                photoFile) : Uri.fromFile(photoFile);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, CHOOSE_FILE_FROM_CAPTURE_REQUESTCODE);
                    }
                }
            }
        });


        // When the activity is recreated, the preview, size label and file fields are rebuilt from
        // the saved path. A pending pick or capture result can then still arrive and overwrite
        // them.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Image")) {

                mCurrentPhotoPath = savedInstanceState.getString("Image");
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bitmap is decoded at one eighth of each dimension, so a 4000x3000 photo
                // becomes 500x375. This keeps memory use low for the preview.
                options.inSampleSize = 8;
                Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);
                mImage.setImageBitmap(bitmap);
                mImage.setVisibility(View.VISIBLE);


                File file = new File(mCurrentPhotoPath);
                imageSize = file.length() / 1024;
                Log.d("file sizeeeeeeee", "" + file.length());
                mSize.setText("حجم فایل: " + String.valueOf(imageSize) + "KB");
                mSize.setTextColor(getResources().getColor(R.color.textColorContent));

                filePath = mCurrentPhotoPath;

                // The type is the text after the last dot and the name is the text after the last
                // slash. For example, "/a/IMG_1.jpg" gives "jpg" and "IMG_1.jpg". With no dot,
                // lastIndexOf returns -1, so the whole path is returned.
                fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
                fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

            }

            // getBoolean returns false when the key is absent, so the dialog is reopened only if
            // that flag was saved.
            if (savedInstanceState.getBoolean("progressDialog"))
                progressDialog.show();
        }

        //******************************** Start Button Click Event ****************************//

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dayTimeConsuming = 0;

                try {
                    // setError returns true when the form is valid. The confirmation dialog is
                    // shown only then.
                    if (setError()) {
                        CustomAlert customAlert = new CustomAlert(CommentActivity.this);
                        customAlert.setCustomTitle(R.string.app_name);
                        customAlert.setCustomMessage("آیا از ارسال اطلاعات پیام اطمینان دارید؟");
                        customAlert.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                progressDialog.show();

                                // Prepare image part
                                try {
                                    // Any exception here, such as filePath still being null when
                                    // no photo was chosen, is treated as a missing image. The
                                    // alert is shown, the dialog closed, and the method returns
                                    // before a call is made. The name argument keeps the leading
                                    // slash, giving "/IMG_1.jpg".
                                    part = PrepareImageFilePart.prepareFilePart(filePath.substring(filePath.lastIndexOf("/")), Uri.parse(filePath));
                                    try {
                                        Log.e("--partSize--", String.valueOf(part.body().contentLength()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    Tools.ShowAlert(CommentActivity.this, "درج تصویر الزامی است ", R.string.app_name);
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    return;
                                }

                                // The request sends the stored phone number, the trimmed
                                // description and the image part.
                                Call<RFRetrofit.SendCommentClass> call = retrofit.create(RFRetrofit.RFSendComment.class).SaveComment(Vars.phoneno, edt_selected_description.getText().toString().trim(), part);
                                Log.d("--URL--", call.request().url().toString());

                                // The call runs asynchronously. Its result comes back to
                                // onResponse or onFailure on this activity.
                                call.enqueue(CommentActivity.this);
                            }
                        });
                        customAlert.setNegativeButton("خیر", null);
                        customAlert.show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        //******************************** End Button Click Event ****************************//
    }

    /**
     * The base context is wrapped with Calligraphy so that its font handling applies to views
     * inflated in this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    public void onToolbarClick(View view) {
        // Only the "back" tag is handled; other tags fall through and do nothing.
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }


    private void setPermission() {
        if (!checkPermission())
            requestPermissions();
    }

    /**
     * Returns true only when all five permissions are granted. Any one denial triggers
     * requestPermissions.
     */
    private boolean checkPermission() {
        int result0 = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, CAMERA);
        int result3 = ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);
        int result4 = ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION);

        return result0 == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED &&
                result3 == PackageManager.PERMISSION_GRANTED &&
                result4 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // A rationale message is shown instead of a prompt only when the rationale flag is set for
        // both storage writing and camera. Otherwise a prompt asks for read storage, write storage
        // and camera under request code 1.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA)) {

            Toast.makeText(getApplicationContext(), "مجوز دسترسی به شما اجازه ی خواندن از حافظه را میدهد،" +
                    " لطفا در تنظیمات برنامه اجازه ی انجام عملیات را مجددا صادر کنید.", Toast.LENGTH_LONG).show();

            Tools.showToast(this, "مجوز دسترسی به شما اجازه ی خواندن از حافظه را میدهد،" +
                    " لطفا در تنظیمات برنامه اجازه ی انجام عملیات را مجددا صادر کنید.");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA
            }, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    //********************************** Start Event Bus OnStop *************************************//

    @Override
    protected void onStop() {
        // The shared counter goes up in onStart and down here. Its new value is posted on the
        // default EventBus so that subscribers can track it.
        Vars.AppActivateStatusLog--;
        EventBus.getDefault().post(Vars.AppActivateStatusLog);

        super.onStop();
    }

    //********************************** End Event Bus OnStop *************************************//

    //********************************** Start APP Activations **********************************************//
    @Override
    protected void onStart() {
        super.onStart();
        Vars.AppActivateStatusLog++;
        Log.v("----onStart----", "True");
    }

    @Override
    protected void onResume() {

        Log.v("----onResume----", "True");
        super.onResume();


    }

    @Override
    protected void onPause() {

        Log.v("----onPause----", "True");
        super.onPause();
    }
    //********************************** End APP Activations **********************************************//

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is saved only when a photo has been chosen or capture has started. onCreate
        // restores it from the "Image" key.
        if (mCurrentPhotoPath != null)
            outState.putString("Image", mCurrentPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "...");

        if (requestCode == CHOOSE_FILE_FROM_GALLERY_REQUESTCODE) {

            if (resultCode == RESULT_OK) {
                Log.d("GALLERY", "...");

                // The returned URI is converted to a file path because the Exif, size and name
                // steps below all work on paths.
                mCurrentPhotoPath = URIHelper.getPath(this, data.getData());
                Log.d("mCurrentPhotoPath---", "" + mCurrentPhotoPath);

                // If the Exif read fails, exif stays null and rotate keeps its earlier value. Both
                // are still passed on.
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(mCurrentPhotoPath);
                    rotate = GetImageRotationDegree.getRotate(exif);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                AddGallery.galleryAddPic(getApplicationContext(), mCurrentPhotoPath, rotate, exif);


                filePath = mCurrentPhotoPath;

                fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
                fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

                Log.d("filePath", filePath);
                Log.d("fileType", fileType);
                Log.d("fileName", fileName);

                File file = new File(filePath);
                // Unlike the camera branch, the gallery branch shows the picked file through
                // setImageURI at full size, without downsampling.
                imageSize = file.length() / 1024;


                mImage.setVisibility(View.VISIBLE);
                mImage.setImageURI(Uri.parse(filePath));

                mSize.setText("حجم فایل: " + String.valueOf(imageSize) + "KB");
                mSize.setTextColor(getResources().getColor(R.color.textColorContent));


            }

        } else if (requestCode == CHOOSE_FILE_FROM_CAPTURE_REQUESTCODE) {

            if (resultCode == RESULT_OK) {
                // This try covers the whole camera branch. A decode that runs out of memory, or
                // any other failure, is logged and leaves the earlier fields partly updated.
                try {
                    Log.d("CAPTURE", "...");

                    ExifInterface exif = null;
                    try {
                        // mCurrentPhotoPath was set in the camera click handler or restored from
                        // saved state before this result arrived.
                        exif = new ExifInterface(mCurrentPhotoPath);
                        rotate = GetImageRotationDegree.getRotate(exif);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    AddGallery.galleryAddPic(getApplicationContext(), mCurrentPhotoPath, rotate, exif);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);
                    mImage.setImageBitmap(bitmap);

                    mImage.setVisibility(View.VISIBLE);

                    File file = new File(mCurrentPhotoPath);
                    imageSize = file.length() / 1024;
                    Log.d("file sizeeeeeeee", "" + file.length());
                    mSize.setText("حجم فایل: " + String.valueOf(imageSize) + "KB");
                    mSize.setTextColor(getResources().getColor(R.color.textColorContent));

                    filePath = mCurrentPhotoPath;

                    fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
                    fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

                    // check if file exist
                    File f = new File(filePath);
                    // The existence check only logs. Later code goes on either way.
                    if (f.exists()) {
                        Log.d("f exist", "true");
                    } else {
                        Log.d("f exist", "false");
                    }


                    Log.d("filePath", "" + filePath);
                    Log.d("fileType", fileType);
                    Log.d("fileName", fileName);
                    Log.d("file size", "" + f.length());


                } catch (OutOfMemoryError error) {
                    Log.e("--OutOfMemoryError--", "---");
                    error.printStackTrace();
                } catch (Exception ex) {
                    Log.e("--Gallery Exception--", "---");
                    ex.printStackTrace();
                }


            }

        }
    }

    /**
     * Returns false and marks the field when the description is exactly empty. Text of spaces
     * alone passes this check and is then sent trimmed to an empty string.
     */
    private boolean setError() {
        boolean valid = true;

        if (edt_selected_description.getText().toString().equalsIgnoreCase("")) {
            edt_selected_description.setError("این آیتم نمیتواند خالی باشد!");
            valid = false;
        }

        return valid;
    }

    //***************************** On Response *****************************//

    @Override
    public void onResponse(Call<RFRetrofit.SendCommentClass> call, Response<RFRetrofit.SendCommentClass> response) {

        // an unsuccessful HTTP response has no body
        String status = response.body() != null ? response.body().Status : null;

        // "1".equals(status) is safe when status is null. On success, the send button is disabled
        // so that the same report cannot be sent again.
        if ("1".equals(status)) {
            btnSend.setEnabled(false);
            Tools.ShowAlert(this, response.body().Message, R.string.app_name);
        } else
        if ("-1".equals(status)) {
            // "-1" means the server processed the request but failed. Its message is added to the
            // alert.
            Tools.ShowAlert(this, "خطای اجرایی در سرور: " + response.body().Message, R.string.app_name);
        } else {
            Tools.ShowAlert(this, " خطای ارتباط با سرور " + "\n" + " لطفا مجددا تلاش نمایید.", R.string.app_name);
        }

        // The dialog is closed after every response outcome.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<RFRetrofit.SendCommentClass> call, Throwable t) {

        // onFailure covers network errors and failures in building or converting the call. The
        // dialog is closed before the alert is shown.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        t.printStackTrace();
        Tools.ShowAlert(this, "خطا در برقراری ارتباط", R.string.app_name);
    }

}
