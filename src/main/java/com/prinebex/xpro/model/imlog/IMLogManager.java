package com.prinebex.xpro.model.imlog;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM在线监测日志：记录每条消息的发送结果和服务器回执，回到主界面时上传。
 * 一条消息一行，以 requestId（客户端发送时间）为键：
 * put(requestId, 0, type, 发送结果) 记录写出结果（PackageSendRetCode 序号，0 为成功），
 * put(requestId, msgId, 0, 状态) 记录服务器回执（消息id 与 V3IMEnum.State）。
 */
public class IMLogManager {
    private static final String TAG = "IMLogManager";
    private static final IMLogManager instance = new IMLogManager();

    private final Map<Long, Record> records = new LinkedHashMap<>();
    private boolean uploading;

    private IMLogManager() {
    }

    public static IMLogManager get() {
        return instance;
    }

    public synchronized void put(long requestId, long msgId, int type, int code) {
        Record record = records.get(requestId);
        if (record == null) {
            record = new Record(requestId);
            records.put(requestId, record);
        }
        if (type != 0) {
            record.type = type;
        }
        if (msgId == 0) {
            record.sendCode = code;
            record.sendTs = TimeUtils.getCurrentTimeMillis();
        } else {
            record.msgId = msgId;
            record.state = code;
            record.ackTs = TimeUtils.getCurrentTimeMillis();
        }
    }

    /**
     * 上传已记录的日志；上传失败时记录放回，下次再传
     * @param listener 结果回调，可为 null
     */
    public void upload(OnResultDataListener<Boolean> listener) {
        final List<Record> sending;
        synchronized (this) {
            if (uploading || records.isEmpty()) {
                if (listener != null) listener.onResult(!uploading);
                return;
            }
            uploading = true;
            sending = new ArrayList<>(records.values());
            records.clear();
        }
        JSONArray logs = new JSONArray();
        try {
            for (Record r : sending) {
                logs.put(r.toJson());
            }
        } catch (JSONException e) {
            Loger.E(TAG, "upload: " + e);
        }
        NetManager.getInstance().getApiServer()
                .externalInterfaceCallLog(HttpRequest.getReuqestBody("type", "im", "logs", logs.toString()))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        boolean ok = NetUtils.isSuccess(response);
                        finish(ok ? null : sending);
                        if (listener != null) listener.onResult(ok);
                    }

                    @Override
                    public void onFail(Throwable t) {
                        Loger.E(TAG, "upload: " + t);
                        finish(sending);
                        if (listener != null) listener.onResult(false);
                    }
                });
    }

    private synchronized void finish(List<Record> failed) {
        uploading = false;
        if (failed == null) {
            return;
        }
        for (Record old : failed) {
            Record now = records.get(old.requestId);
            if (now == null) {
                records.put(old.requestId, old);
                continue;
            }
            // 上传期间同一条消息又有记录：补上旧记录中已有的部分
            if (now.type == 0) now.type = old.type;
            if (now.sendCode < 0) {
                now.sendCode = old.sendCode;
                now.sendTs = old.sendTs;
            }
            if (now.state < 0) {
                now.msgId = old.msgId;
                now.state = old.state;
                now.ackTs = old.ackTs;
            }
        }
    }

    private static class Record {
        final long requestId;
        long msgId;
        int type;
        int sendCode = -1;
        int state = -1;
        long sendTs;
        long ackTs;

        Record(long requestId) {
            this.requestId = requestId;
        }

        JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("requestId", requestId);
            o.put("msgId", msgId);
            o.put("type", type);
            o.put("sendCode", sendCode);
            o.put("state", state);
            o.put("sendTs", sendTs);
            o.put("ackTs", ackTs);
            return o;
        }
    }
}
