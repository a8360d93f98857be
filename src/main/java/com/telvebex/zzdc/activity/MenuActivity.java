/*
 * Hosts the ordering screen as two fragments and guards leaving it while an order holds food.
 * onCreate loads the AppConfig and adds the cart summary fragment before the menu fragment,
 * because the menu fragment is built with a reference to it. Both the exit button and the back key
 * ask the order pack manager whether food is ordered. If so, they open a confirm pop-up with
 * request code 100, and an OK result there clears the order list, posts a summary update event and
 * closes the activity.
 */
package com.telvebex.zzdc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;
import com.telvebex.zzdc.model.event.BottomSummaryUpdateEvent;

import menu.CartSummaryFragment;
import menu.FoodMenuFragment;

import org.greenrobot.eventbus.EventBus;

import app.util.FragmentUtils;

/**
 * 点菜主界面
 */
public class MenuActivity extends BaseActivity {
    private AppConfig config;
    private FoodMenuFragment menuFragment;
    private CartSummaryFragment orderFragment;

    @Override
    protected boolean isBackKeyEnabled() {
        // With food ordered, the back key opens the confirm pop-up and returns false. The activity
        // then closes only through onActivityResult; with no food it returns true.
        if (ZzdcApplication.getInstance().getOrderPackManager().checkHasOrderFood()) {
            PopConfirmAcitivity.actionStartForResult(
                    this, PopConfirmAcitivity.class, 100,
                    getString(R.string.finish_order_before_exit),
                    getString(R.string.want_to_exit)
            );
            return false;
        }
        return true;
    }

    private void onExitClick(View view) {
        exit();
    }

    /**
     * 显示已点列表界面
     */
    private void showOrderFragment() {
        // A null field means the fragment has not been added yet; later calls show the existing
        // instance instead of adding a second one.
        if (orderFragment == null) {
            orderFragment = CartSummaryFragment.newInstance(config);
            FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), orderFragment, R.id.order);
        } else {
            FragmentUtils.showFragmentToActivity(getSupportFragmentManager(), orderFragment);
        }
    }

    /**
     * 显示菜单界面
     */
    private void showMenuFragment() {
        if (menuFragment == null) {
            // orderFragment must already exist here, which is why onCreate calls showOrderFragment
            // first; otherwise null would be passed in.
            menuFragment = FoodMenuFragment.newInstance(config, orderFragment);
            FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), menuFragment, R.id.menu);
        } else {
            FragmentUtils.showFragmentToActivity(getSupportFragmentManager(), menuFragment);
        }
    }

    /**
     * 退出
     */
    public void exit() {
        if (ZzdcApplication.getInstance().getOrderPackManager().checkHasOrderFood()) {
            PopConfirmAcitivity.actionStartForResult(
                    this, PopConfirmAcitivity.class, 100,
                    getString(R.string.finish_order_before_exit),
                    getString(R.string.want_to_exit)
            );
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the confirm pop-up ends the order here; the list is finished
        // before the event is posted, so the event follows the change.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ZzdcApplication.getInstance().getOrderPackManager().finishOrderList();
            EventBus.getDefault().post(new BottomSummaryUpdateEvent());
            finish();
        } else {
            // Every other result, including request 100 with a non-OK result, is forwarded to
            // whichever fragments exist.
            if (menuFragment != null) {
                menuFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (orderFragment != null) {
                orderFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        findViewById(R.id.exit_image).setOnClickListener(view -> onExitClick(view));
        config = ConfigDbHelper.getAppConfig(this);
        showOrderFragment();
        showMenuFragment();
    }
}
