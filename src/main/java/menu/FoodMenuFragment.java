/*
 * Menu screen with two lists: food categories, and the foods of the selected category. The
 * presenter loads categories; on success the adapters are built on the UI thread, while an empty
 * list or a failure opens a reload popup (code 300) that fetches again on OK. Adding a food first
 * asks the presenter whether it is sold out. It then stages the item in the order pack manager:
 * suits, items with tastes and items with more sizes go to the detail popup (code 301), and plain
 * items are added with quantity 1 and fly an image to the cart button. The categories list and
 * selectedCateIndex are shared by the click listeners, which read them at click time.
 */
package menu;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.activity.BaseActivity;
import com.telvebex.zzdc.activity.PopActionActivity;
import com.telvebex.zzdc.activity.PopFoodImageActivity;
import com.telvebex.zzdc.activity.PopMenuDetailActivity;
import com.telvebex.zzdc.activity.PopMessageBoxAcitivity;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;
import com.telvebex.zzdc.model.event.BottomSummaryUpdateEvent;
import com.telvebex.zzdc.model.event.RefreshFoodInfoEvent;

import app.adapter.CategoryAdapter;
import app.adapter.FoodAdapter;
import app.order.FoodCategory;
import app.order.FoodItem;
import app.presenter.FoodPresenter;

import action.ActionCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import contract.FoodMenuPresenter;
import contract.FoodMenuView;

public class FoodMenuFragment extends BaseFragment implements FoodMenuView {

    /**
     * The cart fragment is only used to find where the fly animation should end; when it is null,
     * flyToCart does nothing.
     */
    public static FoodMenuFragment newInstance(AppConfig config, CartSummaryFragment shoppingCartFragment) {
        FoodMenuFragment frag = new FoodMenuFragment();
        frag.cartFragment = shoppingCartFragment;
        frag.config = config;
        return frag;
    }

    // config
    private AppConfig config;

    // components
    private FoodMenuPresenter presenter;
    RecyclerView categoryRecycler;
    RecyclerView foodRecycler;
    private CategoryAdapter categoryAdapter;
    private FoodAdapter foodAdapter;
    private CartSummaryFragment cartFragment;

    // data
    private ArrayList<FoodCategory> categories;
    private FoodCategory selectedCategory;
    /**
     * Index into categories for the category the food adapter currently shows. The food click
     * listeners resolve positions against it, so it must stay in step with foodAdapter's data.
     */
    private int selectedCateIndex;

    // fly to shopping cart
    private ViewGroup overlay;
    private ImageView flyImage;
    /**
     * Host for the transparent overlay layers that carry each flying image.
     */
    private ViewGroup decorView;
    private int[] cartLocation = new int[2];
    /**
     * The cart button's window location is read on the first fly and reused for every later
     * animation.
     */
    private boolean cartLocationCached = false;

    /**
     * Presenter callback; UI work is posted with runOnUiThread. The list is stored before posting
     * so the runnable reads it, and a reload resets the selection to the first category.
     */
    @Override
    public void fetchFoodWithCateSuccess(final ArrayList<FoodCategory> category) {
        this.categories = category;
        // An empty category list is handled the same way as a failed fetch.
        if (category.size() > 0) {
            selectedCateIndex = 0;
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 初始化第一个为默认选中
                    createCategoryAdapter();
                    FoodCategory firstCate = categories.get(selectedCateIndex);
                    setupFoodAdapter(firstCate);
                }
            });
        } else {
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Request code 300 makes onActivityResult fetch the menu again when the popup
                    // returns OK.
                    PopActionActivity.actionStartForResult(getContext(), PopActionActivity.class, 300, getString(R.string.reload_menu));
                }
            });
        }
    }

    @Override
    public void fetchFoodWithCateFailed() {
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PopActionActivity.actionStartForResult(getContext(), PopActionActivity.class, 300, getString(R.string.reload_menu));
            }
        });
    }

    @Override
    public void fetchFoodDetailInfoSuccess(FoodItem item) {

    }

    @Override
    public void fetchFoodDetailInfoFailed(String msg) {

    }

    @Override
    public void showLoading() {
        getBaseActivity().showDftLoading();
    }

    @Override
    public void hideLoading() {
        getBaseActivity().hideDftLoading();
    }

    @Override
    public void hideLoading(String msg) {
        getBaseActivity().hideDftLoading(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results act: 300 reloads the menu, and 301 rebinds the lists after the detail
        // popup has changed the order.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 300:
                    // 通知刷新
                    presenter.fetchFoodWithCate(config);
                    break;
                case 301:
                    // Returned from PopMenuDetailActivity.
                    refreshAdapters();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View menuView = inflater.inflate(R.layout.fragment_menu, container, false);
        categoryRecycler = menuView.findViewById(R.id.category);
        foodRecycler = menuView.findViewById(R.id.food_list);

        // One presenter per view; it is released in onDestroyView.
        presenter = new FoodPresenter(this);

        // Used when the factory was given no config: the config is then read from the config
        // database.
        if (config == null) {
            config = ConfigDbHelper.getAppConfig(getContext());
        }
        presenter.fetchFoodWithCate(config);
        EventBus.getDefault().register(this);

        decorView = (ViewGroup) getBaseActivity().getWindow().getDecorView();

        return menuView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefreshFoodInfoEvent event) {
        categoryAdapter.notifyDataSetChanged();
        foodAdapter.notifyDataSetChanged();
    }

    /**
     * On the first call this builds the adapter, wires the click handler and sets up the recycler.
     * On a reload it passes the new list and index to the existing adapter.
     */
    private CategoryAdapter createCategoryAdapter() {
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(getContext(), categories, selectedCateIndex);
            categoryAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A position of -1 is ignored.
                    if (position == -1) {
                        return;
                    }
                    selectedCateIndex = position;
                    categoryAdapter.updateSelectedCateIndex(selectedCateIndex);
                    FoodCategory category = categories.get(position);
                    setupFoodAdapter(category);
                    // Each category switch starts the food list from the top.
                    foodRecycler.smoothScrollToPosition(0);
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            categoryRecycler.setLayoutManager(layoutManager);
            categoryRecycler.setItemAnimator(new DefaultItemAnimator());
            categoryRecycler.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.updateSelectedCateIndex(categories, selectedCateIndex);
        }
        return categoryAdapter;
    }

    /**
     * The item listeners are installed only once. Because they look up
     * categories.get(selectedCateIndex) on each click, later category switches only need
     * updateData.
     */
    private FoodAdapter setupFoodAdapter(FoodCategory category) {
        selectedCategory = category;
        if (foodAdapter == null) {
            foodAdapter = new FoodAdapter(category, config.isSaas());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            foodRecycler.setLayoutManager(layoutManager);
            foodRecycler.setItemAnimator(new DefaultItemAnimator());
            foodRecycler.setAdapter(foodAdapter);
            foodAdapter.setFoodImageClickListener(new FoodAdapter.OnFoodItemClickListener() {
                @Override
                public void onFoodItemClick(SimpleDraweeView view, int position) {
                    // The chosen food is handed to the image popup through its static field before
                    // it starts. Request code 0 is not handled on return.
                    PopFoodImageActivity.currentFood = categories.get(selectedCateIndex).getFoodList().get(position);
                    BaseActivity.actionStartForResult(getContext(), PopFoodImageActivity.class, 0);
                }
            });
            foodAdapter.setAddFoodClickListener(new FoodAdapter.OnFoodItemClickListener() {
                @Override
                public void onFoodItemClick(SimpleDraweeView view, int position) {
                    // Any exception from the lookup or the sold-out call is caught, so such a
                    // click has no effect.
                    try {
                        FoodItem item = categories.get(selectedCateIndex).getFoodList().get(position);
                        checkSelloutAndAdd(item, view, position);
                    } catch (Exception e) {
                    }
                }
            });
            foodAdapter.setRemoveFoodClickListener(new FoodAdapter.OnFoodItemClickListener() {
                @Override
                public void onFoodItemClick(SimpleDraweeView view, int position) {
                    try {
                        FoodItem item = categories.get(selectedCateIndex).getFoodList().get(position);
                        removeFoodFromOrder(item);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            foodAdapter.updateData(category);
        }
        return foodAdapter;
    }

    private void checkSelloutAndAdd(final FoodItem item, final SimpleDraweeView view, final int position) {
        // The sold-out check takes the SaaS flag, the dog number and the food number. Its callback
        // delivers a Boolean, and the handling is moved to the UI thread.
        presenter.checkFoodIsSellout(config.isSaas(), config.getDogNo(), item.getNo(), new ActionCallback() {
            @Override
            public void doAction(Object obj) {
                Boolean isSellout = (Boolean) obj;
                getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleSelloutResult(isSellout, item, view, position);
                    }
                });
            }
        }, null);
    }

    /**
     * A sold-out food only shows a message box. Otherwise the fly animation plays only when
     * prepareAndAddFood added the item directly.
     */
    private void handleSelloutResult(Boolean isSellout, FoodItem item, SimpleDraweeView view, int position) {
        if (isSellout) {
            PopMessageBoxAcitivity.actionStartForResult(getBaseActivity(), 0, getString(R.string.kind_tips), getString(R.string.food_sold_out));
        } else {
            if (prepareAndAddFood(item)) {
                flyToCart(view, position);
            }
        }
    }

    /**
     * Tests run in order: suit, then taste, then more sizes. The first match opens the detail
     * popup and returns false. For example, a non-suit item with tastes goes to the popup without
     * its sizes being checked. Only a plain item is committed here, returning true.
     */
    private boolean prepareAndAddFood(FoodItem item) {
        // 选中的菜加入预点，点击ok后再加进去
        ZzdcApplication.getInstance().getOrderPackManager().prepareOrderFood(item);

        // 套餐跳转到明细选择
        if (item.isSuit()) {
            BaseActivity.actionStartForResult(getContext(), PopMenuDetailActivity.class, 301);
        } else {
            // 判断是否有口味，有口味的优先跳转到口味选择项目处
            if (item.isHasTasteInfo()) {
                BaseActivity.actionStartForResult(getContext(), PopMenuDetailActivity.class, 301);
            } else {
                // check if has more sizes
                if (item.hasMoreSize()) {
                    BaseActivity.actionStartForResult(getContext(), PopMenuDetailActivity.class, 301);
                } else {
                    // 直接加到购物车
                    ZzdcApplication.getInstance().getOrderPackManager().getPreOrderFood().setSaleQty(1.0F);
                    ZzdcApplication.getInstance().getOrderPackManager().addPreOrderFood();
                    // Tells CartSummaryFragment to redraw its totals.
                    EventBus.getDefault().post(new BottomSummaryUpdateEvent());

                    // 刷新列表
                    refreshAdapters();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebinds both lists so they show the changed order.
     */
    private void refreshAdapters() {
        categoryAdapter.notifyDataSetChanged();
        foodAdapter.notifyDataSetChanged();
    }

    private void removeFoodFromOrder(FoodItem item) {
        // Takes away one unit of the food, matched by its number, then updates the summary bar and
        // the lists in the same way as adding.
        ZzdcApplication.getInstance().getOrderPackManager().simpleRemoveOneByFoodNo(item.getNo());
        EventBus.getDefault().post(new BottomSummaryUpdateEvent());
        refreshAdapters();
    }

    /**
     * Each call creates a new flying image, starting from the tapped view's window position.
     */
    private void flyToCart(SimpleDraweeView view, int position) {
        if (cartFragment == null) {
            return;
        }
        if (!cartLocationCached) {
            cartLocationCached = true;
            // Fills cartLocation with the button's x and y in window coordinates.
            cartFragment.getBtnShoppingCart().getLocationInWindow(cartLocation);
        }

        int[] food = new int[2];
        view.getLocationInWindow(food);

        flyImage = new ImageView(getContext());
        flyImage.setImageResource(R.drawable.food_animate);
        animateFlyView(flyImage, food);
    }

    private void animateFlyView(View v, int[] food) {
        overlay = null;
        // Create overlay layer
        overlay = createOverlayLayer();
        overlay.addView(v);
        placeFlyView(overlay, v, food);
        int[] cartViewLocation = cartLocation;
        // The offsets are measured from the food view's position. Cart at (600,1200) and food at
        // (100,400) give dx = 530 and dy = 740. Since placeFlyView starts the image at (160,460),
        // it ends at (690,1200).
        int cartCenterX = cartViewLocation[0] - food[0] + 30;
        int cartCenterY = cartViewLocation[1] - food[1] - 60;

        // X moves linearly while Y accelerates, which bends the path into a curve.
        // AnimationSet(false) lets each child keep its own interpolator.
        TranslateAnimation moveX = new TranslateAnimation(0, cartCenterX, 0, 0);
        moveX.setInterpolator(new LinearInterpolator());
        moveX.setRepeatCount(0);
        moveX.setFillAfter(true);

        TranslateAnimation moveY = new TranslateAnimation(0, 0, 0, cartCenterY);
        moveY.setInterpolator(new AccelerateInterpolator());
        moveY.setRepeatCount(0);
        moveY.setFillAfter(true);

        AnimationSet animSet = new AnimationSet(false);
        animSet.setFillAfter(false);
        animSet.addAnimation(moveY);
        animSet.addAnimation(moveX);
        // The set's 800 ms duration is applied to both moves.
        animSet.setDuration(800);

        v.startAnimation(animSet);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the overlay is posted rather than done inside onAnimationEnd, which
                // defers it until the current animation callback has finished. Each flight's own
                // overlay layer is removed from the decor view.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup parent = (ViewGroup) v.getParent();
                        if (parent != null) {
                            decorView.removeView(parent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Position is set with LinearLayout margins, which the LinearLayout overlay honours, offset by
     * 60 on both axes from the given location.
     */
    private View placeFlyView(ViewGroup mOverlay, View drawable, int[] loc) {
        int x = loc[0] + 60;
        int y = loc[1] + 60;
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        drawable.setLayoutParams(params);
        return drawable;
    }

    /**
     * Each animation gets a new full-size transparent layer added on top of the decor view, with
     * id Integer.MAX_VALUE.
     */
    private ViewGroup createOverlayLayer() {
        LinearLayout mClonedView = new LinearLayout(getContext());
        mClonedView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mClonedView.setId(Integer.MAX_VALUE);

        mClonedView.setBackgroundResource(android.R.color.transparent);
        decorView.addView(mClonedView);
        return mClonedView;
    }
}
