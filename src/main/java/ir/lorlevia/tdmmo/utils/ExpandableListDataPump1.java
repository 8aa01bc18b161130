package ir.lorlevia.tdmmo.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Groups only: every group maps to an empty child list, so nothing expands.
 */
public class ExpandableListDataPump1 {

    /***
     * This Method builds the fixed list of parent items, each with an empty
     * sub item list, for ExpandableListView
     *
     * @return return a structured list of items and sub items
     */
    public static LinkedHashMap<String,List<String>> getData(){

        LinkedHashMap<String,List<String>> expandableListDetail = new LinkedHashMap<String,List<String>>(){
            //by default HashMap will be unordered. If you wish to keep your keys in the same order
            // that they were inserted, then use a LinkedHashMap instead
        };

        // One empty list is shared by all groups; adding to it through any key adds it under every
        // group.
        ArrayList<String> subItemNull = new ArrayList<>();

        // Insertion order here is display order; duplicate keys would collapse into one group.
        expandableListDetail.put("      اخبار مدیریت بحران", subItemNull);
        expandableListDetail.put("      هشدارها", subItemNull);
        expandableListDetail.put("      آتش نشانی", subItemNull);

        return expandableListDetail;
    }


}
