/*
 * Runs the Dangbei leg of an AbstractPay payment. onOrderCreated parses the order server's JSON
 * reply, keeps the product, price, order and config ids, and sets the contract flag. It then
 * either opens DBPayActivity or reports failure through notifyResult: -6 for a bad reply, -1 when
 * there is no context. DBPayActivity later reports the payment outcome through the static
 * callback, which onStart clears.
 */
package com.torrono.tv.lib.pay.dangbei;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.torrono.tv.lib.pay.interfaces.AbstractPay;

import org.json.JSONException;
import org.json.JSONObject;

public class DangBeiPayRequest extends AbstractPay {

    private final String payTag="DangBeiPay";

    private final Context context;

    private String contractFlag = "";
    private String productName;
    private float price;
    /**
     * Static, so every instance shares one orderId and each new order overwrites it.
     */
    protected static String orderId;
    private String orderConfigId;
    private String productDesc;

    public DangBeiPayRequest(Context context,String channelId, String productId) {
        this.context=context;
        this.channelId=channelId;
        this.productId=productId;
    }

    @Override
    protected boolean interceptPay(String payType,int code, String msg) {
        return false;
    }

    @Override
    protected void onOrderCreated(String payType, String response, String userId, int resultCode, String message) {
        if(!TextUtils.isEmpty(response)){
            Log.i(payTag,"responseContent-->"+response);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                int code = jsonObject.optInt("code");
                // optInt yields 0 when "code" is absent, so such a reply counts as success. When
                // code is non-zero the fields keep their earlier values, and the checks below run
                // on those.
                if (code == 0) {
                    productName = jsonObject.optString("productName");
                    // The price arrives in cents, so 1990 becomes 19.9f; a missing price reads as
                    // 0, and the price > 0 check below rejects it.
                    price = jsonObject.optInt("price")/100f;
                    orderId = jsonObject.optString("orderId");
                    orderConfigId = jsonObject.optString("orderConfigId");
                    productDesc = jsonObject.optString("productName");

                }

                // Only these two orderConfigId values set contractFlag to "1"; DBPayActivity
                // passes it on as isContract.
                if("20190711001".equals(orderConfigId)||"20190822002".equals(orderConfigId)){
                    contractFlag = "1";
                }else{
                    contractFlag = "";
                }
                // A missing or empty orderId clears the order fields and reports -6 with the raw
                // response text.
                if(TextUtils.isEmpty(orderId)){
                    productName=null;
                    orderId=null;
                    price=0;
                    orderConfigId=null;
                    contractFlag = "";

                    notifyResult(-6,"orderId为空："+response);
                }else{
                    if(price>0){
                        startPayActivity();
                    }else {
                        notifyResult(-6,"订单金额小于0");
                    }
                }
            } catch (JSONException e) {
                notifyResult(-6,e.toString());
            }
        }else{
            notifyResult(-6,"响应内容为空");
        }
    }

    @Override
    protected void onStart() {
        //重置Callback
        callback=null;
    }


    /**
     * Picks the Pchannel value from productId: "dangbei_samsung" gives DB_samsumg_pay, "dangbei"
     * gives DB_znds_pay, and any other value, null included, gives DB_jmgo.
     */
    private String getChannelName()
    {
        String channel = "DB_samsumg_pay";
        if ("dangbei_samsung".equals(productId))
        {
            channel = "DB_samsumg_pay";
        }
        else if ("dangbei".equals(productId))
        {
            channel = "DB_znds_pay";
        }
        else
        {
            channel = "DB_jmgo";
        }
        return channel;
    }

    //打开当贝支付的Activity
    private void startPayActivity(){
        if (context!=null) {
            Intent intent=new Intent();
            intent.setClass(context, DBPayActivity.class);
            intent.putExtra("PID", orderConfigId);
            intent.putExtra("Pname", productName);
            // "" + price prints the float, so 19.9f is sent as "19.9" and 20f as "20.0".
            intent.putExtra("Pprice", "" + price);
            intent.putExtra("Pchannel", getChannelName());
            intent.putExtra("Pdesc", productDesc);
            intent.putExtra("order", orderId);
            intent.putExtra("isContract", contractFlag);
            intent.putExtra("extra", "");
            context.startActivity(intent);

        }else {
            notifyResult(-1,"Activity为空");
        }
    }

}
