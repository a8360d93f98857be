/*
 * Shows a category's foods in a RecyclerView grid, three foods to a row, with one extra
 * placeholder row at the end. The adapter turns the food count into a row count, and
 * getItemViewType marks the final position as the placeholder. onBindViewHolder maps each row
 * position p to the food indices 3p, 3p+1 and 3p+2, fills in name, price, unit, picture and
 * ordered amount, and hides any slot with no food. Each row holder wires its image, add and remove
 * controls to the adapter's three listeners, which receive the clicked slot's index in the flat
 * food list.
 */
package zzdc.telvebex.com.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvebex.core.domain.CateWithFood;
import com.telvebex.core.domain.FoodInfo;
import com.telvebex.core.utils.StringUtil;
import com.telvebex.core.view.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.common.UIHelper;

/**
 * Rows are the unit RecyclerView sees; a food's own position is derived from its row and slot, so
 * positions passed to listeners index listData, not adapter rows.
 */
public class MenuFoodListAdapter extends BaseRecyclerViewAdapter<MenuFoodListAdapter.BaseViewHolder> {

    /**
     * Called with the image view of the clicked slot (even when the add or remove button was
     * pressed) and that food's index in the food list.
     */
    public interface MenuFoodListItemClickListener {
        void onFoodItemClick(SimpleDraweeView v, int position);
    }

    /**
     * Foods of the current category. It is null when no category has been given, in which case
     * itemCount is 0.
     */
    private ArrayList<FoodInfo> listData;
    private static final int ViewTypeNor = 0;
    private static final int ViewTypePlaceHolder = 1;
    /**
     * The row layout and all bind and click code handle exactly three slots, so this value only
     * works as 3 unless they change with it.
     */
    private static int colNumInRow = 3;
    /**
     * Number of food rows, not foods. getItemCount adds one more for the placeholder.
     */
    private int itemCount;
    /**
     * Prices are drawn with sizes derived from this value: 18 for the smaller parts and the unit,
     * 20 for the main size.
     */
    private int fontSize = 20;
    /**
     * Passed to getSmallFoodPictureUrl to choose which picture URL a food reports.
     */
    private boolean isSaas;

    /**
     * Read at click time by the holders' click handlers, so setting a listener after rows exist
     * still takes effect.
     */
    private MenuFoodListItemClickListener foodImageClickListener;
    private MenuFoodListItemClickListener addFoodClickListener;
    private MenuFoodListItemClickListener removeFoodClickListener;

    private CateWithFood cateWithFood;

    /**
     * If cateWithFood is null, computeItemCount is skipped and itemCount keeps its default of 0,
     * leaving only the placeholder row.
     */
    public MenuFoodListAdapter(CateWithFood cateWithFood, boolean isSaas) {
        this.cateWithFood = cateWithFood;
        if (cateWithFood != null) {
            this.listData = cateWithFood.getFoodList();
            computeItemCount();
        }
        this.isSaas = isSaas;
    }

    public void updateData(CateWithFood cateWithFood) {
        this.cateWithFood = cateWithFood;
        // Clearing the list first makes a null category show no foods, instead of keeping the
        // previous category's list.
        this.listData = null;
        if (cateWithFood != null) {
            this.listData = cateWithFood.getFoodList();
        }
        // The row count must be recomputed before notifying, because RecyclerView reads
        // getItemCount during the refresh.
        computeItemCount();
        notifyDataSetChanged();
    }

    public void setFoodImageClickListener(MenuFoodListItemClickListener listener) {
        this.foodImageClickListener = listener;
    }

    public void setAddFoodClickListener(MenuFoodListItemClickListener listener) {
        this.addFoodClickListener = listener;
    }

    public void setRemoveFoodClickListener(MenuFoodListItemClickListener listener) {
        this.removeFoodClickListener = listener;
    }

    // Number of rows needed to show all foods, colNumInRow per row
    private void computeItemCount() {
        if (this.listData == null) {
            itemCount = 0;
            return;
        }
        // Rounds up. For example, 7 foods give 7 / 3 = 2 with remainder 1, so 3 rows, and the last
        // row holds only one food. An empty list gives 0 rows.
        int count = this.listData.size() / colNumInRow;
        if (this.listData.size() % colNumInRow != 0) {
            count += 1;
        }
        itemCount = count;
    }

    // The row after the last food row is a bottom placeholder
    @Override
    public int getItemViewType(int position) {
        // With 3 food rows, positions 0 to 2 are normal and position 3 is the placeholder. With no
        // foods, position 0 is the placeholder.
        if (position == itemCount) {
            return ViewTypePlaceHolder;
        }
        return ViewTypeNor;
    }

    @Override
    public int getItemCount() {
        // Always at least 1, because the placeholder row is shown even when there are no foods.
        return itemCount + 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Normal rows get the three-slot layout; the placeholder gets its own layout and a holder
        // with no bound views.
        if (viewType == ViewTypeNor) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_food, parent, false);
            return new ViewHolder(view, this);
        } else if (viewType == ViewTypePlaceHolder) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_food_bottom_holder, parent, false);
            return new ViewHolderBottom(view, this);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The placeholder position equals itemCount and has nothing to fill. This check also keeps
        // listData from being read when it is null, since itemCount is then 0.
        if (position >= itemCount)
            return;

        ViewHolder viewHolderNor = (ViewHolder) holder;
        // Row 2 covers food indices 6, 7 and 8. With 7 foods, only index 6 exists, so slot 1 is
        // shown and slots 2 and 3 stay hidden.
        int foodId1 = position * colNumInRow;
        int foodId2 = position * colNumInRow + 1;
        int foodId3 = position * colNumInRow + 2;
        // Holders are recycled, so every slot is hidden first. Otherwise, a slot past the end of
        // the list would keep the previous row's food on screen.
        viewHolderNor.food1.setVisibility(View.INVISIBLE);
        viewHolderNor.food2.setVisibility(View.INVISIBLE);
        viewHolderNor.food3.setVisibility(View.INVISIBLE);
        if (listData.size() > foodId1) {
            viewHolderNor.food1.setVisibility(View.VISIBLE);
            FoodInfo foodInfo = listData.get(foodId1);
            viewHolderNor.tvName1.setText(foodInfo.getName());
            // The text comes from the application's order pack manager, keyed by the food's
            // number, so it reflects the current order rather than anything stored in FoodInfo.
            viewHolderNor.tvCount1.setText(ZzdcApplication.getInstance().getOrderPackManager().getFoodAmountDesc(foodInfo.getNo()));
            // Builds the price text first; the two appendFoodUnit calls then add "/" and the unit,
            // giving price/unit, so their order matters.
            UIHelper.setFoodPrice(viewHolderNor.context, viewHolderNor.tvPrice1, foodInfo.getDisplaySalePrice(), fontSize - 2, fontSize);
            UIHelper.appendFoodUnit(viewHolderNor.context, viewHolderNor.tvPrice1, "/", fontSize - 2);
            UIHelper.appendFoodUnit(viewHolderNor.context, viewHolderNor.tvPrice1, foodInfo.getUnit(), fontSize - 2);
            if (StringUtil.isNullOrTrimEmpty(foodInfo.getSmallFoodPictureUrl(isSaas)))
                viewHolderNor.imgFood1.setImageURI(Uri.parse("res://" +viewHolderNor.context.getPackageName() + "/2131165352"));
            else
                viewHolderNor.imgFood1.setImageURI(Uri.parse(foodInfo.getSmallFoodPictureUrl(isSaas)));
            // The count and the remove button are shown only when the amount text is not exactly
            // "0". Any other text, including an empty one, leaves both visible.
            if (viewHolderNor.tvCount1.getText().toString().equals("0")) {
                viewHolderNor.tvCount1.setVisibility(View.INVISIBLE);
                viewHolderNor.btnRemove1.setVisibility(View.INVISIBLE);
            } else {
                viewHolderNor.tvCount1.setVisibility(View.VISIBLE);
                viewHolderNor.btnRemove1.setVisibility(View.VISIBLE);
            }
        }
        // Same steps as the first slot, for index 3p+1.
        if (listData.size() > foodId2) {
            viewHolderNor.food2.setVisibility(View.VISIBLE);
            FoodInfo foodInfo = listData.get(foodId2);
            viewHolderNor.tvName2.setText(foodInfo.getName());
            viewHolderNor.tvCount2.setText(ZzdcApplication.getInstance().getOrderPackManager().getFoodAmountDesc(foodInfo.getNo()));
            UIHelper.setFoodPrice(viewHolderNor.context, viewHolderNor.tvPrice2, foodInfo.getDisplaySalePrice(), fontSize - 2, fontSize);
            UIHelper.appendFoodUnit(viewHolderNor.context, viewHolderNor.tvPrice2, "/", fontSize - 2);
            UIHelper.appendFoodUnit(viewHolderNor.context, viewHolderNor.tvPrice2, foodInfo.getUnit(), fontSize - 2);
            if (StringUtil.isNullOrTrimEmpty(foodInfo.getSmallFoodPictureUrl(isSaas))) {
                viewHolderNor.imgFood2.setImageURI(Uri.parse("res://" +viewHolderNor.context.getPackageName() + "/2131165352"));
            } else {
                viewHolderNor.imgFood2.setImageURI(Uri.parse(foodInfo.getSmallFoodPictureUrl(isSaas)));
            }
            if (viewHolderNor.tvCount2.getText().toString().equals("0")) {
                viewHolderNor.tvCount2.setVisibility(View.INVISIBLE);
                viewHolderNor.btnRemove2.setVisibility(View.INVISIBLE);
            } else {
                viewHolderNor.tvCount2.setVisibility(View.VISIBLE);
                viewHolderNor.btnRemove2.setVisibility(View.VISIBLE);
            }
        }
        // Same steps as the first slot, for index 3p+2; with 8 foods, row 2's third slot (index 8)
        // stays hidden.
        if (listData.size() > foodId3) {
            viewHolderNor.food3.setVisibility(View.VISIBLE);
            FoodInfo foodInfo = listData.get(foodId3);
            viewHolderNor.tvName3.setText(foodInfo.getName());
            viewHolderNor.tvCount3.setText(ZzdcApplication.getInstance().getOrderPackManager().getFoodAmountDesc(foodInfo.getNo()));
            UIHelper.setFoodPrice(viewHolderNor.context, viewHolderNor.tvPrice3, foodInfo.getDisplaySalePrice(), fontSize - 2, fontSize);
            UIHelper.appendFoodUnit(viewHolderNor.context, viewHolderNor.tvPrice3, "/", fontSize - 2);
            UIHelper.appendFoodUnit(viewHolderNor.context, viewHolderNor.tvPrice3, foodInfo.getUnit(), fontSize - 2);
            if (StringUtil.isNullOrTrimEmpty(foodInfo.getSmallFoodPictureUrl(isSaas))) {
                viewHolderNor.imgFood3.setImageURI(Uri.parse("res://" +viewHolderNor.context.getPackageName() + "/2131165352"));
            } else {
                viewHolderNor.imgFood3.setImageURI(Uri.parse(foodInfo.getSmallFoodPictureUrl(isSaas)));
            }
            if (viewHolderNor.tvCount3.getText().toString().equals("0")) {
                viewHolderNor.tvCount3.setVisibility(View.INVISIBLE);
                viewHolderNor.btnRemove3.setVisibility(View.INVISIBLE);
            } else {
                viewHolderNor.tvCount3.setVisibility(View.VISIBLE);
                viewHolderNor.btnRemove3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Common parent of both row kinds, so one adapter type can return either from
     * onCreateViewHolder.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView, final MenuFoodListAdapter stringListAdapter) {
            super(itemView);
            // Binding looks up views for the holder's runtime class, so ViewHolder gets its
            // twenty-one fields filled here, before its own constructor body runs and sets click
            // handlers on them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A normal row of three food slots, each made of a container, count, image, name, price, add
     * button and remove button.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.food1)
        RelativeLayout food1;
        @BindView(R.id.tvCount1)
        TextView tvCount1;
        @BindView(R.id.imgFood1)
        SimpleDraweeView imgFood1;
        @BindView(R.id.tvName1)
        TextView tvName1;
        @BindView(R.id.tvPrice1)
        TextView tvPrice1;
        @BindView(R.id.btnAdd1)
        Button btnAdd1;
        @BindView(R.id.btnRemove1)
        Button btnRemove1;

        @BindView(R.id.food2)
        RelativeLayout food2;
        @BindView(R.id.tvCount2)
        TextView tvCount2;
        @BindView(R.id.imgFood2)
        SimpleDraweeView imgFood2;
        @BindView(R.id.tvName2)
        TextView tvName2;
        @BindView(R.id.tvPrice2)
        TextView tvPrice2;
        @BindView(R.id.btnAdd2)
        Button btnAdd2;
        @BindView(R.id.btnRemove2)
        Button btnRemove2;

        @BindView(R.id.food3)
        RelativeLayout food3;
        @BindView(R.id.tvCount3)
        TextView tvCount3;
        @BindView(R.id.imgFood3)
        SimpleDraweeView imgFood3;
        @BindView(R.id.tvName3)
        TextView tvName3;
        @BindView(R.id.tvPrice3)
        TextView tvPrice3;
        @BindView(R.id.btnAdd3)
        Button btnAdd3;
        @BindView(R.id.btnRemove3)
        Button btnRemove3;

        /**
         * Taken from the row view and used by onBindViewHolder for price formatting and the
         * default image URI.
         */
        public Context context;

        public ViewHolder(final View itemView, final MenuFoodListAdapter stringListAdapter) {
            super(itemView, stringListAdapter);
            context = itemView.getContext();
            // The holder is captured so that each handler reads its adapter position at click
            // time, after any recycling, rather than at creation.
            final ViewHolder self = this;
            imgFood1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stringListAdapter.foodImageClickListener != null) {
                        // Row 4, slot 1 reports index 3 × 4 = 12; slots 2 and 3 below report 13
                        // and 14.
                        stringListAdapter.foodImageClickListener.onFoodItemClick(imgFood1, colNumInRow * self.getAdapterPosition());
                    }
                }
            });
            imgFood2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stringListAdapter.foodImageClickListener != null) {
                        stringListAdapter.foodImageClickListener.onFoodItemClick(imgFood2, colNumInRow * self.getAdapterPosition() + 1);
                    }
                }
            });
            imgFood3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stringListAdapter.foodImageClickListener != null) {
                        stringListAdapter.foodImageClickListener.onFoodItemClick(imgFood3, colNumInRow * self.getAdapterPosition() + 2);
                    }
                }
            });
            // Add clicks report the same image view and index as an image click on that slot, but
            // go to the add listener.
            btnAdd1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stringListAdapter.addFoodClickListener != null) {
                        stringListAdapter.addFoodClickListener.onFoodItemClick(imgFood1, colNumInRow * self.getAdapterPosition());
                    }
                }
            });
            btnAdd2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stringListAdapter.addFoodClickListener != null) {
                        stringListAdapter.addFoodClickListener.onFoodItemClick(imgFood2, colNumInRow * self.getAdapterPosition() + 1);
                    }
                }
            });
            btnAdd3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stringListAdapter.addFoodClickListener != null) {
                        stringListAdapter.addFoodClickListener.onFoodItemClick(imgFood3, colNumInRow * self.getAdapterPosition() + 2);
                    }
                }
            });
            // Remove clicks follow the same index rule, going to the remove listener. The button
            // is visible only when the slot's count text is not "0".
            btnRemove1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stringListAdapter.removeFoodClickListener != null) {
                        stringListAdapter.removeFoodClickListener.onFoodItemClick(imgFood1, colNumInRow * self.getAdapterPosition());
                    }
                }
            });
            btnRemove2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stringListAdapter.removeFoodClickListener != null) {
                        stringListAdapter.removeFoodClickListener.onFoodItemClick(imgFood2, colNumInRow * self.getAdapterPosition() + 1);
                    }
                }
            });
            btnRemove3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stringListAdapter.removeFoodClickListener != null) {
                        stringListAdapter.removeFoodClickListener.onFoodItemClick(imgFood3, colNumInRow * self.getAdapterPosition() + 2);
                    }
                }
            });
        }
    }

    /**
     * The trailing placeholder row. Binding leaves it untouched, because onBindViewHolder returns
     * early at its position.
     */
    static class ViewHolderBottom extends BaseViewHolder {
        public ViewHolderBottom(View itemView, MenuFoodListAdapter stringListAdapter) {
            super(itemView, stringListAdapter);
        }
    }
}
