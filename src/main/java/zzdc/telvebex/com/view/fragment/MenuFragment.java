/*
 * Shows a two-pane menu with categories on the left and the foods of the selected category on the
 * right. Data comes through a FoodInfoPresenter whose callbacks store listData and build both
 * adapters on the UI thread, or open a refresh popup when the list is empty or the fetch fails.
 * Tapping add prepares the food in the order pack manager. A plain food is added at once; a set
 * meal, or a food with taste info or more sizes, opens a detail popup instead. A direct add posts
 * BottomSummaryUpdateEvent and flies a small image from the food icon toward
 * BottomSummaryFragment's cart button on a layer over the window's decor view.
 */
package zzdc.telvebex.com.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvebex.core.domain.CateWithFood;
import com.telvebex.core.domain.FoodInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.activity.PopActionActivity;
import zzdc.telvebex.com.activity.PopFoodImageActivity;
import zzdc.telvebex.com.activity.PopMenuDetailActivity;
import zzdc.telvebex.com.contract.FoodInfoContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.db.ConfigDbHelper;
import zzdc.telvebex.com.model.event.BottomSummaryUpdateEvent;
import zzdc.telvebex.com.model.event.RefreshFoodInfoEvent;
import zzdc.telvebex.com.presenter.FoodInfoPresenter;
import zzdc.telvebex.com.view.adapter.MenuCateListAdapter;
import zzdc.telvebex.com.view.adapter.MenuFoodListAdapter;

public class MenuFragment extends BaseFragment implements FoodInfoContract.View {
    /**
     * Answer from the refresh popup; RESULT_OK triggers a new fetch.
     */
    private static final int RQ_Action_Refresh_CateWithFood = 300;
    /**
     * Answer from the detail popup; RESULT_OK redraws both lists.
     */
    private static final int RQ_Pop_Menu_Detail = 301;


    private Unbinder unbinder;
    private FoodInfoContract.Presenter foodInfoPresenter;
    private AppConfig config;
    /**
     * Set to the activity window's decor view in onCreateView; each animation adds its own layer
     * here and removes it at the end.
     */
    private ViewGroup animateRootContainer;// 动画的根容器

    /**
     * Supplied only through newInstance and used only to find the animation end point.
     */
    private BottomSummaryFragment bottomSummaryFragment;

    public static MenuFragment newInstance(AppConfig config, BottomSummaryFragment bottomSummaryFragment) {
        MenuFragment fragment = new MenuFragment();
        fragment.bottomSummaryFragment = bottomSummaryFragment;
        fragment.config = config;
        return fragment;
    }

    @BindView(R.id.leftListView)
    RecyclerView leftListView;
    @BindView(R.id.rightListView)
    RecyclerView rightListView;
    private MenuCateListAdapter listCateAdapter;
    private MenuFoodListAdapter listFoodAdapter;
    /**
     * Index into listData shared by the click listeners, which look up the tapped food as
     * listData.get(selectedCateIndex).getFoodList().get(position).
     */
    private int selectedCateIndex;
    private ArrayList<CateWithFood> listData;
    private CateWithFood currCateWithFood;


    @Override
    public void onDestroyView() {
        // Releases the bound views, the presenter and the EventBus subscription in the reverse of
        // the setup done in onCreateView.
        super.onDestroyView();
        unbinder.unbind();
        foodInfoPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        unbinder = ButterKnife.bind(this, view);

        foodInfoPresenter = new FoodInfoPresenter(this);
        // Falls back to the stored config when newInstance was given none.
        if (config == null) {
            config = ConfigDbHelper.getAppConfig(getContext());
        }
        // Results come back through fetchFoodWithCateSuccess or fetchFoodWithCateFailed, which
        // switch to the UI thread themselves.
        foodInfoPresenter.fetchFoodWithCate(config);

        EventBus.getDefault().register(this);

        animateRootContainer = (ViewGroup) getBaseActivity().getWindow().getDecorView();

        return view;
    }

    /**
     * 加一个菜品
     *
     * @param food 食物信息
     */
    private boolean addOneFood(FoodInfo food) {
        // The food is prepared first so both the detail popup and the direct add below work on
        // getPreOrderFood. Only the direct add returns true, which gates the animation. For
        // example, a non-set food with no taste info and no extra sizes is added with quantity 1
        // and returns true.
        ZzdcApplication.getInstance().getOrderPackManager().prepareOrderFood(food);

        if (food.isSuit()) {
            PopMenuDetailActivity.actionStartForResult(getContext(), PopMenuDetailActivity.class, RQ_Pop_Menu_Detail);
        } else {
            if (food.isHasTasteInfo()) {
                PopMenuDetailActivity.actionStartForResult(getContext(), PopMenuDetailActivity.class, RQ_Pop_Menu_Detail);
            } else {
                // 商品无 规格，无口味， 直接加一份 并更新统计信息
                if (!food.hasMoreSize()) {
                    ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood().setSaleQty(1.0f);
                    ZzdcApplication.getInstance().getOrderPackManager().addPreOrderFood();
                    // The event refreshes BottomSummaryFragment's totals, and updateOrderPartUI
                    // redraws both lists for the new order state.
                    EventBus.getDefault().post(new BottomSummaryUpdateEvent());

                    updateOrderPartUI();
                    return true;
                } else {
                    PopMenuDetailActivity.actionStartForResult(getContext(), PopMenuDetailActivity.class, RQ_Pop_Menu_Detail);
                }
            }
        }

        return false;
    }

    /**
     * 移除当前菜品 从 购物车
     */
    private void removeFood(FoodInfo food) {
        // The manager removes by food number, then the totals and lists are refreshed the same way
        // as after an add.
        ZzdcApplication.getInstance().getOrderPackManager().simpleRemoveOneByFoodNo(food.getNo());
        EventBus.getDefault().post(new BottomSummaryUpdateEvent());

        updateOrderPartUI();
    }

    /**
     * 更新 订单面板数据显示
     */
    private void updateOrderPartUI() {
        listCateAdapter.notifyDataSetChanged();
        listFoodAdapter.notifyDataSetChanged();
    }

    private MenuCateListAdapter setupCateListAdapter() {
        // The first call builds the adapter, its click listener and the layout manager. Later
        // calls reuse the adapter with new data and index. The adapter field outlives
        // onDestroyView, so after the view is recreated the new RecyclerView has no adapter and is
        // reattached here.
        if (listCateAdapter == null) {
            listCateAdapter = new MenuCateListAdapter(getContext(), listData, selectedCateIndex);
            listCateAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A category tap updates the shared index, swaps the right list to that
                    // category and scrolls it to the top.
                    selectedCateIndex = position;
                    listCateAdapter.updateSelectedCateIndex(selectedCateIndex);

                    CateWithFood cateWithFood = listData.get(selectedCateIndex);
                    setupFoodListAdapter(cateWithFood);
                    rightListView.smoothScrollToPosition(0);
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            leftListView.setLayoutManager(layoutManager);
            leftListView.setItemAnimator(new DefaultItemAnimator());
            leftListView.setAdapter(listCateAdapter);
        } else {
            listCateAdapter.updateSelectedCateIndex(listData, selectedCateIndex);
            if (leftListView.getAdapter() != listCateAdapter) {
                leftListView.setLayoutManager(new LinearLayoutManager(getContext()));
                leftListView.setItemAnimator(new DefaultItemAnimator());
                leftListView.setAdapter(listCateAdapter);
            }
        }

        return listCateAdapter;
    }

    private MenuFoodListAdapter setupFoodListAdapter(CateWithFood cateWithFood) {
        this.currCateWithFood = cateWithFood;
        // Same build-once, reattach-if-needed pattern as setupCateListAdapter, with the config's
        // isSaas flag passed to the adapter.
        if (listFoodAdapter == null) {
            listFoodAdapter = new MenuFoodListAdapter(cateWithFood, config.isSaas());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            rightListView.setLayoutManager(layoutManager);
            rightListView.setItemAnimator(new DefaultItemAnimator());
            rightListView.setAdapter(listFoodAdapter);

            // 注册事件
            listFoodAdapter.setFoodImageClickListener(new MenuFoodListAdapter.MenuFoodListItemClickListener() {
                @Override
                public void onFoodItemClick(SimpleDraweeView foodIcon, int position) {
                    // The food is handed to the popup through a static field that is set before
                    // the popup starts.
                    PopFoodImageActivity.foodInfo = listData.get(selectedCateIndex).getFoodList().get(position);
                    PopFoodImageActivity.actionStartForResult(getContext(), PopFoodImageActivity.class, 0);
                }
            });

            listFoodAdapter.setAddFoodClickListener(new MenuFoodListAdapter.MenuFoodListItemClickListener() {
                @Override
                public void onFoodItemClick(final SimpleDraweeView foodIcon, final int position) {
                    try {
                        FoodInfo foodInfo = listData.get(selectedCateIndex).getFoodList().get(position);

                        // Only a direct add is animated; popup cases add the food later, when the
                        // popup returns.
                        boolean canAnimate = addOneFood(foodInfo);
                        if (canAnimate) {
                            animateFoodImage(foodIcon, position);
                        }
                    } catch (Exception e) {

                    }
                }
            });

            listFoodAdapter.setRemoveFoodClickListener(new MenuFoodListAdapter.MenuFoodListItemClickListener() {
                @Override
                public void onFoodItemClick(final SimpleDraweeView foodIcon, final int position) {
                    try {
                        FoodInfo foodInfo = listData.get(selectedCateIndex).getFoodList().get(position);

                        removeFood(foodInfo);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            listFoodAdapter.updateData(cateWithFood);
            if (rightListView.getAdapter() != listFoodAdapter) {
                rightListView.setLayoutManager(new LinearLayoutManager(getContext()));
                rightListView.setItemAnimator(new DefaultItemAnimator());
                rightListView.setAdapter(listFoodAdapter);
            }
        }

        return listFoodAdapter;
    }

    private ImageView foodAnimateItem;
    private ViewGroup foodAnimateMaskLayout;
    private int[] foodAnimateEndLocation = new int[2];
    private boolean hasComputeEndLocation = false;

    /**
     * 用 动画 添加
     */
    private void animateFoodImage(SimpleDraweeView foodIcon, int position) {
        // The cart button's window position is read on the first animation and reused for every
        // later one.
        if (!hasComputeEndLocation) {
            hasComputeEndLocation = true;
            bottomSummaryFragment.getImgBtnShoppingCart().getLocationInWindow(foodAnimateEndLocation);
        }

        // 获取开始动画的 位置信息
        int[] startLocation = new int[2];
        foodIcon.getLocationInWindow(startLocation);    // 得到控件绝对坐标

        // A new ImageView is made for each add because the previous one leaves with its layer when
        // its animation ends.
        foodAnimateItem = new ImageView(getContext());
        foodAnimateItem.setImageResource(R.drawable.food_animate);
        setupAnimate(foodAnimateItem, startLocation);
    }

    /**
     * 被添加到动画容器上的视图，要移除，不能将视图设置一次，无限循环用
     *
     * @param animateItem   食物图片
     * @param startLocation 动画块开始的屏幕绝对坐标
     */
    private void setupAnimate(final View animateItem, int[] startLocation) {
        // 创建一个容器 将食物图片 添加 到容器，然后 将容器添加布局
        foodAnimateMaskLayout = null;
        // Each call stacks a new full-screen transparent layer on the decor view, and
        // onAnimationEnd removes that layer.
        foodAnimateMaskLayout = createAnimateLayout();
        foodAnimateMaskLayout.addView(animateItem);

        // 将 动画的容器 添加上去 并设置开始的 位置信息
        final View view = setAnimateViewLayout(foodAnimateMaskLayout, animateItem, startLocation);
        // 计算出 动画的 增量信息 后期可以根据可可控 arctan(y/x) * 180/3.1415926
        // 如果 X轴负方向移动 就用负值：如-100  而不是 100
        int x = foodAnimateEndLocation[0] - startLocation[0] + 30;
        // The image starts at the icon position plus 60 on each axis, so the net landing point is
        // (end x + 90, end y). Example: icon (100, 300) and cart (600, 1200) give x = 530, y =
        // 840, and the image travels from (160, 360) to (690, 1200).
        int y = foodAnimateEndLocation[1] - startLocation[1] - 60;

        // 平移动画，沿X方向 移动,速度是均匀的
        TranslateAnimation xAnim = new TranslateAnimation(0, x, 0, 0);
        // A linear X move combined with an accelerating Y move gives a curved, falling path.
        xAnim.setInterpolator(new LinearInterpolator());
        xAnim.setRepeatCount(0);// 启动一次
        xAnim.setFillAfter(true);

        // 平移动画，Y方向 移动，速度是加速的
        TranslateAnimation yAnim = new TranslateAnimation(0, 0, 0, y);
        yAnim.setInterpolator(new AccelerateInterpolator());// 加速的
        yAnim.setRepeatCount(0);// 启动一次
        yAnim.setFillAfter(true);   // 动画结束后保留状态

        // 设置动画组合
        AnimationSet animatorSet = new AnimationSet(false);
        animatorSet.setFillAfter(false);
        animatorSet.addAnimation(yAnim);
        animatorSet.addAnimation(xAnim);
        // The duration set on the set applies to both translations, so they finish together after
        // 800 ms.
        animatorSet.setDuration(800);
        view.startAnimation(animatorSet);

        animatorSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            /**
             * 将动画元素 从容器移除
             * 方式1： 直接从父容器移除
             * 方式2：使用Handler 通知移除
             */
            @Override
            public void onAnimationEnd(Animation animation) {
                // 容器动画停止，移除容器中的 动画控件，为下次动画做准备
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting delays the removal until after the drawing pass that delivered
                        // onAnimationEnd. The layer is the image's parent, so removing it takes
                        // the image too.
                        ViewGroup viewGroup = (ViewGroup) animateItem.getParent();
                        // A null parent means the image is already detached and there is nothing
                        // to remove.
                        if (viewGroup != null) {
                            animateRootContainer.removeView(viewGroup);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 创建一个容器 用于存放，将要动画的图片，
     */
    private ViewGroup createAnimateLayout() {
        // 创建容器
        LinearLayout animateLayout = new LinearLayout(getContext());
        animateLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        animateLayout.setId(Integer.MAX_VALUE);
        animateLayout.setBackgroundResource(android.R.color.transparent);
        animateRootContainer.addView(animateLayout);

        return animateLayout;
    }

    /**
     * 设置动画元素的相对布局，以便能够有效 动画
     *
     * @param animateLayout 动画元素的容器
     * @param itemView      动画的元素，比如食物图片
     * @param startLocation 开始位置提供子元素的边距信息
     */
    private View setAnimateViewLayout(ViewGroup animateLayout, View itemView, int[] startLocation) {
        // Margins place the image 60 pixels right of and below the icon's window position; icon
        // (100, 300) gives margins (160, 360).
        int x = startLocation[0] + 60; // 元素距离左边的 坐标
        int y = startLocation[1] + 60;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        itemView.setLayoutParams(layoutParams);

        return itemView;
    }

    @Override
    public void showLoading() {
        // Loading UI is delegated to the hosting activity's default indicator.
        getBaseActivity().showDftLoading();
    }

    @Override
    public void hideLoading() {
        getBaseActivity().hideDftLoading();
    }

    @Override
    public void hideLoading(String errorMsg) {
        getBaseActivity().hideDftLoading(errorMsg);
    }

    @Override
    public void fetchFoodWithCateSuccess(ArrayList<CateWithFood> foodWithCateList) {
        // listData is stored before the branch so every later lookup by selectedCateIndex uses the
        // new list.
        listData = foodWithCateList;

        if (foodWithCateList.size() > 0) {
            // New data always restarts at the first category.
            selectedCateIndex = 0;

            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupCateListAdapter();
                    setupFoodListAdapter(listData.get(selectedCateIndex));
                }
            });
        } else {
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty menu opens the same refresh popup as a failed fetch; RESULT_OK from
                    // it fetches again.
                    PopActionActivity.actionStartForResult(getContext(), PopActionActivity.class, RQ_Action_Refresh_CateWithFood,
                            getString(R.string.refresh2));
                }
            });
        }

    }

    @Override
    public void fetchFoodWithCateFailed() {
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PopActionActivity.actionStartForResult(getContext(), PopActionActivity.class, RQ_Action_Refresh_CateWithFood,
                        getString(R.string.refresh2));
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshFoodInfoEvent event) {
        // The event can arrive before the first successful fetch has built the adapters.
        if (listCateAdapter != null) {
            listCateAdapter.notifyDataSetChanged();
        }
        if (listFoodAdapter != null) {
            listFoodAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled popup changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RQ_Action_Refresh_CateWithFood) {
                foodInfoPresenter.fetchFoodWithCate(config);
            } else if (requestCode == RQ_Pop_Menu_Detail) {
                updateOrderPartUI();
            }
        }
    }

    @Override
    public void fetchFoodDetailInfoSuccess(FoodInfo foodInfo) {

    }

    @Override
    public void fetchFoodDetailInfoFailed(String errorTips) {

    }
}
