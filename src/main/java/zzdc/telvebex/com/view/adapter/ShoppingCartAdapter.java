/*
 * Shows the FoodInfo entries of a shopping cart in a RecyclerView, one row per entry. Set-menu
 * component rows are drawn indented and without their edit, delete and border controls. Each
 * ViewHolder keeps the adapter it was created by, and sends delete and edit clicks with its
 * current adapter position to whichever listener is set at click time. onBindViewHolder fills in
 * the name, price and quantity, then passes the entry's taste list to setupTagView, which shows
 * the selected tastes as tags. updateData replaces the list and redraws every row.
 */
package zzdc.telvebex.com.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvebex.core.domain.FoodInfo;
import com.telvebex.core.domain.TasteInfo;
import com.telvebex.core.utils.StringUtil;
import com.telvebex.core.view.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.common.UIHelper;
import zzdc.telvebex.com.view.widget.CusTagTextView;

public class ShoppingCartAdapter extends BaseRecyclerViewAdapter<ShoppingCartAdapter.ViewHolder>{

    static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.boxBottom)
        View boxBottom;
        @BindView(R.id.boxTop)
        View boxTop;
        @BindView(R.id.btnEdit)
        Button btnEdit;
        @BindView(R.id.imgDel)
        ImageView imgDel;
        @BindView(R.id.tcvTaste)
        TagCloudView tcvTaste;
        @BindView(R.id.topLine)
        View topLine;
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.tvName)
        TextView tvName;
        /**
         * ButterKnife.bind must run before the listeners are attached, since imgDel and btnEdit
         * stay null until it fills them.
         */
        public ViewHolder(@NonNull View itemView, final ShoppingCartAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            final ViewHolder self = this;

            imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after the holder
                    // was built is still used; with none set, the click does nothing.
                    if(adapter.deleteItemListener != null)
                        adapter.deleteItemListener.onItemDeleteClick(self.getAdapterPosition());
                }
            });

            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(adapter.editItemListener != null)
                        adapter.editItemListener.onItemEditClick(self.getAdapterPosition());
                }
            });

        }

        /**
         * Fills tcvTaste with the short names of the selected tastes, in list order, and hides the
         * tag cloud when none is selected. A null or empty list only removes the tag views and
         * leaves the visibility as it was.
         */
        public void setupTagView(ArrayList<TasteInfo> listData){

            if(listData == null || listData.size() == 0){
                tcvTaste.removeAllViews();
                return;
            }

            //列表展示已被选中的口味
            List<String> listTags = new ArrayList<>();

            // Counts selected tastes only, so it matches the child index of each tag. For tastes
            // [A unselected, B selected, C selected], B maps to child 0 and C to child 1.
            int indexOfView = 0;

            //重置标签云输入数据
            for(int i=0;i<listData.size();i++){
                if(listData.get(i).isSelected()){
                    listTags.add(listData.get(i).getShortDisplayName());
                }
            }

            if(listTags.size() == 0) {
                tcvTaste.setVisibility(View.GONE);
            }
            else{
                tcvTaste.setVisibility(View.VISIBLE);
            }

            // The second loop reads the tag children that this call lays out, so it must come
            // after this call.
            tcvTaste.setTags(listTags);

            //设置输入控件选中或不选中
            for(int i=0;i<listData.size();i++) {
                if (listData.get(i).isSelected()) {
                    TasteInfo temp = listData.get(i);
                    // Only selected tastes reach this test, so each of their tags gets both its
                    // chosen and manual flags copied.
                    if(temp.isSelected() || temp.isManual()){
                        CusTagTextView ctt = (CusTagTextView) tcvTaste.getChildAt(indexOfView);
                        ctt.setIsChoose(temp.isSelected());
                        ctt.setIsManual(temp.isManual());
                    }
                    // Advances only for selected tastes, which keeps it in step with the order of
                    // listTags.
                    indexOfView ++;
                }
            }
        }
    }

    /**
     * Optional click callbacks; while one is null, the matching click is ignored.
     */
    private DeleteItemListener deleteItemListener;
    private EditItemListener editItemListener;

    public void setDeleteItemListener(DeleteItemListener deleteItemListener) {  this.deleteItemListener = deleteItemListener;    }

    public void setEditItemListener(EditItemListener editItemListener){
        this.editItemListener = editItemListener;
    }

    /**
     * May be null, in which case getItemCount reports no rows.
     */
    private ArrayList<FoodInfo> listData;
    private Context context;

    public ShoppingCartAdapter(ArrayList<FoodInfo> list, Context context) {
        this.listData = list;
        this.context = context;
    }

    public void updateData(ArrayList<FoodInfo> list){
        this.listData = list;
        // Redraws every row, because no finer change is reported.
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with the parent but not attached to it, so it takes the
        // RecyclerView's layout params and the RecyclerView adds the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_shopping_cart, viewGroup, false);
        return new ViewHolder(v, this);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        FoodInfo foodInfo = listData.get(i);
        viewHolder.tvName.setText(foodInfo.getName());

        //套餐明细
        if(foodInfo.isSuitDetail()){
            // Set-menu component rows hide their controls. The two border boxes are GONE and take
            // no space, while the buttons and line are INVISIBLE and keep theirs.
            viewHolder.btnEdit.setVisibility(View.INVISIBLE);
            viewHolder.imgDel.setVisibility(View.INVISIBLE);
            viewHolder.topLine.setVisibility(View.INVISIBLE);
            viewHolder.boxTop.setVisibility(View.GONE);
            viewHolder.boxBottom.setVisibility(View.GONE);

            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorTxt));

            // Four leading spaces indent the component name under its set menu. UIHelper then
            // writes the name at size 18 together with the quantity in the set and the change
            // amount.
            String txtDetail = "    ";
            txtDetail += foodInfo.getName();

            UIHelper.setOrderSuitFoodName(context,viewHolder.tvName, txtDetail, 18,
                    foodInfo.getFoodQtyInSuit(), foodInfo.getChangeAmt(), true, R.color.colorTxt);
            // Cleared because a reused holder may still show a price from a normal row.
            viewHolder.tvInfo.setText(StringUtil.emptyString());
        }
        //普通商品明细
        else{
            // Every visibility change made for set-menu rows is undone here, because holders are
            // reused across both kinds of row.
            viewHolder.btnEdit.setVisibility(View.VISIBLE);
            viewHolder.imgDel.setVisibility(View.VISIBLE);
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.boxTop.setVisibility(View.VISIBLE);
            viewHolder.boxBottom.setVisibility(View.VISIBLE);

            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.colorTxt));
            UIHelper.setOrderFoodInfo(context,viewHolder.tvInfo, foodInfo.getDisplaySalePrice(), 20);
            // Appending an empty string makes this text; setText with an int would be taken as a
            // string resource id.
            viewHolder.btnEdit.setText(foodInfo.getSaleQty()+"");
        }

        //设置口味
        viewHolder.setupTagView(foodInfo.getTasteList());

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return listData == null ? 0 : listData.size();
    }

    public interface DeleteItemListener {
        void onItemDeleteClick(int position);
    }

    public interface EditItemListener{
        void onItemEditClick(int position);
    }

}
