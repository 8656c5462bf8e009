/*
 * Joins the pairs into one url-encoded form, POSTs it with fixed timeouts and reads the answer's
 * body through JSONfunctions.readBody. The connection is disconnected whether the read succeeds or
 * fails, and any exception on the way is logged and turned into "".
 */
package melnero.km.sgm.gsg.com.services;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * POSTs a form to the server.
 */
public class ConnectionClass {

    /**
     * Sends the pairs url-encoded and returns the answer's body, or "" when there is none, which
     * callers' JSON parsing then refuses.
     */
    public static String getConnection(String url, List<? extends NameValuePair> pairs) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : pairs) {
                // The '&' goes only between pairs, so two pairs give "a=1&b=2" with nothing before
                // or after.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names and values are encoded one by one, so a value such as "a b&c" is sent as
                // "a+b%26c" and cannot split into another field.
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A server that stalls past these limits throws, and the catch below turns that into
            // "".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try {
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
                // HttpURLConnection throws here on an error status, so that also ends as "".
                return JSONfunctions.readBody(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("ConnectionClass", "" + e);
            return "";
        }
    }
}
