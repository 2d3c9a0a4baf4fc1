/*
 * A single process-wide listener for the IM TCP connection. It tracks whether the link is up and
 * logs in as soon as it connects. After a stop it waits, then reconnects while a user is logged
 * in. TCPManager.connectionTCP sets isConnectioning before the first start.
 */
package com.prinebex.xpro.model.tcp;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.config.AppConfig;
import com.prinebex.xpro.manager.UserManager;

import iron.im.sj.imcloud.ConnectionListener;
import iron.im.sj.imcloud.TCPService;

public class TCPConnectionListener implements ConnectionListener{
    private static final String TAG = TCPConnectionListener.class.getSimpleName();
    private static TCPConnectionListener instance;
    private boolean isConnection;
    private boolean isConnectioning;

    private TCPConnectionListener() {
    }

    public boolean isConnection() {
        return isConnection;
    }

    public boolean isConnectioning() {
        return isConnectioning;
    }

    public void setConnectioning(boolean connectioning) {
        this.isConnectioning = connectioning;
    }

    /**
     * Created lazily under a class lock, so concurrent first calls share one instance.
     */
    public static TCPConnectionListener getInstance(){
        synchronized (TCPConnectionListener.class){
            if(instance==null) instance = new TCPConnectionListener();
        }
        return instance;
    }
    @Override
    public void onConnected() {
        Loger.E(TAG,"onConnected", new Object[0]);
        isConnection = true;
        try {
            // Login is sent from the connect callback. A failure is only printed, and isConnection
            // stays true.
            TCPSenderV2.get().login();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClosed() {
        Loger.E(TAG,"onClosed", new Object[0]);
        isConnection = false;
    }

    @Override
    public void onStoped() {
        Loger.E(TAG,"onStoped", new Object[0]);
        isConnection = false;
        try {
            // Blocks the callback thread for three seconds. The reconnect then uses AppConfig's
            // host and port rather than the routes fetched in TCPManager, and runs only if a login
            // user exists.
            Thread.sleep(3*1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 自动重连
        if(UserManager.getInstance().getLoginUser()!=null)
            TCPService.getInstance().start(AppConfig.getImHost(), AppConfig.getImPort(), this);
    }
}
