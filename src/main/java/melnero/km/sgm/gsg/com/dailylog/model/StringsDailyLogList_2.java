/*
 * Holds one daily-log row as a mutable bean whose fields are public and also reachable through
 * getter and setter pairs, so both routes read and write the same state. The no-argument
 * constructor leaves the int fields at 0 and the String fields null. The full constructor sets all
 * fourteen fields at once. The class implements Serializable, so instances can pass through Java
 * serialization as one object.
 */
package melnero.km.sgm.gsg.com.dailylog.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before the change will then fail to
 * deserialize.
 */
public class StringsDailyLogList_2 implements Serializable {
    /**
     * The ids are primitive ints, so an unset id reads as 0 and cannot be told apart from a real
     * id of 0.
     */
    public int sgm_daily_logs_id;
    public String daily_log_name;
    public int sgm_daily_log_detail_id;
    public int admins_id;
    public int accounts_id;
    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    public String date_time;
    public String finish;
    public String role;
    public String comments;
    public int sgm_daily_logs_event_category_id;
    /**
     * This is a String while admins_id is an int, so comparing the two needs a conversion first.
     */
    public String approved_admins_id;
    public String approved_date_time;
    public String name;
    public String user_access_key;

    /**
     * Needed wherever a bean is built empty and then filled through the setters; until then each
     * String reads null.
     */
    public StringsDailyLogList_2(){}

    public int getSgm_daily_logs_id() {
        return sgm_daily_logs_id;
    }

    public void setSgm_daily_logs_id(int sgm_daily_logs_id) {
        this.sgm_daily_logs_id = sgm_daily_logs_id;
    }

    public String getDaily_log_name() {
        return daily_log_name;
    }

    public void setDaily_log_name(String daily_log_name) {
        this.daily_log_name = daily_log_name;
    }

    public int getSgm_daily_log_detail_id() {
        return sgm_daily_log_detail_id;
    }

    public void setSgm_daily_log_detail_id(int sgm_daily_log_detail_id) {
        this.sgm_daily_log_detail_id = sgm_daily_log_detail_id;
    }

    public int getAdmins_id() {
        return admins_id;
    }

    public void setAdmins_id(int admins_id) {
        this.admins_id = admins_id;
    }

    public int getAccounts_id() {
        return accounts_id;
    }

    public void setAccounts_id(int accounts_id) {
        this.accounts_id = accounts_id;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getSgm_daily_logs_event_category_id() {
        return sgm_daily_logs_event_category_id;
    }

    public void setSgm_daily_logs_event_category_id(int sgm_daily_logs_event_category_id) {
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
     * Parameters follow field order with ints and Strings mixed, so swapping two neighbours of the
     * same type, such as admins_id and accounts_id, still compiles and silently stores the values
     * in the wrong fields.
     */
    public StringsDailyLogList_2(int sgm_daily_logs_id, String daily_log_name, int sgm_daily_log_detail_id,
               int admins_id, int accounts_id, String date_time, String finish, String role,
               String comments, int sgm_daily_logs_event_category_id, String approved_admins_id,
               String approved_date_time, String name, String user_access_key){

        this.sgm_daily_logs_id = sgm_daily_logs_id;
        this.daily_log_name = daily_log_name;
        this.sgm_daily_log_detail_id = sgm_daily_log_detail_id;
        this.admins_id = admins_id;
        this.accounts_id = accounts_id;
        this.date_time = date_time;
        this.finish = finish;
        this.role = role;
        this.comments = comments;
        this.sgm_daily_logs_event_category_id = sgm_daily_logs_event_category_id;
        this.approved_admins_id = approved_admins_id;
        this.approved_date_time = approved_date_time;
        this.name = name;
        this.user_access_key = user_access_key;
    }

}
