/*
 * Serializable holder for one row of the guard home list: account and admin ids, guard name,
 * phone, client name and inspection count, all kept as strings. Its fields are public and also
 * have getters and setters. The no-argument constructor leaves every field null, so callers must
 * fill them before reading.
 */
package melnero.km.sgm.gsg.com.guard_inspection.model;

import java.io.Serializable;

public class StringsGuardHomeList_1 implements Serializable {
    /**
     * count_inspections is a String, so any numeric comparison needs a parse first.
     */
    public String accounts_id,guard_name,phone,admins_id,client_name,count_inspections;

    /**
     * Stores the arguments in the order given with no checks, keeping null and empty values as
     * they are.
     */
    public StringsGuardHomeList_1(String accounts_id, String guard_name, String phone, String admins_id, String client_name, String count_inspections) {
        this.accounts_id = accounts_id;
        this.guard_name = guard_name;
        this.phone = phone;
        this.admins_id = admins_id;
        this.client_name = client_name;
        this.count_inspections = count_inspections;
    }

    public StringsGuardHomeList_1() {
    }

    public String getAccounts_id() {
        return accounts_id;
    }

    public void setAccounts_id(String accounts_id) {
        this.accounts_id = accounts_id;
    }

    public String getguard_name() {
        return guard_name;
    }

    public void setguard_name(String guard_name) {
        this.guard_name = guard_name;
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

    public String getclient_name() {
        return client_name;
    }

    public void setclient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getcount_inspections() {
        return count_inspections;
    }

    public void setcount_inspections(String count_inspections) {
        this.count_inspections = count_inspections;
    }

}
