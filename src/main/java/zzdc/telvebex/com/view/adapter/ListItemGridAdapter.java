/*
 * Lays out a flat list of titled, checkable entries as a grid with colNumInRow entries in each
 * RecyclerView row, so adapter position p holds entries p*4 through p*4+3. computeItemCount turns
 * the list length into a row count whenever a list is set. onBindViewHolder fills each of the four
 * cells, or hides a cell when the list runs out. Tapping a cell flips that entry's checked flag on
 * the shared data object and reports the entry's flat index and new state to the optional
 * ListItemClickListener. Neither a tap nor updateData calls notifyDataSetChanged, so cells keep
 * their old look until they are rebound.
 */
package zzdc.telvebex.com.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvebex.core.view.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import zzdc.telvebex.com.R;

public class ListItemGridAdapter extends BaseRecyclerViewAdapter<ListItemGridAdapter.ViewHolder> {
    /**
     * Flat list of entries. Cell taps mutate these same objects, so any caller holding the list
     * sees the checked changes.
     */
    private ArrayList<ListItemGridData> listData;
    /**
     * Cached number of grid rows; computeItemCount keeps it in step with listData.
     */
    private int itemCount;

    /**
     * Optional listener. When it is null, taps still toggle entries, but nothing is notified.
     */
    private ListItemClickListener itemClickListener;

    //一行显示四个选项
    public static int colNumInRow = 4;

    /**
     * A null list is accepted and yields zero rows.
     */
    public ListItemGridAdapter(ArrayList<ListItemGridData> data) {
        this.listData = data;

        computeItemCount();
    }

    /**
     * Replaces the list and recomputes the row count. It does not call notifyDataSetChanged
     * itself, so the rows redraw only when something else notifies the adapter.
     */
    public void updateData(ArrayList<ListItemGridData> data) {
        this.listData = data;

        computeItemCount();
    }

    public void setItemClickListener(ListItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * The row count is the ceiling of size / colNumInRow. For 10 entries, 10 / 4 = 2 full rows,
     * and the remainder of 2 adds a third, partial row, giving 3. For 8 entries the result is
     * exactly 2.
     */
    private void computeItemCount(){
        if (listData == null){
            itemCount = 0;
        }else {
            itemCount = listData.size() / colNumInRow;

            if (listData.size() % colNumInRow != 0) {
                itemCount += 1;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_grid_item_text,
                        parent,
                        false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int index) {
        // Each row maps to four consecutive flat indices; for example, row 2 covers entries 8, 9,
        // 10 and 11.
        int index1 = index * colNumInRow;
        int index2 = index * colNumInRow + 1;
        int index3 = index * colNumInRow + 2;
        int index4 = index * colNumInRow + 3;

        // All cells are hidden first because holders are recycled; otherwise a short last row
        // could show stale text left from an earlier full row. INVISIBLE keeps the hidden cells
        // taking up layout space.
        viewHolder.tv1.setVisibility(View.INVISIBLE);
        viewHolder.tv2.setVisibility(View.INVISIBLE);
        viewHolder.tv3.setVisibility(View.INVISIBLE);
        viewHolder.tv4.setVisibility(View.INVISIBLE);

        // A cell is shown only when its flat index exists. With 10 entries, row 2 shows tv1 and
        // tv2 (indices 8 and 9) and leaves tv3 and tv4 hidden.
        if (listData.size() > index1) {
            viewHolder.tv1.setVisibility(View.VISIBLE);
            final ListItemGridData data =listData.get(index1);
            viewHolder.tv1.setText(data.getTitle());

            // Checked entries get the highlight background with black text, and unchecked ones get
            // the normal background with the regular text color. Both branches set both properties
            // because a recycled cell may still carry the other state.
            if (data.isChecked()){
                viewHolder.tv1.setBackground(viewHolder.context.getResources().getDrawable(R
                        .drawable.bg_list_item_hl));
                viewHolder.tv1.setTextColor(viewHolder.context.getResources().getColor(R.color
                        .colorBlack));
            }else{
                viewHolder.tv1.setBackground(viewHolder.context.getResources().getDrawable(R
                        .drawable.bg_list_item_nor));
                viewHolder.tv1.setTextColor(viewHolder.context.getResources().getColor(R.color
                        .colorTxt));
            }
        }

        if (listData.size() > index2) {
            final ListItemGridData data =listData.get(index2);
            viewHolder.tv2.setVisibility(View.VISIBLE);
            viewHolder.tv2.setText(data.getTitle());

            if (data.isChecked()){
                viewHolder.tv2.setBackground(viewHolder.context.getResources().getDrawable(R
                        .drawable.bg_list_item_hl));
                viewHolder.tv2.setTextColor(viewHolder.context.getResources().getColor(R.color
                        .colorBlack));
            }else{
                viewHolder.tv2.setBackground(viewHolder.context.getResources().getDrawable(R
                        .drawable.bg_list_item_nor));
                viewHolder.tv2.setTextColor(viewHolder.context.getResources().getColor(R.color
                        .colorTxt));
            }
        }

        // The third cell gets the same visibility check and styling as the first.
        if (listData.size() > index3) {
            final ListItemGridData data =listData.get(index3);
            viewHolder.tv3.setVisibility(View.VISIBLE);
            viewHolder.tv3.setText(listData.get(index3).getTitle());

            if (data.isChecked()){
                viewHolder.tv3.setBackground(viewHolder.context.getResources().getDrawable(R
                        .drawable.bg_list_item_hl));
                viewHolder.tv3.setTextColor(viewHolder.context.getResources().getColor(R.color
                        .colorBlack));
            }else{
                viewHolder.tv3.setBackground(viewHolder.context.getResources().getDrawable(R
                        .drawable.bg_list_item_nor));
                viewHolder.tv3.setTextColor(viewHolder.context.getResources().getColor(R.color
                        .colorTxt));
            }
        }

        if (listData.size() > index4) {
            final ListItemGridData data =listData.get(index4);
            viewHolder.tv4.setVisibility(View.VISIBLE);
            viewHolder.tv4.setText(listData.get(index4).getTitle());

            if (data.isChecked()){
                viewHolder.tv4.setBackground(viewHolder.context.getResources().getDrawable(R
                        .drawable.bg_list_item_hl));
                viewHolder.tv4.setTextColor(viewHolder.context.getResources().getColor(R.color
                        .colorBlack));
            }else{
                viewHolder.tv4.setBackground(viewHolder.context.getResources().getDrawable(R
                        .drawable.bg_list_item_nor));
                viewHolder.tv4.setTextColor(viewHolder.context.getResources().getColor(R.color
                        .colorTxt));
            }
        }


    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Entry model holding a title to display and a checked flag that cell taps toggle in place.
     */
    public static class ListItemGridData{
        private String title;
        private boolean checked;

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
    }

    /**
     * Holds one grid row of four cells. Each cell has its own listener that computes the entry
     * index from the holder's current adapter position, so the mapping still holds after rows
     * move.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv1)
        TextView tv1;
        @BindView(R.id.tv2)
        TextView tv2;
        @BindView(R.id.tv3)
        TextView tv3;
        @BindView(R.id.tv4)
        TextView tv4;
        public Context context;
        public ViewHolder(View view, final ListItemGridAdapter stringListAdapter) {
            super(view);
            final ViewHolder self = this;
            ButterKnife.bind(this, view);
            context = view.getContext();
            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) means the holder is not tied to a row at the moment. The
                    // tap is ignored instead of indexing entry -1 * 4 = -4.
                    if (self.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The first cell of row p is entry p * 4; for example, tapping tv1 in row 1
                    // toggles entry 4.
                    int index = self.getAdapterPosition() * colNumInRow;
                    ListItemGridData data =stringListAdapter.listData.get(index);
                    // The flag flips on the shared entry before the listener runs, so the listener
                    // receives the new state.
                    data.setChecked(!data.isChecked());

                    if (stringListAdapter.itemClickListener != null){
                        stringListAdapter.itemClickListener.onItemClick(index, data.isChecked());
                    }
                }
            });

            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (self.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The second cell maps to p * 4 + 1, for example entry 5 in row 1.
                    int index = self.getAdapterPosition() * colNumInRow + 1;
                    ListItemGridData data =stringListAdapter.listData.get(index);
                    data.setChecked(!data.isChecked());

                    if (stringListAdapter.itemClickListener != null){
                        stringListAdapter.itemClickListener.onItemClick(index, data.isChecked());
                    }
                }
            });

            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (self.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The third cell maps to p * 4 + 2.
                    int index = self.getAdapterPosition() * colNumInRow + 2;
                    ListItemGridData data =stringListAdapter.listData.get(index);
                    data.setChecked(!data.isChecked());

                    if (stringListAdapter.itemClickListener != null){
                        stringListAdapter.itemClickListener.onItemClick(index, data.isChecked());
                    }
                }
            });

            tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (self.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The fourth cell maps to p * 4 + 3, for example entry 7 in row 1.
                    int index = self.getAdapterPosition() * colNumInRow + 3;
                    ListItemGridData data =stringListAdapter.listData.get(index);
                    data.setChecked(!data.isChecked());

                    if (stringListAdapter.itemClickListener != null){
                        stringListAdapter.itemClickListener.onItemClick(index, data.isChecked());
                    }
                }
            });

        }
    }

    /**
     * Receives the flat list index of a tapped entry and its checked state after the toggle.
     */
    public interface ListItemClickListener{
        void onItemClick(int index, boolean selected);
    }
}
