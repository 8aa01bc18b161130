package ir.lorlevia.tdmmo.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Two childless groups, shown in insertion order.
 */
public class ExpandableListDataPumpCrowna {

    /***
     * This Method builds the fixed list of Parent items, each with an empty
     * sub item list, for ExpandableListView
     *
     * @return return a structured list of items and sub items
     */
    public static LinkedHashMap<String,List<String>> getData(){

        LinkedHashMap<String,List<String>> expandableListDetail = new LinkedHashMap<String,List<String>>(){
            //by default HashMap will be unordered. If you wish to keep your keys in the same order
            // that they were inserted, then use a LinkedHashMap instead
        };

        // Both keys point at this one list; adding to it gives both groups the same children.
        ArrayList<String> subItemNull = new ArrayList<>();

        // Key strings are display text with a six-space indent; changing them changes what the
        // list shows.
        expandableListDetail.put("      آموزش همگانی در خصوص کرونا", subItemNull);
        expandableListDetail.put("      ثبت نام در سامانه غربالگری و مراقبت", subItemNull);

        return expandableListDetail;
    }


}
