package ir.lorlevia.tdmmo.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Supplies the fixed groups and children for an ExpandableListView; every call builds fresh
 * collections, so a caller may modify the result without touching later calls.
 */
public class ExpandableListDataPump {

    /***
     * This Method builds the fixed list of items and sub items
     * for ExpandableListView
     *
     * @return return a structured list of items and sub items
     *         in the form of HashMap with key String and item List
     */
    public static LinkedHashMap<String,List<String>> getData(){

        // Anonymous subclass of LinkedHashMap keeps insertion order, so groups appear in the order
        // put below; a plain HashMap would scramble them.
        LinkedHashMap<String,List<String>> expandableListDetail = new LinkedHashMap<String,List<String>>(){
            //by default HashMap will be unordered. If you wish to keep your keys in the same order
            // that they were inserted, then use a LinkedHashMap instead
        };

        // Each group gets its own list, unlike the shared empty list in the other pumps, so
        // children here stay independent.
        List<String> parentItem0 = new ArrayList<>();
        parentItem0.add("     زلزله");
        parentItem0.add("     سیل");
        parentItem0.add("     توفان");
        parentItem0.add("     آتش سوزی");
        parentItem0.add("     رعد و برق");
        parentItem0.add("     آتشفشان");
        parentItem0.add("     خشکسالی");
        parentItem0.add("     فرونشست");

        List<String> parentItem1 = new ArrayList<>();
        parentItem1.add("     معرفی");
        parentItem1.add("     عضویت");

        List<String> parentItem2 = new ArrayList<>();
        parentItem2.add("     معرفی");
        parentItem2.add("     خودارزیابی ایمنی ساختمان");
        parentItem2.add("     ثبت نام در طرح");

        List<String> parentItem3 = new ArrayList<>();
        parentItem3.add("     معرفی");
        parentItem3.add("     نمایش وضعیت مدارس");
        parentItem3.add("     ثبت نام در رویداد دانش آموزی");

        // Keys carry leading spaces for on-screen indent; a put with an equal key would replace
        // the earlier group, not add one.
        expandableListDetail.put("      محتوای آموزشی", parentItem0);
        expandableListDetail.put("      خانه دوام و ایمنی", parentItem1);
        expandableListDetail.put("      مدیریت بحران ساختمان", parentItem2);
        expandableListDetail.put("      مدرسه آماده", parentItem3);

        return expandableListDetail;
    }


}
