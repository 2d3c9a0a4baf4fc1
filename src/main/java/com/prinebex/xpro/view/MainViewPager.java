/*
 * A ViewPager with no added behaviour; both constructors pass straight to the superclass.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MainViewPager extends ViewPager {


    public MainViewPager(Context context) {
        super(context);
    }




    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
