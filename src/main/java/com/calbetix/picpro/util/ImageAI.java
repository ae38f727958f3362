/*
 * Sends a picture to the image service and turns the results back into pictures on disk. dePic
 * posts the picture as Base64 to AI_URL plus "/" plus the mode on a new thread, then hands the
 * service's text reply to an OnListener on the main thread. Bytes2Bitmap decodes the returned
 * bytes, and save writes a bitmap as a JPEG kept near a size limit.
 */
package com.calbetix.picpro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.calbetix.picpro.bean.ZFParm;
import com.calbetix.picpro.callback.OnListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageAI {
    //交给图片AI服务按模式修复, 在主线程回调
    public static void dePic(int mode, byte[] image, OnListener listener) {
        // The handler is bound to the main looper, so the callbacks reach the main thread
        // whichever thread calls dePic.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The mode becomes the request path; for example, mode 3 posts to AI_URL + "/3".
                HttpURLConnection connection = (HttpURLConnection) new URL(ZFParm.AI_URL + "/" + mode).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(android.util.Base64.encode(image, android.util.Base64.NO_WRAP));
                // Any status but 200 counts as failure, and the error body becomes the onFail
                // text.
                boolean ok = connection.getResponseCode() == 200;
                String result = new String((ok ? connection.getInputStream() : connection.getErrorStream()).readAllBytes(), "UTF-8");
                main.post(ok ? () -> listener.onSuccess(result) : () -> listener.onFail(result));
            } catch (IOException e) {
                // Only IOException is caught here, which covers an unreachable address and a
                // failed read or write.
                main.post(() -> listener.onFail("网络连接失败"));
            }
        }).start();
    }

    public static Bitmap Bytes2Bitmap(byte[] bytes) {
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    //保存为JPEG, 降低质量直到不超过maxKb
    public static void save(Bitmap bitmap, String path, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starting at 110 makes the first pass compress at 100. Each later pass drops quality by
        // 10 until the output fits maxKb or the quality reaches 10, so a large bitmap can still
        // exceed the limit. Example: with maxKb 200, passes giving 350 KB at 100 and 190 KB at 90
        // stop at 90.
        int quality = 110;
        do {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        } while (baos.size() > maxKb * 1024 && quality > 10);
        // Missing parent folders are created first, so the first save into a fresh output folder
        // can open its file.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            baos.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
