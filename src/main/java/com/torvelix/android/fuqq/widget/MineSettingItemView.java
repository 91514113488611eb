/*
 * Builds a settings row by reading a title and an icon resource from XML attributes, inflating a
 * fixed item layout and filling its icon and text views. The inflated layout then becomes the
 * frame's only child.
 */
package com.torvelix.android.fuqq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelix.android.fuqq.R;

public class  MineSettingItemView extends FrameLayout {

    public MineSettingItemView(Context context) {
        this(context, null);
    }

    public MineSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MineSettingItemView);
        String title = ta.getString(R.styleable.MineSettingItemView_title);
        // Falls back to the mine_feedback icon when no icon attribute is given.
        int leftIconResId = ta.getResourceId(R.styleable.MineSettingItemView_leftIconResId, R.mipmap.mine_feedback);
        // The typed array is recycled as soon as both values are read, before anything else uses
        // it.
        ta.recycle();

        View view = View.inflate(context, R.layout.fmqq_mine_setting_item, null);
        ImageView leftIconIv = view.findViewById(R.id.left_icon_iv);
        leftIconIv.setImageResource(leftIconResId);

        TextView titleTv = view.findViewById(R.id.item_title);
        titleTv.setText(title);

        addView(view);
    }
}
