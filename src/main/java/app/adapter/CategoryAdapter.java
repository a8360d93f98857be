/*
 * Shows food categories as a vertical list followed by one footer row, highlighting the selected
 * category and showing each category's food count and ordered amount. Positions 0 to size-1 map
 * straight to list indexes and position size is the footer, so the item count, view type and
 * binding all depend on the same list size. Callers replace the data or move the selection through
 * either updateSelectedCateIndex overload, which redraws every row, and taps on category rows go
 * to the base class's performItemClick.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;

import java.util.ArrayList;

import app.base.BaseRecyclerAdapter;
import app.order.FoodCategory;
import app.util.StringUtils;

public class CategoryAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Raw list of FoodCategory elements, cast back to FoodCategory on bind.
     */
    private ArrayList categories;
    /**
     * Position of the highlighted row; a value outside 0 to size-1 highlights no category row.
     */
    private int selectedIndex;

    public CategoryAdapter(Context context, ArrayList<FoodCategory> categories, int selectedIndex) {
        this.context = context;
        this.categories = categories;
        this.selectedIndex = selectedIndex;
    }

    /**
     * With 5 categories this returns 6, position 5 being the footer; a null list gives 0 and no
     * footer either.
     */
    @Override
    public int getItemCount() {
        // One extra item for the footer
        return categories == null ? 0 : categories.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the footer at the last position and type 0 a category row;
        // onCreateViewHolder chooses the layout from these two values.
        if (position == categories.size())
            return 1;

        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 0 and 1, which getItemViewType never returns.
        BaseViewHolder holder = null;

        if (viewType == 0) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.template_category_list_item,
                    parent, false);

            holder = new CategoryViewHolder(convertView, this);
        } else if (viewType == 1) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.template_category_list_footer,
                    parent, false);

            holder = new FooterViewHolder(convertView, this);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this override; the cast forwards to the typed overload below, which
        // holds the binding logic.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * Replaces the list and the selection together and redraws all rows, so the item count and
     * footer position follow the new list size.
     */
    public void updateSelectedCateIndex(ArrayList<FoodCategory> categories, int selectedIndex) {
        this.categories = categories;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer needs no data and is left as inflated; returning here also keeps the
        // CategoryViewHolder cast below from meeting a FooterViewHolder.
        if (position >= categories.size()) {
            return;
        }

        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        FoodCategory foodCategory = (FoodCategory) categories.get(position);

        // The selected row gets the greenyellow background with its divider hidden but still
        // taking space, other rows get white with the divider shown; both branches set both
        // properties because holders are recycled between positions.
        if (position == selectedIndex) {
            viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.greenyellow));
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        // A null or empty food list shows "(0)"; otherwise the count is the list size, for example
        // "(12)" for twelve foods.
        if (foodCategory.getFoodList() != null && foodCategory.getFoodList().size() != 0) {
            viewHolder.nameView.setText(foodCategory.getName());
            viewHolder.countView.setText("(" + foodCategory.getFoodList().size() + ")");
        } else {
            viewHolder.nameView.setText(foodCategory.getName());
            viewHolder.countView.setText("(0)");
        }

        // The order pack manager returns the amount as text per category number; exactly "0"
        // blanks the view and hides it while keeping its space, any other text is shown.
        String catAmount = ZzdcApplication.getInstance().getOrderPackManager().getCateAmountDesc(foodCategory.getNo());
        if ("0".equals(catAmount)) {
            viewHolder.amountView.setText(StringUtils.emptyString());
            viewHolder.amountView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.amountView.setText(catAmount);
            viewHolder.amountView.setVisibility(View.VISIBLE);
        }
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView, CategoryAdapter adapter) {
            super(itemView);
        }
    }

    static class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View itemView, CategoryAdapter adapter) {
            super(itemView, adapter);
        }
    }

    static class CategoryViewHolder extends BaseViewHolder {
        RelativeLayout container;
        TextView nameView;
        TextView countView;
        TextView amountView;
        View dividerView;

        public CategoryViewHolder(View convertView, final CategoryAdapter adapter) {
            super(convertView, adapter);

            container = convertView.findViewById(R.id.container);
            amountView = convertView.findViewById(R.id.amount);
            nameView = convertView.findViewById(R.id.name);
            countView = convertView.findViewById(R.id.count);
            dividerView = convertView.findViewById(R.id.divider);

            final CategoryViewHolder holder = this;

            // A tap hands this holder to the base class's performItemClick; the highlighted index
            // is not changed here.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.performItemClick(holder);
                }
            });
        }
    }

    /**
     * Moves the highlight without replacing the list; every row is redrawn so both the old and new
     * selected rows update.
     */
    public void updateSelectedCateIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
