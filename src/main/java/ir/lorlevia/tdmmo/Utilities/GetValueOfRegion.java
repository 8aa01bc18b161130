/*
 * Each lookup re-reads and parses its raw file, so the only state kept between calls is the
 * context. A region's sectors are found in two steps: first the region entry, then the title
 * within its sectors.
 */
package ir.lorlevia.tdmmo.Utilities;

import android.content.Context;
import android.util.Log;

import ir.lorlevia.tdmmo.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the titles shown in the region, sector and building-type spinners into the values the
 * server takes, from the same raw data the spinners are filled from; an unknown title gives "".
 */
public class GetValueOfRegion {

    private Context mContext;

    public GetValueOfRegion(Context context) {
        mContext = context;
    }

    public String GetValue(String region) {
        return valueOf(read(R.raw.regions), region);
    }

    public String GetValueOfSector(String region, String sector) {
        // Takes the first entry whose region matches ignoring case and searches only its sectors;
        // if no region matches, the result is an empty string.
        JSONArray regions = read(R.raw.sectors);
        for (int i = 0; i < regions.length(); i++) {
            JSONObject jsonObject = regions.optJSONObject(i);
            if (region.equalsIgnoreCase(jsonObject.optString("region")))
                return valueOf(jsonObject.optJSONArray("sectors"), sector);
        }
        return "";
    }

    public String GetValueOfBuildingType(String buildingType) {
        return valueOf(read(R.raw.building_types), buildingType);
    }

    /**
     * Unlike the region match, this title match is exact and case-sensitive, and the first match
     * wins. For example, title X returns that item's Value, and an unmatched title returns an
     * empty string.
     */
    private String valueOf(JSONArray items, String title) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (title.equals(item.optString("Title")))
                return item.optString("Value");
        }
        return "";
    }

    /**
     * A read or parse failure returns an empty array, so the lookup then returns an empty string.
     */
    private JSONArray read(int rawId) {
        try {
            InputStream is = mContext.getResources().openRawResource(rawId);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            // Decoded explicitly as UTF-8.
            return new JSONArray(new String(buffer, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e("GetValueOfRegion", e.toString());
            return new JSONArray();
        }
    }
}
