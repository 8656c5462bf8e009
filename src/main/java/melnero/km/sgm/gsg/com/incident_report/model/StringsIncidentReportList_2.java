/*
 * Holds one incident report row as parsed from the server's results array, keeping every value as
 * the raw JSON string. The list fragment creates it with the empty constructor and fills it
 * through the setters; being Serializable lets it be put in a Bundle or Intent extra.
 */
package melnero.km.sgm.gsg.com.incident_report.model;

import java.io.Serializable;

public class StringsIncidentReportList_2 implements Serializable
{
    /**
     * Server id of the report; the list fragment copies it into a static field when this row is
     * tapped.
     */
    public String sgm_incident_reports_id;
    public String incident_report_number;
    public String incident_date_time;
    public String admins_id;
    public String is_approved;
    /**
     * Filled from the response's login object rather than from the row, so every row from one
     * fetch shares this value.
     */
    public String Login_admins_id;
    public String officer_name;
    public String describe_enjury;

    public String getSgm_incident_reports_id() {
        return sgm_incident_reports_id;
    }

    public void setSgm_incident_reports_id(String sgm_incident_reports_id) {
        this.sgm_incident_reports_id = sgm_incident_reports_id;
    }

    public String getIncident_report_number() {
        return incident_report_number;
    }

    public void setIncident_report_number(String incident_report_number) {
        this.incident_report_number = incident_report_number;
    }

    public String getIncident_date_time() {
        return incident_date_time;
    }

    public void setIncident_date_time(String incident_date_time) {
        this.incident_date_time = incident_date_time;
    }

    public String getAdmins_id() {
        return admins_id;
    }

    public void setAdmins_id(String admins_id) {
        this.admins_id = admins_id;
    }

    public String getIs_approved() {
        return is_approved;
    }

    public void setIs_approved(String is_approved) {
        this.is_approved = is_approved;
    }

    public String getLogin_admins_id() {
        return Login_admins_id;
    }

    /**
     * Assigns without this. because the field's capital L already tells it apart from the
     * parameter.
     */
    public void setLogin_admins_id(String login_admins_id) {
        Login_admins_id = login_admins_id;
    }

    public String getOfficer_name() {
        return officer_name;
    }

    public void setOfficer_name(String officer_name) {
        this.officer_name = officer_name;
    }

    public String getDescribe_enjury() {
        return describe_enjury;
    }

    public void setDescribe_enjury(String describe_enjury) {
        this.describe_enjury = describe_enjury;
    }

    /**
     * Parameters follow the field declaration order, so login_admins_id comes between is_approved
     * and officer_name.
     */
    public StringsIncidentReportList_2(String sgm_incident_reports_id, String incident_report_number, String incident_date_time, String admins_id, String is_approved, String login_admins_id, String officer_name, String describe_enjury) {
        this.sgm_incident_reports_id = sgm_incident_reports_id;
        this.incident_report_number = incident_report_number;
        this.incident_date_time = incident_date_time;
        this.admins_id = admins_id;
        this.is_approved = is_approved;
        this.Login_admins_id = login_admins_id;
        this.officer_name = officer_name;
        this.describe_enjury = describe_enjury;
    }

    /**
     * Used by the list fragment, which then sets each field through its setter.
     */
    public StringsIncidentReportList_2() {
    }
}
