/*
 * Static helpers that fill or extend a TextView with styled text for dish, price, category and
 * suit-item labels. Each one builds a SpannableString per segment, spans its whole length with an
 * absolute size and a color, and then replaces the view's text with setText or adds to it with
 * append. Every helper except appendFoodUnit starts with setText on its first segment, so earlier
 * content is discarded; appendFoodUnit only appends, so the caller sets the text first. Sizes are
 * passed with the dip flag set, so AbsoluteSizeSpan reads them as density-independent pixels.
 */
package zzdc.telvebex.com.common;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.telvebex.core.utils.StringUtil;

import zzdc.telvebex.com.R;

public class UIHelper {

    //美化商品数量，主要是单位，或者称
    public static void appendFoodUnit(Context ctx, TextView tvFoodMemo, String unit,int unitSize) {
        StringUtil.isNullOrTrimEmpty(unit);

        // Appends unit in gray at unitSize without clearing the view; unit must be non-null
        // because its length sets the span range.
        String str=unit;
        SpannableString memo=new SpannableString(str);
        memo.setSpan(new AbsoluteSizeSpan(unitSize,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        memo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.colorGray)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFoodMemo.append(memo);
    }

    /**
     * Shows the name in black at foodNameSizeSp. Only if foodSpell is non-blank does it append
     * foodSpell in parentheses, two sizes smaller and italic, adding priceDesc after a dash when
     * that is non-blank too. For foodSpell abc and priceDesc 12.00 the tail is "  (abc - 12.00)",
     * and with a blank priceDesc it is "  (abc)". A blank foodSpell hides priceDesc as well.
     */
    public static void setFoodNameWithSpell(Context ctx, TextView tvFoodInfo,
      String foodName,String foodSpell, String priceDesc,int foodNameSizeSp) {
        //先设名称
        String str=foodName;
        SpannableString foodInfo=new SpannableString(str);
        // Spans run from 0 to the string length with SPAN_EXCLUSIVE_EXCLUSIVE, so text later
        // inserted at either edge of this segment does not take its style; each appended segment
        // carries its own spans instead.
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.colorBlack)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //显示上字体
        tvFoodInfo.setText(foodInfo);

        //再追加 (拼音 - 本店价)
        if(!StringUtil.isNullOrTrimEmpty(foodSpell)) {
            String info="  (" + foodSpell;
            if(!StringUtil.isNullOrTrimEmpty(priceDesc)) {
                info=info+" - "+priceDesc;
            }
            info=info+")";

            SpannableString foodInfoMemo=new SpannableString(info);
            // The note is two units smaller than the name, so a foodNameSizeSp of 16 gives 14.
            foodInfoMemo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp-2,true),0,info.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            foodInfoMemo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.colorBlack)),0,info.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            foodInfoMemo.setSpan(new StyleSpan(Typeface.ITALIC), 0, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //追加注释
            tvFoodInfo.append(foodInfoMemo);
        }
    }

    /**
     * Uses two segments so the currency sign and the amount can differ in size while sharing the
     * red color; setText on the sign clears any earlier price before the amount is appended.
     */
    public static void setFoodPrice(Context ctx, TextView tvFoodPrice, String price,int symbolSizeSp,int priceSizeSp) {
        //先显示￥
        String str="￥";
        SpannableString symbol=new SpannableString(str);
        symbol.setSpan(new AbsoluteSizeSpan(symbolSizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        symbol.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.colorRed)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFoodPrice.setText(symbol);

        //再显示具体价钱
        str=price;
        SpannableString foodPrice=new SpannableString(str);
        foodPrice.setSpan(new AbsoluteSizeSpan(priceSizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodPrice.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.colorRed)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //追加显示
        tvFoodPrice.append(foodPrice);
    }

    /**
     * Builds the name, " x " and the quantity in appendColor, a color resource id resolved through
     * getColor. The quantity text comes from Java float concatenation, so 2f shows as 2.0. The
     * marker and quantity use foodNameSizeSp minus 3, so 18 becomes 15.
     */
    public static void setSuitFoodName(Context ctx, TextView tvFoodInfo,
        String foodName, int foodNameSizeSp,float qty,boolean hasUpgrade,float upPrice,boolean hasUpPrice,int appendColor) {
        //先设名称
        String str=foodName;
        SpannableString foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //显示上字体
        tvFoodInfo.setText(foodInfo);

        //显示 x 数量
        str="  x ";
        foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp-3,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFoodInfo.append(foodInfo);

        //显示套餐里单品数量
        str=qty+"  ";
        foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp-3,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFoodInfo.append(foodInfo);

        //显示加价
        if(hasUpPrice && upPrice>0.0001) {
            // Shown only when hasUpPrice is set and upPrice exceeds 0.0001, so zero or float noise
            // such as 0.00005 adds nothing. The amount is float text, so 3.5f prints as 3.5, in
            // red at the full name size.
            str="加￥ "+ upPrice+"  ";//加的空格可以缓冲追加”换“字体刚好跟下面一行对齐
            SpannableString foodUp=new SpannableString(str);
            foodUp.setSpan(new AbsoluteSizeSpan(foodNameSizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            foodUp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.colorRed)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFoodInfo.append(foodUp);
        }

        //有转换
        if(hasUpgrade) {
            //append 美化“换”
            Drawable d = ctx.getResources().getDrawable(R.drawable.huan);
            // ImageSpan draws the drawable within its bounds, which are empty until set, so the
            // intrinsic size is applied first. The span covers the single placeholder character,
            // which the image replaces, aligned to the text baseline.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            SpannableString huan=new SpannableString("换");
            ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            huan.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvFoodInfo.append(huan);
        }
    }

    public static void setCateName(Context ctx, TextView tvCateName, String cateName,String cateSpell, int spSize) {
        //先设置分类名称
        String str=cateName;
        // Shows only cateName, in black at spSize, replacing the view's text.
        SpannableString foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(spSize,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.colorBlack)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //显示上字体
        tvCateName.setText(foodInfo);

        StringUtil.isNullOrTrimEmpty(cateSpell);
    }

    /**
     * Prefixes the currency sign to the given text, so 25.5 shows as ￥25.5, and replaces the
     * view's content with it in colorTxt at foodNameSizeSp.
     */
    public static void setOrderFoodInfo(Context ctx, TextView tvFoodInfo, String foodname, int foodNameSizeSp) {
        //先设置价格
        String str="￥"+foodname;
        SpannableString foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.colorTxt)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //显示上字体
        tvFoodInfo.setText(foodInfo);
    }

    /**
     * Same segments as setSuitFoodName, followed by foodMemo in memoColor; both colors are
     * resource ids. The memo follows the last segment with no separator, so any spacing must be
     * inside foodMemo, and foodMemo must be non-null because its length sets the span range.
     */
    public static void setOrderSuitFoodName(Context ctx, TextView tvFoodInfo,
        String foodName, int foodNameSizeSp,float qty,boolean hasUpgrade,float upPrice,boolean hasUpPrice,int appendColor,String foodMemo,int memoColor) {
        //先设名称
        String str=foodName;
        SpannableString foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //显示上字体
        tvFoodInfo.setText(foodInfo);

        //显示 x 数量
        str="  x ";
        foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp-3,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFoodInfo.append(foodInfo);

        //显示套餐里单品数量
        str=qty+"  ";
        foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp-3,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFoodInfo.append(foodInfo);

        //显示加价
        if(hasUpPrice && upPrice>0.0001) {
            str="加￥ "+ upPrice+"  ";//加的空格可以缓冲追加”换“字体刚好跟下面一行对齐
            SpannableString foodUp=new SpannableString(str);
            foodUp.setSpan(new AbsoluteSizeSpan(foodNameSizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            foodUp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.colorRed)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFoodInfo.append(foodUp);
        }

        //有转换
        if(hasUpgrade) {
            //append 美化“换”
            Drawable d = ctx.getResources().getDrawable(R.drawable.huan);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            SpannableString huan=new SpannableString("换");
            ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            huan.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvFoodInfo.append(huan);
        }

        //备注
        int sizeSp=foodNameSizeSp-3;//注释字体需要小点
        str=foodMemo;
        foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(sizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(memoColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //追加注释
        tvFoodInfo.append(foodInfo);
    }

    /**
     * Shorter overload: name, " x ", quantity and the optional up-price segment under the same
     * 0.0001 threshold, with no upgrade icon and no memo.
     */
    public static void setOrderSuitFoodName(Context ctx, TextView tvFoodInfo,
        String foodName, int foodNameSizeSp,float qty,float upPrice,boolean hasUpPrice,int appendColor) {
        //先设名称
        String str=foodName;
        SpannableString foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //显示上字体
        tvFoodInfo.setText(foodInfo);

        //显示 x 数量
        str="  x ";
        foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp-3,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFoodInfo.append(foodInfo);

        //显示套餐里单品数量
        str=qty+"  ";
        foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp-3,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFoodInfo.append(foodInfo);

        //显示加价
        if(hasUpPrice && upPrice>0.0001) {
            str="加￥ "+ upPrice+"  ";//加的空格可以缓冲追加”换“字体刚好跟下面一行对齐
            SpannableString foodUp=new SpannableString(str);
            foodUp.setSpan(new AbsoluteSizeSpan(foodNameSizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            foodUp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.colorRed)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFoodInfo.append(foodUp);
        }

    }

    /**
     * Name plus " x " and the quantity, with no price or icon; the quantity is float text, so 1f
     * reads 1.0, and both trailing segments use foodNameSizeSp minus 3.
     */
    public static void setGuaDanFoodInfo(Context ctx, TextView tvFoodInfo,
        String foodName, int foodNameSizeSp,float qty,int appendColor) {
        //先设名称
        String str=foodName;
        SpannableString foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //显示上字体
        tvFoodInfo.setText(foodInfo);

        //显示 x 数量
        str="  x ";
        foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp-3,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFoodInfo.append(foodInfo);

        //显示单品数量
        str=qty+"  ";
        foodInfo=new SpannableString(str);
        foodInfo.setSpan(new AbsoluteSizeSpan(foodNameSizeSp-3,true),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foodInfo.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(appendColor)),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFoodInfo.append(foodInfo);
    }
}
