/*
 * Shows a one-line total of ordered quantity and price, read from the application's order pack
 * manager, and opens the shopping cart popup when the cart button, summary button, submit button
 * or text is tapped. Clearing the cart first asks for confirmation in a popup. Only a RESULT_OK
 * answer under request code 202 finishes the order list, refreshes the text and posts a
 * RefreshFoodInfoEvent so subscribers redraw. The text is also redrawn whenever a
 * BottomSummaryUpdateEvent arrives. EventBus registration in onCreateView is paired with
 * unregistration in onDestroyView.
 */
package zzdc.telvebex.com.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.activity.PopConfirmAcitivity;
import zzdc.telvebex.com.activity.PopShoppingCartActivity;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.event.BottomSummaryUpdateEvent;
import zzdc.telvebex.com.model.event.RefreshFoodInfoEvent;

public class BottomSummaryFragment extends BaseFragment {

    /**
     * Request code that onActivityResult matches to recognise the clear-cart confirmation answer.
     */
    private static final int RQ_Clear_ShoppingCart = 202;

    private boolean isChooseWx = true;
    private AppConfig config;
    private String payOutTradeNo = "202817171718817171";

    @BindView(R.id.btnShoppingCart)
    ImageButton imgBtnShoppingCart;

    /**
     * MenuFragment reads this button's window position as the end point of its add-to-cart
     * animation.
     */
    public ImageButton getImgBtnShoppingCart() {
        return imgBtnShoppingCart;
    }

    @BindView(R.id.tvContent)
    TextView tvContent;

    public static BottomSummaryFragment newInstance(AppConfig config) {
        BottomSummaryFragment fragment = new BottomSummaryFragment();
        // The config is kept only in this field, not in the arguments bundle.
        fragment.config = config;
        return fragment;
    }

    private Unbinder unbinder;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_summary, container, false);
        // Binding must come before updateContent, which writes into tvContent.
        unbinder = ButterKnife.bind(this, view);

        updateContent();

        // Registered after the first updateContent, so an incoming event always finds tvContent
        // bound.
        EventBus.getDefault().register(this);

        return view;
    }


    /**
     * All four views open the same popup with request code 0, which matches no case in
     * onActivityResult, so its result is ignored here.
     */
    @OnClick({R.id.btnShoppingCart, R.id.btnSummary, R.id.btnSubmit, R.id.tvContent})
    public void showShoppingCart() {
        PopShoppingCartActivity.actionStartForResult(getBaseActivity(), PopShoppingCartActivity.class, 0);
    }

    private String getStringDate() {
        Date currentTime = new Date();
        return simpleDateFormat.format(currentTime);
    }

    @OnClick(R.id.btnClear)
    public void clearShoppingCart() {
        PopConfirmAcitivity.actionStartForResult(getBaseActivity(), PopConfirmAcitivity.class, RQ_Clear_ShoppingCart,
                getString(R.string.confirm_title_clear_shoping_cart), getString(R.string.confirm_title_clear_shoping_cart_hint));
    }

    private void updateContent() {
        tvContent.setText(String.format("%s : %s    %s : %s", getString(R.string.gong), ZzdcApplication.getInstance().getOrderPackManager().getOrderListTotalQtyDesc(),
                getString(R.string.he_ji), ZzdcApplication.getInstance().getOrderPackManager().computeOrderListTotalPriceDesc()));
    }


    /**
     * With no thread mode given, EventBus delivers this on the posting thread; MenuFragment posts
     * it from click handlers on the main thread.
     */
    @Subscribe
    public void onEventMainThread(BottomSummaryUpdateEvent event) {
        updateContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled confirmation leaves the cart untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RQ_Clear_ShoppingCart:
                    // The order list is finished before updateContent so the text shows the
                    // emptied totals, and the event lets MenuFragment redraw its lists.
                    ZzdcApplication.getInstance().getOrderPackManager().finishOrderList();
                    updateContent();

                    EventBus.getDefault().post(new RefreshFoodInfoEvent());
                    break;
            }
        }
    }
}
