/*
 * Shows a popup that lets the user swap one item of the set meal being ordered for one of its
 * alternatives. onCreate reads the item's index from the launching intent and takes that item from
 * the pre-order food held by the application's order pack manager. It then builds a list that
 * starts with the current item and continues with its change options. Tapping a row records its
 * position, and confirm writes the chosen alternative back into the pre-order food's suit list and
 * returns the index as the result.
 */
package zzdc.telvebex.com.activity;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvebex.core.domain.FoodInfo;

import java.util.ArrayList;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.view.adapter.FoodDetailChangeAdapter;

public class PopFoodDetailChangeActivity extends BaseActivity {

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvChangeTitle) TextView tvChangeTitle;
    @BindView(R.id.lvSuitChange) RecyclerView lvSuitChange;


    private FoodDetailChangeAdapter lvFoodDetailChangeAdapter;
    /**
     * Position in changeList; 0 is the item already in the set, so leaving it at 0 means nothing
     * is changed.
     */
    private int selectedIndex = 0;

    /**
     * Index of the item inside the pre-order food's suit list; it is used both to read the item
     * here and to replace it on confirm.
     */
    private int suitDetailIndex;
    private FoodInfo detailFoodInfo;
    private ArrayList<FoodInfo> changeList;


    /**
     * context is cast to Activity, so it must be one; the result comes back to that activity's
     * onActivityResult under requestCode.
     */
    public static void actionStartForResult(Context context, Class<?> cls, int requestCode, int suitDetailIndex)
    {
        Intent intent = new Intent(context, cls);
        intent.putExtra("suitDetailIndex", suitDetailIndex);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    private void initIntent()
    {
        // Gives -1 when the extra is absent.
        suitDetailIndex = getIntent().getIntExtra("suitDetailIndex", -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_food_detail_change);
        ButterKnife.bind(this);

        initIntent();

        // The item comes from shared application state, not from the intent, so the pre-order food
        // must already be prepared before this popup opens.
        detailFoodInfo = ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood().getSuitFoodList().get(suitDetailIndex);
        changeList = new ArrayList<>();
        // The current item goes first, so list position 0 means keep it and position n maps to
        // change option n-1.
        changeList.add(detailFoodInfo);
        changeList.addAll(detailFoodInfo.getSuitFoodChangeList());

        tvTitle.setText(ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood().getName());
        tvChangeTitle.setText(detailFoodInfo.getName() + getString(R.string.title_food_suit_change));
        setupFoodDetailChangeAdapter();
    }


    @OnClick(R.id.btnClose)
    public void close()
    {
        finish();
    }

    @OnClick(R.id.btnConfirm)
    public void confirm()
    {
        FoodInfo changeFood = changeList.get(selectedIndex);
        FoodInfo mainFood = changeList.get(0);
        int changeDetailIndex = selectedIndex;

        // Example: with changeList [current, A, B] and B picked, selectedIndex 2 gives
        // changeDetailIndex 1, which is B's place among the change options. With position 0
        // nothing is changed and no result is set, so the caller sees RESULT_CANCELED.
        if(selectedIndex > 0)
        {
            changeDetailIndex = selectedIndex - 1;

            FoodInfo.changeSuitDetail(mainFood, changeFood, changeDetailIndex);

            // Removing and then adding at the same index replaces the entry in place and keeps
            // every other suit item's position, which the caller relies on when it reads back
            // position.
            ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood().getSuitFoodList().remove(suitDetailIndex);
            ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood().getSuitFoodList().add(suitDetailIndex, changeFood);

            Intent intent = new Intent();
            intent.putExtra("position", suitDetailIndex);
            setResult(RESULT_OK, intent);
        }
        finish();
    }



    /**
     * Creates the adapter, layout manager and click listener only on the first call; later calls
     * just push the current changeList into the existing adapter.
     */
    private FoodDetailChangeAdapter setupFoodDetailChangeAdapter()
    {
        if(lvFoodDetailChangeAdapter == null)
        {
            lvFoodDetailChangeAdapter = new FoodDetailChangeAdapter(changeList);

            LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
            lvSuitChange.setLayoutManager(llm);
            lvSuitChange.setItemAnimator(new DefaultItemAnimator());
            lvSuitChange.setAdapter(lvFoodDetailChangeAdapter);

            lvFoodDetailChangeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter gets the new position so it can redraw the selection; confirm
                    // reads selectedIndex later.
                    selectedIndex = position;
                    lvFoodDetailChangeAdapter.updateSelectedIndex(selectedIndex);
                }
            });
        }
        else
        {
            lvFoodDetailChangeAdapter.updateData(changeList);
        }

        return lvFoodDetailChangeAdapter;
    }
}
