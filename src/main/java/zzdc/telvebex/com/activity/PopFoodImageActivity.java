/*
 * Shows a food item's large picture and name in a popup with no title bar. The caller hands the
 * item over through the static foodInfo field before starting the activity, and onDestroy clears
 * it. onCreate builds a Fresco hierarchy with rounded top corners. It shows the item's big picture
 * URL for the current SaaS setting, or a packaged resource image when there is no item or no URL.
 * The close button finishes the activity.
 */
package zzdc.telvebex.com.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvebex.core.domain.FoodInfo;
import com.telvebex.core.utils.StringUtil;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.db.ConfigDbHelper;

public class PopFoodImageActivity extends BaseActivity {

    @BindView(R.id.imgFood) SimpleDraweeView imgFood;
    @BindView(R.id.tvTitle) TextView tvTitle;


    /**
     * Static so the item passes from the caller to onCreate; every instance shares it.
     */
    public static FoodInfo foodInfo;

    private AppConfig config;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep the last shown item after the popup closes.
        foodInfo = null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_food_image);
        ButterKnife.bind(this);


        // The config's SaaS flag decides which picture URL the item reports.
        config = ConfigDbHelper.getAppConfig(this);
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(4);
        // Replaces the uniform radius set just above: the top-left and top-right corners get 4 and
        // the bottom corners stay square.
        roundingParams.setCornersRadii(4, 4, 0, 0);
        //构建圆角图片层级
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
        hierarchy.setRoundingParams(roundingParams);

        //默认菜品图片资源
        if(foodInfo != null)
        {
            // A blank or whitespace-only URL counts as missing and falls back to the packaged
            // image.
            if(StringUtil.isNullOrTrimEmpty(foodInfo.getBigFoodPictureUrl(config.isSaas())))
            {
                imgFood.setImageURI(Uri.parse("res://" + getPackageName() + "/2131165353"));
            }
            else
            {
                imgFood.setImageURI(Uri.parse(foodInfo.getBigFoodPictureUrl(config.isSaas())));
            }

            tvTitle.setText(foodInfo.getName());
        }
        else
        {
            // With no item handed over, only the packaged image is shown and the title keeps its
            // layout text.
            imgFood.setImageURI(Uri.parse("res://" + getPackageName() + "/2131165353"));
        }
        imgFood.setHierarchy(hierarchy);
    }

    @OnClick(R.id.btnClose)
    public void close()
    {
        finish();
    }
}
