/*
 * Shows the detail popup for the food item being ordered, where the user picks tastes, a size and
 * set-meal items before adding it. onCreate takes the pre-order food from the application's order
 * pack manager and asks a FoodInfoPresenter for its full details. fetchFoodDetailInfoSuccess
 * stores those details back as the pre-order food and rebuilds the list on the UI thread. The list
 * has a titled grid section for tastes, another for sizes and one row per set item; tapping a set
 * item opens PopFoodDetailChangeActivity, and its result refreshes that row. confirm adds the
 * pre-order food to the order and posts a BottomSummaryUpdateEvent.
 */
package zzdc.telvebex.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvebex.core.domain.CateWithFood;
import com.telvebex.core.domain.FoodInfo;
import com.telvebex.core.domain.FoodItemSize;
import com.telvebex.core.domain.TasteInfo;
import com.telvebex.core.utils.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.FoodInfoContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.db.ConfigDbHelper;
import zzdc.telvebex.com.model.event.BottomSummaryUpdateEvent;
import zzdc.telvebex.com.presenter.FoodInfoPresenter;
import zzdc.telvebex.com.view.adapter.PopMenuDetailAdapter;

public class PopMenuDetailActivity extends BaseActivity implements FoodInfoContract.View{
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.lvContent) RecyclerView lvContent;

    private PopMenuDetailAdapter lvPopMenuDetailAdapter;
    private FoodInfo foodInfo;

    private FoodInfoContract.Presenter activityPresenter;

    /**
     * Type codes sent to the adapter with each grid row and passed back in click callbacks to tell
     * taste rows from size rows.
     */
    private final int DATA_TYPE_TASTE = 1;
    private final int DATA_TYPE_SIZE = 2;

    /**
     * Request codes that onActivityResult tells apart.
     */
    private final static int RQ_Action_Refresh_Detail = 100;
    private final static int RQ_Show_Pop_Detail_Change = 101;

    private AppConfig config;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_menu_detail);
        ButterKnife.bind(this);

        config = ConfigDbHelper.getAppConfig(this);

        // The same presenter is also stored in the inherited presenter field.
        presenter = activityPresenter = new FoodInfoPresenter(this);

        foodInfo = ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood();
        tvTitle.setText(foodInfo.getName());

        // The answer arrives through fetchFoodDetailInfoSuccess or fetchFoodDetailInfoFailed, and
        // both post their view work with runOnUiThread.
        activityPresenter.fetchFoodDetailInfo(config, foodInfo.getNo());
    }


    @OnClick(R.id.btnClose)
    public void close()
    {
        finish();
    }

    @OnClick(R.id.btnConfirm)
    public void confirm()
    {
        // Prunes the tastes through FoodInfo and fixes the quantity at one before the order pack
        // manager adds the pre-order food; the event is then posted to BottomSummaryUpdateEvent
        // subscribers.
        foodInfo.removeAllUselessTaste();
        foodInfo.setSaleQty(1f);
        ZzdcApplication.getInstance().getOrderPackManager().addPreOrderFood();
        EventBus.getDefault().post(new BottomSummaryUpdateEvent());
        setResult(RESULT_OK, new Intent());
        finish();
    }


    /**
     * Builds the adapter and its two click listeners on the first call only. Every call then
     * clears and refills all rows from the current foodInfo, so the method can run again after a
     * fresh detail fetch.
     */
    private PopMenuDetailAdapter setupPopMenuDetailAdapter()
    {
        if(lvPopMenuDetailAdapter == null)
        {
            lvPopMenuDetailAdapter = new PopMenuDetailAdapter(getBaseContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
            lvContent.setLayoutManager(linearLayoutManager);
            lvContent.setItemAnimator(new DefaultItemAnimator());
            lvContent.setAdapter(lvPopMenuDetailAdapter);

            lvPopMenuDetailAdapter.setGridItemClickListener(new PopMenuDetailAdapter.GridItemClickListener() {
                @Override
                public void onGridItemClick(int row, int col, boolean checked, int type, PopMenuDetailAdapter.GridTitleData gridTitleData) {
                    if(type == DATA_TYPE_TASTE)
                    {
                        // Each tap flips the taste at position col in the taste list, so several
                        // tastes can be selected at once.
                        TasteInfo tasteInfo = foodInfo.getTasteList().get(col);
                        tasteInfo.setSelected(!tasteInfo.isSelected());
                        lvPopMenuDetailAdapter.notifyDataSetChanged();
                    }
                    else if(type == DATA_TYPE_SIZE)
                    {
                        // Sizes are exclusive: every size is cleared and the adapter's size cells
                        // are unchecked, then only the tapped size is selected and its name, price
                        // and member price are copied onto the food.
                        ArrayList<FoodItemSize> tmpSizeList = foodInfo.getSizes();
                        for(FoodItemSize size : tmpSizeList)
                        {
                            size.setSelected(false);
                        }
                        lvPopMenuDetailAdapter.updateItemGridData(DATA_TYPE_SIZE, false);

                        FoodItemSize foodItemSize = tmpSizeList.get(col);
                        // After the reset above, this toggle always leaves the tapped size
                        // selected.
                        foodItemSize.setSelected(!foodItemSize.isSelected());
                        gridTitleData.setChecked(foodItemSize.isSelected());
                        foodInfo.setItemSize(foodItemSize.getName());
                        foodInfo.setSalePrice1(foodItemSize.getSalePrice() + "");
                        foodInfo.setMemberPrice(foodItemSize.getMemberPrice() + "");
                        lvPopMenuDetailAdapter.notifyDataSetChanged();
                    }
                }
            });

            lvPopMenuDetailAdapter.setFoodDetailListItemListener(new PopMenuDetailAdapter.FoodDetailListItemListener() {
                @Override
                public void onFoodDetailItemClick(int row, int suitLastIndex) {
                    // suitLastIndex is the row's position in the suit list, which the change popup
                    // uses to read and replace that item.
                    PopFoodDetailChangeActivity.actionStartForResult(PopMenuDetailActivity.this, PopFoodDetailChangeActivity.class, RQ_Show_Pop_Detail_Change, suitLastIndex);
                }
            });
        }
        // Clearing first keeps repeated calls from adding the rows twice.
        lvPopMenuDetailAdapter.clearAllData();

        ArrayList<TasteInfo> tasteList = foodInfo.getTasteList();
        if(tasteList != null && tasteList.size() > 0)
        {
            lvPopMenuDetailAdapter.addTitleRowData(getString(R.string.title_food_taste));
            String[] tasteTitles = new String[4];
            int[] tasteGridIndex = new int[4];
            int index = 1;
            boolean isAddTasteData = false;
            // Before the fifth, ninth and later items are placed, the full row of four is
            // submitted and new arrays are started. Example: six tastes give one row with indices
            // 0–3 and, after the loop, a row with indices 4 and 5 whose last two slots stay null
            // and 0.
            for (TasteInfo taste : tasteList)
            {
                // 每行4个，行满后提交并开始新行
                if(index > 1 && (index - 1) % 4 == 0)
                {
                    lvPopMenuDetailAdapter.addItemGridRowData(tasteTitles, tasteGridIndex, DATA_TYPE_TASTE);
                    tasteTitles = new String[4];
                    tasteGridIndex = new int[4];
                }
                tasteTitles[(index - 1) % 4] = taste.getDisplayName();
                tasteGridIndex[(index - 1) % 4] = index - 1;
                index++;
                isAddTasteData = true;
            }
            // Submits the last, possibly partial, row; the flag is true whenever the list had any
            // item.
            if(isAddTasteData)
            {
                lvPopMenuDetailAdapter.addItemGridRowData(tasteTitles, tasteGridIndex, DATA_TYPE_TASTE);
            }
        }

        ArrayList<FoodItemSize> sizeList = foodInfo.getSizes();
        if(sizeList != null && sizeList.size() > 0)
        {
            lvPopMenuDetailAdapter.addTitleRowData(getString(R.string.title_food_size));
            String[] tasteTitles = new String[4];
            int[] tasteGridIndex = new int[4];
            // Size rows also carry each size's selected state, so the current choice shows as
            // checked.
            boolean[] tastCheckedList = new boolean[4];
            int index = 1;
            boolean isAddTasteData = false;
            for (FoodItemSize size : sizeList)
            {
                if(index > 1 && (index - 1) % 4 == 0)
                {
                    lvPopMenuDetailAdapter.addItemGridRowData(tasteTitles, tasteGridIndex, tastCheckedList, DATA_TYPE_SIZE);
                    tasteTitles = new String[4];
                    tasteGridIndex = new int[4];
                    tastCheckedList = new boolean[4];
                }
                tasteTitles[(index - 1) % 4] = size.getDisplayName();
                // Slot position is (index - 1) % 4; for the sixth size that is slot 1 of the
                // second row.
                tastCheckedList[(index - 1) % 4] = size.isSelected();
                tasteGridIndex[(index - 1) % 4] = index - 1;
                index++;
                isAddTasteData = true;
            }
            if(isAddTasteData)
            {
                lvPopMenuDetailAdapter.addItemGridRowData(tasteTitles, tasteGridIndex, tastCheckedList, DATA_TYPE_SIZE);
            }
        }

        ArrayList<FoodInfo> suitList = foodInfo.getSuitFoodList();
        if(suitList != null && suitList.size() > 0)
        {
            lvPopMenuDetailAdapter.addTitleRowData(getString(R.string.title_food_suit));
            // Counts the suit items so each row knows its position in the suit list.
            int suitLastIndex = 0;
            for (FoodInfo food : suitList)
            {
                lvPopMenuDetailAdapter.addSuitRowData(food, suitLastIndex);
                suitLastIndex++;
            }
        }
        lvPopMenuDetailAdapter.notifyDataSetChanged();


        return lvPopMenuDetailAdapter;
    }


    @Override
    public void fetchFoodWithCateFailed() {

    }

    @Override
    public void fetchFoodWithCateSuccess(ArrayList<CateWithFood> cateWithFoodList) {

    }

    @Override
    public void showLoading() {
        showDftLoading();
    }

    @Override
    public void hideLoading() {
        hideDftLoading();
    }

    @Override
    public void hideLoading(String message) {
        hideDftLoading(message);
    }

    @Override
    public void fetchFoodDetailInfoSuccess(final FoodInfo foodInfo) {
        // The manager takes the fetched item, and this.foodInfo is then read back from it, so the
        // popup and the manager work on the same pre-order food.
        ZzdcApplication.getInstance().getOrderPackManager().prepareOrderFood(foodInfo);

        this.foodInfo = ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood();

        // Adapter and view work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupPopMenuDetailAdapter();
            }
        });
    }

    @Override
    public void fetchFoodDetailInfoFailed(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the failure message, or the refresh2 string when StringUtil.notNullString
                // supplies it in place of the message.
                showToastInCenter(StringUtil.notNullString(message, getString(R.string.refresh2)));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK)
        {
            if(requestCode == RQ_Action_Refresh_Detail)
            {
                // Fetches the details again, which rebuilds the whole list on success.
                activityPresenter.fetchFoodDetailInfo(config, foodInfo.getNo());
            }
            else if(requestCode == RQ_Show_Pop_Detail_Change)
            {
                // The change popup returns the replaced suit index and has already stored the
                // replacement in the shared suit list, so only that row is refreshed from it.
                int postion = data.getIntExtra("position", 0);
                FoodInfo suitFood = foodInfo.getSuitFoodList().get(postion);

                lvPopMenuDetailAdapter.updateSuitRowData(suitFood, postion);
                lvPopMenuDetailAdapter.notifyDataSetChanged();
            }
        }
    }
}
