/*
 * Full-screen confirmation dialog that shows a delivery address with the phone number partly
 * masked and offers two buttons, exchange now and change address. onCreate inflates the layout,
 * binds the views, fills in the text, attaches click listeners and sizes the window, in that
 * order, because fillAddress needs the bound views. Clicks are routed by view id to a
 * ConfirmAddressListener that the caller sets; when no listener is set, the buttons do nothing.
 * setAddress lets the caller refill the same dialog with another address.
 */
package com.torrono.kalaok2.biz.integralmall.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torrono.androidframework.base.BaseDialog;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.net.respone.AddressBean;

public class ConfirmAddressDialog extends BaseDialog implements View.OnClickListener{

    private Context context;
    private View contentView;
    private Button changeButton;
    private Button exchangeButton;
    private TextView addressText;
    private TextView nameText;
    private TextView phoneText;
    private ConfirmAddressListener listener;
    private AddressBean address = new AddressBean();

    public ConfirmAddressDialog(@NonNull Context context, AddressBean address) {
        super(context, R.style.Dialog);

        this.context = context;
        this.address = address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_address, null);
        setContentView(contentView);
        bindViews();
        fillAddress();
        bindListeners();
        setupWindow();
    }

    private void bindViews(){
        addressText = (TextView) findViewById(R.id.tv_address);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        exchangeButton = (Button) findViewById(R.id.btn_exchange_now);
        changeButton = (Button) findViewById(R.id.btn_change_address);
    }

    private void fillAddress(){
        // Focus returns to the exchange button on every fill, including refills through
        // setAddress, so key input starts on exchange.
        exchangeButton.requestFocus();
        // Province, city and street are joined with no separator between them.
        addressText.setText(address.getProvince() + address.getCity() + address.getAddress());
        nameText.setText(address.getRealName());

        // 号码太短时无法打码，原样显示
        if(address.getPhone().length() < 7){
            phoneText.setText(address.getPhone());
        } else {
            phoneText.setText(address.getPhone().substring(0, 3) + "****"
                    + address.getPhone().substring(7));
        }

    }

    /**
     * A null argument leaves the current address and views as they are. Otherwise the views are
     * refilled, which depends on onCreate having already bound them.
     */
    public void setAddress(AddressBean address) {
        if(address != null){
            this.address = address;
            fillAddress();
        }
    }

    private void setupWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);//在这里获得了分辨率了。

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();

        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
    }

    private void bindListeners(){
        exchangeButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each button maps to one listener method: change address calls onChangeClick and exchange
        // now calls onExchangeClick.
        switch (view.getId()){
            case R.id.btn_change_address://修改地址
                if (null != listener) {
                    listener.onChangeClick();
                }
                break;
            case R.id.btn_exchange_now://立即兑换
                if (null != listener) {
                    listener.onExchangeClick();
                }
                break;
            default:
                break;
        }
    }

    public interface ConfirmAddressListener {

        void onExchangeClick();

        void onChangeClick();
    }

    public void setListener(ConfirmAddressListener listener) {
        this.listener = listener;
    }
}
