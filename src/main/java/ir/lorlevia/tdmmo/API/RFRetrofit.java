/*
 * Declares Retrofit endpoint interfaces, each paired with a public-field class that Gson fills
 * from that endpoint's JSON reply. A Retrofit instance built elsewhere turns an interface into a
 * working client. The relative paths, such as api/GetVersion, resolve against that instance's base
 * URL. Each method returns a Call that sends nothing until it is executed or enqueued. Each
 * endpoint's annotations pick how its data travels: as query strings, multipart parts or
 * url-encoded form fields. The map search types at the end nest so that one search reply becomes a
 * list of Locations, each with optional area details.
 */
package ir.lorlevia.tdmmo.API;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class RFRetrofit {

    //region PopUp
    public interface RFGetPopUp {
        /**
         * Plain GET with no parameters; the reply is parsed into PopUpClass.
         */
        @GET("api/GetPopUp")
        Call<PopUpClass> getPopUp();
    }

    /**
     * Reply of api/GetPopUp. Status, Message and Data are kept as raw strings, and Gson leaves a
     * field null when the JSON lacks its key, so callers must check before use.
     */
    public class PopUpClass {
        public String Status;
        public String Message;
        public String Data;
    }
    //endregion

    //region Version
    public interface RFVersion {
        /**
         * Plain GET with no parameters; Data carries whatever the server sends back, unparsed.
         */
        @GET("api/GetVersion")
        Call<VersionClass> getVersion();
    }

    public class VersionClass {
        public String Status;
        public String Message;
        public String Data;
    }
    //endregion

    //region Send Comment
    public interface RFSendComment {
        @Multipart
        @POST("api/SendComment")
        Call<SendCommentClass> SaveComment(@Query("phoneNo") String phoneNo,
                                           @Query("comment") String comment,
                                           @Part MultipartBody.Part data);
    }

    /**
     * Reply of api/SendComment, with no Data field, so any Data key in the reply is ignored.
     */
    public class SendCommentClass {
        public String Status;
        public String Message;
    }
    //endregion

    //region Send Student Event
    public interface RFSendStudentEvent {
        /**
         * Each text value is a RequestBody sent as its own form-data part under the quoted name,
         * so the caller must wrap every string, and the content type given to each body is what
         * the server receives. Only the final unnamed part, data, carries its own name and file
         * headers.
         */
        @Multipart
        @POST("api/SendEvent")
        Call<SendStudentEventClass> SendEvent(@Part("FirstName") RequestBody firstName,
                                              @Part("LastName") RequestBody lastName,
                                              @Part("NationalId") RequestBody nationalId,
                                              @Part("SchoolName") RequestBody schoolName,
                                              @Part("Region") RequestBody region,
                                              @Part("PhoneNo") RequestBody phoneNo,
                                              @Part("comment") RequestBody comment,
                                              @Part MultipartBody.Part data);
    }

    /**
     * Same shape as SendCommentClass: status and message only.
     */
    public class SendStudentEventClass {
        public String Status;
        public String Message;
    }
    //endregion

    //region Send Confirm Phone
    public interface RFSendConfirmPhone {
        /**
         * Both values travel in the query string, so this POST carries no form content; PhoneNo
         * and ConfirmPhone are the exact key names sent.
         */
        @POST("api/ConfirmPhone")
        Call<ConfirmPhoneClass> SendConfirm(@Query("PhoneNo") String PhoneNo,
                                            @Query("ConfirmPhone") String ConfirmPhone);
    }

    /**
     * Reply of api/ConfirmPhone; Data is left as a string for the caller to interpret.
     */
    public class ConfirmPhoneClass {
        public String Status;
        public String Message;
        public String Data;
    }
    //endregion

    //region Send Sms
    public interface RFSendSms {
        /**
         * Posts only the phone number, as a query value rather than a body field.
         */
        @POST("api/SendSMS")
        Call<SendSmsClass> SendSms(@Query("PhoneNo") String PhoneNo);
    }

    public class SendSmsClass {
        public String Status;
        public String Message;
        public String Data;
    }
    //endregion

    //region Send SendSelfEvaluate
    public interface RFSendSelfEvaluate {
        /**
         * Sends a url-encoded form of 60 String fields: six header values, then answer groups A1
         * to A6, B1 to B6, C1 to C10, D1 to D9, E1 to E10, F1 to F8, G1 to G2 and H1 to H3. Every
         * parameter is a String, so the compiler cannot catch a value passed in the wrong
         * position, and it would be sent under the wrong key. Retrofit leaves a null argument out
         * of the form instead of sending it empty.
         */
        @FormUrlEncoded
        @POST("api/BuildingSelfEvaluating")
        Call<SendSelfEvaluateClass> SendEvaluate(@Field("Region") String Region,
                                                 @Field("BuildingAddress") String BuildingAddress,
                                                 @Field("ManagerName") String ManagerName,
                                                 @Field("ManagerFamily") String ManagerFamily,
                                                 @Field("ManagerNationalID") String ManagerNationalID,
                                                 @Field("ManagerCellPhone") String ManagerCellPhone,

                                                 @Field("A1") String A1,
                                                 @Field("A2") String A2,
                                                 @Field("A3") String A3,
                                                 @Field("A4") String A4,
                                                 @Field("A5") String A5,
                                                 @Field("A6") String A6,

                                                 @Field("B1") String B1,
                                                 @Field("B2") String B2,
                                                 @Field("B3") String B3,
                                                 @Field("B4") String B4,
                                                 @Field("B5") String B5,
                                                 @Field("B6") String B6,

                                                 @Field("C1") String C1,
                                                 @Field("C2") String C2,
                                                 @Field("C3") String C3,
                                                 @Field("C4") String C4,
                                                 @Field("C5") String C5,
                                                 @Field("C6") String C6,
                                                 @Field("C7") String C7,
                                                 @Field("C8") String C8,
                                                 @Field("C9") String C9,
                                                 @Field("C10") String C10,

                                                 @Field("D1") String D1,
                                                 @Field("D2") String D2,
                                                 @Field("D3") String D3,
                                                 @Field("D4") String D4,
                                                 @Field("D5") String D5,
                                                 @Field("D6") String D6,
                                                 @Field("D7") String D7,
                                                 @Field("D8") String D8,
                                                 @Field("D9") String D9,

                                                 @Field("E1") String E1,
                                                 @Field("E2") String E2,
                                                 @Field("E3") String E3,
                                                 @Field("E4") String E4,
                                                 @Field("E5") String E5,
                                                 @Field("E6") String E6,
                                                 @Field("E7") String E7,
                                                 @Field("E8") String E8,
                                                 @Field("E9") String E9,
                                                 @Field("E10") String E10,

                                                 @Field("F1") String F1,
                                                 @Field("F2") String F2,
                                                 @Field("F3") String F3,
                                                 @Field("F4") String F4,
                                                 @Field("F5") String F5,
                                                 @Field("F6") String F6,
                                                 @Field("F7") String F7,
                                                 @Field("F8") String F8,

                                                 @Field("G1") String G1,
                                                 @Field("G2") String G2,

                                                 @Field("H1") String H1,
                                                 @Field("H2") String H2,
                                                 @Field("H3") String H3
        );
    }

    /**
     * Reply of api/BuildingSelfEvaluating, with Data kept as a raw string.
     */
    public class SendSelfEvaluateClass {
        public String Status;
        public String Message;
        public String Data;
    }
    //endregion

    //region Send SendLocation
    public interface RFSendLocation {
        @FormUrlEncoded
        @POST("api/Location")
        Call<SendLocationClass> SendLocation(@Field("BuildingType") String BuildingType,
                                             @Field("Region") String Region,
                                             @Field("Sector") String Sector,
                                             @Field("BuildingNo") String BuildingNo,
                                             @Field("Name") String Name,
                                             @Field("Address") String Address,
                                             @Field("Tell") String Tell,
                                             @Field("PostalCode") String PostalCode,
                                             @Field("FloorCount") String FloorCount,
                                             @Field("UnitCount") String UnitCount,
                                             @Field("InhabitCount") String InhabitCount,
                                             @Field("ManagerNationalID") String ManagerNationalID,
                                             @Field("ManagerName") String ManagerName,
                                             @Field("ManagerFamily") String ManagerFamily,
                                             @Field("ManagerCellPhone") String ManagerCellPhone
        );
    }

    /**
     * Reply of api/Location, with Data kept as a raw string.
     */
    public class SendLocationClass {
        public String Status;
        public String Message;
        public String Data;
    }
    //endregion

    //region Get School Report
    public interface RFGetSchoolReport {
        /**
         * Sends the single Code field as a url-encoded POST body rather than as a query, even
         * though the call reads a report back.
         */
        @FormUrlEncoded
        @POST("api/SchoolReport")
        Call<GetSchoolReportClass> getSchoolReport(@Field("Code") String Code);
    }

    /**
     * Data holds the report as one raw string.
     */
    public class GetSchoolReportClass {
        public String Status;
        public String Message;
        public String Data;
    }
    //endregion

    //region Send Person
    public interface RFSendPerson {
        /**
         * Keys are sent exactly as written, so postalcode and address go lowercase while the
         * others start with a capital. BirthDate is a plain string with no format enforced here.
         * The reply is parsed into SendPersonClass.
         */
        @FormUrlEncoded
        @POST("api/Person")
        Call<SendPersonClass> SendPerson(@Field("NationalID") String NationalID,
                                         @Field("Name") String name,
                                         @Field("Family") String family,
                                         @Field("BirthDate") String BirthDate,
                                         @Field("CellPhone") String CellPhone,
                                         @Field("Region") String Region,
                                         @Field("Sector") String Sector,
                                         @Field("postalcode") String postalcode,
                                         @Field("address") String address
        );
    }
    //endregion

    //region Search map TDMMO
    public interface RFSearchMap {
        /**
         * GET whose four values all go in the query string; the boolean details is written as true
         * or false. The reply parses into TehranMapAPI.
         */
        @GET("api/search")
        Call<TehranMapAPI> search(
                @Query("key") String key,
                @Query("q") String q,
                @Query("bbox") String bbox,
                @Query("details") boolean details
        );
    }
    //endregion

    public class SendPersonClass {
        /**
         * Reply of api/Person. Data is typed Object, so Gson fills it with its generic forms: a
         * map for a JSON object, a list for an array, a Double for any number, a String or a
         * Boolean.
         */
        public String Status;
        public String Message;
        public Object Data;
    }

    /**
     * Unlike the other reply classes, Status here is an int, so Gson must find a number, or a
     * string that parses as one, under that key.
     */
    public class SendPerson {
        public int Status;
        public String Message;
    }

    /**
     * Gson fills this from the search response; ads is never read.
     */
    public class TehranMapAPI {
        public boolean success;
        public int count;
        public int total_count;
        public Object[] ads;

        /**
         * One entry per search hit, in reply order; null when the reply has no locations key.
         */
        public ArrayList<Locations> locations;
    }

    /**
     * One search hit as shown by SearchMapAdapter: label is the main line, and details feeds the
     * subtitle.
     */
    public class Locations {
        public String label;
        public String type;
        public MapLocationDetails details;
        public String sub_type;
        /**
         * The JSON key x fills latitude and y fills longitude. SearchMapAdapter hands these two
         * fields on unchanged to its click listener as latitude and longitude.
         */
        @SerializedName("x")
        public double latitude;
        @SerializedName("y")
        public double longitude;
        public int zoom;
    }

    /**
     * Any of neighborhood, region and district is null when missing from the reply;
     * SearchMapAdapter catches the resulting failure and shows an empty subtitle.
     */
    public class MapLocationDetails {
        public long id;
        public MapLocationItemDetails neighborhood;
        public MapLocationItemDetails region;
        public MapLocationItemDetails district;
    }

    /**
     * Name and id of one area level of a hit: its neighborhood, region or district.
     */
    public class MapLocationItemDetails {
        public String name;
        public long id;
    }

}
