/*
 * Registers a student for an event: the user fills in name, national id, school, region and a
 * description, attaches a photo from the gallery or the camera, and uploads everything as one
 * multipart request. Photo paths come from the gallery or camera intents into onActivityResult.
 * That method stores the path, file name, extension and kilobyte size, and shows a preview. Only
 * the photo path is saved across recreation, and onCreate rebuilds the rest from it. The send
 * button validates the form, asks for confirmation, builds the file part and enqueues a Retrofit
 * call. The call reports back to this activity's onResponse or onFailure, which close the progress
 * dialog.
 */
package ir.lorlevia.tdmmo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is itself the Retrofit callback, so the send call's result arrives in its own
 * onResponse or onFailure, on the main thread.
 */
public class SchoolEvent extends AppCompatActivity implements retrofit2.Callback<RFRetrofit.SendStudentEventClass> {

    private ImageView mImage;
    private Toolbar mToolbar;
    /**
     * Absolute path of the current photo. The camera click sets it before launching, and a gallery
     * result sets it after picking. It is the only image state written to the saved bundle.
     */
    private String mCurrentPhotoPath;
    /**
     * filePath is what the send step reads. fileType is the text after the last dot and fileName
     * the text after the last slash, so "/sdcard/a/img_1.jpg" gives "jpg" and "img_1.jpg".
     */
    private String filePath, fileType, fileName;
    /**
     * EXIF rotation passed to AddGallery. If reading EXIF throws, it keeps whatever value it had
     * from an earlier photo.
     */
    private int rotate;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * The two request codes differ so onActivityResult can tell a gallery result from a camera
     * result.
     */
    private static final int CHOOSE_FILE_FROM_GALLERY_REQUESTCODE = 1396;
    private static final int CHOOSE_FILE_FROM_CAPTURE_REQUESTCODE = 2017;
    /**
     * Whole kilobytes: length() / 1024L is integer division done before widening to double, so a
     * 2047-byte file gives 1.0.
     */
    private double imageSize;
    private TextView mSize;
    private int dayTimeConsuming;

    private ImageView imgCamera, imgGallery;

    private Button btnSend;

    private AppCompatEditText edt_selected_description;

    private Spinner spinner_Region;

    /**
     * Built only after the user confirms sending, from filePath, and passed as the last argument
     * of the request.
     */
    private MultipartBody.Part part;

    private TextView edt_firstName, edt_lastName, edt_nationalId, edt_schoolName;

    private ProgressDialog progressDialog;

    /**
     * Filled once from the raw regions resource and sorted. It backs the spinner, so the selected
     * item sent to the server is one of these strings.
     */
    ArrayList<String> RegionNames = new ArrayList<>();


    /**
     * Read and connect timeouts both use Vars.RETROFIT_TIME_WAITING, in seconds.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(Vars.RETROFIT_TIME_WAITING, TimeUnit.SECONDS)
            .connectTimeout(Vars.RETROFIT_TIME_WAITING, TimeUnit.SECONDS)
            .build();
    /**
     * Each activity instance builds its own Retrofit. Gson parses responses into
     * RFRetrofit.SendStudentEventClass.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://pcadmin.example/TM.Services.CityReadyApi.Ver1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        // Permissions are checked and requested only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setPermission();
        }

        // The dialog cannot be cancelled by the user. Once shown, it closes only in onResponse, in
        // onFailure, or when building the file part fails.
        progressDialog = new ProgressDialog(SchoolEvent.this);
        progressDialog.setMessage("در حال انتقال اطلاعات\nلطفا کمی صبر کنید");
        progressDialog.setCancelable(false);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_back);
        setSupportActionBar(mToolbar);

        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("ثبت نام در رویداد دانش آموزی");

        spinner_Region = (Spinner) findViewById(R.id.spinner_zone);
        // Needs only spinner_Region, so it runs before the other views are looked up.
        loadSpinnerRegionData();

        mImage = (ImageView) findViewById(R.id.img_picture);
        mSize = (TextView) findViewById(R.id.txt_file_size);
        imgCamera = (ImageView) findViewById(R.id.img_camera);
        imgGallery = (ImageView) findViewById(R.id.img_gallery);

        btnSend = (Button) findViewById(R.id.btn_send);
        edt_selected_description = (AppCompatEditText) findViewById(R.id.edt_selected_description);

        edt_firstName = (TextView) findViewById(R.id.edt_firstname);
        edt_lastName = (TextView) findViewById(R.id.edt_lastname);
        edt_nationalId = (TextView) findViewById(R.id.edt_nationalcode);
        edt_schoolName = (TextView) findViewById(R.id.edt_schoolName);

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("open file", "true");
                // Opens a picker limited to images. The chosen item comes back under
                // CHOOSE_FILE_FROM_GALLERY_REQUESTCODE.
                OpenFile.openFile(SchoolEvent.this, "image/*", CHOOSE_FILE_FROM_GALLERY_REQUESTCODE);

            }
        });
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continues only if some app can handle image capture. The target file is created
                // first and its path kept in mCurrentPhotoPath, because the camera writes to
                // EXTRA_OUTPUT and does not return a path.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    PackageInfo pinfo = null;
                    File photoFile = null;
                    try {
                        photoFile = CreateImageFile.createImageFile(getApplicationContext());
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                    } catch (IOException ex) {
                        Log.d("createImageFile Exc", ex.getMessage());
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        try {
                            // The package name forms the FileProvider authority
                            // "<package>.fileprovider", which must match the provider the app
                            // declares.
                            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            Log.v("--packageName--", pinfo.packageName);

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Uri mUri;
                        // On API 21 and above the camera gets a content URI through FileProvider;
                        // below that it gets a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mUri = FileProvider.getUriForFile(getApplicationContext(), pinfo.packageName + ".fileprovider", photoFile);
                        } else {
                            mUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                mUri);
                        startActivityForResult(takePictureIntent, CHOOSE_FILE_FROM_CAPTURE_REQUESTCODE);
                    }
                }
            }
        });


        // Only the path survives recreation, so the preview, size label and file fields are
        // rebuilt here. An inSampleSize of 8 decodes a 4000x3000 photo to 500x375, about a
        // sixty-fourth of the pixels.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Image")) {
                mCurrentPhotoPath = savedInstanceState.getString("Image");

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

                mImage.setImageBitmap(bitmap);
                mImage.setVisibility(View.VISIBLE);

                File f = new File(mCurrentPhotoPath);
                imageSize = f.length() / 1024L;
                Log.d("file sizeeeeeeee", f.length() + "");

                mSize.setText("حجم فایل: " + String.valueOf(imageSize) + "KB");
                mSize.setTextColor(getResources().getColor(R.color.textColorContent));

                filePath = mCurrentPhotoPath;
                fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
                fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            }

            // getBoolean returns false when the "progressDialog" key is absent, so in that case
            // the dialog stays hidden.
            if (savedInstanceState.getBoolean("progressDialog")) {
                progressDialog.show();
            }

        }

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dayTimeConsuming = 0;


                try {

                    // setError returns true only when the description is non-empty, and only then
                    // is the confirmation alert built.
                    if (setError()) {
                        final CustomAlert alert = new CustomAlert(SchoolEvent.this);
                        alert.setCustomTitle(R.string.app_name);
                        alert.setCustomMessage("آیا از ارسال اطلاعات  اطمینان دارید؟");
                        alert.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // The dialog is shown before the file part is prepared, so the
                                // failure path below has to dismiss it itself.
                                progressDialog.show();
//                                ---------- part file preparation ----------
                                try {
                                    // The name passed is the substring from the last "/", so it
                                    // keeps the slash, for example "/img_1.jpg". Any exception
                                    // here, including filePath still null because no photo was
                                    // chosen, shows the image-required alert and stops before a
                                    // request is made.
                                    part = PrepareImageFilePart.prepareFilePart(
                                            filePath.substring(filePath.lastIndexOf("/")), Uri.parse(filePath));
                                    try {
                                        // The part's content length is only logged; nothing
                                        // depends on it.
                                        Log.e("--partSize--",
                                                String.valueOf(part.body().contentLength()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    Tools.ShowAlert(SchoolEvent.this, "درج تصویر الزامی است ", R.string.app_name);
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    return;
                                }
//                                ---------- part file preparation ----------


                                final Call<RFRetrofit.SendStudentEventClass> call = retrofit.create(RFRetrofit.RFSendStudentEvent.class).SendEvent(
                                        RequestBody.create(MediaType.parse("text/plain"), edt_firstName.getText().toString().trim()),
                                        RequestBody.create(MediaType.parse("text/plain"), edt_lastName.getText().toString().trim()),
                                        RequestBody.create(MediaType.parse("text/plain"), edt_nationalId.getText().toString().trim()),
                                        RequestBody.create(MediaType.parse("text/plain"), edt_schoolName.getText().toString().trim()),
                                        RequestBody.create(MediaType.parse("text/plain"), spinner_Region.getSelectedItem().toString()),
                                        RequestBody.create(MediaType.parse("text/plain"), Vars.phoneno),
                                        RequestBody.create(MediaType.parse("text/plain"), edt_selected_description.getText().toString().trim()),
                                        part);

                                // The text parts are built in this order: first name, last name,
                                // national id, school, selected region, Vars.phoneno, description,
                                // then the file part. This order has to match the parameter order
                                // of SendEvent.
                                Log.d("--URL--", call.request().url().toString());
                                // The call runs asynchronously; control returns at once and the
                                // result reaches onResponse or onFailure.
                                call.enqueue(SchoolEvent.this);
                            }
                        });
                        // A null listener means "no" simply closes the alert.
                        alert.setNegativeButton("خیر", null);
                        alert.show();

                    }
                } catch (Exception e) {
                    // Exceptions thrown while validating or building the alert are printed and
                    // otherwise ignored.
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its custom fonts apply to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /***
     * Handles toolbar clicks (back)
     * @param view - clicked toolbar item
     */
    public void onToolbarClick(View view) {
        // Dispatches on the clicked view's tag. Only "back" is handled, and other tags do nothing.
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }

    private void setPermission() {
        // A request is made only when at least one of the five permissions checked below is
        // missing.
        if (!checkPermission()) {
            requestPermissions();
        }
    }

    /**
     * Returns whether all storage, camera and location permissions are granted.
     */
    private boolean checkPermission() {

        int readPermissions = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int WritePermissions = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int CameraPermissions = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int FineLocationPermissions = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int CoarseLocationPermissions = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);


        // True only if all five permissions are granted; a single denial makes the result false.
        return readPermissions == PackageManager.PERMISSION_GRANTED
                && WritePermissions == PackageManager.PERMISSION_GRANTED
                && CameraPermissions == PackageManager.PERMISSION_GRANTED
                && FineLocationPermissions == PackageManager.PERMISSION_GRANTED
                && CoarseLocationPermissions == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // The rationale branch runs only when both write-storage and camera want a rationale. It
        // shows a message and requests nothing. The other branch requests read storage, write
        // storage and camera.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {

            Toast.makeText(getApplicationContext(), "مجوز دسترسی به شما اجازه ی خواندن از حافظه را میدهد، لطفا در تنظیمات برنامه اجازه ی انجام عملیات را مجددا صادر کنید.", Toast.LENGTH_LONG).show();
            Tools.showToast(SchoolEvent.this, "مجوز دسترسی به شما اجازه ی خواندن از حافظه را میدهد، لطفا در تنظیمات برنامه اجازه ی انجام عملیات را مجددا صادر کنید.");

        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    PERMISSION_REQUEST_CODE);
        }


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Decrements the shared Vars.AppActivateStatusLog counter and posts the new value on the
        // default EventBus. Together with the increment in onStart, each start/stop cycle leaves
        // the counter unchanged.
        Vars.AppActivateStatusLog--;
        EventBus.getDefault().post(Vars.AppActivateStatusLog);
        super.onStop();
    }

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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved. The bitmap, size and file fields are recomputed from it in
        // onCreate.
        if (mCurrentPhotoPath != null)
            outState.putString("Image", mCurrentPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "...");


        // Gallery branch: URIHelper turns the returned content URI into a filesystem path, which
        // every later step uses as a plain file path.
        if (requestCode == CHOOSE_FILE_FROM_GALLERY_REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                Log.d("GALLERY", "...");

                mCurrentPhotoPath = URIHelper.getPath(this, data.getData());

                Log.d("mCurrentPhotoPath---", mCurrentPhotoPath + "");

                // If the ExifInterface constructor throws, ei stays null and rotate keeps its old
                // value, and both are still passed to AddGallery.
                ExifInterface ei = null;
                try {
                    ei = new ExifInterface(mCurrentPhotoPath);
                    rotate = GetImageRotationDegree.getRotate(ei);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                AddGallery.galleryAddPic(getApplicationContext(), mCurrentPhotoPath, rotate, ei);


                filePath = mCurrentPhotoPath;
                fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
                fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                Log.d("filePath", filePath);
                Log.d("fileType", fileType);
                Log.d("fileName", fileName);

                File f = new File(filePath);
                imageSize = f.length() / 1024L;

                mImage.setVisibility(View.VISIBLE);
                // The gallery preview loads through setImageURI at full resolution, unlike the
                // camera branch, which decodes at one eighth of the size.
                mImage.setImageURI(Uri.parse(filePath));

                mSize.setText("حجم فایل: " + String.valueOf(imageSize) + "KB");
                mSize.setTextColor(getResources().getColor(R.color.textColorContent));
            }

        } else {
            // Camera branch: it relies on mCurrentPhotoPath having been set before the camera
            // launched, or restored from the bundle if the activity was recreated meanwhile.
            if (requestCode == CHOOSE_FILE_FROM_CAPTURE_REQUESTCODE && resultCode == RESULT_OK) {

                try {
                    Log.d("CAPTURE", "...");

                    ExifInterface ei = null;
                    try {
                        ei = new ExifInterface(mCurrentPhotoPath);
                        rotate = GetImageRotationDegree.getRotate(ei);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    AddGallery.galleryAddPic(getApplicationContext(), mCurrentPhotoPath, rotate, ei);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    // Decoded at one eighth of the width and height to limit memory for large
                    // camera photos.
                    Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

                    mImage.setImageBitmap(bitmap);
                    mImage.setVisibility(View.VISIBLE);

                    File f = new File(mCurrentPhotoPath);
                    imageSize = f.length() / 1024L;
                    Log.d("file sizeeeeeeee", f.length() + "");
                    mSize.setText("حجم فایل: " + String.valueOf(imageSize) + "KB");
                    mSize.setTextColor(getResources().getColor(R.color.textColorContent));

                    filePath = mCurrentPhotoPath;
                    fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
                    fileName = filePath.substring(filePath.lastIndexOf("/") + 1);


                    // Whether the file exists is only logged. A missing file still leaves filePath
                    // set for sending.
                    File file = new File(filePath);
                    if (file.exists()) {
                        Log.d("f exist", "true");
                    } else {
                        Log.d("f exist", "false");
                    }

                    Log.d("filePath", filePath + "");
                    Log.d("fileType", fileType);
                    Log.d("fileName", fileName);
                    Log.d("file size", file.length() + "");

                } catch (OutOfMemoryError err) {
                    Log.e("--OutOfMemoryError--", "---");
                    err.printStackTrace();

                } catch (Exception ex) {
                    Log.e("--Gallery Exception--", "---");
                    ex.printStackTrace();
                }
            }
        }

    }


    /**
     * this method used for validate the inputs
     *
     * @return TRUE when all inputs data are valid else return FALSE
     */
    private boolean setError() {
        boolean value = true;
        // Only the description is checked. Name, national id and school may be empty and are still
        // sent.
        if (edt_selected_description.getText().toString().equalsIgnoreCase("")) {
            edt_selected_description.setError("این آیتم نمیتواند خالی باشد!");
            value = false;
        }


        return value;
    }

    @Override
    public void onResponse(Call<RFRetrofit.SendStudentEventClass> call, Response<RFRetrofit.SendStudentEventClass> response) {

        try {
            // Status "1" disables the send button so the same form cannot be submitted twice. "-1"
            // shows the server's message with an execution-error prefix. Any other status shows a
            // generic retry alert. A null body or Status throws, and the catch shows a
            // no-valid-response alert.
            String status = response.body().Status;
            if (status.equals("1")) {
                btnSend.setEnabled(false);
                Tools.ShowAlert(SchoolEvent.this, response.body().Message, R.string.app_name);
            } else if (status.equals("-1")) {
                Tools.ShowAlert(SchoolEvent.this, "خطای اجرایی در سرور: " + response.body().Message, R.string.app_name);
            } else {
                Tools.ShowAlert(SchoolEvent.this, " خطای ارتباط با سرور \n لطفا مجددا تلاش نمایید.", R.string.app_name);
            }
        } catch (Exception ex) {
            Tools.ShowAlert(SchoolEvent.this, "عدم دریافت پاسخ مناسب از سرور/سرور یافت نشد", R.string.app_name);
        }

        // Runs after every branch, including the catch, so the dialog closes whatever the status.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onFailure(Call<RFRetrofit.SendStudentEventClass> call, Throwable t) {
        // Reached on network errors or timeouts; the dialog closes before the error alert is
        // shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        t.printStackTrace();
        Tools.ShowAlert(SchoolEvent.this, "خطا در برقراری ارتباط", R.string.app_name);
    }


    /**
     * Loads the region titles from the raw JSON resource into the region spinner.
     */
    private void loadSpinnerRegionData() {
        try {
            // The whole raw resource is read into a buffer sized by available() with a single
            // read. It is parsed as a JSON array of objects, and each object's "Title" string is
            // taken.
            InputStream is = getResources().openRawResource(R.raw.regions);  //this is raw folder or json data file

            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            JSONArray regions = new JSONArray(new String(buffer));

            for (int i = 0; i < regions.length(); i++) {
                JSONObject region = regions.getJSONObject(i);
                RegionNames.add(region.getString("Title"));
            }

            // Sorted in String natural order, which compares UTF-16 code units, not locale
            // collation.
            Collections.sort(RegionNames);


            spinner_Region.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, RegionNames) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    // Both the closed view and the dropdown rows load the font from assets on
                    // every call and center the text. Both overrides cast the row view to
                    // TextView, which holds for the simple_spinner_dropdown_item layout.
                    Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf");
                    ((TextView) v).setTypeface(externalFont);
                    ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf");
                    ((TextView) v).setTypeface(externalFont);
                    ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    return v;
                }
            });


        } catch (JSONException e) {
            // On a parse or read error the spinner gets no adapter and stays empty; the error is
            // only logged.
            Log.e("Map", e.toString());
        } catch (IOException e) {
            Log.e("Map", e.toString());
        }
    }

}
