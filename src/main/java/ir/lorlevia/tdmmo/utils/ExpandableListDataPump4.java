package ir.lorlevia.tdmmo.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Three childless groups matching the children under the third group of ExpandableListDataPump, in
 * the same order.
 */
public class ExpandableListDataPump4 {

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

        // Shared empty list; a change through one key appears under all three groups.
        ArrayList<String> subItemNull = new ArrayList<>();

        // Put order fixes display order; the key text is what the list shows.
        expandableListDetail.put("      معرفی", subItemNull);
        expandableListDetail.put("      خودارزیابی ایمنی ساختمان", subItemNull);
        expandableListDetail.put("      ثبت نام در طرح", subItemNull);

        return expandableListDetail;
    }


}
