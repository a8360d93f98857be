/*
 * Subclasses call performItemClick from a holder's tap handler, and a tap is ignored while no
 * listener is set.
 */
package app.base;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter that reports row taps to an AdapterView.OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void performItemClick(RecyclerView.ViewHolder holder) {
        if (onItemClickListener != null) {
            View view = holder.itemView;
            // The AdapterView argument is always null, so listeners must not use it; the position
            // is the holder's current adapter position, which can be RecyclerView.NO_POSITION.
            onItemClickListener.onItemClick(null, view, holder.getAdapterPosition(), holder.getItemId());
        }
    }
}
