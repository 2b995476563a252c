/*
 * Stand-in for Gson's GsonBuilder under the short name an obfuscated build gives it: h is the date
 * pattern, a() creates the parser, and the parser's a(json, type) hands on to
 * com.google.gson.Gson.fromJson.
 */
package d.b.b;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class r {

    public String h;

    public Parser a() {
        return new Parser(new GsonBuilder().setDateFormat(h).create());
    }

    public static class Parser {
        private final Gson gson;

        Parser(Gson gson) {
            this.gson = gson;
        }

        public <T> T a(String json, Class<T> type) {
            return gson.fromJson(json, type);
        }
    }
}
