/*
 * Builds styled SpannableStringBuilder text for menu and shopping-cart food rows, where each piece
 * of text gets a size span in dip and a color span resolved from a color resource. The static
 * helpers each create a SpannableTextBuilder, call createSpannableStringBuilder first and then
 * chain append calls. An instance keeps one builder plus the size and color of its last styled
 * append, and the one-argument append reuses them, so call order decides how unstyled pieces look.
 * It also holds a standalone array-based converter and a Fresco image loader that plays GIF
 * animations.
 */
package app.ui.spannable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import app.order.FoodItem;

import app.util.ArrayUtils;
import app.util.NumberUtils;
import app.util.StringUtils;
import com.telvebex.zzdc.R;

public class SpannableTextBuilder {
    /**
     * Stays null until createSpannableStringBuilder runs, so every append and
     * toSpannableStringBuilder depends on that call coming first.
     */
    private SpannableStringBuilder builder;

    private final Context context;
    /**
     * Set by each three-argument append; -1 means no styled append has happened yet, and the
     * one-argument append then adds no span.
     */
    private int textSize;
    private int textColor;

    public SpannableTextBuilder(Context context) {
        this.context = context;
        this.textSize = -1;
        this.textColor = -1;
    }

    /**
     * 辅助
     */
    private static int getColor2(Context context, int resId) {
        // Turns a color resource id into the ARGB value that ForegroundColorSpan needs.
        return context.getResources().getColor(resId);
    }

    @SuppressWarnings("deprecation")
    private static Drawable getDrawable2(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    private static String getString2(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 转成 spannable 类型数据
     *
     * @param context
     * @param textStr   [字符内容]
     * @param txtSize   [字符大小]
     * @param txtColors [字符颜色]  @android.support.annotation.ColorRes
     * @return [spannable 类型数据]
     */

    public static SpannableStringBuilder convertTxtToSpannableStrings(Context context, String[] textStr, int[] txtSize, int[] txtColors) {
        // The loop indexes txtSize and txtColors by i up to textStr.length, so shorter arrays are
        // first passed to ArrayUtils to be widened to that length.
        if (txtSize.length < textStr.length) {
            txtSize = ArrayUtils.expandToSizeWithLastElement(txtSize, textStr.length);
        }
        if (txtColors.length < textStr.length) {
            txtColors = ArrayUtils.expandToSizeWithLastElement(txtColors, textStr.length);
        }

        // Start offset of the current piece in the builder; an empty textStr gives an empty
        // builder.
        int index = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < textStr.length; i++) {
            builder.append(textStr[i]);
            // Each span covers exactly the piece just appended, e.g. {"¥","12"} gives spans over
            // 0..1 and 1..3, with index ending at 3; EXCLUSIVE_EXCLUSIVE keeps the span from
            // growing onto later text.
            builder.setSpan(new AbsoluteSizeSpan(txtSize[i], true), index, index + textStr[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getColor2(context, txtColors[i])), index, index + textStr[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += textStr[i].length();
        }
        return builder;
    }

    /**
     * 餐单主品项 样式 SpannableStringBuilder
     *
     * @param context
     * @param item
     */
    public static SpannableStringBuilder detailNameSpanForMenu(Context context, FoodItem item) {
        SpannableTextBuilder stb = new SpannableTextBuilder(context);
        stb.createSpannableStringBuilder();
        // appendDrawable sets no size or color, so the name must use the styled append, which sets
        // 22/black for what follows.
        if (item.requiredChoose()) {
            stb.appendDrawable(R.drawable.bi_xuan, 0.5f, 0.5f)
                    .appendTxtToSpannableStrings(item.getName(), 22, R.color.colorBlack);
        } else {
            stb.appendTxtToSpannableStrings(item.getName(), 22, R.color.colorBlack);
        }
        if (!StringUtils.isNullOrTrimEmpty(item.getItemSize())) {
            // Only "(" is styled here; the item size and ")" inherit 20/gray through the
            // one-argument append.
            stb.appendTxtToSpannableStrings("(", 20, R.color.text_gray)
                    .appendTxtToSpannableStrings(item.getItemSize()).appendTxtToSpannableStrings(")");
        }
        // The formatted quantity inherits 20/gray from " x ".
        stb.appendTxtToSpannableStrings(" x ", 20, R.color.text_gray)
                .appendTxtToSpannableStrings(NumberUtils.formatDoubleNum(item.getFoodQtyInSuit(), 2, true));
        if (item.getChangeAmt() > 0) {
            // This spacer inherits the last style, 20/gray from the quantity, because no styled
            // call comes between them.
            stb.appendTxtToSpannableStrings("  ")
                    .appendTxtToSpannableStrings(getString2(context, R.string.jia_jia), 18, R.color.red)
                    .appendTxtToSpannableStrings(getString2(context, R.string.currency_symbol), 18, R.color.red)
                    .appendTxtToSpannableStrings(NumberUtils.formatDoubleNum(item.getChangeAmt(), 2, true), 20, R.color.red);
        }
        return stb.toSpannableStringBuilder();
    }

    /**
     * 购物车品项名字 样式 SpannableStringBuilder
     *
     * @param context
     * @param item
     */
    public static SpannableStringBuilder foodNameSpanForShoppingcart(Context context, FoodItem item, int size) {
        SpannableTextBuilder stb = new SpannableTextBuilder(context);
        stb.createSpannableStringBuilder();
        // The indent is appended before any styled call, so textSize and textColor are still -1
        // and the spaces get no spans.
        if (item.isSuitDetail()) {
            stb.appendTxtToSpannableStrings("   ")
                    .appendTxtToSpannableStrings(item.getName(), size, R.color.colorBlack);
        } else {
            stb.appendTxtToSpannableStrings(item.getName(), size, R.color.colorBlack);
        }

        if (!StringUtils.isNullOrTrimEmpty(item.getItemSize())) {
            // Secondary parts are two units smaller than the name, e.g. size 16 gives 14.
            stb.appendTxtToSpannableStrings("(", size - 2, R.color.red)
                    .appendTxtToSpannableStrings(item.getItemSize()).appendTxtToSpannableStrings(")");
        }

        stb.appendTxtToSpannableStrings("  x ", size - 2, R.color.colorBlack);
        // Inside a set group the shown quantity is per-set quantity times sets sold, e.g. 2 × 3 is
        // shown as 6.
        if (item.isInSuitGroup()) {
            stb.appendTxtToSpannableStrings(NumberUtils.formatDoubleNum(item.getFoodQtyInSuit() * item.getSuitGroupSaleQty(), 2, true));
        } else {
            stb.appendTxtToSpannableStrings(NumberUtils.formatDoubleNum(item.getFoodQtyInSuit(), 2, true));
        }

        if (item.getChangeAmt() > 0) {
            stb.appendTxtToSpannableStrings("  ")
                    .appendTxtToSpannableStrings(getString2(context, R.string.jia_jia), size - 2, R.color.red)
                    .appendTxtToSpannableStrings(getString2(context, R.string.currency_symbol), size - 2, R.color.red)
                    .appendTxtToSpannableStrings(NumberUtils.formatDoubleNum(item.getChangeAmt(), 2, true), 14, R.color.red);
        }

        return stb.toSpannableStringBuilder();
    }

    /**
     * 餐单商品价格 样式 SpannableStringBuilder
     *
     * @param context
     * @param item
     */
    public static SpannableStringBuilder foodPriceWithUnitSpanForMenu(Context context, FoodItem item) {
        SpannableTextBuilder stb = new SpannableTextBuilder(context);
        // The currency symbol and the price are each styled separately, 16 and 20 in red, so the
        // number stands out.
        stb.createSpannableStringBuilder().appendTxtToSpannableStrings(getString2(context, R.string.currency_symbol), 16, R.color.red)
                .appendTxtToSpannableStrings(item.getDisplaySalePrice(), 20, R.color.red);

        // A null or blank unit falls back to the default unit string; both branches style "/" as
        // 16/gray, and the unit text inherits that.
        if (StringUtils.isNullOrTrimEmpty(item.getUnit())) {
            stb.appendTxtToSpannableStrings("/", 16, R.color.text_gray)
                    .appendTxtToSpannableStrings(getString2(context, R.string.unit_default));
        } else {
            stb.appendTxtToSpannableStrings("/", 16, R.color.text_gray)
                    .appendTxtToSpannableStrings(item.getUnit());
        }
        if (item.getSaleStartQty() > 0) {
            // The orange style set on this space carries over to the label and the number.
            stb.appendTxtToSpannableStrings(" ", 16, R.color.colorOrange)
                    .appendTxtToSpannableStrings(context.getString(R.string.sale_start_qty))
                    .appendTxtToSpannableStrings(NumberUtils.formatFloatNum(item.getSaleStartQty(), 2, true));
        }
        return stb.toSpannableStringBuilder();
    }

    /**
     * 购物车商品价格 样式 SpannableStringBuilder
     *
     * @param context
     * @param item
     */
    public static SpannableStringBuilder foodPriceWithUnitSpanForShoppingcart(Context context, FoodItem item) {
        SpannableTextBuilder stb = new SpannableTextBuilder(context);
        // Same price and unit layout as the menu version, without the sale start quantity.
        stb.createSpannableStringBuilder().appendTxtToSpannableStrings(getString2(context, R.string.currency_symbol), 16, R.color.red)
                .appendTxtToSpannableStrings(item.getDisplaySalePrice(), 20, R.color.red);

        if (StringUtils.isNullOrTrimEmpty(item.getUnit())) {
            stb.appendTxtToSpannableStrings("/", 16, R.color.text_gray)
                    .appendTxtToSpannableStrings(getString2(context, R.string.unit_default));
        } else {
            stb.appendTxtToSpannableStrings("/", 16, R.color.text_gray)
                    .appendTxtToSpannableStrings(item.getUnit());
        }

        return stb.toSpannableStringBuilder();
    }

    /**
     * 餐单-套餐提示(购买x套) 样式 SpannableStringBuilder
     *
     * @param context
     * @param item
     */
    public static SpannableStringBuilder groupRemarkForMenu(Context context, FoodItem item) {
        SpannableTextBuilder stb = new SpannableTextBuilder(context);
        // Both spaces inherit 20/gray from the text before them, and the unit word resets to
        // 20/gray after the blue number.
        stb.createSpannableStringBuilder()
                .appendTxtToSpannableStrings(getString2(context, R.string.choose_group_buy), 20, R.color.text_gray)
                .appendTxtToSpannableStrings(" ")
                .appendTxtToSpannableStrings(NumberUtils.formatDoubleNum(item.getSuitGroupSaleQty(), 2, true), 22, R.color.highlight_blue)
                .appendTxtToSpannableStrings(" ")
                .appendTxtToSpannableStrings(getString2(context, R.string.unit_item), 20, R.color.text_gray);
        return stb.toSpannableStringBuilder();
    }

    /**
     * 餐单-套餐标题(购买x份) 样式 SpannableStringBuilder
     *
     * @param context
     * @param item
     */
    public static SpannableStringBuilder groupTitleForMenu(Context context, FoodItem item) {
        SpannableTextBuilder stb = new SpannableTextBuilder(context);
        // The separator, the need-choose label and the first space inherit 20/gray from the name.
        stb.createSpannableStringBuilder()
                .appendTxtToSpannableStrings(item.getName(), 20, R.color.text_gray)
                .appendTxtToSpannableStrings("  -  ")
                .appendTxtToSpannableStrings(getString2(context, R.string.need_choose))
                .appendTxtToSpannableStrings(" ")
                .appendTxtToSpannableStrings(NumberUtils.formatDoubleNum(item.getGroupChooseQty(), 2, true), 22, R.color.highlight_blue)
                .appendTxtToSpannableStrings(" ")
                .appendTxtToSpannableStrings(getString2(context, R.string.unit_item), 20, R.color.text_gray);

        item.multipleChoose();

        return stb.toSpannableStringBuilder();
    }

    public static void loadGifImage(String imgUrl, SimpleDraweeView imageView) {
        // The suffix check ignores case, so ".GIF" also takes the animated path.
        if (imgUrl.toLowerCase().endsWith(".gif")) {
            //播放动画,这里一定要写成true,不填则默认为false
            imageView.setController(Fresco.newDraweeControllerBuilder().
                    setImageRequest(ImageRequest.fromUri(imgUrl)).
                    setAutoPlayAnimations(true).
                    build());
        } else {
            // Non-GIF URLs take the plain URI path with no animation controller.
            imageView.setImageURI(Uri.parse(imgUrl));
        }
    }


    public static void setText(Context context, TextView view, String[] textStr, int[] txtSize, int[] txtColors) {
        // Converts with convertTxtToSpannableStrings, so the same array length rules apply.
        view.setText(convertTxtToSpannableStrings(context, textStr, txtSize, txtColors));
    }

    /**
     * 添加drawable
     *
     * @param resId   R.drawable.***
     * @param factorX 缩放比例X
     * @param factorY 缩放比例Y
     */
    public SpannableTextBuilder appendDrawable(@DrawableRes int resId, float factorX, float factorY) {
        Drawable drawable = getDrawable2(context, resId);
        // Bounds scale the intrinsic size, e.g. a 40×40 drawable with factors 0.5 becomes 20×20;
        // ImageSpan draws using these bounds.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * factorX), (int) (drawable.getIntrinsicHeight() * factorY));

        SpannableString spannable = new SpannableString(" "); // 一个空格，会被 ImageSpan替换掉;
        // The span covers the whole placeholder, so the image is drawn in place of the space.
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannable);
        return this;
    }

    /**
     * 添加drawable
     *
     * @param drawable 文字旁边的图标
     * @param factorX  缩放比例X
     * @param factorY  缩放比例Y
     */
    public SpannableTextBuilder appendDrawable(String content, @DrawableRes int drawable, float factorX, float factorY) {
        // A null or blank content becomes one space so the image span has a character to cover.
        if (StringUtils.isNullOrTrimEmpty(content)) {
            content = " ";
        }
        Drawable drawable1 = getDrawable2(context, drawable);
        drawable1.setBounds(0, 0, (int) (drawable1.getIntrinsicWidth() * factorX), (int) (drawable1.getIntrinsicHeight() * factorY));

        SpannableString spannable = new SpannableString(content);
        // The image covers all of content, so that text is replaced by the image rather than shown
        // beside it.
        spannable.setSpan(new ImageSpan(drawable1, ImageSpan.ALIGN_BASELINE), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannable);
        return this;
    }

    /**
     * 添加字符串的 Spannable
     *
     * @param content   [字符内容]
     * @param size      [字符大小]
     * @param textColor [字符颜色]
     */
    public SpannableTextBuilder appendTxtToSpannableStrings(String content, int size, @ColorRes int textColor) {
        // Remembered so later one-argument appends reuse this size and color.
        this.textColor = textColor;
        this.textSize = size;

        // The offset is taken before appending, so the spans cover only the new text.
        int index = builder.length();
        builder.append(content);
        builder.setSpan(new AbsoluteSizeSpan(size, true), index, index + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getColor2(context, textColor)), index, index + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableTextBuilder createSpannableStringBuilder() {
        // Starts a fresh builder, dropping any text built before; the remembered size and color
        // are kept.
        builder = new SpannableStringBuilder();
        return this;
    }

    /**
     * 添加字符串 的Spannable使用最近一次的 txtSize  txtColors
     *
     * @param content [字符内容]
     */
    public SpannableTextBuilder appendTxtToSpannableStrings(String content) {
        int index = builder.length();
        builder.append(content);
        // Each of the two spans is added only if a styled append has set that value, so text
        // appended before any styled call stays plain.
        if (textSize != -1) {
            builder.setSpan(new AbsoluteSizeSpan(textSize, true), index, index + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textColor != -1) {
            builder.setSpan(new ForegroundColorSpan(getColor2(context, textColor)), index, index + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder toSpannableStringBuilder() {
        // Returns the live builder, not a copy, so later appends on this instance also change the
        // returned text.
        return builder;
    }

}
