/*
 * Opens a share chooser for one file, restricted to a single target package. From API 23 it passes
 * a content URI from the FileProvider whose authority is the package name plus ".provider", which
 * the manifest must declare. On older versions the File object itself is put as the stream extra.
 */
package com.calbetix.picpro.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {
    public static void shareWechatFriends(Activity context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //provider authorities
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, new File(path));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");
        intent.setPackage("com.tencent.mm");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享文件"));
    }
}
