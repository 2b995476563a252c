/*
 * Stand-in for androidx's LinearLayoutManager: the stand-in RecyclerView always lays out its rows
 * as a vertical list, which is what this manager asks for.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
