/*
 * Serializable holder for one inspection row. GuardList in GuardListFragment_2 creates one for
 * each element of the service's results array with the no-argument constructor. It fills the
 * public fields straight from JSON keys of the same names, so renaming a field means renaming it
 * in that parsing as well.
 */
package melnero.km.sgm.gsg.com.guard_inspection.model;

import java.io.Serializable;

public class StringsGuardList_2 implements Serializable {

    /**
     * All seven values stay strings as received, including the id, date_time and approved_status.
     * Nothing here parses or checks them.
     */
    public String sgm_guard_inspection_id, guad_inspection_name, date_time, admins_id_inspected, inspector_name, general_comments, approved_status;

    public StringsGuardList_2() {
    }

    public String getSgm_guard_inspection_id() {
        return sgm_guard_inspection_id;
    }

    public void setSgm_guard_inspection_id(String sgm_guard_inspection_id) {
        this.sgm_guard_inspection_id = sgm_guard_inspection_id;
    }

    public String getGuad_inspection_name() {
        return guad_inspection_name;
    }

    public void setGuad_inspection_name(String guad_inspection_name) {
        this.guad_inspection_name = guad_inspection_name;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getAdmins_id_inspected() {
        return admins_id_inspected;
    }

    public void setAdmins_id_inspected(String admins_id_inspected) {
        this.admins_id_inspected = admins_id_inspected;
    }

    public String getInspector_name() {
        return inspector_name;
    }

    public void setInspector_name(String inspector_name) {
        this.inspector_name = inspector_name;
    }

    public String getGeneral_comments() {
        return general_comments;
    }

    public void setGeneral_comments(String general_comments) {
        this.general_comments = general_comments;
    }

    public String getApproved_status() {
        return approved_status;
    }

    public void setApproved_status(String approved_status) {
        this.approved_status = approved_status;
    }

    /**
     * Sets all seven fields with no checks. It is an alternative to the no-argument constructor
     * plus the direct field writes that the list parser uses.
     */
    public StringsGuardList_2(String sgm_guard_inspection_id, String guad_inspection_name, String date_time, String admins_id_inspected, String inspector_name, String general_comments, String approved_status) {
        this.sgm_guard_inspection_id = sgm_guard_inspection_id;
        this.guad_inspection_name = guad_inspection_name;
        this.date_time = date_time;
        this.admins_id_inspected = admins_id_inspected;
        this.inspector_name = inspector_name;
        this.general_comments = general_comments;
        this.approved_status = approved_status;

    }
}
