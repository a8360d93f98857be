/*
 * Bottom-bar fragment that shows the cart's total quantity and total price, both taken from the
 * application's order pack manager. Tapping the summary text, the cart button, the cart icon or
 * the count opens the cart popup. The clear area opens a confirm popup with request code 202; on
 * RESULT_OK the order list is finished, the summary is redrawn and a RefreshFoodInfoEvent is
 * posted. The fragment is registered on EventBus from onCreateView to onDestroyView and redraws
 * itself on each BottomSummaryUpdateEvent.
 */
package menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.activity.BaseActivity;
import com.telvebex.zzdc.activity.PopConfirmAcitivity;
import com.telvebex.zzdc.activity.PopShoppingCartActivity;
import com.telvebex.zzdc.model.config.AppConfig;
import com.telvebex.zzdc.model.event.BottomSummaryUpdateEvent;
import com.telvebex.zzdc.model.event.RefreshFoodInfoEvent;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bottom bar showing the shopping cart summary.
 */
public class CartSummaryFragment extends BaseFragment {

    private AppConfig config;
    TextView summaryView;

    ImageButton btnShoppingCart;

    private boolean enabled = true;
    private String code = "202817171718817171";
    // 日期格式化器
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Request code 0 is not handled in onActivityResult, so whatever the cart popup returns is
     * ignored here.
     */
    public void showShoppingCart() {
        BaseActivity.actionStartForResult(getBaseActivity(), PopShoppingCartActivity.class, 0);
    }

    /**
     * The config is assigned straight to the field rather than passed through an arguments Bundle.
     */
    public static CartSummaryFragment newInstance(AppConfig config) {
        CartSummaryFragment frag = new CartSummaryFragment();
        frag.config = config;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cartView = inflater.inflate(R.layout.fragment_bottom_summary, container, false);

        summaryView = cartView.findViewById(R.id.content);
        summaryView.setOnClickListener(v -> onSummaryClick(v));

        btnShoppingCart = cartView.findViewById(R.id.shopping_cart);
        btnShoppingCart.setOnClickListener(v -> onCartButtonClick(v));

        cartView.findViewById(R.id.cart).setOnClickListener(v -> onCartIconClick(v));
        cartView.findViewById(R.id.cartCount).setOnClickListener(v -> onCartCountClick(v));
        cartView.findViewById(R.id.llClear).setOnClickListener(v -> onClearClick(v));

        // Draws the initial text before registering for updates; summaryView must already be
        // assigned here or updateSummary throws.
        updateSummary();
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return cartView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void onSummaryClick(View v) {
        showShoppingCart();
    }

    private void onCartButtonClick(View v) {
        showShoppingCart();
    }

    private void onCartIconClick(View v) {
        showShoppingCart();
    }

    private void onCartCountClick(View v) {
        showShoppingCart();
    }

    private void onClearClick(View v) {
        clearShoppingCart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Matches the request code that clearShoppingCart passes to the confirm popup.
                case 202:
                    // 清空购物车
                    ZzdcApplication.getInstance().getOrderPackManager().finishOrderList();
                    updateSummary();
                    // 通知主页面刷新信息
                    EventBus.getDefault().post(new RefreshFoodInfoEvent());
                    break;
            }
        }
    }

    /**
     * Joins two resource labels with the manager's quantity and price descriptions; for example,
     * labels A and B with "3" and "25.00" give "A : 3    B : 25.00".
     */
    private void updateSummary() {
        summaryView.setText(String.format("%s : %s    %s : %s",
                getString(R.string.gong),
                ZzdcApplication.getInstance().getOrderPackManager().getOrderListTotalQtyDesc(),
                getString(R.string.he_ji),
                ZzdcApplication.getInstance().getOrderPackManager().computeOrderListTotalPriceDesc()));
    }

    @Subscribe
    public void onEventMainThread(BottomSummaryUpdateEvent event) {
        updateSummary();
    }

    public void clearShoppingCart() {
        PopConfirmAcitivity.actionStartForResult(getBaseActivity(), PopConfirmAcitivity.class, 202, getString(R.string.confirm_title_clear_shoping_cart), getString(R.string.confirm_title_clear_shoping_cart_hint));
    }

    /**
     * FoodMenuFragment uses this button as the target of its fly animation. It is null until
     * onCreateView has run.
     */
    public ImageButton getBtnShoppingCart() {
        return btnShoppingCart;
    }
}
