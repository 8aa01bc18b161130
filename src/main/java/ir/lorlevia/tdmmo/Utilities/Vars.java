/*
 * Holds process-wide constants and mutable static state shared between screens: service and feed
 * addresses, a default bounding box, mode flags, and two nested holders, one for a school lookup
 * result and one for the first popup. A value set on one screen is visible to all others and
 * persists until it is overwritten or the process ends.
 */
package ir.lorlevia.tdmmo.Utilities;

public class Vars {
    public static final String BASE_URL = "http://cityapi.example/TM.Services.CityReadyApi.Ver1/";
    public static final String BASE_URL_TehranMap = "http://maps.example/infra/";
    public static final String API_MAP_KEY = "YOUR_API_MAP_KEY";
    public static final String RSS_LINK1 = "http://news.example/DesktopModules/DNNArticle/DNNArticleRSS.aspx?portalid=0&moduleid=704&tabid=225&categoryid=724&cp=False&uid=535&Language=fa-IR";
    public static final String RSS_LINK2 = "http://cityapi.example/TM.Services.CityReadyApi.Ver1/tdmmorss.ashx";
    public static final String RSS_LINK3 = "http://alerts.example/DesktopModules/DNNArticle/DNNArticleRSS.aspx?portalid=0&moduleid=433&tabid=253&categoryid=-1&cp=False&uid=19&Language=fa-IR";
    public  static String CUR_RSS;
    public  static String CUR_RSS_TITLE;
    public static String phoneno = "";
    public static String phoneTemp = "";
    /**
     * Five space-separated coordinate pairs, with the first pair repeated last so the rectangle
     * closes. It spans 505737 to 563901 on the first axis and 3924261 to 3965398 on the second.
     */
    public static final String DEFAULT_BOUNDING_BOX = "505737 3924261,563901 3924261,563901 3965398,505737 3965398,505737 3924261";
    public static int AppActivateStatusLog = 0;
    public static int MapType = 0;
    public static int RETROFIT_TIME_WAITING = 60;
    /**
     * Every field is static, so only one school result exists at a time and loading another
     * overwrites it.
     */
    public static class SchoolResult {
        public static String Code;
        public static String EvalDate;
        public static String Name;
        public static String Region;
        public static String EvaluateNegativePoints;
        public static String EvaluateNegativeRate;
        public static String Address;
        public static String BuildingNo;
        public static String EvaluateState;
        public static String Tell;
        public static String SchoolPlaceType;
        public static String SchoolType;
        public static String SchoolGrade;
        public static String SchoolGender;
        public static String SchoolShift;
        public static String SchoolRegion;

        public static String SchoolManagerName;
        public static String SchoolOrgType;
        public static String SchoolStatusType;
    }
    public static int RssType = 0;
    /**
     * Read by Tools.ShowAlert(Context, boolean). Id must be non-null before that call, because it
     * is unboxed to build the image URL.
     */
    public static class FirstPopUp {
        public static Integer Id;
        public static String Text;
        public static String Link;
    }
}
