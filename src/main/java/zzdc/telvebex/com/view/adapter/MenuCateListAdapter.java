/*
 * Shows menu categories as a selectable list followed by one extra placeholder row. Each category
 * row shows its name, its food count in parentheses, and an order amount from the application's
 * order pack manager. The row at selectedCateIndex gets a highlighted background. The two
 * updateSelectedCateIndex overloads move the selection, one of them with new data as well, and
 * both redraw every row. Taps on category rows go to onItemHolderClick, and the placeholder row
 * has no click handling.
 */
package zzdc.telvebex.com.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvebex.core.domain.CateWithFood;
import com.telvebex.core.utils.StringUtil;
import com.telvebex.core.view.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;

public class MenuCateListAdapter extends BaseRecyclerViewAdapter<MenuCateListAdapter.BaseViewHolder> {

    /**
     * View type 0 is used for category rows and type 1 for the trailing placeholder row.
     */
    private static final int ViewTypeNor = 0;
    private static final int ViewTypePlaceHolder = 1;

    private ArrayList<CateWithFood> listData;
    /**
     * Context supplied by the caller, used to inflate rows and to read colors.
     */
    private Context context;
    /**
     * Position of the highlighted category. A value outside the category range matches no row, so
     * no row is highlighted.
     */
    private int selectedCateIndex;

    public MenuCateListAdapter(Context context, ArrayList<CateWithFood> data, int selectedCateIndex) {
        this.context = context;
        this.listData = data;
        this.selectedCateIndex = selectedCateIndex;
    }

    public void updateSelectedCateIndex(ArrayList<CateWithFood> data, int selectedCateIndex) {
        this.listData = data;
        this.selectedCateIndex = selectedCateIndex;
        notifyDataSetChanged();
    }

    public void updateSelectedCateIndex(int selectedCateIndex) {
        this.selectedCateIndex = selectedCateIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the slot after the last category, which holds the
        // placeholder. With 5 categories, positions 0 to 4 are categories and position 5 is the
        // placeholder.
        if (position == listData.size()) {
            return ViewTypePlaceHolder;
        } else {
            return ViewTypeNor;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the category count, to make room for the placeholder. A null list yields 0
        // rows, so there is no placeholder either.
        return listData == null ? 0 : listData.size() + 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewTypeNor) {
            View view =
                    LayoutInflater.from(context).inflate(R.layout.list_item_menu_cate, parent, false);
            return new ViewHolder(view, this);
        } else if (viewType == ViewTypePlaceHolder) {
            View view =
                    LayoutInflater.from(context).inflate(R.layout.list_item_menu_cate_bottom_holder, parent, false);
            return new ViewHolderBottom(view, this);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int index) {
        // The placeholder has nothing to bind, and returning here keeps a ViewHolderBottom from
        // reaching the cast below.
        if (index >= listData.size()) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;

        CateWithFood info = listData.get(index);

        // The selected category gets the highlight color and hides its separator, and the other
        // rows show it. Both branches set both values because recycled holders may carry the other
        // state.
        if (index == selectedCateIndex) {
            holder.menuCateCell.setBackgroundColor(context.getResources().getColor(R.color
                    .colorFoodCateBgHl));
            holder.lineSp.setVisibility(View.INVISIBLE);
        } else {
            holder.menuCateCell.setBackgroundColor(context.getResources().getColor(R.color
                    .colorFoodCateBg));

            holder.lineSp.setVisibility(View.VISIBLE);
        }

        // A null or empty food list shows (0); otherwise the count is shown, for example (12) for
        // twelve foods.
        if (info.getFoodList() == null || info.getFoodList().size() == 0) {
            holder.tvTitle.setText(info.getName());
            holder.tvCatFoodCount.setText("(0)");
        } else {
            holder.tvTitle.setText(info.getName());
            holder.tvCatFoodCount.setText("(" + info.getFoodList().size() + ")");
        }

        String cateAmountDesc = ZzdcApplication.getInstance().getOrderPackManager()
                .getCateAmountDesc(info.getNo());

        // An amount string of exactly "0" is treated as nothing ordered, so the badge is cleared
        // and hidden. Any other string is shown as it is.
        if ("0".equals(cateAmountDesc)){
            holder.tvCateOrderAmount.setText(StringUtil.emptyString());
            holder.tvCateOrderAmount.setVisibility(View.INVISIBLE);
        }else{
            holder.tvCateOrderAmount.setText(cateAmountDesc);
            holder.tvCateOrderAmount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for the trailing placeholder row; it declares no views of its own and sets no click
     * listener.
     */
    static class ViewHolderBottom extends BaseViewHolder{

        public ViewHolderBottom(View view, MenuCateListAdapter stringListAdapter) {
            super(view,stringListAdapter);
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.menuCateCell)
        RelativeLayout menuCateCell;
        @BindView(R.id.tvCateOrderAmount)
        TextView tvCateOrderAmount;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvCatFoodCount)
        TextView tvCatFoodCount;
        @BindView(R.id.lineSp)
        View lineSp;

        public ViewHolder(View view, MenuCateListAdapter stringListAdapter) {
            super(view,stringListAdapter);
            final ViewHolder self = this;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stringListAdapter.onItemHolderClick(self);
                }
            });

        }
    }

    /**
     * Common base so that both row kinds fit the adapter's type parameter. ButterKnife binds the
     * subclass being constructed, so ViewHolder's fields are filled before its own constructor
     * body runs.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder{
        public BaseViewHolder(View itemView, MenuCateListAdapter stringListAdapter) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
