/*
 * Lists map search hits in a RecyclerView and reports the coordinates of a tapped hit. Each row
 * shows the hit's label and a subtitle joined from its neighborhood, region and district names.
 * The list is held by reference. Taps go to the listener set by SetOnItemClickListener, which is
 * read at tap time.
 */
package ir.lorlevia.tdmmo.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.lorlevia.tdmmo.API.RFRetrofit;
import ir.lorlevia.tdmmo.R;

import java.util.ArrayList;
import java.util.List;

public class SearchMapAdapter extends RecyclerView.Adapter<SearchMapAdapter.SearchMapHolder> {
    private Context mContext;
    private List<RFRetrofit.Locations> mItems;
    private OnItemClickListener mItemClickListener;

    /**
     * Items is stored as is, not copied, so later changes to that list show here after a notify
     * call.
     */
    public SearchMapAdapter(Context context, ArrayList<RFRetrofit.Locations> Items) {
        mContext = context;
        mItems = Items;
    }

    @Override
    public SearchMapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_map, parent, false);
        return new SearchMapHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchMapHolder holder, int position) {
        RFRetrofit.Locations item = mItems.get(position);
        holder.tvDesc.setText(item.label);
        try {
            // Builds a subtitle of the form neighborhood - region - ناحیه district. If details or
            // any of the three areas is null the chain throws, and the catch turns that into an
            // empty subtitle.
            holder.tvSubDesc.setText(item.details.neighborhood.name + " - " + item.details.region.name + " - " + "ناحیه " + item.details.district.name);
        } catch (Throwable e) {
            // Clearing matters because holders are recycled; without it a row would keep the
            // previous hit's subtitle.
            holder.tvSubDesc.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Passing null turns taps into no-ops, since onClick checks for a listener.
     */
    public void SetOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, double latitude, double longitude);
    }

    /**
     * Non-static so that a tap can read the adapter's current list and listener.
     */
    public class SearchMapHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvDesc;
        public TextView tvSubDesc;

        public SearchMapHolder(View v) {
            super(v);
            tvDesc = v.findViewById(R.id.tvDesc);
            tvSubDesc = v.findViewById(R.id.tvSubDesc);

            // The whole row is the tap target, not just the text views.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() returns NO_POSITION (-1) while a layout is pending; such a tap
            // is dropped, since get(-1) would throw.
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                mItemClickListener.onItemClick(
                        view,
                        mItems.get(getAdapterPosition()).latitude,
                        mItems.get(getAdapterPosition()).longitude);
        }
    }
}
