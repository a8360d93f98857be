/*
 * Shows a selectable tag chip whose background is picked from two flags, chosen and manual, giving
 * four drawables. A tag whose trimmed text is "+" keeps the highlighted look and ignores both
 * setters. Every setter and setText call ends with init, so the fixed dp padding is reapplied
 * after each change.
 */
package zzdc.telvebex.com.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.telvebex.core.utils.ScreenUtil;

import zzdc.telvebex.com.R;

public class CusTagTextView extends AppCompatTextView {
    /**自定义文本标记 是否已经被选中  默认：false*/
    private boolean isChoose;

    /**自定义文本标记 是否是手动输入的 true - 手动输入 false - 非手动输入  默认：false*/
    private boolean isManual;

    public CusTagTextView(Context context) {
        super(context);
        // ScreenUtil is initialised here, ahead of the dp2px calls that init makes in the other
        // constructors.
        ScreenUtil.init(getContext());
    }

    public CusTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScreenUtil.init(getContext());
        init();
    }

    public CusTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScreenUtil.init(getContext());
        init();
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        // For the "+" tag the flag is not stored and the background is left unchanged.
        if(isAddMoreTag()) return;
        this.isChoose = isChoose;
        if(isChoose){
            setTextColor(getResources().getColor(R.color.colorBlack));
            // Chosen plus manual gives bg_manual_taste_hl, and chosen alone gives bg_taste_hl.
            if(isManual){
                setBackground(getResources().getDrawable(R.drawable.bg_manual_taste_hl));
            }else{
                setBackground(getResources().getDrawable(R.drawable.bg_taste_hl));
            }
        }else{
            setTextColor(getResources().getColor(R.color.colorBlack));
            if(isManual){
                setBackground(getResources().getDrawable(R.drawable.bg_manual_taste_nor));
            }else{
                setBackground(getResources().getDrawable(R.drawable.bg_taste_nor));
            }
        }
        // Setting a background drawable can replace the view's padding, so it is set again here.
        init();
    }

    public boolean isManual() {
        return isManual;
    }

    public void setIsManual(boolean isManual) {
        if(isAddMoreTag()) return;
        this.isManual = isManual;
        // Uses the current chosen state so the background matches both flags, whichever setter was
        // called last.
        if(isChoose){
            if(isManual){
                setBackground(getResources().getDrawable(R.drawable.bg_manual_taste_hl));
            }else{
                setBackground(getResources().getDrawable(R.drawable.bg_taste_hl));
            }
        }else{
            if(isManual){
                setBackground(getResources().getDrawable(R.drawable.bg_manual_taste_nor));
            }else{
                setBackground(getResources().getDrawable(R.drawable.bg_taste_nor));
            }
        }
        init();
    }

    /**是否是添加更多的Tag*/
    public boolean isAddMoreTag(){
        // Spaces around the text are ignored, so the padded "  +  " still counts as the add tag.
        return "+".equals(getText().toString().trim());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // This check reads the old text. The check below reads the newly set text.
        if(isAddMoreTag()){
            super.setText(text, type);
        }else{
            // Pads single characters to widen short chips: "a" becomes "  a  ". A new "+" is also
            // padded, but it still passes the trimmed check below.
            super.setText((text.length() == 1) ? ("  " + text + "  ") : text, type);
        }
        if(isAddMoreTag()){
            setBackground(getResources().getDrawable(R.drawable.bg_taste_hl));
        }
        init();
    }

    /**初始化*/
    public void init(){
        // Sets 6dp left and right and 4dp top and bottom.
        setPadding(ScreenUtil.dp2px(6), ScreenUtil.dp2px(4), ScreenUtil.dp2px(6), ScreenUtil.dp2px(4));
    }
}
