package melnero.km.sgm.gsg.com.services;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL and parses the answer as a JSON object.
 */
public class JSONfunctions {

    /**
     * Returns null on any failure: no connection, an error status or a body that is not JSON.
     */
    public static JSONObject getJSONfromURL(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try {
                return new JSONObject(readBody(connection.getInputStream()));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("JSONfunctions", "" + e);
            return null;
        }
    }

    static String readBody(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
