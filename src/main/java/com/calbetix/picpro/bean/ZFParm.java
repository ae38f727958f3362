/*
 * App-wide settings kept as mutable statics: the repair mode, the output folder and the image
 * service address. Tests overwrite them before use.
 */
package com.calbetix.picpro.bean;

import android.os.Environment;

public class ZFParm {
    //修复模式: 0 无损放大, 1 上色, 2 拉伸, 3 去雾, 4 色彩增强, 5 模糊修复
    public static int ZPOS = 0;
    //修复后图片的文件夹
    public static String PATH = Environment.getExternalStorageDirectory() + "/APicture";
    //图片AI服务的地址
    public static String AI_URL = "http://127.0.0.1:8090";
}
