/*
 * A RelativeLayout that sets one fixed drawable resource as its background whichever constructor
 * is used, since the shorter constructors delegate to the three-argument one.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prinebex.xpro.R;

public class NewUIItemBG extends RelativeLayout {

    public NewUIItemBG(@NonNull Context context) {
        this(context, null);
    }

    public NewUIItemBG(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUIItemBG(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after super, so it replaces any background given through XML attributes.
        init();

    }

    private void init() {
        setBackgroundResource(R.drawable.xpro_shape_cornersrectangle_white_8);
    }
}
