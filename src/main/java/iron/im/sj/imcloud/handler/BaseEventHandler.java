/*
 * Base for handlers that take a raw package and return a package in response.
 */
package iron.im.sj.imcloud.handler;

import iron.im.sj.imcloud.codec.PackageRawData;

public abstract class BaseEventHandler {
    public abstract PackageRawData handleMessage(PackageRawData rawData) throws Exception;
}
