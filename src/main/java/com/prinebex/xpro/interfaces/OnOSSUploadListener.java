/*
 * Upload callback, either onSuccess with no data or onFail with the causing Exception.
 */
package com.prinebex.xpro.interfaces;

public interface OnOSSUploadListener {
    void onSuccess();

    void onFail(Exception e);
}
