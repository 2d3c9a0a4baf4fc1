/*
 * Full-screen dialog for editing story text. Words, selection and tag are set before showing,
 * copied into the views in onCreate and read back through the getters. A text watcher keeps words
 * in step with the editor, null when it is empty. A picked colour sets the whole-text colour when
 * there is no text, or spans the current selection otherwise. A long press swaps the bottom bar
 * for the colour picker and a tap swaps back. After the keyboard opens, its height is measured and
 * exposed through getHeight.
 */
package com.prinebex.xpro.ui.stroy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.view.story.HorizontalColorSelectView;
import com.prinebex.xpro.view.story.TagButton;

public class StoryWordsDialog extends AlertDialog {

    private EditText et_story_words;
    private FrameLayout fl_input_bottom;
    protected HorizontalColorSelectView view_color_select;
    protected TagButton view_tag_select;
    protected TextView tv_input_finish;
    /**
     * Null whenever the editor is empty. Colour spans are applied to this object and then written
     * back into the editor.
     */
    protected SpannableString words;
    /**
     * Only updated while there is no text; defaults to opaque white.
     */
    protected int color = 0xffffffff;
    /**
     * Cursor position restored in onCreate and after each recolouring, since setText moves the
     * cursor.
     */
    private int selection = 0;


    public static StoryWordsDialog create(Activity activity) {
        StoryWordsDialog dialog = new StoryWordsDialog(activity);
        return dialog;
    }


    public StoryWordsDialog(@NonNull Context context) {
        super(context, R.style.FullScreenDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_story_words_edit);

        et_story_words = findViewById(R.id.et_story_words);
        fl_input_bottom = findViewById(R.id.fl_input_bottom);
        view_color_select = findViewById(R.id.view_color_select);
        view_tag_select = findViewById(R.id.view_tag_select);
        tv_input_finish = findViewById(R.id.tv_input_finish);

        view_tag_select.setOnClickListener(new DontDoubleClickListener(v -> {
            if (onWordActionListener != null) {
                onWordActionListener.onTagSelectClick();
            }
        }));
        tv_input_finish.setOnClickListener(new DontDoubleClickListener(v -> {
            StoryWordsDialog.this.dismiss();
        }));


        et_story_words.setText(words);
        // setSelection throws when the stored position exceeds the text length, for example 5 with
        // three characters. The exception is swallowed and the cursor stays where setText left it.
        try {
            et_story_words.setSelection(selection);
        } catch (Exception e) {
        }

        // Shows the given tag, or a placeholder label asking to add a tag when none was set.
        if (!TextUtils.isEmpty(tag)) {
            view_tag_select.setTagString(tag);
        } else {
            view_tag_select.setTagString("添加标签");
        }

        et_story_words.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resetting to null on empty text makes the colour picker fall back to colouring
                // the whole text.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    words = null;
                } else {
                    // Keeps a spannable version of the editor contents, including existing colour
                    // spans, so later spans build on them.
                    words = SpannableString.valueOf(s);
                }
            }
        });
        view_color_select.setColorSelectListener(colorSelect -> {
            if (TextUtils.isEmpty(words)) {
                et_story_words.setTextColor(colorSelect);
                color = colorSelect;
            } else {
                // Spans selectionStart to selectionEnd. With no selection and the cursor at 4, the
                // span is 4..4 and, being exclusive on both ends, colours nothing.
                words.setSpan(new ForegroundColorSpan(colorSelect),
                        et_story_words.getSelectionStart(),
                        et_story_words.getSelectionEnd(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The end is saved before setText because setText resets the cursor. setText also
                // fires the watcher, which refreshes words from the editor.
                selection = et_story_words.getSelectionEnd();
                et_story_words.setText(words);
                et_story_words.setSelection(selection);
            }
            fl_input_bottom.setVisibility(View.VISIBLE);
        });
        et_story_words.setOnLongClickListener(v -> {
            fl_input_bottom.setVisibility(View.GONE);
            view_color_select.setVisibility(View.VISIBLE);
            // Returning false leaves the editor's own long-press handling, such as starting a text
            // selection, in place.
            return false;
        });
        et_story_words.setOnClickListener(v -> {
            fl_input_bottom.setVisibility(View.VISIBLE);
            view_color_select.setVisibility(View.GONE);
        });

        // Posting waits until the editor is attached before requesting the keyboard. A second
        // later a layout listener takes the keyboard height as screen height minus the visible
        // frame bottom, e.g. 2340 − 1500 = 840. Only positive results are stored, so height keeps
        // its last measured value after the keyboard closes.
        et_story_words.post(() -> {
            InputUtils.showInputSoft(et_story_words);
            et_story_words.postDelayed(() -> {
                StoryWordsDialog.this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    Rect rect = new Rect();
                    StoryWordsDialog.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int screenHeight = DensityUtil.getScreenHeight();
                    int keyboardHeight = screenHeight - rect.bottom;
                    if (keyboardHeight > 0) {
                        height = keyboardHeight;
                    }
                });
            }, 1000);
        });
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the editor is still attached to the window.
        InputUtils.closeInputSoft(et_story_words);
        super.dismiss();
    }


    private String tag;

    public void setWords(SpannableString words) {
        this.words = words;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public SpannableString getWords() {
        return words;
    }

    public int getSelection() {
        // Reads the live cursor end from the editor, so onCreate must have run first.
        selection = et_story_words.getSelectionEnd();
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public int getColor() {
        return color;
    }

    /**
     * Zero until the keyboard has been measured once.
     */
    public int getHeight() {
        return height;
    }

    protected int height;

    @Override
    public void show() {
        super.show();
        // Applied after super.show so the shown window fills the screen. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the editor receive the soft keyboard.
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度填满屏幕
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);     //设置生效
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Only consulted when the tag button is clicked.
     */
    protected OnWordActionListener onWordActionListener;

    public void setOnWordActionListener(OnWordActionListener onWordActionListener) {
        this.onWordActionListener = onWordActionListener;
    }

    public interface OnWordActionListener {
        void onTagSelectClick();

    }
}
