/*
 * Receives the upload-token reply for a saved cover image and, when the reply reports success,
 * passes that file to the shared QiniuModel upload with an ImageUploadListener built from this
 * response.
 */
package com.prinebex.xpro.ui.playv3.dialog;

import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.model.qiniu.QiniuModel;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTokenResponse extends HttpResponse {
   private final VideoCoverUploadTarget target;
   final File file;
   final IMMsgV3 msg;
   final Runnable runnable;

   UploadTokenResponse(VideoCoverUploadTarget target, File file, IMMsgV3 msg, Runnable runnable) {
      this.target = target;
      this.file = file;
      this.msg = msg;
      this.runnable = runnable;
   }

   public void onSuccess(String s) throws JSONException {
      // A reply that fails NetUtils.isSuccess starts no upload and calls nothing.
      if (NetUtils.isSuccess(s)) {
         JSONObject object = NetUtils.getJsonDataObject(s).getJSONObject("uploadToken");
         String token = object.getString("token");
         String host = object.getString("host");
         String key = object.getString("key");
         // The host is set on the shared QiniuModel instance before put, so the upload goes to the
         // host returned with this token.
         QiniuModel.getInstance().setHost(host);
         QiniuModel.getInstance().put(file, key, token, new ImageUploadListener(this));
      }

   }

   public void onFail(Throwable throwable) {
   }
}
