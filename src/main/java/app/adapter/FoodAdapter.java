/*
 * Lays out a category's foods as a grid of three per row inside a RecyclerView, with one footer
 * row after the last grid row. Each adapter item is a whole row: row r shows foods 3r, 3r+1 and
 * 3r+2, and computeRowCount sets the row count that getItemCount, getItemViewType and binding all
 * read. Each cell shows name, price, ordered amount, picture and a sold-out mark, and its picture,
 * plus and minus buttons report the food's list index to listeners the caller sets. A new category
 * comes in through updateData, which recomputes rows and redraws.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;

import java.util.ArrayList;

import app.base.BaseRecyclerAdapter;
import app.order.FoodCategory;
import app.order.FoodItem;
import app.ui.spannable.SpannableTextBuilder;
import app.util.StringUtils;

public class FoodAdapter extends BaseRecyclerAdapter {
    /**
     * Foods per row; the row count, the three cells bound per row and the index reported to
     * listeners all use this value.
     */
    private static int columnCount = 3;

    private FoodCategory category;
    /**
     * Raw list of FoodItem taken from the category, cast back to FoodItem on bind.
     */
    private ArrayList foods;
    /**
     * Number of grid rows, the ceiling of the food count over columnCount; the footer sits at this
     * position.
     */
    private int rowCount;
    private int pageLimit = 20;

    /**
     * Each listener is null until set, and a tap with no listener set does nothing.
     */
    private OnFoodItemClickListener addFoodClickListener;
    private OnFoodItemClickListener removeFoodClickListener;
    private OnFoodItemClickListener foodImageClickListener;

    /**
     * Passed to getSmallFoodPictureUrl for every cell to choose which picture URL is loaded.
     */
    private boolean useSmallPicture;

    /**
     * A null category leaves foods null and rowCount 0, so only the footer is shown.
     */
    public FoodAdapter(FoodCategory category, boolean useSmallPicture) {
        this.category = category;
        if (category != null) {
            foods = category.getFoodList();

            computeRowCount();
        }
        this.useSmallPicture = useSmallPicture;
    }

    /**
     * Ceiling division: 7 foods give 7 / 3 = 2 with remainder 1, so 3 rows; 6 foods give exactly
     * 2; an empty or null list gives 0.
     */
    private void computeRowCount() {
        if (foods == null) {
            rowCount = 0;
            return;
        }

        rowCount = foods.size() / columnCount;
        if (foods.size() % columnCount != 0) {
            rowCount += 1;
        }
    }

    // Binds one food item into its cell of a row
    private void bindFood(int pos, Context context, RelativeLayout rowContainer, SimpleDraweeView image,
                          TextView name, TextView amount, TextView price, TextView soldOut, Button removeButton) {
        // The caller hides all three cells before binding, so a cell becomes visible only when a
        // food exists for its index.
        rowContainer.setVisibility(View.VISIBLE);

        FoodItem food = (FoodItem) foods.get(pos);
        name.setText(food.getName());
        // Amount text comes from the order pack manager by food number; the text set here is read
        // back below to decide visibility.
        amount.setText(ZzdcApplication.getInstance().getOrderPackManager().getFoodAmountDesc(food.getNo()));
        price.setText(SpannableTextBuilder.foodPriceWithUnitSpanForMenu(context, food));

        // 当什么都没有时显示默认图片
        if (StringUtils.isNullOrTrimEmpty(food.getSmallFoodPictureUrl(useSmallPicture))) {
            image.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.logo_round));
        } else {
            // A non-blank URL is loaded into the drawee view through
            // SpannableTextBuilder.loadGifImage.
            SpannableTextBuilder.loadGifImage(food.getSmallFoodPictureUrl(useSmallPicture), image);
        }

        // The sold-out mark uses GONE, so it takes no space when the food is available.
        if (food.isSellout() == true) {
            soldOut.setVisibility(View.VISIBLE);
        } else {
            soldOut.setVisibility(View.GONE);
        }

        // Compares the amount text just set: exactly "0" hides the amount and the minus button
        // while keeping their space, any other text shows both; the plus button is not touched
        // here.
        if (amount.getText().toString().equals("0")) {
            amount.setVisibility(View.INVISIBLE);
            removeButton.setVisibility(View.INVISIBLE);
        } else {
            amount.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For 7 foods, 3 grid rows plus the footer make 4 items; with no foods the footer alone is
     * shown.
     */
    @Override
    public int getItemCount() {
        // One extra item for the footer
        return rowCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position right after the last grid row is the footer, type 1, and gets the footer
        // layout in onCreateViewHolder.
        if (position == rowCount) {
            return 1;
        }

        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for view types other than 0 and 1, which getItemViewType never returns.
        BaseViewHolder holder = null;

        if (viewType == 0) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_food_list_item,
                    parent, false);

            holder = new FoodViewHolder(convertView, this);
        } else if (viewType == 1) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_food_list_footer,
                    parent, false);

            holder = new FooterViewHolder(convertView, this);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards RecyclerView's call to the typed overload below that does the binding.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    public void setAddFoodClickListener(OnFoodItemClickListener addFoodClickListener) {
        this.addFoodClickListener = addFoodClickListener;
    }

    public void setFoodImageClickListener(OnFoodItemClickListener foodImageClickListener) {
        this.foodImageClickListener = foodImageClickListener;
    }

    public void setRemoveFoodClickListener(OnFoodItemClickListener removeFoodClickListener) {
        this.removeFoodClickListener = removeFoodClickListener;
    }

    /**
     * Takes the new category's food list and recomputes rows before redrawing; with a null
     * category only the category field changes, and foods and rowCount keep their previous values.
     */
    public void updateData(FoodCategory category) {
        this.category = category;
        if (category != null) {
            this.foods = category.getFoodList();
            computeRowCount();
        }
        notifyDataSetChanged();
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer row has no foods and its holder is not a FoodViewHolder, so it returns before
        // the cast.
        if (position >= rowCount) {
            return;
        }

        FoodViewHolder foodViewHolder = (FoodViewHolder) holder;

        // Three columns
        int index1 = columnCount * position;
        // For adapter position 1 the three cells show foods 3, 4 and 5.
        int index2 = columnCount * position + 1;
        int index3 = columnCount * position + 2;

        // All cells are hidden first because a recycled holder may still show another row's foods;
        // with 7 foods the last row binds only index 6 and leaves cells 2 and 3 invisible but
        // still taking space.
        foodViewHolder.row1Container.setVisibility(View.INVISIBLE);
        foodViewHolder.row2Container.setVisibility(View.INVISIBLE);
        foodViewHolder.row3Container.setVisibility(View.INVISIBLE);

        // For each item
        if (foods.size() > index1) {
            // Each cell is bound only when the list is long enough to reach its index.
            bindFood(index1, foodViewHolder.context, foodViewHolder.row1Container, foodViewHolder.row1Image,
                    foodViewHolder.row1Name, foodViewHolder.row1Amount, foodViewHolder.row1Price,
                    foodViewHolder.row1SoldOut, foodViewHolder.row1RemoveButton);
        }
        if (foods.size() > index2) {
            bindFood(index2, foodViewHolder.context, foodViewHolder.row2Container, foodViewHolder.row2Image,
                    foodViewHolder.row2Name, foodViewHolder.row2Amount, foodViewHolder.row2Price,
                    foodViewHolder.row2SoldOut, foodViewHolder.row2RemoveButton);
        }
        if (foods.size() > index3) {
            bindFood(index3, foodViewHolder.context, foodViewHolder.row3Container, foodViewHolder.row3Image,
                    foodViewHolder.row3Name, foodViewHolder.row3Amount, foodViewHolder.row3Price,
                    foodViewHolder.row3SoldOut, foodViewHolder.row3RemoveButton);
        }
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView, FoodAdapter adapter) {
            super(itemView);
        }
    }

    static class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View itemView, FoodAdapter adapter) {
            super(itemView, adapter);
        }
    }

    static class FoodViewHolder extends BaseViewHolder {
        /**
         * Context of the inflated row, used by bindFood for resources, the package name and the
         * price text.
         */
        public Context context;

        RelativeLayout row1Container;
        TextView row1Amount;
        SimpleDraweeView row1Image;
        TextView row1Name;
        TextView row1Price;
        TextView row1SoldOut;
        /**
         * bindFood never changes the plus buttons' visibility; they only report taps.
         */
        Button row1AddButton;
        Button row1RemoveButton;

        RelativeLayout row2Container;
        TextView row2Amount;
        SimpleDraweeView row2Image;
        TextView row2Name;
        TextView row2Price;
        TextView row2SoldOut;
        Button row2AddButton;
        Button row2RemoveButton;

        RelativeLayout row3Container;
        TextView row3Amount;
        SimpleDraweeView row3Image;
        TextView row3Name;
        TextView row3Price;
        TextView row3SoldOut;
        Button row3AddButton;
        Button row3RemoveButton;

        public FoodViewHolder(View convertView, final FoodAdapter adapter) {
            super(convertView, adapter);

            context = convertView.getContext();

            row1Container = convertView.findViewById(R.id.row_1);
            row1SoldOut = convertView.findViewById(R.id.sellout_1);
            row1Amount = convertView.findViewById(R.id.amount_1);
            row1Image = convertView.findViewById(R.id.picture_1);
            row1Name = convertView.findViewById(R.id.name_1);
            row1Price = convertView.findViewById(R.id.price_1);
            row1AddButton = convertView.findViewById(R.id.plus_1);
            row1RemoveButton = convertView.findViewById(R.id.minus_1);

            row2Container = convertView.findViewById(R.id.row_2);
            row2SoldOut = convertView.findViewById(R.id.sellout_2);
            row2Amount = convertView.findViewById(R.id.amount_2);
            row2Image = convertView.findViewById(R.id.picture_2);
            row2Name = convertView.findViewById(R.id.name_2);
            row2Price = convertView.findViewById(R.id.price_2);
            row2AddButton = convertView.findViewById(R.id.plus_2);
            row2RemoveButton = convertView.findViewById(R.id.minus_2);

            row3Container = convertView.findViewById(R.id.row_3);
            row3SoldOut = convertView.findViewById(R.id.sellout_3);
            row3Amount = convertView.findViewById(R.id.amount_3);
            row3Image = convertView.findViewById(R.id.picture_3);
            row3Name = convertView.findViewById(R.id.name_3);
            row3Price = convertView.findViewById(R.id.price_3);
            row3AddButton = convertView.findViewById(R.id.plus_3);
            row3RemoveButton = convertView.findViewById(R.id.minus_3);

            // The listeners below capture this holder and read its adapter position when tapped,
            // so a recycled holder reports the row it currently shows.
            final FoodViewHolder holder = this;

            // Tapping a picture opens the food picture popup
            row1Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FoodAdapter.getFoodImageClickListener(adapter) != null
                            && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // getAdapterPosition is the grid row, so row 2, column 0 reports food 6.
                        // When the holder has no position, the tap is ignored.
                        FoodAdapter.getFoodImageClickListener(adapter).onFoodItemClick(row1Image,
                                FoodAdapter.getColumnCount() * holder.getAdapterPosition());
                    }
                }
            });

            // The second and third pictures add 1 and 2 to the row's first index; as with the
            // first, no listener or no position means the tap is ignored.
            row2Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FoodAdapter.getFoodImageClickListener(adapter) != null
                            && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        FoodAdapter.getFoodImageClickListener(adapter).onFoodItemClick(row2Image,
                                FoodAdapter.getColumnCount() * holder.getAdapterPosition() + 1);
                    }
                }
            });

            row3Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FoodAdapter.getFoodImageClickListener(adapter) != null
                            && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        FoodAdapter.getFoodImageClickListener(adapter).onFoodItemClick(row3Image,
                                FoodAdapter.getColumnCount() * holder.getAdapterPosition() + 2);
                    }
                }
            });

            // Plus taps send the food index to the add listener, with the cell's picture view as
            // the image argument; for adapter position 1 this reports food 3.
            row1AddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FoodAdapter.getAddFoodClickListener(adapter) != null) {
                        FoodAdapter.getAddFoodClickListener(adapter).onFoodItemClick(row1Image,
                                FoodAdapter.getColumnCount() * holder.getAdapterPosition());
                    }
                }
            });

            // Second cell of the row: for adapter position 1 this reports food 4.
            row2AddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FoodAdapter.getAddFoodClickListener(adapter) != null) {
                        FoodAdapter.getAddFoodClickListener(adapter).onFoodItemClick(row2Image,
                                FoodAdapter.getColumnCount() * holder.getAdapterPosition() + 1);
                    }
                }
            });

            // Third cell of the row: for adapter position 1 this reports food 5.
            row3AddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FoodAdapter.getAddFoodClickListener(adapter) != null) {
                        FoodAdapter.getAddFoodClickListener(adapter).onFoodItemClick(row3Image,
                                FoodAdapter.getColumnCount() * holder.getAdapterPosition() + 2);
                    }
                }
            });

            // Minus taps report the same index as the plus button of this cell, but to the remove
            // listener, again passing the cell's picture view.
            row1RemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FoodAdapter.getRemoveFoodClickListener(adapter) != null) {
                        FoodAdapter.getRemoveFoodClickListener(adapter).onFoodItemClick(row1Image,
                                FoodAdapter.getColumnCount() * holder.getAdapterPosition());
                    }
                }
            });

            // Second cell's minus button, reporting columnCount times the row plus 1.
            row2RemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FoodAdapter.getRemoveFoodClickListener(adapter) != null) {
                        FoodAdapter.getRemoveFoodClickListener(adapter).onFoodItemClick(row2Image,
                                FoodAdapter.getColumnCount() * holder.getAdapterPosition() + 1);
                    }
                }
            });

            // Third cell's minus button, reporting columnCount times the row plus 2.
            row3RemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FoodAdapter.getRemoveFoodClickListener(adapter) != null) {
                        FoodAdapter.getRemoveFoodClickListener(adapter).onFoodItemClick(row3Image,
                                FoodAdapter.getColumnCount() * holder.getAdapterPosition() + 2);
                    }
                }
            });
        }
    }

    /**
     * Called for picture, plus and minus taps; the int argument is the food's index in the
     * category list, columnCount times the grid row plus the column, not the RecyclerView
     * position.
     */
    public interface OnFoodItemClickListener {
        public void onFoodItemClick(SimpleDraweeView foodImage, int adapterPosition);
    }

    /**
     * These static accessors let the static holder class read the adapter's listener at tap time,
     * so a listener set after holders exist still takes effect.
     */
    static OnFoodItemClickListener getAddFoodClickListener(FoodAdapter adapter) {
        return adapter.addFoodClickListener;
    }

    static OnFoodItemClickListener getFoodImageClickListener(FoodAdapter adapter) {
        return adapter.foodImageClickListener;
    }

    static OnFoodItemClickListener getRemoveFoodClickListener(FoodAdapter adapter) {
        return adapter.removeFoodClickListener;
    }

    /**
     * Gives the holder's click handlers the same column count the row math uses.
     */
    static int getColumnCount() {
        return columnCount;
    }
}
