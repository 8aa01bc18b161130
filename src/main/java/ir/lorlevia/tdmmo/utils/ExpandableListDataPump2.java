package ir.lorlevia.tdmmo.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Six groups with no children, in the order put below; the names repeat the first six child names
 * of ExpandableListDataPump.
 */
public class ExpandableListDataPump2 {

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

        // Shared by every key, so it must stay empty or all groups would show the same children.
        ArrayList<String> subItemNull = new ArrayList<>();

        // Six-space indent here differs from the five spaces used for the same names as children
        // in ExpandableListDataPump.
        expandableListDetail.put("      زلزله", subItemNull);
        expandableListDetail.put("      سیل", subItemNull);
        expandableListDetail.put("      توفان", subItemNull);
        expandableListDetail.put("      آتش سوزی", subItemNull);
        expandableListDetail.put("      رعد و برق", subItemNull);
        expandableListDetail.put("      آتشفشان", subItemNull);

        return expandableListDetail;
    }


}
