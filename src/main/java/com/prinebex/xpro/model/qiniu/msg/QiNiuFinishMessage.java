/*
 * An event that QiniuModel.put posts when an upload finishes. It carries the key with the host
 * prefix, the SDK response info, the JSON body and the file that was uploaded.
 */
package com.prinebex.xpro.model.qiniu.msg;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;

import org.json.JSONObject;

public class QiNiuFinishMessage {
    public final String key;
    public final ResponseInfo info;
    public final JSONObject response;
    public final File uploadFile;
    public QiNiuFinishMessage(String key, ResponseInfo info, JSONObject response, File uploadFile) {
        this.key = key;
        this.info = info;
        this.response = response;
        this.uploadFile = uploadFile;
    }
}
