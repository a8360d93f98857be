/*
 * Lists the food choices of a suit as single-choice rows, each showing a formatted food name, a
 * radio image and a price difference. The chosen row is tracked by position in selectedIndex.
 * Callers move it with updateSelectedIndex, and a tap sets it directly before the holder is
 * reported to onItemHolderClick. updateData swaps the list, and both updaters redraw every row
 * through notifyDataSetChanged.
 */
package zzdc.telvebex.com.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvebex.core.domain.FoodInfo;
import com.telvebex.core.utils.StringUtil;
import com.telvebex.core.view.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.common.UIHelper;

public class FoodDetailChangeAdapter extends BaseRecyclerViewAdapter<FoodDetailChangeAdapter.ViewHolder> {
    private ArrayList<FoodInfo> listData;
    /**
     * Position whose radio shows checked. It starts at 0, so the first row appears chosen until a
     * caller or a tap moves it.
     */
    private int selectedIndex;
    public FoodDetailChangeAdapter(ArrayList<FoodInfo> data) {
        this.listData = data;
    }

    public void updateData(ArrayList<FoodInfo> data){
        this.listData = data;
        notifyDataSetChanged();
    }

    public void updateSelectedIndex(int index){
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_food_detail_change, parent, false);
        return new ViewHolder(view,this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int index) {
        FoodInfo info = listData.get(index);

        // UIHelper formats the name from the food's name, its quantity in the suit and its change
        // amount.
        UIHelper.setSuitFoodName(viewHolder.context, viewHolder.tvName,
                info.getName(), 20, info.getFoodQtyInSuit(),
                false, info.getChangeAmt(), false, R.color.colorTxt);

        if (selectedIndex == index){
            viewHolder.imgCheck.setBackground(viewHolder.context.getResources().getDrawable(R
                    .drawable.radio_checked));
        }else{
            viewHolder.imgCheck.setBackground(viewHolder.context.getResources().getDrawable(R
                    .drawable.radio));
        }

        // Amounts below 0.001 count as no price difference and leave the price blank. For example,
        // 0.0 shows nothing, while 2.5 shows the label text followed by " : 2.5".
        if (info.getChangeAmt()<0.001) {
            viewHolder.tvPrice.setText(StringUtil.emptyString());
        }else{
            viewHolder.tvPrice.setText(viewHolder.context.getString(R.string.cha_jia) + " : " +
                    info.getChangeAmt());
        }
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.imgCheck)
        ImageView imgCheck;
        public Context context;
        public ViewHolder(View view, FoodDetailChangeAdapter stringListAdapter) {
            super(view);
            final ViewHolder self = this;
            ButterKnife.bind(this, view);
            context = view.getContext();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is stored before the click is reported, so a handler
                    // that reads selectedIndex sees the new choice. This listener does not redraw
                    // any rows itself.
                    stringListAdapter.selectedIndex = self.getAdapterPosition();
                    stringListAdapter.onItemHolderClick(self);
                }
            });

        }
    }
}
