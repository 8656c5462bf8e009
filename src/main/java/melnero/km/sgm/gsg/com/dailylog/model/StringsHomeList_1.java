/*
 * Holds one home-list row of six text fields, set all at once through the constructor or one by
 * one through public fields and setters, and it is Serializable.
 */
package melnero.km.sgm.gsg.com.dailylog.model;

import java.io.Serializable;

public class StringsHomeList_1 implements Serializable {
    public String accounts_id;
    public String client_name;
    public String phone;
    public String admins_id;
    /**
     * The count is stored as text, so "0", "" and null are three different values, and any
     * arithmetic needs parsing first.
     */
    public String count_daily_logs;
    public String path_image_client;

    /**
     * Leaves all six fields null until they are set.
     */
    public StringsHomeList_1(){

    }

    /**
     * Every parameter is a String, so arguments passed in the wrong order compile without error
     * and land in the wrong fields.
     */
    public StringsHomeList_1(String accounts_id, String client_name, String phone, String admins_id,
                           String count_daily_logs, String path_image_client){
        this.accounts_id = accounts_id;
        this.client_name = client_name;
        this.phone = phone;
        this.admins_id = admins_id;
        this.count_daily_logs = count_daily_logs;
        this.path_image_client = path_image_client;
    }

    public String getAccounts_id() {
        return accounts_id;
    }

    public void setAccounts_id(String accounts_id) {
        this.accounts_id = accounts_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAdmins_id() {
        return admins_id;
    }

    public void setAdmins_id(String admins_id) {
        this.admins_id = admins_id;
    }

    public String getCount_daily_logs() {
        return count_daily_logs;
    }

    public void setCount_daily_logs(String count_daily_logs) {
        this.count_daily_logs = count_daily_logs;
    }

    public String getPath_image_client() {
        return path_image_client;
    }

    public void setPath_image_client(String path_image_client) {
        this.path_image_client = path_image_client;
    }

}
