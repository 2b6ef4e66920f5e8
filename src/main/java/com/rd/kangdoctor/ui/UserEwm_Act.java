/*
 * Shows the doctor's account id from the profile in HealthOptionManager and a QR code built from
 * the intent's "userid" extra. onCreate sets up the title, binds the two views and then fills
 * both; findViews must run first because showQrCode writes to those views.
 */
package com.rd.kangdoctor.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.util.ToastUtil;

public class UserEwm_Act extends BaseActivity {

    private TextView idText;

    private ImageView qrImage;

    private void initTitle() {
        initTitleBar();
        setTitle("我的二维码");
        setTitleColor(getResources().getColor(R.color.white));
        setTitleSize(20);
        setLeftButtonIcon(R.drawable.title_left_back);
        setLeftClickListener(new UserEwmCloseListener(this));
    }

    private void findViews() {
         idText = (TextView) findViewById(R.id.txt_userewm_id);
         qrImage = (ImageView) findViewById(R.id.iv_userewm_image);

    }

    private void showQrCode(){
        idText.setText("我的账号：" + HealthOptionManager.getInstance()
                .getDoctorProfile().getUserId());
        try {
            String url = getIntent().getStringExtra("userid");
            // An empty extra shows an error toast instead of a code. An encoding failure is only
            // logged, and the image keeps whatever the layout gives it.
            if (!url.equals("")) {
                Bitmap qrcode = com.zxing.encoding.EncodingHandler.createQRCode(url, 300);
                qrImage.setImageBitmap(qrcode);
            } else {
                ToastUtil.showToast(this,
                        "二维码生成出错了！");
            }
        } catch (com.google.zxing.WriterException e) {
            Log.e("generate QRCode Error", e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userewm_act);
        initTitle();
        findViews();
        showQrCode();
    }

}
