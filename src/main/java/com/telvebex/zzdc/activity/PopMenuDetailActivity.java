/*
 * Shows a popup for the food currently being pre-ordered, which the application's order pack
 * manager holds. In it the user picks a size, toggles tastes and adjusts set-meal component
 * quantities before adding the food to the order. onCreate reads the pre-order food and asks the
 * presenter for its details. On success the manager re-prepares the food, and the list is built on
 * the UI thread. The grid and detail listeners change the shared preOrderFood directly and then
 * refresh the adapter. confirm checks the group rules, adds the food to the order, posts a summary
 * update and finishes with RESULT_OK.
 */
package com.telvebex.zzdc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;
import com.telvebex.zzdc.model.event.BottomSummaryUpdateEvent;

import app.presenter.FoodPresenter;
import app.adapter.FoodDetailAdapter;
import app.order.FoodCategory;
import app.order.FoodItem;
import app.order.SizeItem;
import app.order.TasteItem;
import app.util.StringUtils;

import contract.FoodMenuPresenter;
import contract.FoodMenuView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PopMenuDetailActivity extends BaseActivity implements FoodMenuView{
    TextView titleText;

    RecyclerView recyclerView;

    private FoodDetailAdapter adapter;
    /**
     * Compared with the gridType passed to the grid click listener, to tell taste toggles from
     * size selection; buildAdapter tags every size grid row with sizeGridType.
     */
    private final int tasteGridType = 1;    //口味grid
    private final int sizeGridType = 2;     //规格grid

    /**
     * Read from the order pack manager in onCreate and read again after a successful fetch,
     * because prepareOrderFood runs in between; the listeners, confirm and onActivityResult all
     * act on this reference.
     */
    private FoodItem preOrderFood;
    private AppConfig appConfig;

    private FoodMenuPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pop_menu_detail);
        titleText = findViewById(R.id.title_text);
        recyclerView = findViewById(R.id.recycler_view);

        findViewById(R.id.btn_close).setOnClickListener(View ->onCloseClick(View));
        findViewById(R.id.btn_confirm).setOnClickListener(View ->onConfirmClick(View));

        appConfig = ConfigDbHelper.getAppConfig(this);
        presenter = new FoodPresenter(this);
        helper = presenter;

        // Expects a pre-order food to be prepared before this activity starts; the name shown here
        // is replaced only by what the list displays after the fetch.
        preOrderFood = ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood();
        titleText.setText(preOrderFood.getName());

        // The answer comes back through fetchFoodDetailInfoSuccess or fetchFoodDetailInfoFailed.
        presenter.fetchFoodDetailInfo(appConfig, preOrderFood.getNo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onCloseClick(View view){
        close();
    }

    private void onConfirmClick(View view){
        confirm();
    }

    /**
     * Creates the adapter and its two listeners only on the first call. On every call it clears
     * the rows and refills them from preOrderFood, in this order: a size title with grid rows, a
     * title and taste rows for each non-empty taste group, then set-meal rows. It returns that
     * same adapter.
     */
    private FoodDetailAdapter buildAdapter(){
        if(adapter == null){
            adapter = new FoodDetailAdapter(getBaseContext());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);


            //grid item选中监听
            adapter.setGridItemClickListener(new FoodDetailAdapter.OnGridItemClickListener(){
                @Override
                public void onGridItemClick(int rowIndex, int pos, boolean isSelected, int gridType, a3.GridItem gridItem) {
                    List<TasteItem> tasteItemList;
                    TasteItem tasteItem;
                    ArrayList<SizeItem> sizes;
                    SizeItem sizeItem;
                    // Tastes are multi-choice: each click flips only the taste at pos, leaving the
                    // others as they are.
                    if(gridType == tasteGridType){
                        tasteItemList = preOrderFood.getTasteList();
                        tasteItem = tasteItemList.get(pos);
                        tasteItem.setSelected(!tasteItem.isSelected());

                        adapter.notifyDataSetChanged();
                    }else if(gridType == sizeGridType){
                        sizes = preOrderFood.getSizes();
                        for(SizeItem item : sizes){
                            item.setSelected(false);
                        }
                        adapter.updateItemGridData(sizeGridType, false);

                        sizeItem = sizes.get(pos);
                        sizeItem.setSelected(!sizeItem.isSelected());
                        gridItem.selected = sizeItem.isSelected();
                        // The chosen size's name and prices are copied onto the food as strings,
                        // so confirm adds the food at that size's price.
                        preOrderFood.setItemSize(sizeItem.getName());
                        preOrderFood.setSalePrice1("" + sizeItem.getSalePrice());
                        preOrderFood.setMemberPrice("" + sizeItem.getMemberPrice());

                        adapter.notifyDataSetChanged();
                    }
                }
            });

            //监听套菜调整时事件
            adapter.setFoodDetailListItemListener(new FoodDetailAdapter.OnFoodDetailListener() {
                //********************************--按行body事件--*************************************/
                @Override
                public void onDetailAdd(int rowIndex, int groupIndex, FoodItem item) {
                    // Adds one unit to a group detail item. If the group already has its choose
                    // quantity, another item that can lose a unit gives one up first; when there
                    // is none, nothing changes. Example with a limit of 2: A is 2 and B is 0, and
                    // adding B takes A to 1 and the group to 1, then B to 1 and the group back to
                    // 2.
                    FoodItem group = adapter.findDetailGroup(item, rowIndex);
                    if(group == null){
                        return;
                    }

                    float qtyBefore = item.getSuitGroupSaleQty();
                    if(group.getSuitGroupSaleQty() >= item.getGroupChooseQty()){
                        FoodItem subtractItem = adapter.findDetailQtyCanSubtractOne(item, rowIndex);
                        if(subtractItem == null){
                            return;
                        }

                        subtractItem.addOrderQty(-1);
                        group.addOrderQty(-1);
                        if(subtractItem == item){
                            // When the donor is this same item, its baseline is read again, so the
                            // later group change counts only the unit added below, not the one
                            // just taken.
                            qtyBefore = item.getSuitGroupSaleQty();
                        }
                    }

                    item.addOrderQty(1);//itemRow本身++

                    // The group total moves by the item's measured change, not an assumed +1, and
                    // the view is redrawn only if something changed.
                    if(qtyBefore != item.getSuitGroupSaleQty()){
                        group.addOrderQty(item.getSuitGroupSaleQty() - qtyBefore);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onDetailRemove(int rowIndex, int groupIndex, FoodItem item) {
                    // Removes one unit, clamped at 1 for required items and at 0 for optional
                    // ones. For a required item already at 1 the clamp restores qtyBefore, so the
                    // group and the view are left alone.
                    FoodItem group = adapter.findDetailGroup(item, rowIndex);
                    if(group == null ){
                        return;
                    }

                    float qtyBefore = item.getSuitGroupSaleQty();
                    item.addOrderQty(-1);//itemRow本身--

                    if(item.requiredChoose()){
                        if(item.getSuitGroupSaleQty() < 1){
                            item.setSuitGroupSaleQty(1);
                        }
                    }else {
                        if(item.getSuitGroupSaleQty() < 0){
                            item.setSuitGroupSaleQty(0);
                        }
                    }

                    if(qtyBefore != item.getSuitGroupSaleQty()){
                        group.addOrderQty(item.getSuitGroupSaleQty() - qtyBefore);
                        adapter.notifyDataSetChanged();
                    }
                }

                //--------------------------------行body跳转变更activity---------------------------------//
                @Override
                public void onDetailChange(int rowIndex, int groupIndex) {
                    // Request code 101 comes back in onActivityResult, which reads the returned
                    // "position" to refresh that set-meal entry; the index passed here is the
                    // group's index in the set-meal list.
                    PopFoodDetailChangeActivity.actionStartForResult(PopMenuDetailActivity.this,
                            PopFoodDetailChangeActivity.class,
                            101,
                            groupIndex);
                }

                //--------------------------------行body跳转check------------------------------------//
                @Override
                public void onDetailCheck(int rowIndex, int groupIndex, FoodItem item) {
                    // A checkbox-style toggle. A selected optional item loses a unit, and a
                    // selected required item is ignored. An unselected item gains one, borrowing
                    // from another item when the group is full, the same way onDetailAdd does. The
                    // clamping matches onDetailRemove.
                    FoodItem group = adapter.findDetailGroup(item, rowIndex);
                    if(group == null){
                        return;
                    }

                    float qtyBefore = item.getSuitGroupSaleQty();
                    if(item.getSuitGroupSaleQty() > 0){
                        if(item.requiredChoose()){
                            return;//该类必选单品，不可取消选择
                        }

                        item.addOrderQty(-1);//itemRow本身--
                    }else{
                        if(group.getSuitGroupSaleQty() >= item.getGroupChooseQty() ){
                            FoodItem subtractItem = adapter.findDetailQtyCanSubtractOne(item, rowIndex);
                            if(subtractItem == null ){
                                return;
                            }

                            subtractItem.addOrderQty(-1);
                            group.addOrderQty(-1);
                            if(subtractItem == item){
                                qtyBefore = item.getSuitGroupSaleQty();
                            }
                        }

                        item.addOrderQty(1);
                    }

                    // Clamping after either branch keeps required items at least 1 and optional
                    // items at least 0, whatever addOrderQty produced.
                    if(item.requiredChoose()){
                        if(item.getSuitGroupSaleQty() < 1){
                            item.setSuitGroupSaleQty(1);
                        }
                    }else{
                        if(item.getSuitGroupSaleQty() < 0){
                            item.setSuitGroupSaleQty(0);
                        }
                    }

                    if(qtyBefore != item.getSuitGroupSaleQty()){
                        group.addOrderQty(item.getSuitGroupSaleQty() - qtyBefore);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // Rows are rebuilt from scratch each time, so a second build after a refetch does not
        // duplicate them.
        adapter.clearAllData();

        ArrayList<SizeItem> sizes = preOrderFood.getSizes();
        if(sizes != null && sizes.size() > 0){
            adapter.addTitleRowData(getString(R.string.size));

            // sizes are laid out four per grid row
            String[] grids = new String[4];
            // gridsSrc holds each cell's index into sizes. Unfilled cells in the last row keep
            // null names, 0 sources and false checks.
            int[] gridsSrc = new int[4];
            boolean[] isChecks = new boolean[4];

            // Ceiling division: 6 sizes give 6/4 = 1, and the remainder 2 adds one row, for 2.
            int totalRows = sizes.size() / 4;
            if(sizes.size() % 4 > 0){
                totalRows += 1;
            }
            int addRows = 0;

            for(int i = 0; i < sizes.size(); i++){
                int idx = i % 4;
                grids[idx] = sizes.get(i).getDisplayName(getString(R.string.rmb));
                isChecks[idx] = sizes.get(i).isSelected();
                gridsSrc[idx] = i;

                // A full row is handed over at the fourth cell, and fresh arrays are made so later
                // cells don't overwrite the row just added.
                if(idx == 3){
                    adapter.addItemGridRowData(grids, gridsSrc, isChecks, sizeGridType);
                    grids = new String[4];
                    gridsSrc = new int[4];
                    isChecks = new boolean[4];
                    addRows++;
                }
            }
            // Adds the partial last row. With 6 sizes the loop adds one row (1 < 2), and the
            // second row holds sizes 4 and 5; with 8 sizes addRows equals totalRows and nothing
            // more is added.
            if(addRows <totalRows){
                adapter.addItemGridRowData(grids, gridsSrc, isChecks, sizeGridType);
            }
        }

        // Taste groups appear in the map's own iteration order, and each key becomes its title
        // row.
        Map<String, List<TasteItem>> bindOrSelectedTastes = preOrderFood.getBindOrSelectedTastes();
        if(bindOrSelectedTastes != null){
            for(Map.Entry<String, List<TasteItem>> entry: bindOrSelectedTastes.entrySet()){
                String key = entry.getKey();
                List<TasteItem> tasteItemList = entry.getValue();
                if(tasteItemList != null && tasteItemList.size() > 0){
                    //title
                    adapter.addTitleRowData(TasteItem.getTasteNameFromKey(key));
                    adapter.addTasteData(tasteItemList);
                }
            }
        }

        ArrayList<FoodItem> suitFoodList = preOrderFood.getSuitFoodList();
        if(suitFoodList != null && suitFoodList.size() > 0){
            adapter.addTitleRowData(getString(R.string.group_food));

            // rowIndex is the item's index in the set-meal list; a group's detail rows carry their
            // group's index. The change popup reads the list by it.
            int rowIndex = 0;
            for(FoodItem item : suitFoodList){
                // A group gets a title row followed by one detail row per change-list entry, all
                // tagged with the group's rowIndex; a plain item gets a single row.
                if(item.isGroup()){
                    adapter.addSuitGroupTitleRowData(item, rowIndex);
                    ArrayList<FoodItem> suitFoodChangeList = item.getSuitFoodChangeList();
                    if(suitFoodChangeList != null){
                        for(FoodItem subItem : suitFoodChangeList){
                            adapter.addSuitGroupDetailRowData(subItem, rowIndex);
                        }
                    }
                }else {
                    adapter.addSuitRowData(item, rowIndex);
                }
                rowIndex++;
            }
        }

        adapter.notifyDataSetChanged();

        return adapter;
    }

    public void close() {
        finish();
    }

    public void confirm() {
        // A non-null result is the set-meal item whose rule is not met; its name is shown and
        // nothing is added.
        FoodItem item = preOrderFood.isGroupRulesSatisfied();
        if(item != null ){
            showToastOrMsgBox(String.format("“%s”%s", item.getName(), getString(R.string.groudfood_rule_not_satisfied)));
            return;
        }

        // Unused tastes are removed and the quantity is forced to 1 before the manager takes the
        // food, so each confirm adds a single portion.
        preOrderFood.removeAllUselessTaste();
        preOrderFood.setSaleQty(1);

        ZzdcApplication.getInstance().getOrderPackManager().addPreOrderFood();
        // Tells subscribers to refresh the bottom order summary now that the order has changed.
        EventBus.getDefault().post(new BottomSummaryUpdateEvent());
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void fetchFoodDetailInfoSuccess(FoodItem item) {
        // The fetched item becomes the pre-order food, and the field is read again so that later
        // edits reach the manager's current object.
        ZzdcApplication.getInstance().getOrderPackManager().prepareOrderFood(item);

        preOrderFood = ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood();

        // buildAdapter touches views, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buildAdapter();
            }
        });
    }

    @Override
    public void fetchFoodDetailInfoFailed(String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // StringUtils.notNullString chooses between the error text and the default failure
                // message.
                showLongOrShortToast(StringUtils.notNullString(error, getString(R.string.fetch_food_detail_info_failed)));
            }
        });
    }

    @Override
    public void fetchFoodWithCateSuccess(ArrayList<FoodCategory> categories) { /*nothing*/ }

    @Override
    public void fetchFoodWithCateFailed() { /*nothing*/ }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 fetches the whole detail again. Code 101 refreshes the single set-meal row
        // whose index comes back in "position", which falls back to 0 when the extra is absent.
        if(resultCode == RESULT_OK){
            if(requestCode == 100) {
                presenter.fetchFoodDetailInfo(appConfig, preOrderFood.getNo());
            }else if(requestCode == 101) {
                int rowNum = data.getIntExtra("position", 0);
                adapter.updateSuitRowData(preOrderFood.getSuitFoodList().get(rowNum), rowNum);
                adapter.notifyDataSetChanged();
            }
        }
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
    public void hideLoading(String msg) {
        hideDftLoading(msg);
    }
}
