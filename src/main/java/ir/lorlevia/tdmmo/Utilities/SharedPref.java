/*
 * Stores the signed-in account's credentials, logging settings, last logged position and server
 * date and time as strings in one private SharedPreferences file. Each public setter and getter
 * maps to one constant key and goes through saveToPref or loadFromPref, which encrypt and decrypt
 * with AESCrypt. SignOut removes only the five account keys and leaves the log and server values
 * in place. An instance holds only a Context, so every instance reads and writes the same stored
 * data.
 */
package ir.lorlevia.tdmmo.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value is stored as an AESCrypt-encrypted string in the "USER_STUFF" file. The key name
 * is used as the key of each encryption, so a value only reads back under the key it was saved with.
 */
public class SharedPref {

    private final String SHARED_PREFS_TOKEN = "USER_STUFF";
    /**
     * These strings are both the stored keys and the encryption keys. Renaming one leaves earlier
     * values under the old key, and the getter then reads them as an empty string.
     */
    private final String TOKEN_KEY = "Token";
    private final String USER_ID = "UserID";
    private final String USER_NAME = "UserName";
    private final String PASSWORD = "Password";
    private final String NAME = "nAME";

    private final String LogTextPrefix = "LogTextPrefix";
    private final String SavedLogRecordMinutes = "SavedLogRecordMinutes";
    private final String SendBufferLogToServerMinutes = "SendBufferLogToServerMinutes";
    private final String LogDistanceDifferenceMeters = "LogDistanceDifferenceMeters";

    private final String LastLogTime = "LastLogTime";
    private final String LastLogDate = "LastLogDate";
    private final String LastLogLongitude = "LastLogLongitude";
    private final String LastLogLatitude = "LastLogLatitude";

    private final String ServerTime = "ServerTime";
    private final String ServerDate = "ServerDate";

    /**
     * Used on every access. The preferences file is looked up on each call rather than kept in a
     * field.
     */
    private Context context;

    public SharedPref(Context context) {
        this.context = context;
    }


    /*
    Field Setter
     */
    public void setUSER_NAME(String s) {
        // Setters store the string as given. Numeric settings such as minutes and meters are kept
        // as text, and callers must parse them.
        saveToPref(USER_NAME, s);
    }

    public void setUSER_ID(String s) {
        saveToPref(USER_ID, s);
    }
    public void setToken(String s) {
        saveToPref(TOKEN_KEY, s);
    }

    public void setPassword(String s) {
        saveToPref(PASSWORD, s);
    }

    public void setNAME(String s) {
        saveToPref(NAME, s);
    }

    public void setLogTextPrefix(String s){
        saveToPref(LogTextPrefix, s);
    }
    public void setLogDistanceDifferenceMeters(String s){
        saveToPref(LogDistanceDifferenceMeters, s);
    }
    public void setSavedLogRecordMinutes(String s){
        saveToPref(SavedLogRecordMinutes, s);
    }
    public void setSendBufferLogToServerMinutes(String s){
        saveToPref(SendBufferLogToServerMinutes, s);
    }
    public void setLastLogDate(String s){
        saveToPref(LastLogDate, s);
    }
    public void setLastLogTime(String s){
        saveToPref(LastLogTime, s);
    }
    public void setLastLogLatitude(String s){
        saveToPref(LastLogLatitude, s);
    }
    public void setLastLogLongitude(String s){
        saveToPref(LastLogLongitude, s);
    }

    public void setServerDate(String s){
        saveToPref(ServerDate, s);
    }

    public void setServerTime(String s){
        saveToPref(ServerTime, s);
    }


    /*
    Field Getters
     */
    public String getNAME() {
        // Each getter decrypts on every call, with no in-memory cache.
        return loadFromPref(NAME);
    }

    public String getUSER_NAME() {
        return loadFromPref(USER_NAME);
    }

    public String getToken() {
        return loadFromPref(TOKEN_KEY);
    }

    public String getPassword() {
        return loadFromPref(PASSWORD);
    }

    public String getUSER_ID() {
        return loadFromPref(USER_ID);
    }

    public String getLogTextPrefix(){
        return loadFromPref(LogTextPrefix);
    }

    public String getSavedLogRecordMinutes(){
        return loadFromPref(SavedLogRecordMinutes);
    }

    public String getLogDistanceDifferenceMeters(){
        return loadFromPref(LogDistanceDifferenceMeters);
    }

    public String getSendBufferLogToServerMinutes(){
        return loadFromPref(SendBufferLogToServerMinutes);
    }

    public String getLastLogDate(){
        return loadFromPref(LastLogDate);
    }

    public String getLastLogTime(){
        return loadFromPref(LastLogTime);
    }

    public String getLastLogLatitude(){
        return loadFromPref(LastLogLatitude);
    }

    public String getLastLogLongitude(){
        return loadFromPref(LastLogLongitude);
    }

    public String getServerDate(){
        return loadFromPref(ServerDate);
    }

    public String getServerTime(){
        return loadFromPref(ServerTime);
    }


    /**
     * All five removals go through one editor, so they are applied together. apply updates memory
     * at once and writes to disk in the background, so the next load in this process already sees
     * the keys gone.
     */
    public void SignOut() {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_TOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(TOKEN_KEY);
        editor.remove(USER_NAME);
        editor.remove(NAME);
        editor.remove(PASSWORD);
        editor.remove(USER_ID);
        editor.apply();
    }

    /**
     * The plain value is encrypted with its own key name, and the cipher text is stored under that
     * same name. A later put with the same name replaces it.
     */
    private void saveToPref(String name, String value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_TOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, new AESCrypt().encrypt(name, value));
        editor.apply();
    }

    /**
     * Returns "" instead of null when a key is missing or the value does not decrypt, so callers
     * cannot tell an absent value from a stored empty one. The value is decrypted twice when
     * present.
     */
    private String loadFromPref(String name) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_TOKEN, Context.MODE_PRIVATE);
        String val;
        // The null check is made on the decrypted result, not on the raw stored string.
        if (new AESCrypt().decrypt(name, preferences.getString(name, null)) == null)
            val = "";
        else val = new AESCrypt().decrypt(name, preferences.getString(name, null));

        return val;
    }
}
