// Stands in for BGAQRCode's ZXingView (cn.bingoogolapple.qrcode.zxing), which no Maven registry serves: the
// concrete QRCodeView a layout places (see QRCodeView for what the stand-in does).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
