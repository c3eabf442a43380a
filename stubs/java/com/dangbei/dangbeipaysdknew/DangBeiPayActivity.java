package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Dangbei pay SDK's pay screen (com.dangbei.dangbeipaysdknew.DangBeiPayActivity),
 * which no registry here serves. It is a billing stand-in: no payment can be made through it. It
 * takes the order extras the app sends (PID, Pname, Pprice, Pdesc, Pchannel, order, isContract,
 * extra) and returns at once with RESULT_OK and "back" = 0 (the user left without paying), with the
 * order number under "Out_trade_no", the way the SDK reports an unpaid order.
 */
public class DangBeiPayActivity extends Activity {

    /** Result codes of the SDK's "back" extra: 1 paid, 2 failed, 3 wrong product id, 0 cancelled. */
    public static final int BACK_CANCEL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent data = new Intent();
        data.putExtra("back", BACK_CANCEL);
        data.putExtra("Out_trade_no", request == null ? null : request.getStringExtra("order"));
        setResult(RESULT_OK, data);
        finish();
    }
}
