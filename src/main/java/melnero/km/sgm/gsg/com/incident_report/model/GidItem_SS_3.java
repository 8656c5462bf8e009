package melnero.km.sgm.gsg.com.incident_report.model;

/**
 * One picture of an incident report: base64 text, or "null" for none.
 */
public class GidItem_SS_3 {
    public String image;
}
