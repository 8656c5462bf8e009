package melnero.km.sgm.gsg.com.services;

/**
 * The signed-in user's state, read from the login table by HomeActivity_2, and the address of
 * each server call. The calls are one API told apart by module and action; GET callers append
 * the access key (Login the device id) to the address given here. The server's base address is
 * the system property sgm.server, this machine by default.
 */
public class ServicesUrls {

    public static int AdminsID;
    public static String Accounts_ID = "", UserAccessKey = "", DB_NAME = "", UserRoles_ID = "",
            UserRolesName = "", LoginUserName = "", USERNAME = "";

    public static final String BASE_URL = System.getProperty("sgm.server", "http://localhost:8080/");
    public static final String API = BASE_URL + "api";

    static String call(int module, int action, String firstKey) {
        return API + "?v=1.0&module=" + module + "&action=" + action + "&" + firstKey + "=";
    }

    public static final String Login = call(1, 1, "device_id");
    public static final String Registration = API + "?v=1.0&module=1&action=2";

    public static final String DailyLogHomeList1 = call(2, 1, "user_access_key");
    public static final String DailyLogList2 = call(2, 2, "user_access_key");
    public static final String DailyCount = call(2, 3, "user_access_key");
    public static final String DailyLogNewAdd = call(2, 4, "user_access_key");
    public static final String DailyLogEditList = call(2, 5, "user_access_key");
    public static final String DailyLogActivityTypeList = call(2, 6, "user_access_key");
    public static final String DailyLogFinalise = call(2, 7, "user_access_key");
    public static final String DailyLogApprove = call(2, 8, "user_access_key");

    public static final String GuardInspectionHome = call(3, 1, "user_access_key");
    public static final String GuardInspectionList = call(3, 2, "user_access_key");
    public static final String GuardInspectionForm = call(3, 3, "user_access_key");
    // Posted with the inspection in its form.
    public static final String GuardInspectionSave = API + "?v=1.0&module=3&action=4";

    public static final String IncidentReportHome = call(4, 1, "user_access_key");
    public static final String IncidentReportList = call(4, 2, "user_access_key");
    public static final String IncidentReportDetail = call(4, 3, "user_access_key");
    // Posted with the report in its form.
    public static final String IncidentReportSave = API + "?v=1.0&module=4&action=4";

    public static final String MyProfile = call(9, 1, "user_access_key");
    // Posted with v, module 9 and action 2 in its form.
    public static final String UpdateMyProfile = API;
}
