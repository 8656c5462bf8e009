/*
 * Holds one new-log row as a mutable bean, with public fields mirrored by getter and setter pairs
 * over the same state. Most ids are Strings here; only admins_id is an int. Unlike the other two
 * model classes it does not implement Serializable, so passing it to ObjectOutputStream throws
 * NotSerializableException. The full constructor fills all fourteen fields, and the empty one
 * leaves admins_id at 0 and the rest null.
 */
package melnero.km.sgm.gsg.com.dailylog.model;

public class StringsNewLogs_3 {
    public String sgm_daily_logs_id;
    public String daily_log_name;
    public String sgm_daily_log_detail_id;
    /**
     * The only numeric field, so it defaults to 0 while every other field defaults to null.
     */
    public int admins_id;
    public String accounts_id;
    public String date_time;
    /**
     * The spelling is used the same way in the getter, the setter and the constructor, so renaming
     * it means changing all of them together.
     */
    public String finsih;
    /**
     * Singular comment, with no role field, unlike the comments and role fields of the daily-log
     * list model.
     */
    public String comment;
    public String sgm_daily_logs_event_category_id;
    public String approved_admins_id;
    public String approved_date_time;
    public String name;
    public String user_access_key;
    /**
     * A text field with no counterpart in the daily-log list model; it is filled last by the full
     * constructor.
     */
    public String category_name;


    /**
     * Every String field reads null until set.
     */
    public StringsNewLogs_3(){

    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getSgm_daily_logs_id() {
        return sgm_daily_logs_id;
    }

    public void setSgm_daily_logs_id(String sgm_daily_logs_id) {
        this.sgm_daily_logs_id = sgm_daily_logs_id;
    }

    public String getDaily_log_name() {
        return daily_log_name;
    }

    public void setDaily_log_name(String daily_log_name) {
        this.daily_log_name = daily_log_name;
    }

    public String getSgm_daily_log_detail_id() {
        return sgm_daily_log_detail_id;
    }

    public void setSgm_daily_log_detail_id(String sgm_daily_log_detail_id) {
        this.sgm_daily_log_detail_id = sgm_daily_log_detail_id;
    }

    public int getAdmins_id() {
        return admins_id;
    }

    public void setAdmins_id(int admins_id) {
        this.admins_id = admins_id;
    }

    public String getAccounts_id() {
        return accounts_id;
    }

    public void setAccounts_id(String accounts_id) {
        this.accounts_id = accounts_id;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getFinsih() {
        return finsih;
    }

    public void setFinsih(String finsih) {
        this.finsih = finsih;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSgm_daily_logs_event_category_id() {
        return sgm_daily_logs_event_category_id;
    }

    public void setSgm_daily_logs_event_category_id(String sgm_daily_logs_event_category_id) {
        this.sgm_daily_logs_event_category_id = sgm_daily_logs_event_category_id;
    }

    public String getApproved_admins_id() {
        return approved_admins_id;
    }

    public void setApproved_admins_id(String approved_admins_id) {
        this.approved_admins_id = approved_admins_id;
    }

    public String getApproved_date_time() {
        return approved_date_time;
    }

    public void setApproved_date_time(String approved_date_time) {
        this.approved_date_time = approved_date_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_access_key() {
        return user_access_key;
    }

    public void setUser_access_key(String user_access_key) {
        this.user_access_key = user_access_key;
    }



    /**
     * Thirteen of the fourteen parameters are Strings, so a swap between any two of them compiles
     * and stores values in the wrong fields; only admins_id is checked by type.
     */
    public StringsNewLogs_3(String sgm_daily_logs_id, String daily_log_name, String sgm_daily_log_detail_id,
              int admins_id, String accounts_id, String date_time, String finsih,
              String comment, String sgm_daily_logs_event_category_id, String approved_admins_id,
              String approved_date_time, String name, String user_access_key, String category_name){

        this.sgm_daily_logs_id = sgm_daily_logs_id;
        this.daily_log_name = daily_log_name;
        this.sgm_daily_log_detail_id = sgm_daily_log_detail_id;
        this.admins_id = admins_id;
        this.accounts_id = accounts_id;
        this.date_time = date_time;
        this.finsih = finsih;
        this.comment = comment;
        this.sgm_daily_logs_event_category_id = sgm_daily_logs_event_category_id;
        this.approved_admins_id = approved_admins_id;
        this.approved_date_time = approved_date_time;
        this.name = name;
        this.user_access_key = user_access_key;
        this.category_name = category_name;
    }

}
