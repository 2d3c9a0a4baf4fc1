package com.prinebex.xpro.config;

/**
 * 应用配置。服务器地址只有一个设置：系统属性 xpro.server（"host" 或 "host:port"，默认 localhost:8090），
 * API、IM 和上传地址都由它得出：API 与上传在 port，IM 在 port + 1。
 */
public class AppConfig {
    /** IM 历史消息每页条数 */
    public static final int GET_MSG_MAX_COUNT = 20;
    /** 邀请短信/分享文字，首次使用时会追加服务器返回的邀请链接 */
    public static String INVITE_TEXT = "讲真APP，你的同学都在玩，快来加我吧：";

    private static final String DEFAULT_SERVER = "localhost:8090";
    private static final int DEFAULT_PORT = 8090;

    /** 服务器主机名 */
    public static String getServerHost() {
        String server = getServer();
        int i = server.lastIndexOf(':');
        return i < 0 ? server : server.substring(0, i);
    }

    /** API（HTTP）端口 */
    public static int getServerPort() {
        String server = getServer();
        int i = server.lastIndexOf(':');
        return i < 0 ? DEFAULT_PORT : Integer.parseInt(server.substring(i + 1));
    }

    /** Retrofit 的 baseUrl，以 / 结尾 */
    public static String getApiBaseUrl() {
        return "http://" + getServerHost() + ":" + getServerPort() + "/";
    }

    /** IM 重连地址 */
    public static String getImHost() {
        return getServerHost();
    }

    public static int getImPort() {
        return getServerPort() + 1;
    }

    /** 七牛式上传的域名（host:port，给 Qiniu 的 FixedZone 用） */
    public static String getUploadHost() {
        return getServerHost() + ":" + getServerPort();
    }

    /** 七牛式表单上传的地址（QiniuModel.putDirect） */
    public static String getUploadUrl() {
        return "http://" + getUploadHost() + "/";
    }

    private static String getServer() {
        String server = System.getProperty("xpro.server");
        return server == null || server.trim().isEmpty() ? DEFAULT_SERVER : server.trim();
    }
}
