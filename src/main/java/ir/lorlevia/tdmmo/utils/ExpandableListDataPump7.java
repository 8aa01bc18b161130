/*
 * Builds a new insertion-ordered map on each call, holding four fixed group labels for an
 * expandable list, each mapped to an empty child list.
 */
package ir.lorlevia.tdmmo.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableListDataPump7 {
    public static LinkedHashMap<String,List<String>> getData(){
        LinkedHashMap<String,List<String>> expandableListDetail = new LinkedHashMap<String,List<String>>(){};

        // All four keys share this one list, so adding a child under any group adds it under every
        // group.
        List<String> subItem = new ArrayList<>();

        expandableListDetail.put("      اورژانس (115)",subItem);
        expandableListDetail.put("      آتشنشانی (125)",subItem);
        expandableListDetail.put("      پلیس (110)",subItem);
        expandableListDetail.put("      هلال احمر (112)",subItem);

        return expandableListDetail;
    }
}
