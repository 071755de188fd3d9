package oct.mama.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * An in-app link "mmlm://&lt;view&gt;?key=value&amp;...". The view names the screen that
 * h5ViewHandler/ViewHandlerFactory routes to; the parameters are URL-decoded.
 */
public class MmlmUri {

    public static final String SCHEME = "mmlm";

    private String view;

    private Map<String, String> params;

    private MmlmUri(String view, Map<String, String> params) {
        this.view = view;
        this.params = params;
    }

    /**
     * Parses an app link; null when the text is not one.
     */
    public static MmlmUri getMmlmUri(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        String text = uriString.trim();
        String prefix = SCHEME + ":";
        if (!text.regionMatches(true, 0, prefix, 0, prefix.length())) {
            return null;
        }
        text = text.substring(prefix.length());
        // "mmlm://view", "mmlm:///view" and "mmlm:view" name the same view
        while (text.startsWith("/")) {
            text = text.substring(1);
        }
        String query = null;
        int queryIndex = text.indexOf('?');
        if (queryIndex >= 0) {
            query = text.substring(queryIndex + 1);
            text = text.substring(0, queryIndex);
        }
        int fragmentIndex = text.indexOf('#');
        if (fragmentIndex >= 0) {
            text = text.substring(0, fragmentIndex);
        }
        // Only one trailing slash is removed.
        if (text.endsWith("/")) {
            text = text.substring(0, text.length() - 1);
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return new MmlmUri(text, parseParams(query));
    }

    /**
     * "a=1&amp;b=x%20y" as a map; a key without "=" maps to "". Never null.
     */
    public static Map<String, String> parseParams(String query) {
        Map<String, String> result = new HashMap<String, String>();
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            String pair = pairs[i];
            // Empty pairs, as in "a=1&&b=2", are skipped.
            if (pair.length() == 0) {
                continue;
            }
            // Split at the first '=', so "a=b=c" gives key "a" and value "b=c".
            int index = pair.indexOf('=');
            String key = index >= 0 ? pair.substring(0, index) : pair;
            String value = index >= 0 ? pair.substring(index + 1) : "";
            if ("url".equals(key) && value.contains("://")) {
                // an unencoded web address keeps the rest of the query as its own
                result.put(key, TextUtils.join("&", java.util.Arrays.copyOfRange(pairs, i, pairs.length)).substring(index + 1));
                break;
            }
            // A repeated key keeps its last value.
            result.put(decode(key), decode(value));
        }
        return result;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public String getView() {
        return view;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
