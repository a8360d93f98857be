/*
 * Shows name/value pairs as single-choice rows. Each row displays the pair's name and a radio icon
 * that is checked when the pair's value equals the value given to the constructor. Every row is
 * inflated from one item layout, and a tap on a row passes the holder to the base adapter's
 * onItemHolderClick. Nothing here changes which row is checked, because defaultVal is only set in
 * the constructor.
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

import com.telvebex.core.view.adapter.BaseRecyclerViewAdapter;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.List;

import zzdc.telvebex.com.R;

public class ChooseAppModeListAdapter extends BaseRecyclerViewAdapter<ChooseAppModeListAdapter.ViewHolder> {
    /**
     * Pairs shown in list order; getItemCount treats a null list as empty.
     */
    private List<BasicNameValuePair> listData;
    /**
     * Value that marks the checked row; it is compared with equals, so every pair carrying this
     * value shows the checked icon.
     */
    private String defaultVal;

    public ChooseAppModeListAdapter(List<BasicNameValuePair> data, String defaultVal) {
        this.listData = data;
        this.defaultVal = defaultVal;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text, parent, false);
        return new ViewHolder(view,this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int index) {
        viewHolder.tvTitle.setText(listData.get(index).getName());

        if (listData.get(index).getValue().equals(defaultVal)){
            viewHolder.checkIcon.setBackground(viewHolder.context.getResources().getDrawable(R
                    .drawable.radio_checked));
        }else{
            viewHolder.checkIcon.setBackground(viewHolder.context.getResources().getDrawable(R
                    .drawable.radio));
        }
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.checkIcon)
        ImageView checkIcon;

        public Context context;
        public ViewHolder(View view, ChooseAppModeListAdapter stringListAdapter) {
            super(view);
            final ViewHolder self = this;
            ButterKnife.bind(this, view);
            context = view.getContext();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stringListAdapter.onItemHolderClick(self);
                }
            });

        }
    }
}
