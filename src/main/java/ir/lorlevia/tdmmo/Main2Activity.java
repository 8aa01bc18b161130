/*
 * Builds the app's main menu screen: eight expandable lists, each filled from its own data-pump
 * map, whose group headers open other screens, external web pages or the phone dialer. On creation
 * it may ask for storage and location permissions, then queues two Retrofit calls on one shared
 * client. The first is a version check, handled by this activity's own Callback methods, which can
 * open a download page. The second fetches a pop-up, fills Vars.FirstPopUp and shows an alert.
 * Header buttons wired from the layout toggle each list and re-anchor the button below it so the
 * stacked sections reflow. RSS and map targets travel through static Vars fields written just
 * before each startActivity, not through Intent extras.
 */
package ir.lorlevia.tdmmo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import ir.lorlevia.tdmmo.API.RFRetrofit;
import ir.lorlevia.tdmmo.Utilities.CustomAlert;
import ir.lorlevia.tdmmo.Utilities.Tools;
import ir.lorlevia.tdmmo.Utilities.Vars;
import ir.lorlevia.tdmmo.utils.CustomExpandableListAdapter;
import ir.lorlevia.tdmmo.utils.ExpandableListDataPump1;
import ir.lorlevia.tdmmo.utils.ExpandableListDataPump2;
import ir.lorlevia.tdmmo.utils.ExpandableListDataPump3;
import ir.lorlevia.tdmmo.utils.ExpandableListDataPump4;
import ir.lorlevia.tdmmo.utils.ExpandableListDataPump5;
import ir.lorlevia.tdmmo.utils.ExpandableListDataPump6;
import ir.lorlevia.tdmmo.utils.ExpandableListDataPump7;
import ir.lorlevia.tdmmo.utils.ExpandableListDataPumpCrowna;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Main2Activity extends AppCompatActivity implements retrofit2.Callback<RFRetrofit.VersionClass> {

    /**
     * Request code passed with the runtime permission request in requestPermissions; any handler
     * for the result must compare against this same value.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Each of the eight sections keeps the same four fields: view, adapter, title list and detail
     * map. Titles are copied from the map's key set, and LinkedHashMap keeps insertion order. So
     * group position n is the nth key its data pump inserted, which is the index every switch
     * below relies on.
     */
    ExpandableListView expandableListView1;
    ExpandableListAdapter expandableListAdapter1;
    List<String> expandableListTitle1;
    LinkedHashMap<String, List<String>> expandableListDetail1;

    //Crowna
    ExpandableListView expandableListViewCrowna;
    ExpandableListAdapter expandableListAdapterCrowna;
    List<String> expandableListTitleCrowna;
    LinkedHashMap<String, List<String>> expandableListDetailCrowna;
    //End Crowna

    ExpandableListView expandableListView2;
    ExpandableListAdapter expandableListAdapter2;
    List<String> expandableListTitle2;
    LinkedHashMap<String, List<String>> expandableListDetail2;

    ExpandableListView expandableListView3;
    ExpandableListAdapter expandableListAdapter3;
    List<String> expandableListTitle3;
    LinkedHashMap<String, List<String>> expandableListDetail3;

    ExpandableListView expandableListView4;
    ExpandableListAdapter expandableListAdapter4;
    List<String> expandableListTitle4;
    LinkedHashMap<String, List<String>> expandableListDetail4;


    ExpandableListView expandableListView5;
    ExpandableListAdapter expandableListAdapter5;
    List<String> expandableListTitle5;
    LinkedHashMap<String, List<String>> expandableListDetail5;


    ExpandableListView expandableListView6;
    ExpandableListAdapter expandableListAdapter6;
    List<String> expandableListTitle6;
    LinkedHashMap<String, List<String>> expandableListDetail6;

    ExpandableListView expandableListView7;
    ExpandableListAdapter expandableListAdapter7;
    List<String> expandableListTitle7;
    LinkedHashMap<String, List<String>> expandableListDetail7;

    /**
     * One client shared by both services: 30 s to connect, 60 s to read or write, and no response
     * cache, so every check goes to the network. As a field initializer it is built again for each
     * new activity instance, and onCreate then sends both calls again.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .cache(null)
            .build();

    /**
     * Retrofit requires the base URL to end with "/" so relative endpoint paths resolve under it;
     * it rejects one without the slash when the builder runs. Gson maps the JSON bodies into
     * RFRetrofit.VersionClass and PopUpClass.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://api.cityalert.example/TM.Services.CityReadyApi.Ver1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();

    /**
     * Installed version, compared numerically with Float.valueOf in onResponse, so it must stay a
     * plain decimal. Because the comparison is numeric, "2.10" reads as 2.1 and counts as lower
     * than "2.9".
     */
    private String myVersion = "2.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Initializes the Pushe library with this activity before the permission step and the
        // network calls.
        Pushe.initialize(this, true);
        // On devices below API 21 the whole permission step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setPermission();

        // Both service interfaces come from the same Retrofit instance, so they share the base
        // URL, the converter and the client above.
        RFRetrofit.RFVersion rfVersion = retrofit.create(RFRetrofit.RFVersion.class);
        RFRetrofit.RFGetPopUp rfGetPopUp = retrofit.create(RFRetrofit.RFGetPopUp.class);

        Call<RFRetrofit.VersionClass> callV = rfVersion.getVersion();
        Call<RFRetrofit.PopUpClass> callP = rfGetPopUp.getPopUp();

        // request() only builds the HTTP request without sending it; this logs the resolved URL of
        // the version check.
        Log.d("--URL--", callV.request().url().toString());
        // enqueue sends the call off the main thread. Retrofit on Android delivers the result on
        // the main thread, so this class's onResponse and onFailure can start activities and show
        // dialogs directly.
        callV.enqueue(this);

        // Failures of the pop-up call are silent: onFailure is empty, and any parsing error is
        // swallowed below, so the screen simply shows no pop-up.
        callP.enqueue(new retrofit2.Callback<RFRetrofit.PopUpClass>() {
            @Override
            public void onResponse(Call<RFRetrofit.PopUpClass> call, Response<RFRetrofit.PopUpClass> response) {

                try {
                    // If the body or Data is null, this line throws a NullPointerException, which
                    // the empty catch absorbs, and the pop-up is skipped.
                    String Data = response.body().Data;

                    // An empty string means there is no pop-up. Otherwise Data is JSON text
                    // holding an array of objects, and only the first element is used. For "[]",
                    // getJSONObject(0) throws and nothing is shown.
                    if (!Data.equals("")) {
                        JSONArray arr = new JSONArray(Data);
                        JSONObject obj = arr.getJSONObject(0);

                        // The static Vars.FirstPopUp fields are filled one by one. If "Link" is
                        // missing, Id and Text are already overwritten when the JSONException
                        // jumps to the catch, and no alert is shown.
                        Vars.FirstPopUp.Id = obj.getInt("Id");
                        Vars.FirstPopUp.Text = obj.getString("Text");
                        Vars.FirstPopUp.Link = obj.getString("Link");

                        // Runs only after all three fields parsed. ShowAlert receives just the
                        // context and a flag, so the pop-up data has to be in Vars.FirstPopUp
                        // before this call.
                        Tools.ShowAlert(Main2Activity.this, false);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Call<RFRetrofit.PopUpClass> call, Throwable t) {
            }
        });

        // Standard section setup, repeated for every list below. Find the view, take the ordered
        // map from its pump, copy the keys as group titles, and bind a CustomExpandableListAdapter
        // over both.
        expandableListView1 = (ExpandableListView) findViewById(R.id.list1);
        expandableListDetail1 = ExpandableListDataPump1.getData();
        expandableListTitle1 = new ArrayList<String>(expandableListDetail1.keySet());
        expandableListAdapter1 = new CustomExpandableListAdapter(this, expandableListTitle1, expandableListDetail1);
        expandableListView1.setAdapter(expandableListAdapter1);

        // The expand and collapse listeners do the same thing for each group, so tapping a header
        // launches its target whether the group opens or closes. Because of this, each switch
        // exists twice, and both copies must be changed together.
        expandableListView1.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Built before the switch; in the default branch it is never started.
                Intent intent = new Intent(getApplicationContext(), rssActivity.class);
                switch (groupPosition) {
                    case 0:
                        // RssType, CUR_RSS and CUR_RSS_TITLE are static Vars fields, and the
                        // Intent carries no extras, so they are the only way the choice reaches
                        // the RSS screen. They must be written before startActivity. Groups 0 and
                        // 2 use type 0; group 1 uses type 1.
                        Vars.RssType = 0;
                        Vars.CUR_RSS = "http://news.cityalert.example/DesktopModules/DNNArticle/DNNArticleRSS.aspx?portalid=0&moduleid=704&tabid=225&categoryid=724&cp=False&uid=535&Language=fa-IR";
                        Vars.CUR_RSS_TITLE = "اخبار مدیریت بحران";
                        startActivity(intent);
                        break;
                    case 1:
                        Vars.RssType = 1;
                        Vars.CUR_RSS = "http://api.cityalert.example/TM.Services.CityReadyApi.Ver1/tdmmorss.ashx";
                        Vars.CUR_RSS_TITLE = "هشدارها";
                        startActivity(intent);
                        break;
                    case 2:
                        Vars.RssType = 0;
                        Vars.CUR_RSS = "http://fire.cityalert.example/DesktopModules/DNNArticle/DNNArticleRSS.aspx?portalid=0&moduleid=433&tabid=253&categoryid=-1&cp=False&uid=19&Language=fa-IR";
                        Vars.CUR_RSS_TITLE = "آتش نشانی";
                        startActivity(intent);
                        break;
                    // Positions 3 and above only show a toast with that group's title. The
                    // collapse listener has no default branch, so collapsing those groups does
                    // nothing.
                    default:
                        Toast.makeText(getApplicationContext(),
                                expandableListTitle1.get(groupPosition) + " List Collapsed.", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });
        // Same mapping as the expand listener above, for groups 0 to 2.
        expandableListView1.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                Intent intent = new Intent(getApplicationContext(), rssActivity.class);
                switch (groupPosition) {
                    case 0:
                        Vars.RssType = 0;
                        Vars.CUR_RSS = "http://news.cityalert.example/DesktopModules/DNNArticle/DNNArticleRSS.aspx?portalid=0&moduleid=704&tabid=225&categoryid=724&cp=False&uid=535&Language=fa-IR";
                        Vars.CUR_RSS_TITLE = "اخبار مدیریت بحران";
                        startActivity(intent);
                        break;
                    case 1:
                        Vars.RssType = 1;
                        Vars.CUR_RSS = "http://api.cityalert.example/TM.Services.CityReadyApi.Ver1/tdmmorss.ashx";
                        Vars.CUR_RSS_TITLE = "هشدارها";
                        startActivity(intent);
                        break;
                    case 2:
                        Vars.RssType = 0;
                        Vars.CUR_RSS = "http://fire.cityalert.example/DesktopModules/DNNArticle/DNNArticleRSS.aspx?portalid=0&moduleid=433&tabid=253&categoryid=-1&cp=False&uid=19&Language=fa-IR";
                        Vars.CUR_RSS_TITLE = "آتش نشانی";
                        startActivity(intent);
                        break;
                }
            }
        });

        // List Crowna

        expandableListViewCrowna = (ExpandableListView) findViewById(R.id.listCrowna);
        // Second section on screen, placed between btnCrowna and btn2 by btnCrownaClicked; built
        // the same way as list1.
        expandableListDetailCrowna = ExpandableListDataPumpCrowna.getData();
        expandableListTitleCrowna = new ArrayList<String>(expandableListDetailCrowna.keySet());
        expandableListAdapterCrowna = new CustomExpandableListAdapter(this, expandableListTitleCrowna, expandableListDetailCrowna);
        expandableListViewCrowna.setAdapter(expandableListAdapterCrowna);

        // Groups 0 and 1 open fixed web pages through ACTION_VIEW in whatever app handles them;
        // other positions do nothing.
        expandableListViewCrowna.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://corona.ir/"));
                        startActivity(i);
                        break;
                    }
                    case 1: {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://salamat.gov.ir/"));
                        startActivity(i);
                        break;
                    }
                }
            }
        });

        // Mirror of the expand listener, so a collapse reopens the same page.
        expandableListViewCrowna.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://corona.ir/"));
                        startActivity(i);
                        break;
                    }
                    case 1: {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://salamat.gov.ir/"));
                        startActivity(i);
                        break;
                    }
                }
            }
        });

        //End Crowna


        expandableListView2 = (ExpandableListView) findViewById(R.id.list2);
        expandableListDetail2 = ExpandableListDataPump2.getData();
        expandableListTitle2 = new ArrayList<String>(expandableListDetail2.keySet());
        expandableListAdapter2 = new CustomExpandableListAdapter(this, expandableListTitle2, expandableListDetail2);
        expandableListView2.setAdapter(expandableListAdapter2);

        // Group n opens EduItem(n+1), from EduItem1 for group 0 up to EduItem8 for group 7.
        // Positions above 7 fall through the switch and do nothing.
        expandableListView2.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Intent intent = new Intent(getApplicationContext(), EduItem1.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(getApplicationContext(), EduItem2.class);
                        startActivity(intent);
                        break;
                    }

                    case 2: {
                        Intent intent = new Intent(getApplicationContext(), EduItem3.class);
                        startActivity(intent);
                        break;
                    }

                    case 3: {
                        Intent intent = new Intent(getApplicationContext(), EduItem4.class);
                        startActivity(intent);
                        break;
                    }

                    case 4: {
                        Intent intent = new Intent(getApplicationContext(), EduItem5.class);
                        startActivity(intent);
                        break;
                    }

                    case 5: {
                        Intent intent = new Intent(getApplicationContext(), EduItem6.class);
                        startActivity(intent);
                        break;
                    }

                    case 6: {
                        Intent intent = new Intent(getApplicationContext(), EduItem7.class);
                        startActivity(intent);
                        break;
                    }

                    case 7: {
                        Intent intent = new Intent(getApplicationContext(), EduItem8.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        // Identical mapping to the expand listener; edit both together.
        expandableListView2.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Intent intent = new Intent(getApplicationContext(), EduItem1.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(getApplicationContext(), EduItem2.class);
                        startActivity(intent);
                        break;
                    }

                    case 2: {
                        Intent intent = new Intent(getApplicationContext(), EduItem3.class);
                        startActivity(intent);
                        break;
                    }

                    case 3: {
                        Intent intent = new Intent(getApplicationContext(), EduItem4.class);
                        startActivity(intent);
                        break;
                    }

                    case 4: {
                        Intent intent = new Intent(getApplicationContext(), EduItem5.class);
                        startActivity(intent);
                        break;
                    }

                    case 5: {
                        Intent intent = new Intent(getApplicationContext(), EduItem6.class);
                        startActivity(intent);
                        break;
                    }

                    case 6: {
                        Intent intent = new Intent(getApplicationContext(), EduItem7.class);
                        startActivity(intent);
                        break;
                    }

                    case 7: {
                        Intent intent = new Intent(getApplicationContext(), EduItem8.class);
                        startActivity(intent);
                        break;
                    }
                }

            }
        });

        expandableListView3 = (ExpandableListView) findViewById(R.id.list3);
        expandableListDetail3 = ExpandableListDataPump3.getData();
        expandableListTitle3 = new ArrayList<String>(expandableListDetail3.keySet());
        expandableListAdapter3 = new CustomExpandableListAdapter(this, expandableListTitle3, expandableListDetail3);
        expandableListView3.setAdapter(expandableListAdapter3);

        // Group 0 opens SafeItem1 and group 1 opens SecurityHome; a collapse does the same through
        // the listener that follows.
        expandableListView3.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Intent intent = new Intent(getApplicationContext(), SafeItem1.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(getApplicationContext(), SecurityHome.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        expandableListView3.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Intent intent = new Intent(getApplicationContext(), SafeItem1.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(getApplicationContext(), SecurityHome.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        expandableListView4 = (ExpandableListView) findViewById(R.id.list4);
        expandableListDetail4 = ExpandableListDataPump4.getData();
        expandableListTitle4 = new ArrayList<String>(expandableListDetail4.keySet());
        expandableListAdapter4 = new CustomExpandableListAdapter(this, expandableListTitle4, expandableListDetail4);
        expandableListView4.setAdapter(expandableListAdapter4);

        // Group 0 opens BuildingItem1, 1 opens Evaluate and 2 opens Location. Location here
        // resolves to the class in this package, because android.location.Location is not
        // imported.
        expandableListView4.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Intent intent = new Intent(getApplicationContext(), BuildingItem1.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(getApplicationContext(), Evaluate.class);
                        startActivity(intent);
                        break;
                    }

                    case 2: {
                        Intent intent = new Intent(getApplicationContext(), Location.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        // Same three targets as on expand.
        expandableListView4.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Intent intent = new Intent(getApplicationContext(), BuildingItem1.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(getApplicationContext(), Evaluate.class);
                        startActivity(intent);
                        break;
                    }

                    case 2: {
                        Intent intent = new Intent(getApplicationContext(), Location.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        expandableListView5 = (ExpandableListView) findViewById(R.id.list5);
        expandableListDetail5 = ExpandableListDataPump5.getData();
        expandableListTitle5 = new ArrayList<String>(expandableListDetail5.keySet());
        expandableListAdapter5 = new CustomExpandableListAdapter(this, expandableListTitle5, expandableListDetail5);
        expandableListView5.setAdapter(expandableListAdapter5);

        // Group 0 opens SchoolItem1, 1 opens SchoolReport and 2 opens SchoolEvent.
        expandableListView5.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Intent intent = new Intent(getApplicationContext(), SchoolItem1.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(getApplicationContext(), SchoolReport.class);
                        startActivity(intent);
                        break;
                    }

                    case 2: {
                        Intent intent = new Intent(getApplicationContext(), SchoolEvent.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        // Same three targets as on expand.
        expandableListView5.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Intent intent = new Intent(getApplicationContext(), SchoolItem1.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(getApplicationContext(), SchoolReport.class);
                        startActivity(intent);
                        break;
                    }

                    case 2: {
                        Intent intent = new Intent(getApplicationContext(), SchoolEvent.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        expandableListView6 = (ExpandableListView) findViewById(R.id.list6);
        expandableListDetail6 = ExpandableListDataPump6.getData();
        expandableListTitle6 = new ArrayList<String>(expandableListDetail6.keySet());
        expandableListAdapter6 = new CustomExpandableListAdapter(this, expandableListTitle6, expandableListDetail6);
        expandableListView6.setAdapter(expandableListAdapter6);

        // Every group opens the same MapActivity. Only static Vars.MapType differs, set equal to
        // the group position (0 to 3) before the start, so the map screen gets its mode through
        // that field.
        expandableListView6.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Vars.MapType = 0;
                        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Vars.MapType = 1;
                        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                        startActivity(intent);
                        break;
                    }

                    case 2: {
                        Vars.MapType = 2;
                        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 3: {
                        Vars.MapType = 3;
                        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        // Same MapType values as on expand; both switches must agree.
        expandableListView6.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        Vars.MapType = 0;
                        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Vars.MapType = 1;
                        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                        startActivity(intent);
                        break;
                    }

                    case 2: {
                        Vars.MapType = 2;
                        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 3: {
                        Vars.MapType = 3;
                        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        expandableListView7 = (ExpandableListView) findViewById(R.id.list7);
        expandableListDetail7 = ExpandableListDataPump7.getData();
        expandableListTitle7 = new ArrayList<String>(expandableListDetail7.keySet());
        expandableListAdapter7 = new CustomExpandableListAdapter(this, expandableListTitle7, expandableListDetail7);
        expandableListView7.setAdapter(expandableListAdapter7);

        // Groups 0 to 3 each hand a fixed short number to dialContactPhone; other positions do
        // nothing.
        expandableListView7.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        dialContactPhone("115");
                        break;
                    }
                    case 1: {
                        dialContactPhone("125");
                        break;
                    }
                    case 2: {
                        dialContactPhone("110");
                        break;
                    }
                    case 3: {
                        dialContactPhone("112");
                        break;
                    }
                }
            }
        });

        // Same numbers as on expand, so tapping a header always opens the dialer.
        expandableListView7.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                switch (groupPosition) {
                    case 0: {
                        dialContactPhone("115");
                        break;
                    }
                    case 1: {
                        dialContactPhone("125");
                        break;
                    }
                    case 2: {
                        dialContactPhone("110");
                        break;
                    }
                    case 3: {
                        dialContactPhone("112");
                        break;
                    }
                }
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call, so it needs
     * no call permission. Uri.fromParts builds the tel: URI with the number as its scheme-specific
     * part and no fragment.
     */
    private void dialContactPhone(final String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }

    /**
     * Shortcut to the same feed as list1 group 1: RSS type 1 with the same address and title,
     * again passed only through the static Vars fields.
     */
    public void btn1Clicked(View view) {
        Intent intent = new Intent(getApplicationContext(), rssActivity.class);
        Vars.RssType = 1;
        Vars.CUR_RSS = "http://api.cityalert.example/TM.Services.CityReadyApi.Ver1/tdmmorss.ashx";
        Vars.CUR_RSS_TITLE = "هشدارها";
        startActivity(intent);
    }

    /**
     * Toggles list2 under its header btn2 and re-anchors btn3 so the following sections move. For
     * example, showing the list puts btn3 below list2; hiding it puts btn3 back below btn2.
     */
    public void btn2Clicked(View view) {
        ExpandableListView exList = findViewById(R.id.list2);
        Button btnExpand = findViewById(R.id.btn2);
        Button btnNext = findViewById(R.id.btn3);

        RelativeLayout.LayoutParams param;

        // Only INVISIBLE counts as hidden here. A list that is VISIBLE, or GONE, takes the else
        // branch and ends up INVISIBLE.
        if (exList.getVisibility() == View.INVISIBLE) {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            // addRule with BELOW overwrites the earlier BELOW anchor on the same params, so
            // repeated toggles never pile up conflicting rules.
            param.addRule(RelativeLayout.BELOW, R.id.list2);
            exList.setVisibility(View.VISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up_white, 0, R.drawable.icon2, 0);
            // Changing the params object alone does not redo the layout; handing it back with
            // setLayoutParams makes the parent re-measure, so this must stay after addRule.
            btnNext.setLayoutParams(param);
        } else {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            // An INVISIBLE list still takes its layout space. Anchoring the next button under the
            // header moves that button up over the list's area, so the section looks closed.
            param.addRule(RelativeLayout.BELOW, R.id.btn2);
            exList.setVisibility(View.INVISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_white, 0, R.drawable.icon2, 0);
            btnNext.setLayoutParams(param);
        }
    }

    /**
     * Same toggle for the Crowna section. Its next button is btn2, giving the stacking order
     * btnCrowna, listCrowna, btn2, list2, btn3, and so on. Every method must name the button that
     * really follows its list, or sections will overlap.
     */
    public void btnCrownaClicked(View view) {
        ExpandableListView exList = findViewById(R.id.listCrowna);
        Button btnExpand = findViewById(R.id.btnCrowna);
        Button btnNext = findViewById(R.id.btn2);

        RelativeLayout.LayoutParams param;

        if (exList.getVisibility() == View.INVISIBLE) {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.listCrowna);
            exList.setVisibility(View.VISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up_white, 0, R.drawable.crownalogo, 0);
            btnNext.setLayoutParams(param);
        } else {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.btnCrowna);
            exList.setVisibility(View.INVISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_white, 0, R.drawable.crownalogo, 0);
            btnNext.setLayoutParams(param);
        }
    }

    /**
     * Toggles list3 under btn3 and moves btn4, swapping the arrow icon while keeping icon3.
     */
    public void btn3Clicked(View view) {
        ExpandableListView exList = findViewById(R.id.list3);
        Button btnExpand = findViewById(R.id.btn3);
        Button btnNext = findViewById(R.id.btn4);

        RelativeLayout.LayoutParams param;

        if (exList.getVisibility() == View.INVISIBLE) {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.list3);
            exList.setVisibility(View.VISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up_white, 0, R.drawable.icon3, 0);
            btnNext.setLayoutParams(param);
        } else {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.btn3);
            exList.setVisibility(View.INVISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_white, 0, R.drawable.icon3, 0);
            btnNext.setLayoutParams(param);
        }
    }

    /**
     * Toggles list4 under btn4 and moves btn5, keeping icon4 beside the arrow.
     */
    public void btn4Clicked(View view) {
        ExpandableListView exList = findViewById(R.id.list4);
        Button btnExpand = findViewById(R.id.btn4);
        Button btnNext = findViewById(R.id.btn5);

        RelativeLayout.LayoutParams param;

        if (exList.getVisibility() == View.INVISIBLE) {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.list4);
            exList.setVisibility(View.VISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up_white, 0, R.drawable.icon4, 0);
            btnNext.setLayoutParams(param);
        } else {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.btn4);
            exList.setVisibility(View.INVISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_white, 0, R.drawable.icon4, 0);
            btnNext.setLayoutParams(param);
        }
    }

    /**
     * Toggles list5 under btn5 and moves btn6, keeping icon5 beside the arrow.
     */
    public void btn5Clicked(View view) {
        ExpandableListView exList = findViewById(R.id.list5);
        Button btnExpand = findViewById(R.id.btn5);
        Button btnNext = findViewById(R.id.btn6);

        RelativeLayout.LayoutParams param;

        if (exList.getVisibility() == View.INVISIBLE) {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.list5);
            exList.setVisibility(View.VISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up_white, 0, R.drawable.icon5, 0);
            btnNext.setLayoutParams(param);
        } else {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.btn5);
            exList.setVisibility(View.INVISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_white, 0, R.drawable.icon5, 0);
            btnNext.setLayoutParams(param);
        }
    }

    /**
     * Toggles list6 under btn6. The button after this section is btnComment, not a numbered
     * header, so that is the one re-anchored.
     */
    public void btn6Clicked(View view) {
        ExpandableListView exList = findViewById(R.id.list6);
        Button btnExpand = findViewById(R.id.btn6);
        Button btnNext = findViewById(R.id.btnComment);

        RelativeLayout.LayoutParams param;

        if (exList.getVisibility() == View.INVISIBLE) {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.list6);
            exList.setVisibility(View.VISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up_white, 0, R.drawable.iconmap, 0);
            btnNext.setLayoutParams(param);
        } else {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.btn6);
            exList.setVisibility(View.INVISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_white, 0, R.drawable.iconmap, 0);
            btnNext.setLayoutParams(param);
        }
    }

    /**
     * Opens the comment screen with no extras.
     */
    public void btnCommentClicked(View view) {
        Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
        startActivity(intent);
    }

    /**
     * Toggles list7 under btn7 and moves btn8, which ends the chain.
     */
    public void btn7Clicked(View view) {
        ExpandableListView exList = findViewById(R.id.list7);
        Button btnExpand = findViewById(R.id.btn7);
        Button btnNext = findViewById(R.id.btn8);

        RelativeLayout.LayoutParams param;

        if (exList.getVisibility() == View.INVISIBLE) {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.list7);
            exList.setVisibility(View.VISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up_white, 0, R.drawable.icon7, 0);
            btnNext.setLayoutParams(param);
        } else {
            param = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            param.addRule(RelativeLayout.BELOW, R.id.btn7);
            exList.setVisibility(View.INVISIBLE);
            btnExpand.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_white, 0, R.drawable.icon7, 0);
            btnNext.setLayoutParams(param);
        }
    }

    /**
     * Asks for permissions only when checkPermission reports at least one of its four permissions
     * missing.
     */
    private void setPermission() {
        boolean result = checkPermission();
        if (!result) {
            requestPermissions();
        }
    }

    /**
     * Returns true only if all four checked permissions are granted. For example, storage granted
     * but coarse location denied gives false, and the request path runs.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED &&
                result3 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // shouldShowRequestPermissionRationale is true for a permission the user denied before
        // without choosing not to be asked again. When both write storage and fine location are in
        // that state, only messages pointing to the app settings are shown and no request is made.
        // In every other case, including first launch, the system dialog is requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(getApplicationContext(), "مجوز دسترسی به شما اجازه ی خواندن از حافظه را میدهد، لطفا در تنظیمات برنامه اجازه ی انجام عملیات را مجددا صادر کنید.", Toast.LENGTH_LONG).show();
            Tools.showToast(this, "مجوز دسترسی به شما اجازه ی دسترسی به موقعیت مکانی را میدهد، لطفا در تنظیمات برنامه اجازه ی انجام عملیات را مجددا صادر کنید.");
            Tools.showToast(this, "مجوز دسترسی به شما اجازه ی خواندن از حافظه را میدهد، لطفا در تنظیمات برنامه اجازه ی انجام عملیات را مجددا صادر کنید.");
        } else {
            // Asks for five permissions at once under PERMISSION_REQUEST_CODE. The dialog is
            // asynchronous, so onCreate carries on while it is shown.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Opens the About screen.
     */
    public void btn8Clicked(View view) {
        Intent intent = new Intent(getApplicationContext(), About.class);
        startActivity(intent);
    }

    /**
     * Back press never closes the screen directly; it shows the same exit confirmation as the exit
     * button. Passing null is fine because btnExitClicked does not read its view.
     */
    @Override
    public void onBackPressed() {
        btnExitClicked(null);
    }

    /**
     * Result of the version check queued in onCreate. Any exception while reading the body or
     * parsing the version is swallowed, so a bad reply never interrupts the menu.
     */
    @Override
    public void onResponse(Call<RFRetrofit.VersionClass> call, Response<RFRetrofit.VersionClass> response) {
        try {
            // A null body throws here and lands in the empty catch, so the version check silently
            // does nothing.
            String Status = response.body().Status;
            String Data = response.body().Data;
            // Only status "1" is treated as carrying a version in Data; any other status is
            // ignored.
            if (Status.equals("1")) {
                // Non-numeric Data throws NumberFormatException here and is swallowed by the
                // catch.
                float v = Float.valueOf(Data);
                // Strictly lower opens the page. With myVersion "2.0", a server value "2.1" opens
                // it; "2.0" or "1.9" does nothing.
                if (Float.valueOf(myVersion) < v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Opens the download page in an external viewer; this activity stays open
                    // underneath.
                    i.setData(Uri.parse("http://download.cityalert.example/app.php"));
                    startActivity(i);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Retrofit calls this for network or processing errors, not for HTTP error codes, which arrive
     * in onResponse. Only the version call reaches it; the pop-up call has its own empty handler.
     */
    @Override
    public void onFailure(Call<RFRetrofit.VersionClass> call, Throwable t) {
        // Logs the cause, then shows the app-titled connection-error alert, so a failed version
        // check is visible to the user.
        t.printStackTrace();
        Tools.ShowAlert(Main2Activity.this, "خطا در برقراری ارتباط", R.string.app_name);
    }

    /**
     * Confirmation shared by back press and the exit button, titled with the app name.
     */
    public void btnExitClicked(View v) {
        CustomAlert alert = new CustomAlert(this);

        alert.setCustomTitle(R.string.app_name);
        alert.setCustomMessage("آیا می خواهید از نرم افزار خارج شوید؟");
        alert.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity closes this activity and the ones below it with the same
                // affinity. System.exit(0) then ends the process so nothing stays running.
                Main2Activity.this.finishAffinity();
                System.exit(0);
            }
        });
        // No listener is attached to the negative choice, so declining leaves the menu as it was.
        alert.setNegativeButton("خیر", null);
        alert.show();
    }
}
