/*
 * Lists the items of an RSS feed in a RecyclerView. onCreate starts a worker thread that opens the
 * URL, parses it with parseFeed, and posts either the adapter or an error alert back with
 * runOnUiThread, since views may be changed only on the main thread. parseFeed walks the XML with
 * a pull parser and holds one item's fields between its start and end tags.
 */
package ir.lorlevia.tdmmo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import ir.lorlevia.tdmmo.Adapters.RssFeedListAdapter;
import ir.lorlevia.tdmmo.Entities.RssFeedModel;
import ir.lorlevia.tdmmo.Utilities.Tools;
import ir.lorlevia.tdmmo.Utilities.Vars;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Shows the feed at Vars.CUR_RSS under the title Vars.CUR_RSS_TITLE; the feed is fetched and
 * parsed off the main thread.
 */
public class rssActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_back);
        setSupportActionBar(mToolbar);
        ((TextView) mToolbar.findViewById(R.id.title)).setText(Vars.CUR_RSS_TITLE);

        mRecyclerView = (RecyclerView) findViewById(R.id.rss_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Copied into a final local before the thread starts, so a later change to Vars.CUR_RSS
        // does not affect this fetch.
        final String feedUrl = Vars.CUR_RSS;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Network I/O runs here on the worker thread, because Android rejects it on
                    // the main thread.
                    final List<RssFeedModel> feed = parseFeed(new URL(feedUrl).openStream());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setAdapter(new RssFeedListAdapter(feed));
                        }
                    });
                } catch (IOException | XmlPullParserException e) {
                    // A connection or parse failure shows one alert and leaves the list empty.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.ShowAlert(rssActivity.this, "خطا در برقراری ارتباط", R.string.app_name);
                        }
                    });
                }
            }
        }).start();
    }

    private List<RssFeedModel> parseFeed(InputStream inputStream) throws XmlPullParserException, IOException {
        List<RssFeedModel> items = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the document.
            parser.setInput(inputStream, null);
            String title = "", link = "", description = "";
            // Tracks whether the parser is inside an item, so channel-level title, link and
            // description are ignored.
            boolean isItem = false;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // getName is null for text events. The event type is checked before each
                // equalsIgnoreCase call, so a null name is never dereferenced.
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if (name.equalsIgnoreCase("item")) {
                        isItem = true;
                        // Cleared at each item start, so a missing tag gives an empty string
                        // instead of the previous item's value.
                        title = link = description = "";
                    } else if (isItem && name.equalsIgnoreCase("title")) {
                        // nextText reads up to the matching end tag, so the loop's next event
                        // comes after that tag.
                        title = parser.nextText();
                    } else if (isItem && name.equalsIgnoreCase("link")) {
                        link = parser.nextText();
                    } else if (isItem && name.equalsIgnoreCase("description")) {
                        description = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && name.equalsIgnoreCase("item")) {
                    // One model is added per closing item tag, in feed order, so a feed with two
                    // items gives a two-element list.
                    items.add(new RssFeedModel(title, link, description));
                    isItem = false;
                }
            }
        } finally {
            // The stream is closed even when parsing throws.
            inputStream.close();
        }
        return items;
    }

    public void onToolbarClick(View view) {
        switch (view.getTag().toString()) {
            case "back":
                super.onBackPressed();
                break;
        }
    }
}
