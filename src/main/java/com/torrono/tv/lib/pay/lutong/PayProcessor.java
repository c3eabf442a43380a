/*
 * Runs a two-channel QR payment. interceptPay moves each request onto a private worker thread,
 * which creates a WeChat order and then an Alipay order through the inherited createOrder call and
 * keeps each order's QR text and id. The main thread then shows a QRCodeDialog. Whenever the
 * dialog reports a channel, the matching order id becomes orderId, and a loop on the worker thread
 * queries it every 500 ms. Outcomes go out through notifyResult: 0 for paid, -1 for failed, -2 for
 * cancelled and -6 when order creation fails.
 */
package com.torrono.tv.lib.pay.lutong;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torrono.tv.lib.pay.interfaces.AbstractPay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayProcessor extends AbstractPay implements Handler.Callback {
    /**
     * QR text and order id for each channel. createOrder writes them on the worker thread; they
     * are read when the dialog is built and when a channel is picked.
     */
    private String wechatQrCode = null;
    private String alipayQrCode = null;
    private String wechatOrderId;
    private String alipayOrderId;
    private Context context;
    /**
     * Order id being polled. It starts empty, and the dialog's channel listener switches it
     * between the WeChat and Alipay ids.
     */
    private String orderId = "";
    private String userId = null;
    private int payMode = 0;

    /**
     * workerHandler runs the blocking order calls on the LTPay thread; mainHandler posts dialog
     * work to the UI thread.
     */
    private Handler workerHandler;
    private HandlerThread workerThread;
    private Handler mainHandler;

    private QRCodeDialog dialog = null;

    public PayProcessor(Context context, String productId, String payInterfaceName) {
        this.context = context;
        this.productId = productId;
        this.payInterfaceName = payInterfaceName;

        // The thread must be started before getLooper() is read, because a HandlerThread that was
        // never started returns a null looper.
        workerThread = new HandlerThread("LTPay");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper());

    }

    @Override
    protected void onStart() {

    }

    @Override
    protected boolean interceptPay(String userId, int payType, String params) {
        // Stores the caller and mode for the worker thread, hands the raw JSON params over as
        // message 4098 and returns true at once, so the result arrives later through notifyResult.
        this.userId = userId;
        this.payMode = payType;
        Message msg = Message.obtain();
        msg.what = 4098;
        msg.obj = params;
        workerHandler.sendMessage(msg);
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // poll the status of the current order
            case 4097:
                pollOrderStatus();
                break;
            // create the WeChat and Alipay orders
            case 4098:
                createOrder((String) msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    @Override
    protected void onOrderCreated(String payType, String response, String userId, int resultCode, String message) {

    }

    private void createOrder(String params) {
        try {
            // The caller's params must be a JSON object; a malformed string lands in the catch
            // below and is reported as -6.
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("payChannelType", "weixin");
            // This call blocks the worker thread. The WeChat order is created first, and the
            // Alipay order is tried only after it succeeds.
            String result = createOrder(userId, productId, payInterfaceName, payMode, jsonObject.toString());
            if (TextUtils.isEmpty(result)) {
                notifyResult(-6, "创建订单失败！");
                return;
            }
            JSONObject wechatObject = new JSONObject(result);
            // A missing code counts as -1, so only an explicit 0 is success.
            if (wechatObject.optInt("code", -1) == 0) {
                wechatQrCode = wechatObject.optString("qrCode", "");
                wechatOrderId = wechatObject.optString("orderId", "");
                // The same JSON object is reused with only the channel changed, so both orders
                // share every other param.
                jsonObject.put("payChannelType", "zhifubao");
                String result2 = createOrder(userId, productId, payInterfaceName, payMode, jsonObject.toString());
                if (TextUtils.isEmpty(result2)) {
                    notifyResult(-6, "创建订单失败！");
                    return;
                }
                JSONObject alipayObject = new JSONObject(result2);
                // A non-zero Alipay code reports no error. The dialog is still shown, and
                // alipayQrCode keeps its previous value (null on first use), which yields no
                // bitmap.
                if (alipayObject.optInt("code", -1) == 0) {
                    alipayQrCode = alipayObject.optString("qrCode", "");
                    alipayOrderId = alipayObject.optString("orderId", "");
                }
            } else {
                notifyResult(-6, "创建订单失败！");
                return;
            }

            // Dialog views must be built on the main thread. Polling starts when the dialog's
            // onCreate reports channel 0 to the listener set here.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dialog = new QRCodeDialog(context, wechatQrCode, alipayQrCode);
                    dialog.setOnChannelListener(new QRCodeDialog.OnChannelListener() {
                        @Override
                        public void onChannelChanged(int channelId) {
                            if (channelId == 0) {
                                orderId = wechatOrderId;
                            } else {
                                orderId = alipayOrderId;
                            }
                            // Clearing pending polls first keeps a single polling chain alive, so
                            // switching quickly between buttons does not stack loops.
                            workerHandler.removeMessages(4097);
                            Message msg = Message.obtain();
                            msg.what = 4097;
                            workerHandler.sendMessageDelayed(msg, 500L);
                        }
                    });
                    dialog.setOnCancelListener(cancelListener);
                    dialog.show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            notifyResult(-6, "创建订单失败！");
        }
    }

    /**
     * Fires when the dialog is cancelled, for example by the back key, and reports -2 with the
     * order id selected at that moment.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            notifyResult(-2, "{\"userId\":\"" + userId + "\",\"orderId\":\"" + orderId + "\",\"result\":\"用户取消支付\"}");
        }
    };


    private void pollOrderStatus() {
        // Runs on the worker thread. An empty reply, a non-zero code or bad JSON ends the loop,
        // because only a pending status schedules the next query; a later channel change starts it
        // again.
        String result = queryOrder(orderId);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("code", -1) == 0) {
                    String payStatus = jsonObject.optString("status", "");
                    if ("paid".equals(payStatus)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        notifyResult(0, "{\"userId\":\"" + userId + "\",\"orderId\":\"" + orderId + "\",\"result\":\"支付成功\"}");
                    } else if ("failed".equals(payStatus)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        notifyResult(-1, "{\"userId\":\"" + userId + "\",\"orderId\":\"" + orderId + "\",\"result\":\"支付失败\"}");
                    } else {
                        // Any other status, including an empty one, is treated as pending and
                        // polled again after 500 ms.
                        Message msg = Message.obtain();
                        msg.what = 4097;
                        workerHandler.sendMessageDelayed(msg, 500L);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
