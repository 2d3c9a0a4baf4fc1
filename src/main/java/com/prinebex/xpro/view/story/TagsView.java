/*
 * A full-frame panel for choosing one story tag: it inflates a search box, a tag list and an add
 * button, and fills the list from the server. Typing a non-empty query starts a search and enables
 * the add button for queries of up to 10 characters. Clearing the query reloads the full tag list.
 * Picking a row or adding a tag stores it in tag and calls hideTagView, which reports the tag to
 * the select listener, hides the panel and notifies the show listener. Both requests share
 * requestSeq, so only the newest response may update the list.
 */
package com.prinebex.xpro.view.story;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.stroy.StoryTagAdapter;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.view.ClickButton;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;

/**
 * 标签操作控件
 */
public class TagsView extends FrameLayout {

    /**
     * Each search or tagList call increments this, and each callback compares its captured copy
     * against it to drop stale responses, so a slow list reply cannot overwrite newer search
     * results.
     */
    private int requestSeq;//最近一次请求的序号
    private SearchView mSearchView;
    protected SearchView.SearchAutoComplete mSearchViewTextView;
    protected ImageView search_mag_icon, iv_tag_close;
    protected ImageView mCloseButton;
    protected ClickButton cb_add;
    private TagSelectListener tagSelectListener;
    private TagsViewShowListener tagShowListener;
    private StoryTagAdapter tagAdapter;
    private RecyclerView rv_tags;
    /**
     * Null until a row is picked, a tag is added or setTagString is called; hideTagView passes it
     * to the select listener as is, possibly null.
     */
    private String tag;//选中的tag

    public TagsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TagsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from both constructors. The layout must provide rv_tags, mSearchView, iv_tag_close
     * and cb_add, since they are dereferenced below.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_tags_search, this, true);
        rv_tags = findViewById(R.id.rv_tags);
        iv_tag_close = findViewById(R.id.iv_tag_close);
        mSearchView = findViewById(R.id.mSearchView);
        cb_add = findViewById(R.id.cb_add);
        if (mSearchView != null) {
            try {
                Class<?> argClass = mSearchView.getClass();
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                ownField.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The inner text field, magnifier icon and close button are found by the support
            // SearchView's own ids and restyled: 16sp white text, grey hint and a 20dp white
            // search icon.
            mSearchViewTextView = mSearchView.findViewById(R.id.search_src_text);
            search_mag_icon = mSearchView.findViewById(R.id.search_mag_icon);
            mCloseButton = mSearchView.findViewById(R.id.search_close_btn);
            mSearchViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mSearchViewTextView.setTextColor(Color.WHITE);
            mSearchViewTextView.setHintTextColor(getResources().getColor(R.color.color9b));
            mSearchViewTextView.setHint("输入标签内容");
            search_mag_icon.setImageResource(R.mipmap.xpro_ic_search_white);
            search_mag_icon.getLayoutParams().width = DensityUtil.dip2px(20);
            search_mag_icon.getLayoutParams().height = DensityUtil.dip2px(20);
            // Setting the params again makes the icon request a layout pass with its new size.
            search_mag_icon.setLayoutParams(search_mag_icon.getLayoutParams());
        }
        // A row click hands back its tag text; storing it and calling hideTagView reports the
        // choice and closes the panel.
        tagAdapter = new StoryTagAdapter(context, tag -> {
            this.tag = tag;
            hideTagView();
        });
        rv_tags.setLayoutManager(new LinearLayoutManager(context));
        rv_tags.setAdapter(tagAdapter);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's default handling, since
                // searching already runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Example: typing "travel" (6 characters) searches and lets cb_add create that
                // tag; an 11-character query still searches but greys the button out.
                if (!TextUtils.isEmpty(newText)) {
                    //搜索
                    search(newText);
                    if (newText.length() <= 10) {
                        setAddBtn(true, newText);
                    } else {
                        setAddBtn(false, "");
                    }
                } else {
                    // An empty query resets the button and reloads all tags, and the higher
                    // requestSeq makes any search reply still in flight be ignored.
                    setAddBtn(false, "");
                    //清除搜索，显示标签列表
                    tagList();
                }
                return false;
            }
        });
        // The close icon hides the panel without calling the select listener, unlike hideTagView.
        iv_tag_close.setOnClickListener(new DontDoubleClickListener((v) -> {
            setVisibility(GONE);
            if (tagShowListener != null) {
                tagShowListener.onhide();
            }
        }));
    }

    /**
     * Sets cb_add to white with a click handler bound to this tag, or to half-transparent white
     * with no handler. Each call replaces the previous listener, so the button always adds the
     * latest accepted query.
     */
    private void setAddBtn(boolean canAdd, String tag) {
        if (canAdd) {
            cb_add.setButtonColor(Color.WHITE);
            cb_add.setOnClickListener(new DontDoubleClickListener((v) -> {
                // The new tag is added to the adapter and marked selected before the panel hides;
                // tagList then reloads the list from the server.
                tagAdapter.addNewTag(tag);
                tagAdapter.setSelectTag(tag);
                this.tag = tag;
                hideTagView();
                tagList();
            }));
        } else {
            cb_add.setButtonColor(getResources().getColor(R.color.alpha50white));
            cb_add.setOnClickListener(null);
        }
    }

    /**
     * Posts the query as field "tag"; on success the "list" array of the data object replaces the
     * adapter contents, otherwise the server's error message is shown as a toast.
     */
    private void search(String tag) {
        final int seq = ++requestSeq;
        NetManager.getInstance().getApiServer().searchTags(HttpRequest.getReuqestBody("tag", tag))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String resultJson) throws JSONException {
                        // A newer request started after this one, so this result is stale.
                        if (seq != requestSeq) {
                            return;
                        }
                        if (NetUtils.isSuccess(resultJson)) {
                            List<String> list = GsonUtils.json2List(NetUtils.getJsonDataObject(resultJson).getJSONArray("list").toString(), String.class);
                            if (list != null) {
                                tagAdapter.setDatas(list);
                                tagAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.show(NetUtils.getErrMsg(resultJson));
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                    }
                });
    }

    /**
     * Requests all tags with an empty body and fills the adapter the same way as search, and also
     * shows a toast on network failure unless the request is stale.
     */
    private void tagList() {
        final int seq = ++requestSeq;
        NetManager.getInstance().getApiServer().storyTags(HttpRequest.getReuqestBody())
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String resultJson) throws JSONException {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (NetUtils.isSuccess(resultJson)) {
                            List<String> list = GsonUtils.json2List(NetUtils.getJsonDataObject(resultJson).getJSONArray("list").toString(), String.class);
                            if (list != null) {
                                tagAdapter.setDatas(list);
                                tagAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.show(NetUtils.getErrMsg(resultJson));
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        if (seq != requestSeq) {
                            return;
                        }
                        ToastUtils.show("获取标签失败！");
                    }
                });
    }

    /**
     * 获取标签内容
     */
    public String getTagString() {
        return tag;
    }

    /**
     * 设置标签
     *
     * @param tagString 标签内容
     */
    public void setTagString(String tagString) {
        // Updates the stored tag and the adapter's selection without calling the select listener
        // or changing visibility.
        this.tag = tagString;
        tagAdapter.setSelectTag(tagString);
    }

    /**
     * 标签选中监听
     */
    public void setTagSelectListener(TagSelectListener tagSelectListener) {
        this.tagSelectListener = tagSelectListener;
    }

    /**
     * 设置标签界面显示监听
     */
    public void setTagShowListener(TagsViewShowListener tagShowListener) {
        this.tagShowListener = tagShowListener;
    }

    /**
     * 显示标签界面
     */
    public void showTagView() {
        setVisibility(VISIBLE);
        // Loads tags only while the adapter is empty, so reopening the panel keeps the rows it
        // already shows.
        if (tagAdapter.getItemCount() == 0) {
            tagList();
        }
        if (tagShowListener != null) {
            tagShowListener.onShow();
        }
    }

    /**
     * 关闭标签界面
     */
    public void hideTagView() {
        // The listener runs before hiding and receives the stored tag even if it did not change.
        if (tagSelectListener != null) {
            tagSelectListener.onTagSelect(tag);
        }
        setVisibility(GONE);
        if (tagShowListener != null) {
            tagShowListener.onhide();
        }
    }

    /**
     * 标签界面显示监听
     */
    public interface TagsViewShowListener {

        void onShow();

        void onhide();
    }

    /**
     * 标签选中监听
     */
    public interface TagSelectListener {
        void onTagSelect(String tag);
    }
}
