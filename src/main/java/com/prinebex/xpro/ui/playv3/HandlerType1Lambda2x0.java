/*
 * Wraps a deferred call as a Runnable. The constructor stores a HandlerType1$2 instance and seven
 * captured values, and run passes those values unchanged, in the same order, to that instance's
 * _lambda$run$2$HandlerType1$2 method. Nothing is computed here, so that method runs on whichever
 * thread executes this Runnable.
 */
package com.prinebex.xpro.ui.playv3;

import android.widget.ImageView;
import android.widget.TextView;

import com.prinebex.xpro.bean.FlowInfo;

import java.util.List;

final class HandlerType1Lambda2x0 implements Runnable {
    private final HandlerType1$2 outer;
    private final List list;
    private final int index;
    private final PlayV3DataFragment fragment;
    private final List otherList;
    private final ImageView imageView;
    private final TextView textView;
    private final FlowInfo flowInfo;

    HandlerType1Lambda2x0( HandlerType1$2 outer,  List list,  int index,
             PlayV3DataFragment fragment,  List otherList,  ImageView imageView,
             TextView textView,  FlowInfo flowInfo) {
        this.outer = outer;
        this.list = list;
        this.index = index;
        this.fragment = fragment;
        this.otherList = otherList;
        this.imageView = imageView;
        this.textView = textView;
        this.flowInfo = flowInfo;
    }

    public void run() {
        this.outer._lambda$run$2$HandlerType1$2(this.list, this.index, this.fragment, this.otherList, this.imageView, this.textView, this.flowInfo);
    }
}
