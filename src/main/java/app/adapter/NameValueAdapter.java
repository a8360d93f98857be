/*
 * Shows name/value pairs as tappable rows, displaying each name and highlighting every row whose
 * value equals the selected value given at construction. Taps hand the holder to the base class's
 * performItemClick, and both the list and the selected value stay as passed to the constructor.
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

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.List;

import app.base.BaseRecyclerAdapter;

public class NameValueAdapter extends BaseRecyclerAdapter {
    private List items;
    private String selectedValue;

    public NameValueAdapter(List<BasicNameValuePair> items, String selectedValue) {
        this.items = items;
        this.selectedValue = selectedValue;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_order_pack_list_item,
                parent, false);

        ViewHolder viewHolder = new ViewHolder(convertView, this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is displayed; the value is used solely to decide the highlight, so several
        // rows sharing the selected value are all highlighted.
        holder.nameView.setText(((BasicNameValuePair) items.get(position)).getName());

        // Highlight the entry whose value is the selected one
        if (((BasicNameValuePair) items.get(position)).getValue().equals(selectedValue)) {
            holder.backgroundView.setBackground(holder.context.getResources().getDrawable(R.drawable.category_bg_greenyellow));
        } else {
            // Both branches set a drawable because a recycled holder may still carry the highlight
            // from another row.
            holder.backgroundView.setBackground(holder.context.getResources().getDrawable(R.drawable.category_bg_white));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView backgroundView;
        public Context context;

        /**
         * Keeps the row's context for loading background drawables on bind; each tap passes this
         * holder to the base class's performItemClick.
         */
        public ViewHolder(View itemView, final NameValueAdapter adapter) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            backgroundView = itemView.findViewById(R.id.background);
            context = itemView.getContext();

            final ViewHolder holder = this;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.performItemClick(holder);
                }
            });
        }
    }
}
