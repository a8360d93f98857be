package com.telvebex.zzdc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvebex.zzdc.R;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import app.order.FoodItem;
import app.ui.spannable.SpannableTextBuilder;
import app.util.StringUtils;

public class PopFoodImageActivity extends BaseActivity {

    private AppConfig appConfig;
    /**
     * Static hand-off from the caller, read once in onCreate and nulled in onDestroy.
     */
    public static FoodItem currentFood;

    TextView foodNameView;
    SimpleDraweeView foodImageView;

    private void onCloseClicked(View mView) {
        close();
    }

    public void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_foodimage);
        foodImageView = findViewById(R.id.image);
        foodNameView = findViewById(R.id.title);
        findViewById(R.id.cancel).setOnClickListener(this::onCloseClicked);
        appConfig = ConfigDbHelper.getAppConfig(this);
        RoundingParams roundingParams = new RoundingParams();
        // setCornersRadii then replaces the uniform radius, rounding only the top-left and
        // top-right corners by 4, with the two bottom corners square.
        roundingParams.setCornersRadius(4);
        roundingParams.setCornersRadii(4, 4, 0, 0);

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());

        GenericDraweeHierarchy hierarchy = builder.build();
        hierarchy.setRoundingParams(roundingParams);
        if (currentFood != null) {
            // The URL chosen depends on whether the config is in SaaS mode.
            if (StringUtils.isNullOrTrimEmpty(currentFood.getBigFoodPictureUrl(appConfig.isSaas()))) {
                String uri = "res://" + this.getPackageName() + "/" + com.telvebex.zzdc.R.drawable.food_default300x250;
                foodImageView.setImageURI(Uri.parse(uri));
            } else {
                SpannableTextBuilder.loadGifImage(currentFood.getBigFoodPictureUrl(appConfig.isSaas()), foodImageView);
            }

            foodNameView.setText(currentFood.getName());
        } else {
            String uri = "res://" + this.getPackageName() + "/" + com.telvebex.zzdc.R.drawable.food_default300x250;
            foodImageView.setImageURI(Uri.parse(uri));
        }

        foodImageView.setHierarchy(hierarchy);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so the finished food is not shown on the next launch and
        // this item is no longer held.
        currentFood = null;
    }
}
