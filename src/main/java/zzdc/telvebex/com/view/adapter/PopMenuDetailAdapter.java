/*
 * Feeds a RecyclerView a mixed list of rows: title text, grids of up to four toggleable labels,
 * and food rows with a taste tag cloud and a change button. Callers fill arrData through the add
 * methods, and each entry's viewType picks the layout and holder in onCreateViewHolder and the
 * rendering in onBindViewHolder. Holders keep a reference to the adapter. On a click they read the
 * entry at their current adapter position, flip selection flags in that shared data in place, and
 * report through the optional listeners. None of the add, update or clear methods refreshes the
 * list, so the caller decides when the view is redrawn.
 */
package zzdc.telvebex.com.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvebex.core.domain.FoodInfo;
import com.telvebex.core.domain.TasteInfo;
import com.telvebex.core.view.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.common.UIHelper;
import zzdc.telvebex.com.view.widget.CusTagTextView;

public class PopMenuDetailAdapter extends BaseRecyclerViewAdapter<PopMenuDetailAdapter.BaseViewHolder> {

    /**
     * Type codes stored in each row and returned by getItemViewType. onCreateViewHolder,
     * onBindViewHolder and the getters of PopMenuDetailInnerViewData all branch on these same
     * three values, so a new row kind must be handled in each of them.
     */
    private static final int ViewTypeSuit = 2;
    private static final int ViewTypeGridArray = 1;
    private static final int ViewTypeTitle = 0;

    static class ViewDetailHolder extends BaseViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.tcvTaste)
        TagCloudView tcvTaste;

        @BindView(R.id.btnChange)
        Button btnChange;

        /**
         * Listeners are wired once per holder. Holders are recycled, so every handler looks up its
         * row by getAdapterPosition at click time and does not capture data. The base constructor
         * binds the views first, so tcvTaste and btnChange are set here.
         */
        public ViewDetailHolder(View itemView, final PopMenuDetailAdapter stringListAdapter) {
            super(itemView, stringListAdapter);

            final ViewDetailHolder self = this;

            tcvTaste.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                @Override
                public void onTagClick(int position) {

                    // The tag at the clicked index is cast to CusTagTextView, and its chosen look
                    // is flipped at once, without rebinding the row.
                    CusTagTextView textView = (CusTagTextView) tcvTaste.getChildAt(position);

                    if (textView.isChoose()) {
                        textView.setIsChoose(false);
                    } else {
                        textView.setIsChoose(true);
                    }

                    // The same toggle is mirrored into the model. This holder is only created for
                    // suit rows, so getViewTypeSuitVal returns the FoodInfo. The tag index matches
                    // the list index because setupTagView adds tags in list order.
                    ArrayList<TasteInfo> viewTypeSuitValTasteList =
                            stringListAdapter.arrData.get(self.getAdapterPosition())
                                    .getViewTypeSuitVal()
                                    .getTasteList();

                    // If the taste list is null, only the tag's look changes and no model flag is
                    // flipped.
                    if (viewTypeSuitValTasteList != null) {
                        TasteInfo tasteInfo = viewTypeSuitValTasteList.get(position);
                        tasteInfo.setSelected(!tasteInfo.isSelected());
                    }
                }
            });

            btnChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button does nothing until a listener is set. It reports the list
                    // position and also orgPosition, the caller's own key stored by
                    // addSuitRowData.
                    if (stringListAdapter.foodDetailListItemListener != null) {

                        PopMenuDetailInnerViewData indx =
                                stringListAdapter.arrData.get(self.getAdapterPosition());

                        stringListAdapter.foodDetailListItemListener
                                .onFoodDetailItemClick(self.getAdapterPosition(), indx.orgPosition);
                    }
                }
            });
        }

        /**
         * Rebuilds the tags from the display names, then restores each tag's chosen and manual
         * flags from the model. A null or empty list removes all tags, so a recycled holder does
         * not show tags left from an earlier row.
         */
        public void setupTagView(ArrayList<TasteInfo> viewTypeSuitValTasteList) {

            if (viewTypeSuitValTasteList == null || viewTypeSuitValTasteList.size() == 0) {
                tcvTaste.removeAllViews();
                return;
            }

            List<String> arrItems = new ArrayList<String>();

            for (int i = 0; i < viewTypeSuitValTasteList.size(); i++) {
                arrItems.add(viewTypeSuitValTasteList.get(i).getDisplayName());
            }

            // setTags must run before the second loop, because that loop reads the child views by
            // the same indices as the names.
            tcvTaste.setTags(arrItems);

            for (int i = 0; i < viewTypeSuitValTasteList.size(); i++) {

                TasteInfo v = viewTypeSuitValTasteList.get(i);

                // Only tags with a flag set are touched here. The others are left as setTags
                // leaves them.
                if (v.isSelected() || v.isManual()) {
                    CusTagTextView textView = (CusTagTextView) tcvTaste.getChildAt(i);

                    textView.setIsChoose(v.isSelected());
                    textView.setIsManual(v.isManual());
                }
            }

        }
    }

    /**
     * Shows one grid row as four fixed text cells, tv1 to tv4, mapped to entries 0 to 3 of the
     * row's GridTitleData list.
     */
    static class ViewGridHolder extends BaseViewHolder {

        @BindView(R.id.tv1)
        TextView tv1;

        @BindView(R.id.tv2)
        TextView tv2;

        @BindView(R.id.tv3)
        TextView tv3;

        @BindView(R.id.tv4)
        TextView tv4;

        public ViewGridHolder(View itemView, final PopMenuDetailAdapter stringListAdapter) {
            super(itemView, stringListAdapter);

            final ViewGridHolder self = this;

            // Each cell handler works the same way. It reads the row's list at click time and
            // flips that entry's checked flag in the model. It then reports the position,
            // orgPosition, new state, type and the entry itself. The cell's colours are not
            // redrawn here; they change only when the row is bound again.
            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<GridTitleData> data =
                            stringListAdapter.arrData.get(self.getAdapterPosition()).getViewTypeGridArrayVal();

                    // tv1 needs at least one entry, and tv2, tv3 and tv4 need more than 1, 2 and
                    // 3. This matches onBindViewHolder, which hides cells past the end of the
                    // list.
                    if (data == null || data.size() <= 0) return;
                    data.get(0).checked = !data.get(0).checked;

                    if (stringListAdapter.gridItemClickListener != null) {
                        stringListAdapter.gridItemClickListener.onGridItemClick(self.getAdapterPosition(), data.get(0).orgPosition, data.get(0).checked, data.get(0).type, data.get(0));
                    }
                }
            });

            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<GridTitleData> data =
                            stringListAdapter.arrData.get(self.getAdapterPosition()).getViewTypeGridArrayVal();

                    if (data == null || data.size() <= 1) return;
                    data.get(1).checked = !data.get(1).checked;

                    if (stringListAdapter.gridItemClickListener != null) {
                        stringListAdapter.gridItemClickListener.onGridItemClick(self.getAdapterPosition(), data.get(1).orgPosition, data.get(1).checked, data.get(1).type, data.get(1));
                    }
                }
            });

            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<GridTitleData> data =
                            stringListAdapter.arrData.get(self.getAdapterPosition()).getViewTypeGridArrayVal();

                    if (data == null || data.size() <= 2) return;
                    data.get(2).checked = !data.get(2).checked;

                    if (stringListAdapter.gridItemClickListener != null) {
                        stringListAdapter.gridItemClickListener.onGridItemClick(self.getAdapterPosition(), data.get(2).orgPosition, data.get(2).checked, data.get(2).type, data.get(2));
                    }
                }
            });

            tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<GridTitleData> data =
                            stringListAdapter.arrData.get(self.getAdapterPosition())
                                    .getViewTypeGridArrayVal();

                    if (data == null || data.size() <= 3) return;
                    data.get(3).checked = !data.get(3).checked;

                    if (stringListAdapter.gridItemClickListener != null) {
                        stringListAdapter.gridItemClickListener.onGridItemClick(self.getAdapterPosition(), data.get(3).orgPosition, data.get(3).checked, data.get(3).type, data.get(3));
                    }
                }
            });
        }
    }

    /**
     * Title row: it has only the bound text view and no listeners.
     */
    static class ViewTitleHolder extends BaseViewHolder {
        //@formatter:off
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        //@formatter:on
        public ViewTitleHolder(View itemView, PopMenuDetailAdapter stringListAdapter) {
            super(itemView, stringListAdapter);
        }
    }

    /**
     * Fired by the change button on a suit row, with its list position and the orgPosition given
     * to addSuitRowData.
     */
    public interface FoodDetailListItemListener {
        void onFoodDetailItemClick(int position, int orgPosition);
    }

    /**
     * Fired after a grid cell toggles. b is the entry's new checked value, and orgPosition and
     * type are those passed to addItemGridRowData.
     */
    public interface GridItemClickListener {
        void onGridItemClick(int position, int orgPosition, boolean b, int type, GridTitleData data);
    }

    /**
     * Rows in display order. getItemCount, getItemViewType, both holder callbacks and the click
     * handlers all index into it by adapter position.
     */
    private ArrayList<PopMenuDetailInnerViewData> arrData = new ArrayList<PopMenuDetailInnerViewData>();
    /**
     * Used only to load the drawables and colours when binding, and passed to UIHelper for suit
     * names.
     */
    private Context context;
    private GridItemClickListener gridItemClickListener;
    private FoodDetailListItemListener foodDetailListItemListener;

    public void setGridItemClickListener(GridItemClickListener gridItemClickListener) {
        this.gridItemClickListener = gridItemClickListener;
    }

    public void setFoodDetailListItemListener(FoodDetailListItemListener foodDetailListItemListener) {
        this.foodDetailListItemListener = foodDetailListItemListener;
    }

    public PopMenuDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the rows without notifying the RecyclerView, so the caller must refresh the view
     * afterwards.
     */
    public void clearAllData() {
        arrData.clear();
    }

    public void addTitleRowData(String data) {
        PopMenuDetailInnerViewData v = new PopMenuDetailInnerViewData();
        v.viewType = ViewTypeTitle;
        v.data = data;

        arrData.add(v);
    }

    /**
     * Model of one grid cell: its label, the caller's index, a group type chosen by the caller,
     * and whether it is checked. The adapter and holders read and write these fields directly
     * rather than through the setters.
     */
    public class GridTitleData {
        private int type;
        private int orgPosition;
        private boolean checked;
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getOrgPosition() {
            return orgPosition;
        }

        public void setOrgPosition(int orgPosition) {
            this.orgPosition = orgPosition;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Appends one grid row built from parallel arrays: data[i] is the label and orgData[i] the
     * caller's index, so orgData must be at least as long as data. All cells share type and start
     * unchecked. Null labels are dropped, so {"A", null, "C"} gives two cells, A and C, shown in
     * tv1 and tv2. Only the first four cells are ever shown.
     */
    public void addItemGridRowData(String[] data, int[] orgData, int type) {

        ArrayList<GridTitleData> itemDatas = new ArrayList<>();

        for (int i = 0; i < data.length; i++) {
            GridTitleData v = new GridTitleData();
            v.title = data[i];
            v.orgPosition = orgData[i];
            v.type = type;

            if (v.title != null) {
                itemDatas.add(v);
            }
        }

        PopMenuDetailInnerViewData v = new PopMenuDetailInnerViewData();
        v.viewType = ViewTypeGridArray;
        v.data = itemDatas;

        arrData.add(v);
    }

    /**
     * Same as the other overload, but bArr[i] sets each cell's starting checked state, so bArr
     * must also be at least data.length long.
     */
    public void addItemGridRowData(String[] data, int[] orgData, boolean[] bArr, int type) {

        ArrayList<GridTitleData> itemDatas = new ArrayList<>();

        for (int i = 0; i < data.length; i++) {
            GridTitleData v = new GridTitleData();
            v.title = data[i];
            v.orgPosition = orgData[i];
            v.checked = bArr[i];
            v.type = type;

            if (v.title != null) {
                itemDatas.add(v);
            }
        }

        PopMenuDetailInnerViewData v = new PopMenuDetailInnerViewData();
        v.viewType = ViewTypeGridArray;
        v.data = itemDatas;

        arrData.add(v);
    }

    /**
     * Sets checked on every grid cell in every grid row whose type matches, so a whole group can
     * be checked or cleared at once. No view is redrawn.
     */
    public void updateItemGridData(int type, boolean isCheck) {
        for (PopMenuDetailInnerViewData popMenuDetailInnerViewData : arrData) {
            // Title and suit rows return null from this getter and are skipped.
            if (popMenuDetailInnerViewData.getViewTypeGridArrayVal() == null)
                continue;

            for (GridTitleData gridTitleData : popMenuDetailInnerViewData.getViewTypeGridArrayVal()) {
                if (gridTitleData.type == type) {
                    gridTitleData.setChecked(isCheck);
                }
            }
        }
    }

    /**
     * Appends a food row. orgPosition is the caller's key, later used by updateSuitRowData to find
     * this row and reported by the change button.
     */
    public void addSuitRowData(FoodInfo data, int orgPosition) {
        PopMenuDetailInnerViewData v = new PopMenuDetailInnerViewData();
        v.viewType = ViewTypeSuit;
        v.orgPosition = orgPosition;
        v.data = data;

        arrData.add(v);
    }

    /**
     * Replaces the first suit row whose orgPosition matches with a new row holding data. If none
     * matches, nothing is added. With rows [title, suit 3, suit 5], updating orgPosition 5
     * replaces index 2 and leaves the others where they are.
     */
    public void updateSuitRowData(FoodInfo data, int orgPosition) {

        PopMenuDetailInnerViewData v = new PopMenuDetailInnerViewData();
        v.viewType = ViewTypeSuit;
        v.orgPosition = orgPosition;
        v.data = data;

        for (int i = 0; i < arrData.size(); i++) {
            if (arrData.get(i).viewType == ViewTypeSuit &&
                    arrData.get(i).orgPosition == orgPosition) {
                {
                    // Removing and then adding at the same index keeps the row in place. The break
                    // stops at the first match, so if orgPositions repeat only the first is
                    // replaced.
                    arrData.remove(i);
                    arrData.add(i, v);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return arrData.get(position).viewType;
    }

    /**
     * One list row. viewType decides which getter returns the payload, and the other two return
     * null. data is a String, an ArrayList of GridTitleData or a FoodInfo, matching that type.
     */
    public class PopMenuDetailInnerViewData {
        private int viewType;
        private Object data;
        private int orgPosition;

        public String getViewTypeTitleVal() {
            if (viewType == ViewTypeTitle) {
                return data.toString();
            }

            return null;
        }

        public ArrayList<GridTitleData> getViewTypeGridArrayVal() {
            if (viewType == ViewTypeGridArray) {
                return (ArrayList<GridTitleData>) data;
            }

            return null;
        }

        public FoodInfo getViewTypeSuitVal() {
            if (viewType == ViewTypeSuit) {
                return (FoodInfo) data;
            }

            return null;
        }
    }

    @Override
    public int getItemCount() {
        return arrData == null ? 0 : arrData.size();
    }

    /**
     * Inflates the layout for the row kind and wraps it in the matching holder, passing this
     * adapter so the holders can reach rows and listeners. An unknown view type returns null.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ViewTypeTitle) {
            //@formatter:off
            View row =
              LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pop_detail_title,
                parent, false);
            //@formatter:on
            return new ViewTitleHolder(row, this);
        }

        if (viewType == ViewTypeGridArray) {
            //@formatter:off
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_grid_item_text,
                parent, false);
            //@formatter:on
            return new ViewGridHolder(row, this);
        }

        if (viewType == ViewTypeSuit) {
            View row =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_food_detail,
                            parent, false);
            return new ViewDetailHolder(row, this);
        }

        return null;
    }

    /**
     * Fills a holder from the row at position. The cast in each branch holds because
     * onCreateViewHolder built the holder from the same view type.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        PopMenuDetailInnerViewData dataItem = arrData.get(position);

        if (dataItem.viewType == ViewTypeTitle) {
            ViewTitleHolder titleHolder = (ViewTitleHolder) holder;
            titleHolder.tvTitle.setText(dataItem.getViewTypeTitleVal());
        } else if (dataItem.viewType == ViewTypeGridArray) {
            ViewGridHolder gridHolder = (ViewGridHolder) holder;

            // All four cells are hidden first, since a recycled grid holder may still show cells
            // from a longer row. INVISIBLE rather than GONE keeps each cell's space, so the
            // columns of a short row stay in place.
            gridHolder.tv1.setVisibility(View.INVISIBLE);
            gridHolder.tv2.setVisibility(View.INVISIBLE);
            gridHolder.tv3.setVisibility(View.INVISIBLE);
            gridHolder.tv4.setVisibility(View.INVISIBLE);

            ArrayList<GridTitleData> datas = dataItem.getViewTypeGridArrayVal();

            // Cells are filled from left to right up to the list's size. A checked cell gets the
            // highlight background and black text, and an unchecked one the normal background and
            // text colour.
            if (datas.size() > 0) {
                gridHolder.tv1.setVisibility(View.VISIBLE);
                GridTitleData titleData = datas.get(0);
                gridHolder.tv1.setText(titleData.title);

                if (titleData.checked) {
                    gridHolder.tv1.setBackground(context.getResources()
                            .getDrawable(R.drawable.bg_list_item_hl));
                    gridHolder.tv1.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else {
                    gridHolder.tv1.setBackground(context.getResources()
                            .getDrawable(R.drawable.bg_list_item_nor));
                    gridHolder.tv1.setTextColor(context.getResources().getColor(R.color.colorTxt));
                }
            }

            if (datas.size() > 1) {
                gridHolder.tv2.setVisibility(View.VISIBLE);
                GridTitleData titleData = datas.get(1);
                gridHolder.tv2.setText(titleData.title);

                if (titleData.checked) {
                    gridHolder.tv2.setBackground(context.getResources()
                            .getDrawable(R.drawable.bg_list_item_hl));
                    gridHolder.tv2.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else {
                    gridHolder.tv2.setBackground(context.getResources()
                            .getDrawable(R.drawable.bg_list_item_nor));
                    gridHolder.tv2.setTextColor(context.getResources().getColor(R.color.colorTxt));
                }
            }

            if (datas.size() > 2) {
                gridHolder.tv3.setVisibility(View.VISIBLE);
                GridTitleData titleData = datas.get(2);
                gridHolder.tv3.setText(titleData.title);

                if (titleData.checked) {
                    gridHolder.tv3.setBackground(context.getResources()
                            .getDrawable(R.drawable.bg_list_item_hl));
                    gridHolder.tv3.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else {
                    gridHolder.tv3.setBackground(context.getResources()
                            .getDrawable(R.drawable.bg_list_item_nor));
                    gridHolder.tv3.setTextColor(context.getResources().getColor(R.color.colorTxt));
                }

            }

            if (datas.size() > 3) {
                gridHolder.tv4.setVisibility(View.VISIBLE);
                GridTitleData v = datas.get(3);
                gridHolder.tv4.setText(v.title);

                if (v.checked) {
                    gridHolder.tv4.setBackground(context.getResources()
                            .getDrawable(R.drawable.bg_list_item_hl));
                    gridHolder.tv4.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else {
                    gridHolder.tv4.setBackground(context.getResources()
                            .getDrawable(R.drawable.bg_list_item_nor));
                    gridHolder.tv4.setTextColor(context.getResources().getColor(R.color.colorTxt));
                }
            }
        } else if (dataItem.viewType == ViewTypeSuit) {
            ViewDetailHolder detailHolder = (ViewDetailHolder) holder;

            FoodInfo data = dataItem.getViewTypeSuitVal();


            UIHelper.setSuitFoodName(context, detailHolder.tvName,
                    data.getName(),
                    22, data.getFoodQtyInSuit(),
                    data.isCanChangeFoodDetail(),data.getChangeAmt(),true,R.color.colorTxt);



            // The change button shows only when the food allows changes. INVISIBLE keeps its
            // space, so the row layout does not shift.
            if (data.isCanChangeFoodDetail()) {
                detailHolder.btnChange.setVisibility(View.VISIBLE);
            } else {
                detailHolder.btnChange.setVisibility(View.INVISIBLE);
            }

            // Tags are rebuilt on every bind from the FoodInfo's taste list, which the tag click
            // handler updates in place.
            detailHolder.setupTagView(data.getTasteList());
        }

    }

    // Common holder: binds the annotated views of subclasses through ButterKnife.
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Because binding runs in this base constructor, subclass constructors can use their bound
         * fields as soon as super returns.
         */
        public BaseViewHolder(View itemView, PopMenuDetailAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
