/*
 * Compound title bar that inflates its own layout into itself. The back view finishes the hosting
 * Activity, setTitle changes the text, and setRightImageButton turns the right view into a visible
 * icon button.
 */
package com.zennomex.hrms.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.hrms.R;

/**
 * 网页页面的标题栏：返回（关闭页面）、标题、右侧图标加“更多”的按钮（默认隐藏）。
 */
public class BaseHeaderBar extends RelativeLayout {

    private final TextView title;
    private final TextView right;

    public BaseHeaderBar(Context context) {
        // Chains to the two-argument constructor, so bars made in code and bars inflated from XML
        // share one setup.
        this(context, null);
    }

    public BaseHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_base_header_bar, this);
        title = findViewById(R.id.header_bar_title);
        right = findViewById(R.id.header_bar_right);
        findViewById(R.id.header_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the context is itself an Activity; a bar created with a
                // wrapped context does nothing on back.
                if (getContext() instanceof Activity) ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightImageButton(int drawable, View.OnClickListener listener) {
        // Places the icon on the left of the right-hand text and clears the other three compound
        // drawables.
        right.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        right.setOnClickListener(listener);
        // Made visible here, so the button appears only after a caller sets an icon and a
        // listener.
        right.setVisibility(VISIBLE);
    }
}
