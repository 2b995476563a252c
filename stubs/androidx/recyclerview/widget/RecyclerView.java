/*
 * Stand-in for androidx's RecyclerView: a plain vertical list that lays out one row per item
 * through the adapter's own create and bind calls, with the obfuscated member names the app
 * calls (the adapter's a.a() tells the list that the data changed; l() is a short text of the
 * list's state).
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    private Adapter<?> adapter;
    private LinearLayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Every row is laid out at once, so the list's size never depends on its rows' changes. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Rows appear without animation. */
    public void setItemAnimator(b.n.a.k itemAnimator) {
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.a.list = this;
        layoutRows();
    }

    public String l() {
        return "RecyclerView{adapter=" + adapter + ", layout=" + layoutManager + ", rows=" + getChildCount() + "}";
    }

    void layoutRows() {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            addView(adapter.createRow(this, position));
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public final DataObserver a = new DataObserver();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        View createRow(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent, 0);
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public static class DataObserver {
        RecyclerView list;

        /** The data set changed: the list lays out its rows again. */
        public void a() {
            if (list != null) {
                list.layoutRows();
            }
        }
    }
}
