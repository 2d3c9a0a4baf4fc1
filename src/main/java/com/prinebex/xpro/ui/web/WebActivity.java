/*
 * Shows a web page in a WebView, with a title bar that follows the page title and a top bar whose
 * width tracks load progress. When a FlowInfo card is available, either handed over by the first
 * start overload or fetched by card id, the title is tinted and a bottom bar appears with a share
 * button, an emoji row and contact avatars. Static fields carry the card and listener from start
 * into onCreated, which copies them into instance fields and clears the statics. On destroy the
 * card result goes back to the listener, and a visit of ten seconds or more is logged.
 */
package com.prinebex.xpro.ui.web;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.playv3.PlayV3ContentCardContactsAdapter;
import com.prinebex.xpro.ui.playv3.Playv3EmojiAdapter;
import com.prinebex.xpro.ui.playv3.dialog.PlayV3ShareDialog;
import com.prinebex.xpro.utils.ActionLogUtils;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.view.CommonTitle;

import org.json.JSONException;

public class WebActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Hand-off slots filled by the first start overload and emptied in onCreated; a second such
     * start before onCreated runs overwrites them.
     */
    private static FlowInfo flowInfo;
    private static OnResultDataListener<FlowInfo.ResultBean> onClickEmojiListener;
    private FlowInfo mFlowInfo;
    private OnResultDataListener<FlowInfo.ResultBean> mOnClickEmojiListener;

    /**
     * The card and listener travel through static fields because the intent carries only the url;
     * _flowInfo must be non-null since its url is read here.
     */
    public static void start(FragmentActivity context, FlowInfo _flowInfo, OnResultDataListener<FlowInfo.ResultBean> _onClickEmojiListener) {
        flowInfo = _flowInfo;
        onClickEmojiListener = _onClickEmojiListener;
        AppUtils.startActivity(context, WebActivity.class, "url", _flowInfo.getUrl());
    }

    public static void start(Activity context, String url) {
        AppUtils.startActivity(context, WebActivity.class, "url", url);
    }

    public static void start(Activity context, String url, String formCardId) {
        start(context, url, formCardId, false);
    }

    /**
     * isReviewCard chooses the reviewCard endpoint over getCard when getCardInfo fetches the card.
     */
    public static void start(Activity context, String url, String formCardId, boolean isReviewCard) {
        AppUtils.startActivity(context, WebActivity.class, "url", url, "formCardId", formCardId, "isReviewCard", isReviewCard);

    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        String url = getIntent().getStringExtra("url");
        formCardId = getIntent().getStringExtra("formCardId");
        isReviewCard = getIntent().getBooleanExtra("isReviewCard", false);
        // Copying and then clearing keeps a later launch through a url-only overload from picking
        // up an earlier card or listener.
        mFlowInfo = flowInfo;
        mOnClickEmojiListener = onClickEmojiListener;
        flowInfo = null;
        onClickEmojiListener = null;
        commonTitle = (CommonTitle) findViewById(R.id.commonTitle);
        mWebView = (WebView) findViewById(R.id.mWebView);
        ll_bottom = findViewById(R.id.ll_bottom);
        iv_share_contact = findViewById(R.id.iv_share_contact);
        drv_headers = (RecyclerView) findViewById(R.id.drv_headers);
        drv_emoji = (RecyclerView) findViewById(R.id.drv_emoji);
        v_line = findViewById(R.id.v_line);
        v_progress = findViewById(R.id.v_progress);

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebViewChromeClient);
        mWebView.getSettings().setJavaScriptEnabled(true);//支持javascript
        mWebView.getSettings().setUseWideViewPort(true);// 支持viewport
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setAllowFileAccess(false); // 不允许访问本地文件
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式

        mWebView.loadUrl(url);
        // Start of the visit, compared against the time in onDestroy.
        entryTime = TimeUtils.getCurrentTimeMillis();
        // A handed-over card fills the bottom bar at once; otherwise getCardInfo may fill it after
        // its fetch returns.
        setFlowInfoUI();
        getCardInfo();
    }

    private long entryTime;
    private String formCardId;
    private CommonTitle commonTitle;
    private boolean isReviewCard;

    /**
     * Does nothing without a card. The emoji adapter's callback re-runs setResultInfo so the
     * avatar row follows any change to the result.
     */
    private void setFlowInfoUI() {
        if (mFlowInfo != null) {
            commonTitle.setBackgroundGradientColor(Color.parseColor("#36C6FD"), Color.parseColor("#66E5FF"));
            commonTitle.setColorStyle(1);
            ll_bottom.setVisibility(View.VISIBLE);
            iv_share_contact.setOnClickListener(new DontDoubleClickListener(v -> {
                if (mFlowInfo != null) {
                    PlayV3ShareDialog.create(mFlowInfo, WebActivity.this).show();
                }

            }));
            Playv3EmojiAdapter adapterEmoji = new Playv3EmojiAdapter();
            drv_emoji.setAdapter(adapterEmoji);
            // With reverseLayout true, items are laid out from the far end of the row.
            drv_emoji.setLayoutManager(new LinearLayoutManager(WebActivity.this, LinearLayoutManager.HORIZONTAL, true));
            adapterEmoji.setData(mFlowInfo, () -> setResultInfo());

            setResultInfo();
        }
    }

    private RecyclerView drv_headers;
    private RecyclerView drv_emoji;
    private View iv_share_contact;
    private View ll_bottom;
    private View v_progress;
    private View v_line;

    /**
     * Hides the avatar row and divider first, then shows them only when the result has a non-empty
     * contact list. The adapter is created once, detected by the missing layout manager, and
     * reused on later calls. It needs mFlowInfo non-null.
     */
    private void setResultInfo() {
        drv_headers.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);
        if (mFlowInfo.getResult() != null && mFlowInfo.getResult().getContactUserList() != null && !mFlowInfo.getResult().getContactUserList().isEmpty()) {
            drv_headers.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
            PlayV3ContentCardContactsAdapter adapterHeaders;
            if (drv_headers.getLayoutManager() == null) {
                adapterHeaders = new PlayV3ContentCardContactsAdapter(this);
                drv_headers.setAdapter(adapterHeaders);
                drv_headers.setLayoutManager(new LinearLayoutManager(WebActivity.this, LinearLayoutManager.HORIZONTAL, true));
            } else {
                adapterHeaders = (PlayV3ContentCardContactsAdapter) drv_headers.getAdapter();
            }
            adapterHeaders.setData(mFlowInfo, mFlowInfo.getResult().getContactUserList());

        }

    }

    /**
     * Fetches only when no card was handed over and the intent held a card id. On success the
     * "card" object inside the response data is parsed into mFlowInfo, formCardId takes the card's
     * own id, and the bottom bar is built. Failures are ignored, so the page stays without the
     * bottom bar.
     */
    private void getCardInfo() {
        if (mFlowInfo == null && !TextUtils.isEmpty(formCardId)) {
            (isReviewCard ? NetManager.getInstance().getApiServer().reviewCard(HttpRequest.getReuqestBody("cardId", formCardId)) :
                    NetManager.getInstance().getApiServer().getCard(HttpRequest.getReuqestBody("cardId", formCardId)))
                    .enqueue(new HttpResponse() {
                @Override
                public void onSuccess(String content) throws JSONException {
                    if (NetUtils.isSuccess(content)) {
                        String data = NetUtils.getJsonDataObject(content).getJSONObject("card").toString();
                        mFlowInfo = GsonUtils.json2Object(data, FlowInfo.class);
                        formCardId = mFlowInfo.getCardId();
                        setFlowInfoUI();
                    }
                }

                @Override
                public void onFail(Throwable e) {
                }


            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a card nothing is logged and the listener is not called.
        if (mFlowInfo != null) {
            // Example: entry at 1000 ms and destroy at 11000 ms gives 10000, which meets the 10 *
            // 1000 threshold, so the event is logged; at 10999 ms the difference is 9999 and
            // nothing is logged.
            if (TimeUtils.getCurrentTimeMillis() - entryTime >= 10 * 1000) {
                ActionLogUtils.action("click_url_back", mFlowInfo.getCardId(), mFlowInfo.getContentId());
            }
            // The listener gets the result as it stands when the screen closes.
            if (mOnClickEmojiListener != null && mFlowInfo.getResult() != null) {
                mOnClickEmojiListener.onResult(mFlowInfo.getResult());
            }
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The title is set again here as well as in onReceivedTitle, so it shows the final
            // page title after loading.
            commonTitle.setTitle(view.getTitle());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    };
    private WebChromeClient mWebViewChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            webSetProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            commonTitle.setTitle(title);
        }

    };

    /**
     * Example: a screen width of 1080 px and progress 40 gives (int) (1080 * 0.4) = 432 px. At 100
     * the bar is hidden, and it shows again when a later page reports less than 100.
     */
    private void webSetProgress(int progress) {
        if (progress == 100) {
            v_progress.setVisibility(View.GONE);
        } else {
            v_progress.getLayoutParams().width = (int) (DensityUtil.getScreenWidth() * (progress / 100f));
            // Setting the same params object again makes the view lay itself out anew, so the
            // width change takes effect.
            v_progress.setLayoutParams(v_progress.getLayoutParams());
            if (v_progress.getVisibility() == View.GONE) {
                v_progress.setVisibility(View.VISIBLE);
            }
        }
    }
}
