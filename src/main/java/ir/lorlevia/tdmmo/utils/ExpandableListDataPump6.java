package ir.lorlevia.tdmmo.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Four childless groups; these keys use a five-space indent, not the six used by most other pumps.
 */
public class ExpandableListDataPump6 {

    /***
     * This Method builds the fixed list of items, each with an empty
     * sub item list, for ExpandableListView
     *
     * @return return a structured list of items and sub items
     *         in the form of HashMap with key String and item List
     */
    public static LinkedHashMap<String,List<String>> getData(){

        LinkedHashMap<String,List<String>> expandableListDetail = new LinkedHashMap<String,List<String>>(){
            //by default HashMap will be unordered. If you wish to keep your keys in the same order
            // that they were inserted, then use a LinkedHashMap instead
        };

        // One empty list backs all four groups, so it has to remain empty.
        ArrayList<String> subItemNull = new ArrayList<>();

        // Order of these puts is the order shown; keys must stay distinct or a later put
        // overwrites an earlier entry.
        expandableListDetail.put("     نقشه مراکز امن اضطراری", subItemNull);
        expandableListDetail.put("     نقشه مراکز اسکان اضطراری", subItemNull);
        expandableListDetail.put("     نقشه پایگاه های مدیریت بحران", subItemNull);
        expandableListDetail.put("     نقشه ایستگاه های آتش نشانی", subItemNull);

        return expandableListDetail;
    }


}
