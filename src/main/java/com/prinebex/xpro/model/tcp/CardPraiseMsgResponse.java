/*
 * Handles the HTTP reply to a card praise request by turning the returned card into chat messages
 * for toUserId and sending them in a fixed order. On a successful reply the card becomes a card
 * message (type 4) and a like message (type 2) is built. A text message (type 1) is added only
 * when content is non-empty. The sends are chained through callbacks, so the like goes out only
 * after the card send reports back, and the text only after the like.
 */
package com.prinebex.xpro.model.tcp;

import android.text.TextUtils;

import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.bean.im.v3.V3IMBaseMsg;
import com.prinebex.xpro.bean.im.v3.V3IMCardMsg;
import com.prinebex.xpro.bean.im.v3.V3IMLikeMsg;
import com.prinebex.xpro.bean.im.v3.V3IMTextMsg;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CardPraiseMsgResponse extends HttpResponse {
    /**
     * Used for the card and text sends; the like send goes through TCPSenderV2.get().
     */
    final TCPSenderV2 sender;
    final long toUserId;
    final String content;

    CardPraiseMsgResponse(TCPSenderV2 sender, long toUserId, String content) {
        this.sender = sender;
        this.toUserId = toUserId;
        this.content = content;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        // A reply not reported as a success sends nothing. A missing card object makes
        // getJSONObject throw, which leaves this method before any message is built.
        if (NetUtils.isSuccess(response)) {
            JSONObject object = NetUtils.getJsonDataObject(response);
            String cardObj = object.getJSONObject("card").toString();
            FlowInfo info = GsonUtils.json2Object(cardObj, FlowInfo.class);

            IMMsgV3 cardMsg = new V3IMCardMsg(new V3IMBaseMsg());
            cardMsg.setTo(toUserId);
            cardMsg.setType(4);
            cardMsg.setFrom(UserManager.getInstance().getLoginUser().getUserId());
            cardMsg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());

            try {
                JSONObject cardJson = new JSONObject();
                // The card's type code is remapped for the message: type 1 becomes 1, type 5
                // becomes 2, and type 2 becomes 3. Any other type produces JSON carrying only id.
                cardJson.put("id", info.getCardId());
                if (info.getType() == 1) {
                    cardJson.put("type", 1);
                    cardJson.put("text", info.getContent());
                    cardJson.put("url", info.getUrl());
                    if (TextUtils.isEmpty(info.getVideo())) {
                        // Without a video the first content image is used, so the content image
                        // list must hold at least one entry.
                        cardJson.put("image_url", info.getContentImageList().get(0).getUrl());
                    } else {
                        cardJson.put("image_url", info.getVideo() + "?vframe/png/offset/0.0/");
                    }

                } else if (info.getType() == 5) {
                    cardJson.put("type", 2);
                    cardJson.put("text", info.getContent());

                    cardJson.put("result", info.getResult() != null ? info.getResult().getIndex() : -1); //没有选择结果时默认-1
                    // Types 5 and 2 read two image URLs, so the image list needs at least two
                    // entries.
                    cardJson.put("image_url_1", info.getImageList().get(0));
                    cardJson.put("image_url_2", info.getImageList().get(1));

                } else if (info.getType() == 2) {
                    cardJson.put("type", 3);
                    cardJson.put("text", info.getContent());

                    cardJson.put("result", info.getResult() != null ? info.getResult().getIndex() : -1); //没有选择结果时默认-1
                    cardJson.put("image_url_1", info.getImageList().get(0));
                    cardJson.put("image_url_2", info.getImageList().get(1));
                }
                cardMsg.setContent(cardJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //喜欢
            IMMsgV3 likeMsg = new V3IMLikeMsg(new V3IMBaseMsg());
            likeMsg.setTo(toUserId);
            likeMsg.setType(2);
            likeMsg.setFrom(UserManager.getInstance().getLoginUser().getUserId());
            likeMsg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());

            IMMsgV3 textMsg = null;
            if (!TextUtils.isEmpty(content)) {
                //自定义消息
                textMsg = new V3IMTextMsg(new V3IMBaseMsg());
                textMsg.setTo(toUserId);
                textMsg.setType(1);
                textMsg.setFrom(UserManager.getInstance().getLoginUser().getUserId());
                textMsg.setContent(content);
                textMsg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
            }

            // Each message gets its timestamp right before its own send, so createTs values rise
            // in send order.
            cardMsg.setCreateTs(TimeUtils.getCurrentTimeMillis()); //update createTs

            // Copied into a final local so the nested lambda can capture it.
            IMMsgV3 finalTextMsg = textMsg;
            sender.sendIMMsg(cardMsg, result -> {
                likeMsg.setCreateTs(TimeUtils.getCurrentTimeMillis()); //update createTs
                TCPSenderV2.get().sendIMMsg(likeMsg, likeResult -> {
                    if (finalTextMsg != null) {
                        finalTextMsg.setCreateTs(TimeUtils.getCurrentTimeMillis()); //update createTs
                        // The text send takes no callback, so nothing follows it.
                        sender.sendIMMsg(finalTextMsg, null);
                    }
                });
            });
        }


    }

    @Override
    public void onFail(Throwable error) {

    }
}
