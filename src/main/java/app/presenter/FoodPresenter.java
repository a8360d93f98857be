/*
 * Loads menu data for a view and marks sold-out foods using a disable list fetched from
 * PosApiClient. fetchFoodWithCate drops flagged foods and empty categories, then, for saas configs
 * only, runs markSelloutFoods before passing the list to the view. checkFoodIsSellout runs the
 * same stock test for a single food number, and fetchFoodDetailInfo loads one food. Every request
 * is tagged with the presenter so onDestroy can cancel what is still pending.
 */
package app.presenter;

import android.content.Context;

import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.model.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import v2.PosApiClient;
import action.ActionCallback;
import biz.BizResult;
import action.TaskAction;
import contract.FoodMenuPresenter;
import contract.FoodMenuView;
import result.ResultListener;
import app.order.FoodCategory;
import app.order.FoodItem;
import app.order.StockItem;
import callback.SingleCallback;

public class FoodPresenter implements FoodMenuPresenter {

    private Context context;

    private FoodMenuView view;

    public FoodPresenter(FoodMenuView view) {
        this.view = view;
        context = ZzdcApplication.getInstance().getApplicationContext();
    }

    @Override
    public void checkFoodIsSellout(boolean saas, final String usrNo, final String foodNo, final ActionCallback onOk, final ActionCallback onCacheMiss) {
        if (!saas) {
            // 非沙箱返回否
            onOk.doAction(false);
            return;
        }
        PosApiClient.getFoodDisableList(FoodPresenter.this, null, usrNo, new ResultListener<BizResult>() {

            @Override
            public void onSuccess(BizResult content, String cacheKey) {
                if (!content.isDefaultBizSuccess()) {
                    onOk.doAction(false);
                    return;
                }

                List<StockItem> list = (List<StockItem>) content.getData();
                for (StockItem item : list) {
                    // A stock below 1e-05 counts as sold out, so 0, negative and tiny float
                    // leftovers all match; for example stock 0.0 with an equal foodNo answers
                    // true.
                    if (item.stock < 1e-05 && item.foodNo.equals(foodNo)) {
                        onOk.doAction(true);
                        return;
                    }
                }
                onOk.doAction(false);
            }

            @Override
            public void onFailure(String masg) {
                onOk.doAction(false);
            }

            @Override
            public void onFailureByCacheMiss(String errmsg) {
                // Only reached from a cache slot; in the listener slot a cache miss goes on to
                // the network and answers through onSuccess or onFailure.
                if (onCacheMiss == null) {
                    return;
                }
                onCacheMiss.doAction(true);
            }
        }, null);
    }

    @Override
    public void onDestroy() {
        PosApiClient.cancelRequest(this);
    }

    @Override
    public void fetchFoodDetailInfo(AppConfig config, String foodNo) {
        view.showLoading();
        // Both failure variants hide loading with the message and report the same failure,
        // ignoring the exception.
        PosApiClient.getFoodDetailInfo(this, context, config.isSaas(), config.getDogNo(), foodNo, new SingleCallback<FoodItem>() {
            @Override
            public void onSuccess(String errmsg, FoodItem foodItem) {
                view.hideLoading();
                view.fetchFoodDetailInfoSuccess(foodItem);
            }

            @Override
            public void onFailure(String errmsg, Exception e) {
                view.hideLoading(errmsg);
                view.fetchFoodDetailInfoFailed(errmsg);
            }

            @Override
            public void onFailure(String errmsg) {
                view.hideLoading(errmsg);
                view.fetchFoodDetailInfoFailed(errmsg);
            }
        });
    }

    @Override
    public void fetchFoodWithCate(final AppConfig config) {
        view.showLoading();
        PosApiClient.getCateAndFoodInfo(this, context, config.isSaas(), config.getDogNo(), new SingleCallback<List<FoodCategory>>() {
            @Override
            public void onSuccess(String errmsg, final List<FoodCategory> categories) {
                view.hideLoading();
                final ArrayList<FoodCategory> filteredCateSource = new ArrayList<>();
                // Categories are changed in place: each gets a new list without flagged foods and
                // is kept only if something is left, e.g. a category of three with two flagged
                // keeps one, and one with all three flagged is dropped.
                for (FoodCategory cate : categories) {
                    ArrayList<FoodItem> newFoodSource = new ArrayList<>();
                    for (FoodItem item : cate.getFoodList()) {
                        if (item.isShiJia() || item.isTempFood()) {
                            // 过滤时价菜和临时菜品
                            continue;
                        }
                        newFoodSource.add(item);
                    }
                    cate.setFoodList(newFoodSource);
                    if (cate.getFoodList().size() > 0) {
                        filteredCateSource.add(cate);
                    }

                }
                // Loading is already hidden here, so the sold-out lookup runs without an indicator
                // and the view gets the list only when the task runs.
                if (config.isSaas()) {
                    // 沙箱标记售空菜品
                    markSelloutFoods(config.getDogNo(), filteredCateSource, new TaskAction() {
                        @Override
                        public void doAction() {
                            view.fetchFoodWithCateSuccess(filteredCateSource);
                        }
                    });
                } else {
                    view.fetchFoodWithCateSuccess(filteredCateSource);
                }

            }

            @Override
            public void onFailure(String errmsg, Exception e) {
                view.hideLoading(errmsg);
                view.fetchFoodWithCateFailed();
            }

            @Override
            public void onFailure(String errmsg) {
                view.hideLoading(errmsg);
                view.fetchFoodWithCateFailed();
            }
        });
    }

    /**
     * Every path runs the task exactly once, including failure, cache miss and non-success
     * results, so the view always receives the list, unmarked if the lookup failed.
     */
    private void markSelloutFoods(String usrNo, final List<FoodCategory> cateSource, final TaskAction task) {
        PosApiClient.getFoodDisableList(FoodPresenter.this, null, usrNo, new ResultListener<BizResult>() {

            @Override
            public void onFailure(String errmsg) {
                task.doAction();
            }

            @Override
            public void onFailureByCacheMiss(String errmsg) {
                task.doAction();
            }

            @Override
            public void onSuccess(BizResult content, String cacheKey) {
                if (!content.isDefaultBizSuccess()) {
                    task.doAction();
                    return;
                }
                for (FoodCategory cate : cateSource){
                    if (cate == null) {
                        continue;
                    }
                    List<FoodItem> items = cate.getFoodList();
                    if (items == null) {
                        continue;
                    }
                    for (FoodItem item : items) {
                        // Each item is reset first so a stale mark from an earlier call cannot
                        // stick; it becomes true if any stock entry with the same number is below
                        // the 1e-05 threshold.
                        item.setSellout(false);
                        List<StockItem> stocks = (List<StockItem>) content.getData();
                        for (StockItem item2 : stocks) {
                            if (item2.stock < 1e-05 && item2.foodNo.equals(item.getNo())) {
                                item.setSellout(true);
                            }
                        }
                    }
                }
                task.doAction();
            }
        }, null);
    }

}
