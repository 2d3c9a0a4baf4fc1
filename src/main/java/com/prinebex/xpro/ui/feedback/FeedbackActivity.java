/*
 * Collects user feedback by pairing a category with free text and sending both to the server.
 * Three tappable frames act as a single-choice category picker whose choice is held in index. The
 * text field drives a remaining-character counter and the submit button's colour. Submitting sends
 * the trimmed text with the current index and closes the screen without waiting for the reply.
 */
package com.prinebex.xpro.ui.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.NothingCallBack;
import com.prinebex.xpro.view.CommonTitle;

/** 意见反馈 FeedbackActivity */
public class FeedbackActivity extends BaseActivity {

  private CommonTitle ctTitle;
  /**
   * Sent as the "type" field: 1, 2 or 3 for the first, second or third frame, staying 1 if the
   * user never taps a frame.
   */
  int index = 1; // 意见分类

  @Override
  protected void onCreated(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_feedback);
    ctTitle = findViewById(R.id.ct_title);
    ctTitle.setTitle("意见反馈");
    FrameLayout layout = findViewById(R.id.fl_selected1);
    FrameLayout layout1 = findViewById(R.id.fl_selected2);
    FrameLayout layout2 = findViewById(R.id.fl_selected3);
    EditText etInput = findViewById(R.id.et_input);
    TextView tvHint = findViewById(R.id.tv_hint);
    TextView tvCommit = findViewById(R.id.tv_commit);

    // Each frame's second child is its selection mark, so each listener shows its own mark and
    // hides the other two, leaving only the tapped category marked.
    layout.setOnClickListener(new DontDoubleClickListener(v -> {
      index = 1;
      layout.getChildAt(1).setVisibility(View.VISIBLE);
      layout1.getChildAt(1).setVisibility(View.GONE);
      layout2.getChildAt(1).setVisibility(View.GONE);
    }));
    layout1.setOnClickListener(new DontDoubleClickListener(v -> {
      index = 2;
      layout.getChildAt(1).setVisibility(View.GONE);
      layout1.getChildAt(1).setVisibility(View.VISIBLE);
      layout2.getChildAt(1).setVisibility(View.GONE);
    }));
    layout2.setOnClickListener(new DontDoubleClickListener(v -> {
      index = 3;
      layout.getChildAt(1).setVisibility(View.GONE);
      layout1.getChildAt(1).setVisibility(View.GONE);
      layout2.getChildAt(1).setVisibility(View.VISIBLE);
    }));
    tvCommit.setOnClickListener(new DontDoubleClickListener(v -> {
      // 提交反馈
      String stringBody = etInput.getText().toString().trim();
      // Input made only of spaces trims to empty and is dropped silently, with no message to the
      // user.
      if (TextUtils.isEmpty(stringBody)) {
        return;
      } else {
        feedfack(stringBody);
      }
    }));
    etInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts down from 100 using the untrimmed length, so typing 12 characters, spaces
        // included, shows 88.
        tvHint.setText(String.valueOf(100 - etInput.getText().length()));
        String string = etInput.getText().toString().trim();
        // Uses the same trimmed-empty test as submit: grey while nothing would be sent, blue once
        // real text exists.
        tvCommit.setBackgroundResource(TextUtils.isEmpty(string)?R.color.color9b:R.color.blue_54C6FD);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

    /**
     * The request is enqueued and finish() runs at once, so the screen closes whether or not the
     * server accepts the feedback.
     */
    private void feedfack(String stringBody) {
      getApiServer().feedback(HttpRequest.getReuqestBody(
        new String[]{"type", index + "","comment", stringBody})
      ).enqueue(new NothingCallBack());
      finish();
    }
}
