/*
 * Callback that receives a list of QuestionInfo when the data is ready.
 */
package com.prinebex.xpro.interfaces;

import com.prinebex.xpro.bean.QuestionInfo;

import java.util.List;

public interface OnGetQuestionData {

    void onResult(List<QuestionInfo> questionData);
}
