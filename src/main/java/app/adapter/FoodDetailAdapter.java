/*
 * Shows a food item's detail screen as a flat RecyclerView list of typed rows: plain titles, grids
 * of up to four toggle cells, set-meal rows, group titles, single-choice and multiple-choice group
 * detail rows, and taste tag clouds. Callers build the list by calling the add methods in display
 * order. Each method wraps its data in a RowData whose itemViewType chooses both the holder built
 * in onCreateViewHolder and the branch taken in onBindViewHolder. Holders read the shared items
 * list through the adapter when a tap happens and pass the row position and group index to the two
 * listeners, while grid and taste taps also flip selection flags on the data objects in place.
 * None of the add, update or clear methods calls a notify method, so refreshing the display after
 * changing rows is left to the caller.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.view.widget.CusTagTextView;

import a3.GridItem;
import a3.RowData;

import app.order.FoodItem;
import app.order.TasteItem;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import app.util.NumberUtils;
import app.util.StringUtils;

import app.base.BaseRecyclerAdapter;

import tagging.TagChangeNotifier;
import tagging.TagConstraintHelper;

public class FoodDetailAdapter extends BaseRecyclerAdapter<FoodDetailAdapter.BaseViewHolder> {

    /**
     * Common holder base that takes the adapter so every subclass constructor has the same shape;
     * the base itself keeps no reference to it, and subclasses capture it in their click listeners
     * instead.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView, final FoodDetailAdapter adapter) {
            super(itemView);
        }

    }

    /**
     * Holder for a one-line title row; onBindViewHolder fills it from the row's title string.
     */
    static class TitleViewHolder extends BaseViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView, final FoodDetailAdapter adapter) {
            super(itemView, adapter);

            this.titleView = itemView.findViewById(R.id.text_view);
        }
    }

    /**
     * Holder for a grid row of exactly four cells; when the row has fewer than four GridItems,
     * onBindViewHolder leaves the extra cells invisible.
     */
    static class GridViewHolder extends BaseViewHolder {
        TextView cell1;
        TextView cell2;
        TextView cell3;
        TextView cell4;

        public GridViewHolder(View itemView, final FoodDetailAdapter adapter) {
            super(itemView, adapter);

            this.cell1 = itemView.findViewById(R.id.cell_1);
            this.cell2 = itemView.findViewById(R.id.cell_2);
            this.cell3 = itemView.findViewById(R.id.cell_3);
            this.cell4 = itemView.findViewById(R.id.cell_4);

            // The holder is captured so each listener reads getAdapterPosition at click time,
            // because a recycled holder can sit at a different position than when it was created.
            final GridViewHolder holder = this;
            // Each cell passes its fixed index, from 0 for cell1 to 3 for cell4, so the tap maps
            // to the GridItem at that index in the row's array.
            this.cell1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RowData item = (RowData) adapter.items.get(holder.getAdapterPosition());
                    handleGridClick(adapter, item, 0, holder.getAdapterPosition());
                }
            });
            this.cell2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RowData item = (RowData) adapter.items.get(holder.getAdapterPosition());
                    handleGridClick(adapter, item, 1, holder.getAdapterPosition());
                }
            });
            this.cell3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RowData item = (RowData) adapter.items.get(holder.getAdapterPosition());
                    handleGridClick(adapter, item, 2, holder.getAdapterPosition());
                }
            });
            this.cell4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RowData item = (RowData) adapter.items.get(holder.getAdapterPosition());
                    handleGridClick(adapter, item, 3, holder.getAdapterPosition());
                }
            });

        }

        /**
         * Flips the tapped GridItem's selected flag directly on the row data and then reports the
         * new state. A cell index past the end of the array is ignored: with two items, a tap on
         * cell index 3 does nothing. The cell's colours are set only in bindGridCell, so the flip
         * becomes visible when the row is bound again.
         */
        private void handleGridClick(FoodDetailAdapter adapter, RowData item, int cellIndex, int updateIndex) {
            ArrayList<GridItem> array = item.getViewTypeGridArrayVal();
            if (array != null && array.size() > cellIndex) {
                GridItem cell = array.get(cellIndex);
                cell.selected = !cell.selected;

                if (adapter.gridItemClickListener != null) {
                    // The listener receives the row's adapter position, the cell's id rather than
                    // its index, the flag value after the flip, and the cell's group index.
                    adapter.gridItemClickListener.onGridItemClick(updateIndex, cell.id, cell.selected, cell.groupIndex, cell);
                }
            }
        }
    }

    /**
     * Holder for a set-meal row: a name, a change button and, through TagViewHolder, the item's
     * taste tags.
     */
    static class SuitViewHolder extends TagViewHolder {
        TextView nameView;
        Button changeButton;

        public SuitViewHolder(View itemView, final FoodDetailAdapter adapter) {
            super(itemView, adapter);

            this.nameView = itemView.findViewById(R.id.name_view);

            final SuitViewHolder holder = this;
            this.changeButton = itemView.findViewById(R.id.button);
            // The tap only reports the row position and its groupIndex; whether the button is
            // visible at all is decided in onBindViewHolder from isCanChangeFoodDetail.
            this.changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter.detailListener != null) {
                        RowData rowData = (RowData) adapter.items.get(holder.getAdapterPosition());
                        adapter.detailListener.onDetailChange(holder.getAdapterPosition(), rowData.groupIndex);
                    }
                }
            });

        }
    }

    /**
     * Holder for a group heading; onBindViewHolder fills the title and remark text from the
     * group's FoodItem.
     */
    static class GroupTitleViewHolder extends BaseViewHolder {
        LinearLayout container;
        TextView titleView;
        TextView remarkView;

        public GroupTitleViewHolder(View itemView, final FoodDetailAdapter adapter) {
            super(itemView, adapter);

            this.container = itemView.findViewById(R.id.container);
            this.titleView = itemView.findViewById(R.id.name_view);
            this.remarkView = itemView.findViewById(R.id.edit_text);
        }
    }

    /**
     * Holder for a single-choice detail row inside a group. The check image reflects a sale
     * quantity above zero when the row is bound, and a tap is only forwarded, so the check state
     * changes only after the listener updates the quantity and the row is bound again.
     */
    static class SuitCheckViewHolder extends TagViewHolder {
        TextView nameView;
        ImageView checkBox;

        public SuitCheckViewHolder(View itemView, final FoodDetailAdapter adapter) {
            super(itemView, adapter);
            final SuitCheckViewHolder holder = this;

            this.nameView = itemView.findViewById(R.id.name_view);
            this.checkBox = itemView.findViewById(R.id.check_box);
            this.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter.detailListener != null) {
                        RowData rowData = (RowData) adapter.items.get(holder.getAdapterPosition());
                        adapter.detailListener.onDetailCheck(holder.getAdapterPosition(), rowData.groupIndex, rowData.getViewTypeSuitVal());
                    }
                }
            });

        }
    }

    /**
     * Holder for a multiple-choice detail row with a quantity stepper; the add and remove buttons
     * only forward the row's FoodItem, leaving the quantity change to the listener.
     */
    static class MultiChoiceViewHolder extends TagViewHolder {
        TextView nameView;
        TextView qtyView;
        Button addButton;
        Button removeButton;

        public MultiChoiceViewHolder(View itemView, final FoodDetailAdapter adapter) {
            super(itemView, adapter);
            final MultiChoiceViewHolder holder = this;

            this.nameView = itemView.findViewById(R.id.name_view);
            this.qtyView = itemView.findViewById(R.id.qty_view);
            this.addButton = itemView.findViewById(R.id.add_button);
            this.removeButton = itemView.findViewById(R.id.remove_button);
            this.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter.detailListener != null) {
                        RowData rowData = (RowData) adapter.items.get(holder.getAdapterPosition());
                        adapter.detailListener.onDetailAdd(holder.getAdapterPosition(), rowData.groupIndex, rowData.getViewTypeSuitVal());
                    }
                }
            });
            this.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter.detailListener != null) {
                        RowData rowData = (RowData) adapter.items.get(holder.getAdapterPosition());
                        adapter.detailListener.onDetailRemove(holder.getAdapterPosition(), rowData.groupIndex, rowData.getViewTypeSuitVal());
                    }
                }
            });

        }
    }

    /**
     * Base holder for rows that show a taste tag cloud; TYPE_TASTE_VIEW rows use it directly. Each
     * holder owns its own TagConstraintHelper, which links every tag view to its TasteItem so a
     * tap can reach the matching data.
     */
    static class TagViewHolder extends BaseViewHolder {
        TagCloudView tagCloudView;
        TagConstraintHelper tagHelper = new TagConstraintHelper();

        public TagViewHolder(View itemView, final FoodDetailAdapter adapter) {
            super(itemView, adapter);
            this.tagCloudView = itemView.findViewById(R.id.tag_cloud_view);

        }

        /**
         * Rebuilds the tag cloud for the given tastes. The helper links and child views are
         * cleared first because the holder is recycled, and links left from an earlier row would
         * point at another row's TasteItems. Labels are built with nameWithPrice and the currency
         * symbol string, TagCloudView creates one child per label, and each child is then paired
         * with its TasteItem in list order.
         */
        public void setupTagView(Context context, final ArrayList<TasteItem> items) {
            this.tagHelper.clearAll();
            this.tagCloudView.removeAllViews();

            // A null or empty taste list leaves the cloud empty with no links.
            if (items == null || items.size() == 0) { return; }

            List<String> itemTags = new ArrayList<>();
            for (int i=0; i<items.size(); i++) {
                itemTags.add(items.get(i).nameWithPrice(context.getString(R.string.currency_symbol)));
            }
            this.tagCloudView.setTags(itemTags);

            // i indexes the cloud's children and advances only after a pairing, so a null or
            // add-more child at index i means the next taste is checked against that same child.
            int i = 0;
            for (final TasteItem item : items) {
                final CusTagTextView tagView = (CusTagTextView) this.tagCloudView.getChildAt(i);
                if (tagView != null && !tagView.isAddMoreTag()) {

                    // The stored selection is copied onto the view so a rebound row shows earlier
                    // choices.
                    if (item.isSelected()) {
                        tagView.setChoose(true);
                    }

                    this.tagHelper.addConstraintBetween(tagView, item);
                    // The click listener belongs to the whole cloud and is set again for each
                    // paired taste; every copy behaves the same, so the last one set is the one in
                    // effect. It gets the tapped child's index, looks up that view and lets the
                    // helper run the callback with message 0.
                    this.tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                        @Override
                        public void onTagClick(int i) {
                            final CusTagTextView tagTextView = (CusTagTextView) tagCloudView.getChildAt(i);
                            tagHelper.notifyChanged(0, tagTextView, new TagChangeNotifier.TagChangeCallback<CusTagTextView, TasteItem>() {
                                @Override
                                public void callback(TagChangeNotifier notifier, CusTagTextView triggerInfoView, TasteItem triggerInfoData, int triggerInfoMessage, List<CusTagTextView> views, List<TasteItem> datas, CusTagTextView nextTagTextView, TasteItem nextTastData) {
                                    // The view's choose state and the TasteItem's selected flag
                                    // are flipped together so they stay matched. No adapter
                                    // listener is called, so the change lives only in the
                                    // TasteItem objects.
                                    triggerInfoView.setChoose(!triggerInfoView.isChoose());
                                    triggerInfoData.setSelected(!triggerInfoData.isSelected());

                                    // When the tapped taste has just become selected and is not
                                    // multi-check, every view and item in the lists handed to the
                                    // callback is set back to unselected.
                                    if (triggerInfoData.isSelected() && triggerInfoData.isMultiCheck() == false) {
                                        for (CusTagTextView view : views) {
                                            view.setChoose(false);
                                        }
                                        for (TasteItem taste : datas) {
                                            taste.setSelected(false);
                                        }
                                    }
                                }
                            });
                        }
                    });
                    i++;
                }
            }
        }
    }


    /**
     * Callbacks for set-meal taps; updateIndex is the adapter position of the tapped row and
     * groupIndex is the value stored on its RowData.
     */
    public interface OnFoodDetailListener {
        void onDetailChange(int updateIndex, int groupIndex);
        void onDetailCheck(int updateIndex, int groupIndex, FoodItem suitVal);
        void onDetailAdd(int updateIndex, int groupIndex, FoodItem suitVal);
        void onDetailRemove(int updateIndex, int groupIndex, FoodItem suitVal);
    }


    /**
     * When this is null, every set-meal tap is ignored, because each handler checks it first.
     */
    private OnFoodDetailListener detailListener;
    public void setFoodDetailListItemListener(OnFoodDetailListener detailListener) {
        this.detailListener = detailListener;
    }

    /**
     * Used while binding to read strings, drawables and colours and to build the spannable texts.
     */
    private Context context;
    /**
     * Raw list whose elements are all RowData, in display order; the positions reported to
     * listeners and passed to the find methods index into it.
     */
    private ArrayList items = new ArrayList();

    public FoodDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Dispatches on the row's itemViewType. Each cast is valid because getItemViewType returns
     * that same field, and onCreateViewHolder builds the matching holder class for each type.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        RowData item = (RowData) this.items.get(position);
        int itemViewType = item.itemViewType;
        if (itemViewType == RowData.TYPE_TITLE_VIEW) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleView.setText(item.getViewTypeTitleVal());

        } else if (itemViewType == RowData.TYPE_GRID_VIEW) {
            GridViewHolder viewHolder = (GridViewHolder) holder;
            // All four cells are hidden first because a recycled holder may still show cells from
            // a longer row. INVISIBLE rather than GONE keeps each cell's space, so a row with two
            // items shows cells 1 and 2 while the last two columns stay empty.
            viewHolder.cell1.setVisibility(View.INVISIBLE);
            viewHolder.cell2.setVisibility(View.INVISIBLE);
            viewHolder.cell3.setVisibility(View.INVISIBLE);
            viewHolder.cell4.setVisibility(View.INVISIBLE);

            ArrayList<GridItem> array = item.getViewTypeGridArrayVal();
            if (array.size() > 0) {
                bindGridCell(viewHolder.cell1, array.get(0));
            }
            if (array.size() > 1) {
                bindGridCell(viewHolder.cell2, array.get(1));
            }
            if (array.size() > 2) {
                bindGridCell(viewHolder.cell3, array.get(2));
            }
            if (array.size() > 3) {
                bindGridCell(viewHolder.cell4, array.get(3));
            }

        } else if (itemViewType == RowData.TYPE_SUIT_VIEW) {
            SuitViewHolder viewHolder = (SuitViewHolder) holder;

            FoodItem detail = item.getViewTypeSuitVal();
            // INVISIBLE keeps the button's space, so the name layout does not shift between items
            // that can and cannot be changed.
            if (detail.isCanChangeFoodDetail()) {
                viewHolder.changeButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.changeButton.setVisibility(View.INVISIBLE);
            }
            viewHolder.nameView.setText(app.ui.spannable.SpannableTextBuilder.detailNameSpanForMenu(this.context, detail));
            viewHolder.setupTagView(this.context, detail.getTasteList());

        } else if (itemViewType == RowData.TYPE_SUIT_GROUP_TITLE_VIEW) {
            GroupTitleViewHolder viewHolder = (GroupTitleViewHolder) holder;

            FoodItem detail = item.getViewTypeSuitVal();
            viewHolder.titleView.setText(app.ui.spannable.SpannableTextBuilder.groupTitleForMenu(this.context, detail));
            viewHolder.remarkView.setText(app.ui.spannable.SpannableTextBuilder.groupRemarkForMenu(this.context, detail));

        } else if (itemViewType == RowData.TYPE_SUIT_GROUP_DETAIL_VIEW) {
            SuitCheckViewHolder viewHolder = (SuitCheckViewHolder) holder;

            FoodItem detail = item.getViewTypeSuitVal();
            // Any positive sale quantity counts as checked; zero or less shows the unchecked icon.
            if (detail.getSuitGroupSaleQty() > 0) {
                viewHolder.checkBox.setBackground(this.context.getResources().getDrawable(R.drawable.icon_button_order_blue_check));
            } else {
                viewHolder.checkBox.setBackground(this.context.getResources().getDrawable(R.drawable.icon_button_order_blue_uncheck));
            }
            viewHolder.nameView.setText(app.ui.spannable.SpannableTextBuilder.detailNameSpanForMenu(this.context, detail));
            viewHolder.setupTagView(this.context, detail.getTasteList());

        } else if (itemViewType == RowData.TYPE_SUIT_GROUP_DETAIL_MULTIPLE_CHOICE_VIEW) {
            MultiChoiceViewHolder viewHolder = (MultiChoiceViewHolder) holder;

            FoodItem detail = item.getViewTypeSuitVal();
            // A required item must keep at least one, so remove is shown only above 1: quantity 1
            // hides it and 2 shows it. An optional item hides remove at zero, and the 0.0001 limit
            // treats tiny floating remainders as zero.
            if (detail.requiredChoose()) {
                if (detail.getSuitGroupSaleQty() > 1) {
                    viewHolder.removeButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.removeButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (detail.getSuitGroupSaleQty() < 0.0001) {
                    viewHolder.removeButton.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.removeButton.setVisibility(View.VISIBLE);
                }
            }
            viewHolder.nameView.setText(app.ui.spannable.SpannableTextBuilder.detailNameSpanForMenu(this.context, detail));
            // The quantity is formatted with 2 passed as the digit count, and "0" is passed as the
            // fallback text for a null result.
            String qtyStr = NumberUtils.formatFloatNum(detail.getSuitGroupSaleQty(), 2, true);
            viewHolder.qtyView.setText(StringUtils.notNullString(qtyStr, "0"));
            viewHolder.setupTagView(this.context, detail.getTasteList());

        } else if (itemViewType == RowData.TYPE_TASTE_VIEW) {
            // Taste rows need only the tag cloud, so the base TagViewHolder is enough.
            TagViewHolder viewHolder = (TagViewHolder) holder;
            ArrayList<TasteItem> items = item.getTasteArrayVal();
            viewHolder.setupTagView(this.context, items);

        }

    }

    /**
     * Inflates the layout that matches the view type, with attachToRoot false because RecyclerView
     * adds the item view itself.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final FoodDetailAdapter adapter = this;

        if (viewType == RowData.TYPE_TITLE_VIEW) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_food_detail_title_view, parent, false);
            return new TitleViewHolder(listItemView, adapter);

        } else if (viewType == RowData.TYPE_GRID_VIEW) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_food_detail_grid_view, parent, false);
            return new GridViewHolder(listItemView, adapter);

        } else if (viewType == RowData.TYPE_SUIT_VIEW) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_food_detail_suit_view, parent, false);
            return new SuitViewHolder(listItemView, adapter);

        } else if (viewType == RowData.TYPE_SUIT_GROUP_TITLE_VIEW) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_food_detail_suit_group_title_view, parent, false);
            return new GroupTitleViewHolder(listItemView, adapter);

        } else if (viewType == RowData.TYPE_SUIT_GROUP_DETAIL_VIEW) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_food_detail_suit_group_detail_view, parent, false);
            return new SuitCheckViewHolder(listItemView, adapter);

        } else if (viewType == RowData.TYPE_SUIT_GROUP_DETAIL_MULTIPLE_CHOICE_VIEW) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_food_detail_suit_group_multiple_choice_view, parent, false);
            return new MultiChoiceViewHolder(listItemView, adapter);

        } else if (viewType == RowData.TYPE_TASTE_VIEW) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_food_detail_taste_view, parent, false);
            return new TagViewHolder(listItemView, adapter);

        }
        // A view type not listed above gets no holder.
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the RowData, so one constant selects both the layout and
        // the binding branch.
        RowData item = (RowData) this.items.get(position);
        return item.itemViewType;
    }

    /**
     * Makes the cell visible again after onBindViewHolder hid it, sets the name and chooses the
     * selected or unselected background; the text colour is black in both branches.
     */
    private void bindGridCell(TextView cellView, GridItem cellData) {
        cellView.setVisibility(View.VISIBLE);
        cellView.setText(cellData.name);
        if (cellData.selected) {
            cellView.setBackground(this.context.getResources().getDrawable(R.drawable.food_detail_grid_item_selected_style));
            cellView.setTextColor(this.context.getResources().getColor(R.color.colorBlack));
        } else {
            cellView.setBackground(this.context.getResources().getDrawable(R.drawable.food_detail_grid_item_unselected_style));
            cellView.setTextColor(this.context.getResources().getColor(R.color.colorBlack));
        }
    }

    /**
     * itemPosition carries the GridItem's id, not the cell's index in the row.
     */
    public interface OnGridItemClickListener {
        void onGridItemClick(int updateIndex, int itemPosition, boolean isSelected, int groupIndex, GridItem itemVal);
    }

    private OnGridItemClickListener gridItemClickListener;
    public void setGridItemClickListener(OnGridItemClickListener gridItemClickListener) {
        this.gridItemClickListener = gridItemClickListener;
    }

    /**
     * Sets the selected flag on every grid cell, across all rows, whose groupIndex matches, which
     * lets a caller select or clear a whole group at once. Rows whose grid accessor returns null
     * are skipped, and the caller must refresh the list to show the change.
     */
    public void updateItemGridData(int groupIndex, boolean isSelected) {
        for (RowData item : (ArrayList<RowData>) this.items) {
            if (item.getViewTypeGridArrayVal() != null) {
                for (GridItem gridItem : item.getViewTypeGridArrayVal()) {
                    if (gridItem.groupIndex == groupIndex) {
                        gridItem.selected = isSelected;
                    }
                }
            }
        }
    }

    /**
     * Empties the row list; positions held by listeners are no longer valid after this.
     */
    public void clearAllData() {
        this.items.clear();
    }

    /**
     * Appends a set-meal row at the end, so rows appear in the order these add methods are called.
     */
    public void addSuitRowData(FoodItem val, int groupIndex) {
        RowData rowData = new RowData();
        rowData.itemViewType = RowData.TYPE_SUIT_VIEW;
        rowData.groupIndex = groupIndex;
        rowData.data = val;
        this.items.add(rowData);
    }

    /**
     * Replaces the first row of any set-meal family type whose groupIndex matches with a new
     * TYPE_SUIT_VIEW row. A group title or detail row with the same groupIndex that comes first is
     * replaced as well: with rows [title, suit g0, group title g1], calling with group 1 turns
     * index 2 into a set-meal row. With no match nothing is added.
     */
    public void updateSuitRowData(FoodItem suit, int groupIndex) {
        RowData rowData = new RowData();
        rowData.itemViewType = RowData.TYPE_SUIT_VIEW;
        rowData.groupIndex = groupIndex;
        rowData.data = suit;

        for (int i=0; i<this.items.size(); i++) {
            if (((RowData) this.items.get(i)).itemViewType == RowData.TYPE_SUIT_VIEW
                || ((RowData) this.items.get(i)).itemViewType == RowData.TYPE_SUIT_GROUP_TITLE_VIEW
                || ((RowData) this.items.get(i)).itemViewType == RowData.TYPE_SUIT_GROUP_DETAIL_VIEW
                || ((RowData) this.items.get(i)).itemViewType == RowData.TYPE_SUIT_GROUP_DETAIL_MULTIPLE_CHOICE_VIEW
            ) {
                if (((RowData) this.items.get(i)).groupIndex == groupIndex) {
                    // Removing and then adding at i keeps every other row at its position; the
                    // break limits the change to one row.
                    this.items.remove(i);
                    this.items.add(i, rowData);
                    break;
                }
            }
        }
    }

    /**
     * Appends a group heading; findDetailGroup and findDetailQtyCanSubtractOne use these rows as
     * block boundaries.
     */
    public void addSuitGroupTitleRowData(FoodItem val, int groupIndex) {
        RowData rowData = new RowData();
        rowData.itemViewType = RowData.TYPE_SUIT_GROUP_TITLE_VIEW;
        rowData.groupIndex = groupIndex;
        rowData.data = val;
        this.items.add(rowData);
    }

    /**
     * The item's multipleChoose flag decides between the quantity stepper layout and the single
     * check layout.
     */
    public void addSuitGroupDetailRowData(FoodItem val, int groupIndex) {
        RowData rowData = new RowData();
        if (val.multipleChoose()) {
            rowData.itemViewType = RowData.TYPE_SUIT_GROUP_DETAIL_MULTIPLE_CHOICE_VIEW;
        } else {
            rowData.itemViewType = RowData.TYPE_SUIT_GROUP_DETAIL_VIEW;
        }
        rowData.groupIndex = groupIndex;
        rowData.data = val;
        this.items.add(rowData);
    }

    /**
     * Builds one grid row from parallel arrays read up to nameArray's length, so idArray and
     * boolArray must be at least that long. Entries with a null name are dropped, which shifts the
     * later ones left: names {"A", null, "C"} give cells A and C in cell1 and cell2, and only the
     * first four kept items are ever shown.
     */
    public void addItemGridRowData(String[] nameArray, int[] idArray, boolean[] boolArray, int groupIndex) {
        RowData rowData = new RowData();
        rowData.itemViewType = RowData.TYPE_GRID_VIEW;

        ArrayList<GridItem> itemArray = new ArrayList<>();
        for (int i=0; i<nameArray.length; i++) {
            GridItem item = new GridItem();
            item.name = nameArray[i];
            item.id = idArray[i];
            item.selected = boolArray[i];
            item.groupIndex = groupIndex;
            if (item.name != null) {
                itemArray.add(item);
            }
        }
        rowData.data = itemArray;
        this.items.add(rowData);
    }

    /**
     * Taste rows get no groupIndex, so they keep RowData's default value.
     */
    public void addTasteData(List<TasteItem> items) {
        RowData rowData = new RowData();
        rowData.itemViewType = RowData.TYPE_TASTE_VIEW;
        rowData.data = items;
        this.items.add(rowData);
    }

    /**
     * Appends a plain title row holding the given string.
     */
    public void addTitleRowData(String title) {
        RowData rowData = new RowData();
        rowData.itemViewType = RowData.TYPE_TITLE_VIEW;
        rowData.data = title;
        this.items.add(rowData);
    }

    /**
     * Returns the FoodItem of the nearest group heading above the given row, or null if none
     * exists; for index 0 the loop does not run and the result is null.
     */
    public FoodItem findDetailGroup(FoodItem detail, int index) {
        FoodItem detailGroup = null;
        // 從 index 往前找最近一個屬於分組的分組標題列
        int tempIndex =  index;
        for (int i=tempIndex - 1; i>=0; --i) {
            RowData item = (RowData) this.items.get(i);
            // A heading whose FoodItem is not a group is passed over, so the search goes on
            // further up the list.
            if (item.itemViewType == RowData.TYPE_SUIT_GROUP_TITLE_VIEW && item.getViewTypeSuitVal().isGroup()) {
                detailGroup = item.getViewTypeSuitVal();
                break;
            }

        }

        return detailGroup;
    }

    /**
     * Looks inside the group block that holds the given row for another item whose quantity can
     * drop by one, and returns it only when exactly one such item exists. The block runs from the
     * nearest heading above index down to the row before the next heading at or after index, or to
     * the last row. For example, optional A at quantity 1 and B at quantity 0 beside detail give
     * A; two optional items at quantity 1 give null.
     */
    public FoodItem findDetailQtyCanSubtractOne(FoodItem detail, int index) {
        FoodItem groupDetail = null;

        // 從 index 往前找所屬的分組標題列，作為範圍開頭
        int startIndex = -1;
        // Without a heading above index there is no block, and the method returns null.
        for (int i=index - 1; i>=0; --i) {
            RowData item = (RowData) this.items.get(i);
            if (item.itemViewType == RowData.TYPE_SUIT_GROUP_TITLE_VIEW) {
                startIndex = i;
                break;
            }
        }
        if (startIndex == -1) {
            return groupDetail;
        }

        // 從 index 往後找下一個分組標題列，範圍結尾為其前一列；找不到則到列表結尾
        int endIndex = -1;
        // The scan starts at index itself, so if that row is a heading, the block ends just above
        // it.
        for (int i=index; i<this.items.size(); ++i) {
            RowData item = (RowData) this.items.get(i);
            if (item.itemViewType == RowData.TYPE_SUIT_GROUP_TITLE_VIEW) {
                endIndex = i - 1;
                break;
            }
        }
        if (endIndex == -1) {
            endIndex = this.items.size() - 1;
        }
        if (endIndex == -1) {
            return groupDetail;
        }

        List<FoodItem> canSubtractItems = new ArrayList<>();
        // The heading row is part of the range, but its FoodItem is skipped when it reports
        // isGroup.
        for (int i=startIndex; i<=endIndex; ++i) {
            RowData item = (RowData) this.items.get(i);
            FoodItem detailItem = item.getViewTypeSuitVal();
            if (detailItem.isGroup() == false) {
                // A required multiple-choice item must keep at least one, so quantities of 1 or
                // less are excluded; a required single-choice item is always excluded.
                if (detailItem.multipleChoose()) {
                    if (detailItem.requiredChoose()) {
                        if (detailItem.getSuitGroupSaleQty() <= 1) {
                            continue;
                        }
                    }
                } else {
                    if (detailItem.requiredChoose()) {
                        continue;
                    }
                }
                // The given detail is excluded by reference, and only items with a positive
                // quantity can be lowered.
                if (detailItem.getSuitGroupSaleQty() > 0 && detailItem != detail) {
                    canSubtractItems.add(detailItem);
                }
            }
        }
        // Zero candidates or two or more both give null, so only an unambiguous single item is
        // returned.
        if (canSubtractItems.size() == 1) {
            groupDetail = canSubtractItems.get(0);
        }

        return groupDetail;
    }

}
