package melnero.km.sgm.gsg.com.dailylog.model;

/**
 * One daily log activity type (event category) of the spinner.
 */
public class ActivityListStrings {
    public int sgm_daily_logs_event_category_id;
    public String category_name, is_active;
}
