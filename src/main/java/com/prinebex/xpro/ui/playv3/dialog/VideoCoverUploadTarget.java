/*
 * Turns a loaded cover drawable into a PNG in the cache folder and starts the upload chain for it.
 * On a pool thread the image is saved, then an upload token is requested and the reply goes to
 * UploadTokenResponse with this target, the file, the message and the runnable.
 */
package com.prinebex.xpro.ui.playv3.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.NetManager;

import java.io.File;
import java.io.FileOutputStream;

class VideoCoverUploadTarget extends SimpleTarget<Drawable> {
   private final PlayV3ShareDialog shareDialog;
   private final IMMsgV3 msg;
   private final Runnable runnable;

   VideoCoverUploadTarget(PlayV3ShareDialog shareDialog, IMMsgV3 msg, Runnable runnable) {
      this.shareDialog = shareDialog;
      this.msg = msg;
      this.runnable = runnable;
   }

   public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
      ThreadPool.getInstance().execute(11, ()->{
         String[] parts = shareDialog.flowInfo.getVideo().split("/");
         // The file takes the last path segment of the video address, so "x/y/clip.mp4" gives
         // "clip.mp4.png" and the same video always reuses the same file.
         String name = parts[parts.length - 1];
         File dir = CacheFileManager.get().getFile("shareStoryTemp");
         File imageFile = new File(dir, name + ".png");

         // Any failure here, including a drawable that is not a BitmapDrawable, is only printed,
         // and then no token is requested.
         try {
            FileOutputStream stream = new FileOutputStream(imageFile);
            ((BitmapDrawable)drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            NetManager.getInstance().getApiServer().getUploadToken(HttpRequest.getReuqestBody("type", "21")).enqueue(new UploadTokenResponse(this, imageFile, msg, runnable));
         } catch (Exception e) {
            e.printStackTrace();
         }

      });
   }
}
