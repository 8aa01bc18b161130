package ir.lorlevia.tdmmo.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Two childless groups, in the same order as the child list under the second group of
 * ExpandableListDataPump.
 */
public class ExpandableListDataPump3 {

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

        // One list shared by both keys; keep it empty, since any addition shows under both groups.
        ArrayList<String> subItemNull = new ArrayList<>();

        expandableListDetail.put("      معرفی", subItemNull);
        expandableListDetail.put("      عضویت", subItemNull);

        return expandableListDetail;
    }


}
