/*
 * Holds one row of the login table, with twenty fields in the same order that GET_LoginDetails
 * reads cursor columns 1 to 20. Rows can be built in two ways: the empty constructor followed by
 * setters, which is how GET_LoginDetails fills each row, or the all-field constructor.
 * InsertLoginDetails_LDB reads each field back through its getter to build an insert. The nine int
 * fields are the columns that GET_LoginDetails parses with Integer.parseInt, and the other eleven
 * are strings.
 */
package melnero.km.sgm.gsg.com.localdb;

public class LoginDetailStrings {

    /**
     * The fields are public, so code can set them directly without the setters. Both routes change
     * the same state.
     */
    public String v, user_access_key;
    /**
     * Stored as an integer column and read back by parsing its string form. For example, 1 is
     * written as 1, read as "1", and parsed back to 1.
     */
    public int is_token_device;
    public int admins_id;
    public String username;
    public String name;
    public int adminroles_id;
    public String adminroles_name;
    public String first_name;
    public String middle_name;
    public String last_name;
    public String email;
    public String status;
    /**
     * This field and the five that follow are plain ints. They default to 0 when no setter or
     * constructor assigns them.
     */
    public int guard_post_inspection;
    public int incident_report;
    public int service_request_form;
    public int daily_log;
    public int work_order;
    public int reports;
    /**
     * Maps to the column named DB. With no initializer it stays null until set, and an insert then
     * stores NULL in that column.
     */
    public String DB;

    public String getDB() {
        return DB;
    }

    public void setDB(String DB) {
        this.DB = DB;
    }

    public String getUser_access_key() {
        return user_access_key;
    }

    public void setUser_access_key(String user_access_key) {
        this.user_access_key = user_access_key;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public int getIs_token_device() {
        return is_token_device;
    }

    public void setIs_token_device(int is_token_device) {
        this.is_token_device = is_token_device;
    }


    /**
     * Leaves the strings null and the ints 0. GET_LoginDetails fills every field afterwards
     * through the setters.
     */
    public LoginDetailStrings() {

    }

    /**
     * The parameter order matches the cursor positions 1 to 20 in GET_LoginDetails, from v first
     * to DB last.
     */
    public LoginDetailStrings(String v, String user_access_key, int is_token_device, int admins_id, String username, String name, int adminroles_id, String adminroles_name, String first_name, String middle_name, String last_name, String email, String status, int guard_post_inspection, int incident_report, int service_request_form, int daily_log, int work_order, int reports, String DB) {
        this.v = v;
        this.user_access_key = user_access_key;
        this.is_token_device = is_token_device;
        this.admins_id = admins_id;
        this.username = username;
        this.name = name;
        this.adminroles_id = adminroles_id;
        this.adminroles_name = adminroles_name;
        this.first_name = first_name;
        this.middle_name = middle_name;
        this.last_name = last_name;
        this.email = email;
        this.status = status;
        this.guard_post_inspection = guard_post_inspection;
        this.incident_report = incident_report;
        this.service_request_form = service_request_form;
        this.daily_log = daily_log;
        this.work_order = work_order;
        this.reports = reports;
        this.DB = DB;
    }

    public int getAdmins_id() {
        return admins_id;
    }

    public void setAdmins_id(int admins_id) {
        this.admins_id = admins_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAdminroles_id() {
        return adminroles_id;
    }

    public void setAdminroles_id(int adminroles_id) {
        this.adminroles_id = adminroles_id;
    }

    public String getAdminroles_name() {
        return adminroles_name;
    }

    public void setAdminroles_name(String adminroles_name) {
        this.adminroles_name = adminroles_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getGuard_post_inspection() {
        return guard_post_inspection;
    }

    public void setGuard_post_inspection(int guard_post_inspection) {
        this.guard_post_inspection = guard_post_inspection;
    }

    public int getIncident_report() {
        return incident_report;
    }

    public void setIncident_report(int incident_report) {
        this.incident_report = incident_report;
    }

    public int getService_request_form() {
        return service_request_form;
    }

    public void setService_request_form(int service_request_form) {
        this.service_request_form = service_request_form;
    }

    public int getDaily_log() {
        return daily_log;
    }

    public void setDaily_log(int daily_log) {
        this.daily_log = daily_log;
    }

    public int getWork_order() {
        return work_order;
    }

    public void setWork_order(int work_order) {
        this.work_order = work_order;
    }

    /**
     * All nine int getters, this one included, return 0 for a row that was built without a value
     * for that field.
     */
    public int getReports() {
        return reports;
    }

    public void setReports(int reports) {
        this.reports = reports;
    }


}
