/*
 * Shows a list of foods with one highlighted row and records the tapped row as the new selection.
 * A tap stores the holder's position through setSelectedIndex, which does not redraw, and then
 * hands the holder to the base class's performItemClick; the stored index appears on screen at the
 * next bind, for example after updateSelectedIndex or updateData. selectedIndex starts at 0, so
 * the first food is highlighted until another index is set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.R;

import java.util.ArrayList;

import app.base.BaseRecyclerAdapter;
import app.order.FoodItem;
import app.ui.spannable.SpannableTextBuilder;

public class SelectableAdapter extends BaseRecyclerAdapter {
    private ArrayList items;
    /**
     * Defaults to 0, so the first row is highlighted before any tap or update.
     */
    private int selectedIndex;

    public SelectableAdapter(ArrayList<FoodItem> items) {
        this.items = items;
    }

    // Used by the view holder; changes the selection without refreshing the list
    static void setSelectedIndex(SelectableAdapter adapter, int selectedIndex) {
        adapter.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_food_select_list_item,
                parent, false);

        ViewHolder viewHolder = new ViewHolder(convertView, this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder) holder, position);
    }

    /**
     * Replaces the list but keeps selectedIndex, so the same position stays highlighted in the new
     * list.
     */
    public void updateData(ArrayList<FoodItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void updateSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        FoodItem food = (FoodItem) items.get(position);
        // Row text is built by SpannableTextBuilder from the row context and the food.
        holder.nameView.setText(SpannableTextBuilder.detailNameSpanForMenu(holder.context, food));
        // Only the row at selectedIndex gets the greenyellow drawable; both branches set the
        // background so recycled holders drop an old highlight.
        if (selectedIndex == position) {
            holder.backgroundView.setBackground(holder.context.getResources().getDrawable(R.drawable.category_bg_greenyellow));
        } else {
            holder.backgroundView.setBackground(holder.context.getResources().getDrawable(R.drawable.category_bg_white));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView backgroundView;
        public Context context;

        public ViewHolder(View itemView, final SelectableAdapter adapter) {
            super(itemView);

            nameView = itemView.findViewById(R.id.food_name);
            backgroundView = itemView.findViewById(R.id.indicator);
            context = itemView.getContext();

            final ViewHolder holder = this;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the tapped position before handing the holder on; a holder with no
                    // position stores RecyclerView.NO_POSITION, -1, which matches no row on the
                    // next bind.
                    SelectableAdapter.setSelectedIndex(adapter, holder.getAdapterPosition());
                    adapter.performItemClick(holder);
                }
            });
        }
    }
}
