/*
 * A RecyclerView holder that caches child views by id and keeps its own int-keyed tag map, with
 * setters that return the holder for chaining. The click setters wrap plain listeners in
 * DontDoubleClickListener so quick repeat taps are dropped, while the DoubleClickListener setters
 * attach the listener unchanged.
 */
package com.prinebex.xpro.common;

import android.annotation.SuppressLint;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinebex.xpro.view.ClickButton;

import java.util.HashMap;
import java.util.Map;

public class ComRvHolder extends RecyclerView.ViewHolder {

    private Map<Integer, View> views;
    /**
     * Kept apart from View.setTag, because itemView's single tag slot already holds this holder.
     */
    private Map<Integer, Object> tags;

    @SuppressLint("UseSparseArrays")
    public ComRvHolder(View itemView) {
        super(itemView);
        // Storing the holder as the item view's tag lets code that only has the view get back to
        // its holder.
        itemView.setTag(this);
        this.views = new HashMap<>();
        this.tags = new HashMap<>();
    }

    /**
     * 获取tag
     */
    public Object getTag(int key) {
        return tags.get(key);
    }

    /**
     * 设置tag
     */
    public void setTag(int key, Object val) {
        tags.put(key, val);
    }

    /**
     * 设置内容点击
     */
    public ComRvHolder setContentClick(View.OnClickListener listener) {
        // A listener that is already throttled is attached as is, so it is not wrapped twice.
        if (listener instanceof DontDoubleClickListener) {
            itemView.setOnClickListener(listener);
        } else {
            itemView.setOnClickListener(new DontDoubleClickListener(listener));
        }
        return this;
    }

    public void setDoubleClickListener(@IdRes int id, DoubleClickListener listener) {
        getV(id).setOnClickListener(listener);
    }

    public void setContentDoubleClickListener(DoubleClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    /**
     * 获取view
     */
    public <T extends View> T getV(@IdRes int id) {
        View result;
        // Each lookup is cached by id, but a cached null is not trusted, so a missing view is
        // searched for again on the next call.
        if (views.containsKey(id) && views.get(id) != null) {
            result = views.get(id);
        } else {
            result = itemView.findViewById(id);
            views.put(id, result);
        }
        // Unchecked cast: the caller's expected type must match the view, or a ClassCastException
        // follows where the result is used.
        return (T) result;
    }

    /**
     * 获取 textview
     */
    public TextView getTv(@IdRes int id) {
        return getV(id);
    }

    /**
     * 设置 tv
     */
    public ComRvHolder setTvContent(@IdRes int id, String content) {
        TextView textView = getTv(id);
        if (textView != null) {
            textView.setText(content);
        }
        return this;
    }

    /**
     * 获取tv 内容(string)
     */
    public String getTvContent(@IdRes int id) {
        // The id must resolve to a TextView here, since there is no null check as in setTvContent.
        return getTv(id).getText().toString();
    }


    /**
     * 设置点击事件 防双击
     */
    public ComRvHolder setOnClick(@IdRes int id, View.OnClickListener listener) {

        // A missing view makes this a no-op rather than a failure, so the chain keeps going.
        if (getV(id) == null) return this;

        if (listener instanceof DontDoubleClickListener) {
            getV(id).setOnClickListener(listener);
        } else {
            getV(id).setOnClickListener(new DontDoubleClickListener(listener));
        }

        return this;
    }

    /**
     * 获取ivew
     */
    public ImageView getIv(@IdRes int id) {
        return getV(id);
    }

    /**
     * 设置ClickButton文字
     */
    public ComRvHolder setClickBtnText(@IdRes int id, String text) {
        // Like getTvContent, this requires the id to exist in the item.
        ClickButton btn = getV(id);
        btn.setText(text);
        return this;
    }

    /**
     * 获取 clickbutton
     */
    public ClickButton getClickButton(@IdRes int id) {
        return getV(id);
    }
}
