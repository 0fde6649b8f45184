/*
 * Builds one URL-encoded string from a map of strings. Headers go through the same encoding as
 * parameters.
 */
package app.client.core.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ParamUtils {

    /**
     * Each entry as URL-encoded "key=value&", e.g. {a=1, b=x y} gives "a=1&b=x+y&". Null gives "".
     */
    public static String parametersToString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // String.valueOf turns a null value into the text "null" before encoding, so
                    // {a=null} gives "a=null&".
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append('&');
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this only wraps the checked exception.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    public static String headersToString(Map<String, String> headers) {
        // Same output as parametersToString, including the trailing '&'.
        return parametersToString(headers);
    }
}
