/*
 * Result codes passed to send listeners, telling success apart from kinds of failure such as a
 * timeout.
 */
package iron.im.sj.imcloud.network;

public enum PackageSendRetCode {
    kPackageSendRetCodeSuccess,
    kPackageSendRetCodeTimeout,
    kPackageSendRetCodeNotConnected,
    kPackageSendRetCodeEmptyPackage,
    kPackageSendRetCodeFailed,
}
