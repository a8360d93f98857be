/*
 * Lets the user swap one detail item of the shared pre-order food's suit list for one of that
 * item's alternatives. The list shown is the current item followed by its getSuitFoodChangeList
 * entries, so row 0 means "keep" and row k means alternative k-1. Confirming a row above 0
 * overwrites the shared list at the same index and returns that index as "position". Confirming
 * row 0 finishes with no result.
 */
package com.telvebex.zzdc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;

import app.adapter.SelectableAdapter;
import app.order.FoodItem;

import java.util.ArrayList;

public class PopFoodDetailChangeActivity extends BaseActivity {
    /**
     * Starts at 0, so confirming without a tap keeps the original item.
     */
    private int selectedIndex = 0;
    /**
     * Falls back to -1 when the extra is absent; the caller must pass a valid index into the suit
     * list.
     */
    private int suitDetailIndex;
    private ArrayList foodList;
    private FoodItem suitFood;

    private SelectableAdapter adapter;
    TextView orderNameView;
    TextView foodNameView;
    RecyclerView recyclerView;

    private void readSuitDetailIndex() {
        suitDetailIndex = this.getIntent().getIntExtra("suitDetailIndex", -1);
    }

    private void onCloseClicked(View mView) {
        close();
    }

    private void onConfirmClicked(View mView) {
        confirm();
    }


    /**
     * The first call builds the adapter and wires the click handler; any later call only pushes
     * the current foodList into the existing adapter.
     */
    private SelectableAdapter setupRecyclerView() {
        if (adapter == null) {
            adapter = new SelectableAdapter(foodList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // -1 means the click had no adapter position, so the selection is left
                    // unchanged.
                    if (position == -1) {
                        return;
                    }
                    selectedIndex = position;
                    adapter.updateSelectedIndex(selectedIndex);
                }
            });
        } else {
            adapter.updateData(foodList);
        }
        return adapter;
    }

    public void close() {
        finish();
    }

    /**
     * Example: a tap on row 2 calls changeSuitDetail(origin, row 2, 1), then replaces the
     * suit-list entry at suitDetailIndex with row 2 and returns that index.
     */
    public void confirm() {
        //如果当前是第一个　也就是　原始菜品
        FoodItem selectedFood = (FoodItem) foodList.get(selectedIndex);
        FoodItem originFood = (FoodItem) foodList.get(0);
        if (selectedIndex > 0) {
            // 设置套餐明细的变换信息
            FoodItem.changeSuitDetail(originFood, selectedFood, selectedIndex - 1);
            //使用新的套餐明细替代原来的
            ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood().getSuitFoodList().remove(suitDetailIndex);
            ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood().getSuitFoodList().add(suitDetailIndex, selectedFood);
            Intent intent = new Intent();
            intent.putExtra("position", suitDetailIndex);

            setResult(Activity.RESULT_OK, intent);

        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(com.telvebex.zzdc.R.layout.activity_pop_foodchange);

        orderNameView = findViewById(R.id.title);
        foodNameView = findViewById(R.id.foodName);

        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.cancel).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClicked);

        readSuitDetailIndex();

        // Reads the detail item from the shared order-pack manager, so a pre-order food must
        // already be set there before this popup opens.
        suitFood = (FoodItem) ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood().getSuitFoodList().get(suitDetailIndex);
        foodList = new ArrayList();
        foodList.add(suitFood);
        // The original goes first so that list positions line up with the selectedIndex - 1 offset
        // used in confirm.
        foodList.addAll(suitFood.getSuitFoodChangeList());

        orderNameView.setText(ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood().getName());
        foodNameView.setText(suitFood.getName() + getString(R.string.change_suit_recommend));

        setupRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public static void actionStartForResult(Context context, Class<?> activity, int requestCode, int suitDetailIndex) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("suitDetailIndex", suitDetailIndex);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

}
