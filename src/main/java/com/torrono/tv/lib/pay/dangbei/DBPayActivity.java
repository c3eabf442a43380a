/*
 * Bridges a payment request to the Dangbei pay screen. onCreate calls readIntent, which reads the
 * product and order extras from the launching intent and forwards them under the same keys to
 * DangBeiPayActivity with request code 0. When that screen returns, onActivityResult turns its
 * "back" code into a call on the static DangBeiPayRequest.callback, then the activity finishes
 * itself. The callback must be set before a RESULT_OK result arrives, because it is called without
 * a null check.
 */
package com.torrono.tv.lib.pay.dangbei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;

public class DBPayActivity extends Activity {

    private String productId;
    private String productName;
    private String productPrice;
    private String productDesc;
    private String productChannel;
    private String order;
    private String contractFlag;
    private String extra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected void readIntent() {
        Intent intent = getIntent();
        // Payment starts only when an intent is present; any extra the sender left out stays null
        // and is forwarded as null.
        if (intent != null) {
            productId = intent.getStringExtra("PID");
            productName = intent.getStringExtra("Pname");
            productPrice = intent.getStringExtra("Pprice");
            productDesc = intent.getStringExtra("Pdesc");
            order = intent.getStringExtra("order");
            extra = intent.getStringExtra("extra");
            productChannel = intent.getStringExtra("Pchannel");
            contractFlag = intent.getStringExtra("isContract");

            startDangBeiPay();
        }
    }

    protected void startDangBeiPay() {
        Intent intent = new Intent();
        intent.setClass(this, DangBeiPayActivity.class);
        intent.putExtra("PID", productId);
        intent.putExtra("Pname", productName);
        intent.putExtra("Pprice", productPrice);
        intent.putExtra("Pdesc", productDesc);
        intent.putExtra("Pchannel", productChannel);
        intent.putExtra("order", order);
        intent.putExtra("isContract", contractFlag);
        intent.putExtra("extra", extra);
        // Request code 0 is the value onActivityResult checks before it reads the result.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Any result other than RESULT_OK, such as the user backing out, calls no callback but
            // still reaches finish below.
            if (resultCode == RESULT_OK) {
                Bundle b = data.getExtras();
                int back = b.getInt("back");
                b.getString("Out_trade_no");

                // Back code 1 gives (0, "success"), 2 gives "failed", 3 gives "wrong pid", 0 gives
                // "cancel", and any other value gives "failed", all non-success codes with -1. A
                // result without a "back" key reads as 0 and so reports cancel.
                if (back == 1) {
                    DangBeiPayRequest.callback.onResult(0, "success");
                } else {
                    if (back == 2) {
                        DangBeiPayRequest.callback.onResult(-1, "failed");
                    } else if (back == 3) {
                        DangBeiPayRequest.callback.onResult(-1, "wrong pid");
                    } else if (back == 0) {
                        DangBeiPayRequest.callback.onResult(-1, "cancel");
                    } else {
                        DangBeiPayRequest.callback.onResult(-1, "failed");
                    }

                }
            }
        }
        // Runs for every result, so the activity closes after one round trip.
        finish();
    }
}
