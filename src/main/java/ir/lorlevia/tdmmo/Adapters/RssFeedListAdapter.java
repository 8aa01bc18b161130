/*
 * Shows a list of RSS items in a RecyclerView, one row per RssFeedModel. Each row has the title as
 * plain text, the description rendered from HTML and a tappable link line. The row layout is
 * picked from the static Vars.RssType when each row view is created.
 */
package ir.lorlevia.tdmmo.Adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.lorlevia.tdmmo.Entities.RssFeedModel;
import ir.lorlevia.tdmmo.R;
import ir.lorlevia.tdmmo.Utilities.Vars;

import java.util.List;

public class RssFeedListAdapter extends RecyclerView.Adapter<RssFeedListAdapter.FeedModelViewHolder> {
    /**
     * Held by reference, not copied, so after changing this list the owner must call a notify
     * method for rows to update.
     */
    private List<RssFeedModel> mRssFeedModels;

    public RssFeedListAdapter(List<RssFeedModel> rssFeedModels) {
        mRssFeedModels = rssFeedModels;
    }

    @Override
    public FeedModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RssType 0 gives the plain feed layout and any other value gives the alert layout. The
        // choice is made only when a holder is created, so changing RssType later leaves recycled
        // rows in the old layout.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(Vars.RssType == 0 ?
                        R.layout.item_rss_feed : R.layout.item_rss_feed_alert, parent, false);
        return new FeedModelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FeedModelViewHolder holder, int position) {
        // Views are found by id on every bind. The link is wrapped in an anchor with a fixed
        // label. LinkMovementMethod is what makes that anchor respond to taps; without it the text
        // shows but does nothing.
        RssFeedModel rssFeedModel = mRssFeedModels.get(position);
        ((TextView) holder.rssFeedView.findViewById(R.id.titleText)).setText(rssFeedModel.title);
        ((TextView) holder.rssFeedView.findViewById(R.id.descriptionText)).setText(Html.fromHtml(rssFeedModel.description));
        ((TextView) holder.rssFeedView.findViewById(R.id.linkText)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) holder.rssFeedView.findViewById(R.id.linkText)).setText(Html.fromHtml("<a href=\"" + rssFeedModel.link + "\">دریافت اطلاعات بیشتر</a>"));
    }

    @Override
    public int getItemCount() {
        return mRssFeedModels.size();
    }


    public static class FeedModelViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's root view, searched by id on each bind.
         */
        private View rssFeedView;

        public FeedModelViewHolder(View v) {
            super(v);
            rssFeedView = v;
        }
    }
}
