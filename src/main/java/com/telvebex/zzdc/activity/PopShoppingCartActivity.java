/*
 * Shows the order as a pop-up cart with a list of ordered foods, selectable taste tags and a
 * total, all read from and written back to the application-wide order pack manager. On creation
 * the presenter is asked for taste info, and its success or failure callback replaces the
 * manager's shared taste list and binds it as tags. Editing or deleting a food opens a prompt or
 * confirm screen whose answer returns through onActivityResult under codes 100 and 101. Changes
 * then pass through refreshSummary, which redraws the total and posts update events.
 */
package com.telvebex.zzdc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import presenter.TasteInfoPresenterImpl;
import contract.TasteInfoPresenter;
import contract.TasteInfoView;

import app.adapter.CartAdapter;
import app.order.FoodItem;
import app.order.TasteCategory;
import app.order.TasteItem;
import app.util.NumberUtils;
import app.util.StringUtils;

import com.telvebex.core.component.ImageTextViewIndicator;
import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;
import com.telvebex.zzdc.model.event.BottomSummaryUpdateEvent;
import com.telvebex.zzdc.model.event.RefreshFoodInfoEvent;
import com.telvebex.zzdc.view.widget.CusTagTextView;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.greenrobot.eventbus.EventBus;

public class PopShoppingCartActivity extends BaseActivity implements TasteInfoView {

    RecyclerView orderListView;        // 购物车已点菜

    TagCloudView tasteTagView;

    ImageTextViewIndicator totalPriceIndicator;

    private CartAdapter cartAdapter;
    private TasteInfoPresenter presenter;
    private AppConfig appConfig;
    /**
     * Set by the edit or delete listener just before the prompt or confirm screen opens, and read
     * back in onActivityResult; it is the only link between a returned answer and the food it
     * concerns.
     */
    private FoodItem selectedFood; // 当前被选中修改和删除的菜品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pop_shopping_list);

        orderListView = findViewById(R.id.pop_shopping_list_order_list);
        tasteTagView = findViewById(R.id.pop_shopping_list_taste_tagView);
        totalPriceIndicator = findViewById(R.id.pop_shopping_list_txtTotalPrice);
        findViewById(R.id.pop_shopping_list_btn_close).setOnClickListener(view -> onCloseClicked(view));
        findViewById(R.id.pop_shopping_list_btn_confirm).setOnClickListener(view -> onConfirmClicked(view));

        appConfig = ConfigDbHelper.getAppConfig(this);
        presenter = new TasteInfoPresenterImpl(this);
        helper = presenter;
        // The answer arrives through fetchTasteInfoSuccess or fetchTasteInfoFailed; until one of
        // them runs the tag area stays empty.
        presenter.fetchOrderPackTasteInfo(appConfig);

        // Filled once here from the manager; refreshSummary recomputes it after each change.
        totalPriceIndicator.setContent(ZzdcApplication.getInstance().getOrderPackManager().computeOrderListTotalPriceDesc());
        obtainOrderAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onCloseClicked(View view) {
        close();
    }

    private void onConfirmClicked(View view) {
        confirm();
    }

    /**
     * 取消，关闭
     */
    public void close() {
        finish();
    }

    /**
     * 确认提交所有购物车订单
     */
    public void confirm() {
        // 进行结账操作
        if (!ZzdcApplication.getInstance().getOrderPackManager().checkHasOrderFood()) {
            showLongOrShortToast(getString(R.string.txt_order_tip_empty));
            return;
        }

        // A non-null result is a food that fails the start-sale quantity check; its name in
        // quotation marks and its start quantity, formatted with two decimals, are shown and
        // checkout stops.
        FoodItem errorFood = ZzdcApplication.getInstance().getOrderPackManager().checkStartSaleQty();
        if (errorFood != null) {
            String stSaleQty = NumberUtils.formatFloatNum(errorFood.getSaleStartQty(), 2, true);
            showLongOrShortToast(String.format("\u201c%s\u201d%s%s", errorFood.getName(), getString(R.string.txt_shopping_cart_start_qty), stSaleQty));
            return;
        }

        // The amount handed on is the indicator's displayed text rather than a fresh computation,
        // so it matches the total the user last saw, including selected taste prices.
        PopChoosePaywayActivity.actionStartForResult(this, PopChoosePaywayActivity.class, 0,
                totalPriceIndicator.getContentTextView().getText().toString());
    }

    /**
     * 刷新底部结算容器
     */
    private void refreshSummary(){
        // Recomputes the total from the order manager and tells other screens that the bottom
        // summary and the menu's per-food counts changed.
        totalPriceIndicator.setContent(ZzdcApplication.getInstance().getOrderPackManager().computeOrderListTotalPriceDesc());
        // Notified alongside the total so changed quantities and removed rows redraw together.
        cartAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new BottomSummaryUpdateEvent());
        EventBus.getDefault().post(new RefreshFoodInfoEvent());
    }

    private void bindTasteTags() {
        final List<TasteItem> tasteList = ZzdcApplication.getInstance().getOrderPackManager().getTasteList();
        tasteTagView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // Child views and tasteList share indexes because the tags below are built from
                // tasteList in order; both the view state and the model flag are flipped so they
                // stay in step.
                CusTagTextView tagView = (CusTagTextView) tasteTagView.getChildAt(position);
                tagView.setChoose(!tagView.isChoose());
                tasteList.get(position).setSelected(!tasteList.get(position).isSelected());
                // A priced taste changes the total that is handed on to pay.
                refreshSummary();
            }
        });
        List<String> tasteNames = new ArrayList<>();
        for (int i = 0; i < tasteList.size(); i++) {
            tasteNames.add(tasteList.get(i).nameWithPrice(getString(R.string.currency_symbol)));
        }
        // 将数据设置显示到口味呈现容器
        tasteTagView.setTags(tasteNames);
        // 设置选中和手动输入状态
        for (int i = 0; i < tasteList.size(); i++) {
            // Only tags with a non-default state need touching; the manual-input entry appended by
            // the fetch callbacks is both selected and manual.
            if (tasteList.get(i).isSelected() || tasteList.get(i).isManual()) {
                CusTagTextView selected = (CusTagTextView) tasteTagView.getChildAt(i);
                selected.setChoose(tasteList.get(i).isSelected());
                selected.setManual(tasteList.get(i).isManual());
            }
        }
    }

    /**
     * 获取订单菜品列表适配器
     */
    private CartAdapter obtainOrderAdapter() {
        // Built once with its listeners; later calls only swap in the manager's current list.
        if (cartAdapter == null) {
            cartAdapter = new CartAdapter(ZzdcApplication.getInstance().getOrderPackManager().getAllFoodInfoInOrderList(), this, false);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
            orderListView.setLayoutManager(layoutManager);
            orderListView.setItemAnimator(new DefaultItemAnimator());
            orderListView.setAdapter(cartAdapter);
            cartAdapter.setDeleteItemListener(new CartAdapter.DeleteItemListener() {
                @Override
                public void onItemDeleteClick(int position) {
                    // The position indexes the manager's list directly, which holds because the
                    // adapter was filled from that same list in the same order.
                    selectedFood = ZzdcApplication.getInstance().getOrderPackManager().getAllFoodInfoInOrderList().get(position);
                    PopConfirmAcitivity.actionStartForResult(PopShoppingCartActivity.this, PopConfirmAcitivity.class, 101,
                            getString(R.string.txt_tip_calc_action_del),
                            selectedFood.getName());
                }
            });
            cartAdapter.setEditItemListener(new CartAdapter.EditItemListener() {
                @Override
                public void onItemEditClick(int position) {
                    selectedFood = ZzdcApplication.getInstance().getOrderPackManager().getAllFoodInfoInOrderList().get(position);
                    // Request code 100 routes the answer to the quantity branch of
                    // onActivityResult; the current quantity is passed as the prompt's starting
                    // value.
                    PopPromptAcitivity.actionStartForResult(PopShoppingCartActivity.this, PopPromptAcitivity.class, 100,
                            getString(R.string.txt_item_number), selectedFood.getSaleQty() + "", true);
                }
            });

        } else {
            cartAdapter.updateData(ZzdcApplication.getInstance().getOrderPackManager().getAllFoodInfoInOrderList());
        }
        return cartAdapter;
    }

    @Override
    public void fetchTasteInfoSuccess(ArrayList<TasteCategory> categoryList) {
        ArrayList<TasteItem> tasteList = new ArrayList<>();
        // Flattens the categories' tastes into one list in category order, so tag positions follow
        // that order.
        for (TasteCategory category : categoryList) {
            tasteList.addAll(category.getTasteList());
        }
        // Outside isTangshi mode a manual-input entry is appended last, already selected, with
        // "wm" as both category and taste number.
        if (!ZzdcApplication.getInstance().getAppCache().isTangshi()) {
            TasteItem manualWm = new TasteItem();
            manualWm.setManual(true);
            manualWm.setTasteName(getString(R.string.txt_manual_input));
            manualWm.setOrderPackTaste(true);
            manualWm.setTasteCatNo("wm");
            manualWm.setTasteNo("wm");
            manualWm.setSelected(true);
            tasteList.add(manualWm);
        }
        // Cleared and refilled in place rather than replaced, so the list object captured by the
        // tag click listener and held by the manager sees the new items.
        ZzdcApplication.getInstance().getOrderPackManager().getTasteList().clear();
        ZzdcApplication.getInstance().getOrderPackManager().getTasteList().addAll(tasteList);
        // Tag views are touched during binding, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindTasteTags();
            }
        });
    }

    @Override
    public void fetchTasteInfoFailed() {
        // In isTangshi mode a failure changes nothing; otherwise the taste list is reduced to the
        // single manual-input entry and bound.
        if (!ZzdcApplication.getInstance().getAppCache().isTangshi()) {
            ArrayList<TasteItem> tasteList = new ArrayList<>();
            TasteItem manualWm = new TasteItem();
            manualWm.setManual(true);
            manualWm.setTasteName(getString(R.string.txt_manual_input));
            manualWm.setOrderPackTaste(true);
            manualWm.setTasteCatNo("wm");
            manualWm.setTasteNo("wm");
            manualWm.setSelected(true);
            tasteList.add(manualWm);
            ZzdcApplication.getInstance().getOrderPackManager().getTasteList().clear();
            ZzdcApplication.getInstance().getOrderPackManager().getTasteList().addAll(tasteList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindTasteTags();
                }
            });
        }
    }

    @Override
    public void showLoading() {
        showDftLoading();
    }

    @Override
    public void hideLoading(){
        hideDftLoading();
    }

    @Override
    public void hideLoading(String message) {
        hideDftLoading(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screens closed without RESULT_OK leave the order untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String orgVal = data.getStringExtra("orgVal");
                String newVal = data.getStringExtra("newVal");
                // A blank answer is dropped without a message, and an answer equal to orgVal does
                // nothing either.
                if (StringUtils.isNullOrTrimEmpty(newVal)) { // 如果为空不提示
                    return;
                }
                if (!newVal.equals(orgVal)) {
                    // For example, newVal "3" against orgVal "2" gives 3.0 and updates
                    // selectedFood; "0" or a negative number fails the check below and only shows
                    // the at-least-one tip.
                    float saleQty = StringUtils.parseToFloat(newVal, 1.0F);
                    if (saleQty > 0) {
                        ZzdcApplication.getInstance().getOrderPackManager().
                                changeFoodSaleQty(selectedFood, saleQty);
                        refreshSummary();
                        EventBus.getDefault().post(new BottomSummaryUpdateEvent());
                    } else {
                        showLongOrShortToast(getString(R.string.txt_select_less_one_tip));
                    }
                }
            } else if (requestCode == 101) {
                // Reached when the delete confirm returned OK for selectedFood; the adapter data
                // is reloaded before refreshSummary notifies it, so the removed row disappears.
                ZzdcApplication.getInstance().getOrderPackManager().delOrderListFoodInfo(selectedFood);
                cartAdapter.updateData(ZzdcApplication.getInstance().getOrderPackManager().getAllFoodInfoInOrderList());
                refreshSummary();
                EventBus.getDefault().post(new BottomSummaryUpdateEvent());
            }
        }
    }
}
