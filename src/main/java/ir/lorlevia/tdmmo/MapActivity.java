/*
 * Hosts a MapFragment for the current Vars.MapType and a search box that queries a map search
 * service through Retrofit. Pressing search on the keyboard enqueues a call with this activity as
 * its callback. onResponse fills searchList with the results, and picking one hides the list and
 * moves the map to that point. The navigation button opens a geo: intent built from the static
 * slatitude and slongitude, which this class reads but never assigns.
 */
package ir.lorlevia.tdmmo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ir.lorlevia.tdmmo.API.RFRetrofit;
import ir.lorlevia.tdmmo.Adapters.SearchMapAdapter;
import ir.lorlevia.tdmmo.Fragment.MapFragment;
import ir.lorlevia.tdmmo.Utilities.Tools;
import ir.lorlevia.tdmmo.Utilities.Vars;
import ir.lorlevia.tdmmo.utils.ExpandableListDataPump6;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The emergency map of kind Vars.MapType, with place search; fabNavigation shows once a marker's
 * window opened and navigates to slatitude, slongitude.
 */
public class MapActivity extends AppCompatActivity implements retrofit2.Callback<RFRetrofit.TehranMapAPI> {

    /**
     * Public and static, so it holds the button of the most recently created MapActivity.
     */
    public static Button fabNavigation;
    /**
     * Placed as text straight into the geo URI, so a null value appears in it as the word null.
     */
    public static String slatitude, slongitude;

    private Toolbar mToolbar;
    private RecyclerView searchList;
    private MapFragment mapFragment;

    /**
     * The read and connect timeouts both use Vars.RETROFIT_TIME_WAITING seconds.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(Vars.RETROFIT_TIME_WAITING, TimeUnit.SECONDS)
            .connectTimeout(Vars.RETROFIT_TIME_WAITING, TimeUnit.SECONDS)
            .build();

    /**
     * Gson parses replies into RFRetrofit.TehranMapAPI. Calls go through the client above, so its
     * timeouts apply.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Vars.BASE_URL_TehranMap)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_back);
        // The toolbar title is the key at index Vars.MapType among
        // ExpandableListDataPump6.getData()'s keys, trimmed, so MapType must be below that key
        // count.
        setSupportActionBar(mToolbar);
        ((TextView) mToolbar.findViewById(R.id.title)).setText(
                new ArrayList<>(ExpandableListDataPump6.getData().keySet()).get(Vars.MapType).trim());

        fabNavigation = (Button) findViewById(R.id.fabNavigation);
        fabNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URI carries the point both as position and as query, for example
                // geo:1.5,2.5?q=1.5,2.5.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:" + slatitude + "," + slongitude + "?q=" + slatitude + "," + slongitude)));
            }
        });

        searchList = (RecyclerView) findViewById(R.id.search_list);
        searchList.setLayoutManager(new LinearLayoutManager(this));

        ((EditText) findViewById(R.id.edt_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Other editor actions return false so their default handling still runs; only the
                // search action sends a request.
                if (actionId != EditorInfo.IME_ACTION_SEARCH)
                    return false;
                // Each search creates the service from retrofit and sends the API key, the trimmed
                // text, the default bounding box and true.
                Call<RFRetrofit.TehranMapAPI> call = retrofit.create(RFRetrofit.RFSearchMap.class).search(
                        Vars.API_MAP_KEY, textView.getText().toString().trim(), Vars.DEFAULT_BOUNDING_BOX, true);
                Log.d("--URL--", call.request().url().toString());
                // Enqueued, so the request runs off the main thread, and Retrofit calls onResponse
                // or onFailure back on the main thread.
                call.enqueue(MapActivity.this);
                return true;
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // when none is found. Without this check two maps would stack in map_container.
        mapFragment = (MapFragment) fragmentManager.findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            mapFragment = new MapFragment();
            fragmentManager.beginTransaction().add(R.id.map_container, mapFragment).commit();
        }
    }

    /**
     * Wired from the layout; only a view tagged back does anything.
     */
    public void onToolbarClick(View view) {
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onResponse(Call<RFRetrofit.TehranMapAPI> call, Response<RFRetrofit.TehranMapAPI> response) {
        // A missing body or a null location list hides the results instead of showing an empty
        // list.
        ArrayList<RFRetrofit.Locations> locations = response.body() != null ? response.body().locations : null;
        if (locations == null) {
            searchList.setVisibility(View.GONE);
            return;
        }
        // Each response gets a new adapter, which replaces the previous results.
        SearchMapAdapter adapter = new SearchMapAdapter(this, locations);
        adapter.SetOnItemClickListener(new SearchMapAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, double latitude, double longitude) {
                searchList.setVisibility(View.GONE);
                mapFragment.moveTo(latitude, longitude);
            }
        });
        searchList.setAdapter(adapter);
        searchList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Call<RFRetrofit.TehranMapAPI> call, Throwable t) {
        // A failure leaves the current result list as it is and shows an alert.
        t.printStackTrace();
        Tools.ShowAlert(this, "خطا در برقراری ارتباط", R.string.app_name);
    }
}
