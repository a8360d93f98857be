/*
 * Shows a list of FoodItem objects as shopping-cart rows in a RecyclerView. Suit detail rows hide
 * their price, quantity and delete controls, and read-only mode also removes the delete icon and
 * quantity button. Each view holder sends delete and quantity-button clicks to the adapter's
 * listeners with the holder's current adapter position, so callers get positions rather than
 * items. Taste options appear as tags; the holder pairs each tag with its TasteItem through a
 * TagConstraintHelper, and tapping a tag toggles both the tag and the item. updateData swaps in a
 * new list and redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.view.widget.CusTagTextView;

import app.order.FoodItem;
import app.order.TasteItem;
import app.ui.spannable.SpannableTextBuilder;
import app.util.NumberUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import app.base.BaseRecyclerAdapter;
import tagging.TagChangeNotifier;
import tagging.TagChangeNotifier.TagChangeCallback;
import tagging.TagConstraintHelper;

public class CartAdapter extends BaseRecyclerAdapter<CartAdapter.CartViewHolder> {
    /**
     * Raw list whose entries onBindViewHolder casts to FoodItem; it may be null, in which case
     * getItemCount reports no rows.
     */
    private ArrayList items;
    private Context context;
    private DeleteItemListener deleteListener;
    private EditItemListener editListener;
    /**
     * When true, the delete icon and quantity button are set GONE after the suit and non-suit
     * visibility has been applied, so read-only always wins.
     */
    private boolean readOnly;

    /**
     * Both listeners are optional: the click handlers check for null, so a click with no listener
     * set does nothing.
     */
    public void setEditItemListener(EditItemListener editItemListener) {
        this.editListener = editItemListener;
    }

    /**
     * The position comes from getAdapterPosition at click time, which can be
     * RecyclerView.NO_POSITION if the row is no longer bound to adapter data.
     */
    public interface EditItemListener {
        public void onItemEditClick(int position);
    }

    public void setDeleteItemListener(DeleteItemListener deleteItemListener) {
        this.deleteListener = deleteItemListener;
    }

    public interface DeleteItemListener {
        public void onItemDeleteClick(int position);
    }

    /**
     * The list reference is stored, not copied, so later changes by the caller show only after a
     * refresh such as updateData.
     */
    public CartAdapter(ArrayList<FoodItem> items, Context context, boolean readOnly) {
        this.items = items;
        this.context = context;
        this.readOnly = readOnly;
    }

    /**
     * Replaces the backing list and rebinds every visible row; no diffing is done.
     */
    public void updateData(ArrayList<FoodItem> items){
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shoppingcart_listitem, parent, false);
        CartViewHolder itemViewHolder = new CartViewHolder(view, this);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        FoodItem foodItem = (FoodItem) items.get(position);
        // Every visibility and text is set in both branches because holders are recycled, and a
        // row could otherwise keep state left by the other branch.
        if (foodItem.isSuitDetail()) {
            holder.editQuantityButton.setVisibility(View.INVISIBLE);
            holder.deleteImageView.setVisibility(View.INVISIBLE);
            holder.priceLayout.setVisibility(View.INVISIBLE);
            holder.editQuantityLayout.setVisibility(View.GONE);
            // Suit detail rows pass 20 to the name span builder where normal rows pass 22.
            holder.itemNameTextView.setText(SpannableTextBuilder.foodNameSpanForShoppingcart(context, foodItem, 20));
            // Clears any price left over from a normal row that this holder showed before.
            holder.priceTextView.setText(StringUtils.emptyString());
        } else {
            holder.editQuantityButton.setVisibility(View.VISIBLE);
            holder.deleteImageView.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.editQuantityLayout.setVisibility(View.VISIBLE);
            holder.itemNameTextView.setText(SpannableTextBuilder.foodNameSpanForShoppingcart(context, foodItem, 22));
            holder.priceTextView.setText(SpannableTextBuilder.foodPriceWithUnitSpanForShoppingcart(context, foodItem));
            holder.editQuantityButton.setText(NumberUtils.formatFloatNum(foodItem.getSaleQty(),  2, true));
        }

        // Applied after the branch above, so it overrides the VISIBLE set for normal rows; the
        // price and quantity layouts keep their branch settings.
        if(readOnly){
            holder.deleteImageView.setVisibility(View.GONE);
            holder.editQuantityButton.setVisibility(View.GONE);
        }
        // Taste tags are rebuilt on every bind, since the holder may have shown another item's
        // tastes.
        holder.setupTagView(context, foodItem.getTasteList());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class CartViewHolder extends RecyclerView.ViewHolder {

        ImageView deleteImageView;
        TextView itemNameTextView, priceTextView;
        TagCloudView accessoryView;
        View priceLayout, editQuantityLayout;
        Button editQuantityButton;
        TagConstraintHelper tagConstraintHelper = new TagConstraintHelper();  //tag相关属性的存储和切换逻辑

        public CartViewHolder(View itemView, CartAdapter adapter) {
            super(itemView);
            deleteImageView = itemView.findViewById(R.id.tv_delete);
            itemNameTextView = itemView.findViewById(R.id.item_name_tv);
            priceTextView = itemView.findViewById(R.id.price_tv);
            accessoryView = itemView.findViewById(R.id.tag_cloud);
            priceLayout = itemView.findViewById(R.id.price_layout);
            editQuantityLayout = itemView.findViewById(R.id.quantity_layout);
            editQuantityButton = itemView.findViewById(R.id.button_edit_quantity);

            // Captures the view holder itself, because inside the anonymous listeners `this` would
            // refer to the listener.
            final CartViewHolder holder = this;

            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(adapter.deleteListener != null) {
                        // The position is read when the click happens, not when the row is bound,
                        // so it reflects any moves since binding.
                        adapter.deleteListener.onItemDeleteClick(holder.getAdapterPosition());
                    }
                }
            });

            editQuantityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(adapter.editListener != null) {
                        adapter.editListener.onItemEditClick(holder.getAdapterPosition());
                    }
                }
            });
        }


        /**
         * 设置口味
         */
        public void setupTagView(Context context, ArrayList<TasteItem> tasteList) {
            // Drops every tag-to-taste pairing from the previous bind before new tags are created.
            tagConstraintHelper.clearAll();
            accessoryView.removeAllViews();//保证每次更新时，都清空上一次的数据
            if (tasteList != null && !tasteList.isEmpty()) {
                List<String> tagNames = new ArrayList<>();
                for (int i = 0; i < tasteList.size(); i++) {//FoodItem的口味列表
                    // Each tag label is built by nameWithPrice using the currency symbol from
                    // string resources.
                    tagNames.add(tasteList.get(i).nameWithPrice(context.getString(R.string.currency_symbol)));
                }
                // setTags creates the child views that the next loop fetches by index, so it must
                // run before the pairing loop.
                accessoryView.setTags(tagNames);//将口味信息给到TagCloudView

                // The index advances only after a taste is paired. If the child is null or is the
                // add-more tag, the index stays the same, and the next taste is tried against that
                // same child.
                int index = 0;
                for (TasteItem taste : tasteList) {
                    CusTagTextView tag = (CusTagTextView) accessoryView.getChildAt(index);//针对某个item的某个口味，按坐标获取对应的CusTagTextView
                    if(tag != null && !tag.isAddMoreTag()) {
                        if (taste.isSelected()) {//被选中的口味
                            // Only selected tastes are marked; the others keep whatever chosen
                            // state the new tag view starts with.
                            tag.setChoose(true);
                        }
                        //完成 '口味' 与 'CusTagTextView' 的绑定
                        tagConstraintHelper.addConstraintBetween(tag, taste);
                        // This listener is set again for every paired taste, and each call
                        // replaces the last one. All of them behave the same, since they capture
                        // only the holder's view and helper.
                        accessoryView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {//当点击某个口味栏时,下列函数进行回调
                            @Override
                            public void onTagClick(int position) {
                                // The tag's position in the cloud is used directly as the child
                                // index.
                                CusTagTextView tag = (CusTagTextView) accessoryView.getChildAt(position);//获取被点击口味的TextView
                                //完成此处点击功能的 '触发式回调' ：
                                //触发事件是 CusTagTextView tag 被点击，
                                //这里是在执行notifyChanged()时，多传递了一个 回调函数 即 new 出来的 object
                                tagConstraintHelper.notifyChanged(0, tag, new TagChangeCallback<CusTagTextView, TasteItem>() {
                                    // The helper passes the TasteItem paired with the clicked tag,
                                    // plus lists of other tags and tastes; which entries those
                                    // lists hold is decided by the helper.
                                    @Override
                                    public void callback(TagChangeNotifier base, CusTagTextView curTag,
                                                         TasteItem curTaste, int curChangePosition, List<CusTagTextView> needSetTags,
                                                         List<TasteItem> needSetTastes, CusTagTextView needSetTag, TasteItem nedSetTaste) {
                                        //取反
                                        curTag.setChoose(!curTag.isChoose());//更改当前tag的选中状态
                                        // The tag and the taste are flipped together, so view and
                                        // model stay in step as long as they matched before the
                                        // click.
                                        curTaste.setSelected(!curTaste.isSelected());//更改对应口味项的选中状态
                                        //当前为选中，且无需多选的情况下，其他不选中
                                        if (curTaste.isSelected() && !curTaste.isMultiCheck()) {
                                            // This runs only when a single-choice taste has just
                                            // become selected. Deselecting a taste, or selecting a
                                            // multi-check taste, leaves the other tags as they
                                            // are.
                                            for (CusTagTextView t : needSetTags) {
                                                t.setChoose(false);
                                            }
                                            for (TasteItem t : needSetTastes) {
                                                t.setSelected(false);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        index += 1;
                    }
                }
            }
        }
    }

}
