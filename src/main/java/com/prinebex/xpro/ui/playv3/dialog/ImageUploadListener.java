/*
 * Handles the result of an image upload: on success it adds the uploaded image's address to the
 * message's JSON content, and in either outcome it deletes the local file and runs the callback
 * carried by the token response.
 */
package com.prinebex.xpro.ui.playv3.dialog;

import com.prinebex.xpro.model.qiniu.QiniuModel;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadListener implements QiniuModel.OnUploadListener {
   private final UploadTokenResponse response;

   ImageUploadListener(UploadTokenResponse response) {
      this.response = response;
   }

   public void onUploading(String host, String key, double percent) {
   }

   public void complete(String host, String key, ResponseInfo info, JSONObject jsonObject) {
      if (info.statusCode == 200) {
         try {
            JSONObject object = new JSONObject(response.msg.getContent());
            // Plain concatenation with no separator added, so host "h/" and key "k" give "h/k".
            object.put("image_url", host + key);
            response.msg.setContent(object.toString());
            response.file.delete();
            response.runnable.run();
         } catch (JSONException e) {
            e.printStackTrace();
         }
      } else {
         // On a failed upload the message content is left without an image_url.
         response.file.delete();
         response.runnable.run();
      }

   }
}
