/*
 * Offers payment for exporting one picture and records a successful payment under that picture's
 * path. The positive button builds a time-based order number, asks Billing.service to pay it, and
 * on success stores a paid FileBean through FileDao, which must already be initialised; otherwise
 * it shows a toast.
 */
package com.calbetix.picpro.mon;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.billing.Billing;
import com.calbetix.picpro.bean.FileBean;
import com.calbetix.picpro.bean.FileDao;
import com.calbetix.picpro.util.TimeUtil;

//为这张图片付费导出的对话框, 创建即显示
public class NewPDialog extends AlertDialog {
    public NewPDialog(Context context, String path) {
        super(context);
        setTitle("付费导出高清图片");
        setButton(BUTTON_POSITIVE, "立即支付", (dialog, which) -> {
            String orderid = TimeUtil.getInstance().getNowTime1();
            if (Billing.service.pay(orderid)) {
                FileBean fileBean = new FileBean();
                fileBean.setOrderid(orderid);
                fileBean.setPath(path);
                fileBean.setIsPay(true);
                // insertFile replaces any earlier row for this path, so paying twice keeps one
                // record, holding the newest order number.
                FileDao.insertFile(fileBean);
            } else {
                Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
            }
        });
        show();
    }
}
