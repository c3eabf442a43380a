/*
 * Shows a full-screen dialog holding a square QR code that encodes the address-entry URL for the
 * contact id given to the constructor. onCreate inflates the layout, binds the image view, draws
 * the QR code and then sizes the window to the display. The image view must be bound before
 * showQrCode runs, because showQrCode sets the bitmap on it. buildQrCodeUrl reads BaseConfig,
 * UserConfig and the receive_address_url setting each time it is called, so the code reflects
 * their values when the dialog is created.
 */
package com.torrono.kalaok2.biz.integralmall.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torrono.androidframework.base.BaseDialog;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.qrcode.zxing.encode.QrCodeEncoder;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class AddAddressQrCodeDialog extends BaseDialog {//基准类

    /**
     * Whatever the constructor stores here is appended as the userContactId value at the very end
     * of the QR URL.
     */
    private String contactId = "";
    private ImageView qrCodeImage;//图片框
    private Context context;//上下文
    private View contentView;

    public AddAddressQrCodeDialog(@NonNull Context context, String contactId){
        super(context, R.style.Dialog);//对应对话框的样式（主题）：R.style.Dialog
        this.context = context;
        this.contactId = contactId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        contentView = LayoutInflater.from(context).inflate( R.layout.dialog_address_qr_code, null);
        setContentView(contentView);

        // Order matters: bindViews supplies qrCodeImage, which showQrCode needs, and setupWindow
        // comes after setContentView so the window already holds the inflated content.
        bindViews();
        showQrCode();
        initExtras();

        setupWindow();
    }

    private void setupWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();

        // The size comes from the display's real pixel metrics rather than MATCH_PARENT, and
        // clearing the decor padding lets the layout reach every edge.
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);//设置窗口外点击事件忽略
    }

    private void showQrCode() {//显示二维码

        // Width and height both use the px250 dimension, so the bitmap is always square at that
        // size.
        Bitmap qrCodebitmap = QrCodeEncoder.createQrCode(buildQrCodeUrl(),
                ResourceUtils.getDimensionPixelSize2(R.dimen.px250), ResourceUtils.getDimensionPixelSize2(R.dimen.px250));
        //把构造的二维码填充到imageview中
        qrCodeImage.setImageBitmap(qrCodebitmap);
    }

    /**
     * A relative receive_address_url setting gets cdnAreaUrl prepended, while one that is already
     * an http URL is kept. The query is always opened with "?", and values other than "i" are
     * appended without URL encoding.
     */
    public String buildQrCodeUrl() {
        // NO_WRAP keeps Base64 from inserting line breaks, and Uri.encode then escapes characters
        // such as +, / and = so the encoded API base URL survives as the i query value.
        String btUrl = Uri.encode(Base64.encodeToString(BaseConfig.apiBaseUrl.getBytes() , Base64.NO_WRAP));
        String url = SystemSetHelper.getSetting("receive_address_url");//得到的绝对或相对地址
        if(!StringUtils.isHttpUrl(url)){
            url = BaseConfig.cdnAreaUrl + url;
        }
        url += "?appCode=" + BaseConfig.appKey
                + "&userId=" + UserConfig.getUserId()
                + "&i=" + btUrl
                + "&orderType=" + UserConfig.getOrderType()
                + "&sourceCode=blkg_my_integral_column&userContactId=" + contactId;
        return url;
    }

    private void initExtras() {
    }

    private void bindViews() {
        qrCodeImage = (ImageView) findViewById(R.id.iv_qr_code);
    }


}
