/*
 * Shows a table's food lines followed by two payment rows, the discount amount and then the amount
 * due, in one RecyclerView. Positions below the bill list size use the bill-line layout and all
 * later positions use the payment layout. updateBillList and updatePaymentInfo only store their
 * data, so the view changes only when the caller triggers a refresh. getItemViewType and
 * onBindViewHolder both read the bill list size, so a bill list must be set before rows are drawn.
 */
package zzdc.telvebex.com.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvebex.core.command.response.TablePaymentInfo;
import com.telvebex.core.domain.BillListFoodInfo;
import com.telvebex.core.view.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import zzdc.telvebex.com.R;

public class TableInfoAdapter extends BaseRecyclerViewAdapter<TableInfoAdapter.BaseViewHolder> {




    /**
     * View type codes: 0 for bill lines, 1 for the payment rows.
     */
    private static final int ViewTypeList = 0;
    private static final int ViewTypeAmt = 1;

    private Context context;

    public TableInfoAdapter(Context context) {
        this.context = context;
    }

    private ArrayList<BillListFoodInfo> arrBillList;
    private TablePaymentInfo paymentInfo;

    public void updateBillList(ArrayList<BillListFoodInfo> listData){
        this.arrBillList = listData;
    }

    public void updatePaymentInfo(TablePaymentInfo paymentInfo){
        this.paymentInfo = paymentInfo;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 bill lines, positions 0 to 2 are bill rows and positions 3 and 4 are payment
        // rows.
        if(position < arrBillList.size())
            return ViewTypeList;
        else
            return ViewTypeAmt;
    }

    @Override
    public int getItemCount() {

        int size = 0;

        if(arrBillList != null){
            size += arrBillList.size();
        }

        if(paymentInfo != null){
            // One row for the discount and one for the amount due.
            size += 2;
        }

        return size;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if(viewType == ViewTypeList){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pop_table_bill, parent, false);
            // Both holder kinds bind their text views through the BaseViewHolder constructor.
            holder = new ViewBillListHolder(view, this);
        }
        else if(viewType == ViewTypeAmt){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pop_table_payment, parent, false);
            holder = new ViewPaymentHolder(view, this);
        }
        return (BaseViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        if(position < arrBillList.size()){

            BillListFoodInfo tempBill = arrBillList.get(position);
            ViewBillListHolder vh = (ViewBillListHolder)holder;

            vh.tvCol1.setText(tempBill.getNameWithItemSize());

            // A price of zero or less shows only the quantity. Otherwise, a quantity of 2 gives
            // "￥<price>  x  2".
            if(tempBill.getSalePriceVal() > 0)
                vh.tvCol2.setText("￥" + tempBill.getSalePriceFormateString() + "  x  " + tempBill.getSaleQty());
            else
                vh.tvCol2.setText("  x  " + tempBill.getSaleQty());
        }
        else{

            ViewPaymentHolder vh = (ViewPaymentHolder)holder;

            // The position equal to the bill list size is the first payment row: with three lines,
            // 3 is the discount and 4 is the amount due.
            if(position == arrBillList.size()){
                vh.tvCol1.setText(context.getString(R.string.title_disc_amt));
                vh.tvCol2.setText("￥" + paymentInfo.getDiscAmt());
            }
            else{
                vh.tvCol1.setText(context.getString(R.string.title_should_amt));
                vh.tvCol2.setText("￥" + paymentInfo.getShouldAmt());
            }

        }


    }

    static class BaseViewHolder extends RecyclerView.ViewHolder{
        public BaseViewHolder(@NonNull View itemView, TableInfoAdapter tableInfoAdapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has the same fields as ViewBillListHolder, but as a separate type it gets its own binding
     * for the payment layout.
     */
    static class ViewPaymentHolder extends BaseViewHolder{

        @BindView(R.id.tvCol1)
        TextView tvCol1;
        @BindView(R.id.tvCol2)
        TextView tvCol2;

        public ViewPaymentHolder(@NonNull View itemView, TableInfoAdapter tableInfoAdapter) {
            super(itemView, tableInfoAdapter);
        }
    }

    static class ViewBillListHolder extends BaseViewHolder{

        @BindView(R.id.tvCol1)
        TextView tvCol1;
        @BindView(R.id.tvCol2)
        TextView tvCol2;

        public ViewBillListHolder(@NonNull View itemView, TableInfoAdapter tableInfoAdapter) {
            super(itemView, tableInfoAdapter);
        }
    }
}
