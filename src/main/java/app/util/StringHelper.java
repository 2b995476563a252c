/*
 * Static helpers that join strings by plain concatenation, so a null operand appears as "null";
 * the helpers that take a StringBuilder append to the caller's builder and return its whole text.
 */
package app.util;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    public static String concat(String s, Object end) {
        return s + end ;
    }

    public static String concatWithSuffix(String s, Object mid, String end) {
        return s + mid + end ;
    }

    public static StringBuilder newBuilder(String h) {
        return new StringBuilder().append(h);
    }

    public static String concatStrings(String s1, String s2) {
        return s1 + s2;
    }


    /**
     * Appends the view with its adapter, layout manager and context, each rendered by toString,
     * and leaves the added text in sb.
     */
    public static String appendViewState(RecyclerView recyclerView, StringBuilder sb) {
        // The label RecyclerView gives its own error messages; that method is not public.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String appendPosition(XmlPullParser xmlParser, StringBuilder sb, String end) {
        sb.append(xmlParser.getPositionDescription());
        sb.append(end);
        return sb.toString();
    }

    /**
     * name is used as the log tag, and msg followed by object forms the message.
     */
    public static void logVerbose(String msg, Object object , String name ) {
        Log.v(name, msg + object);
    }

}
