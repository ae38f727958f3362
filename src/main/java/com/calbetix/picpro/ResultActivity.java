/*
 * Shows the before-and-after result of one photo repair mode. The source path comes from the
 * intent extra "file" and the mode from ZFParm.ZPOS. The repaired image is written to ZFParm.PATH
 * as <name>_new.jpg. onCreate decodes the source as the left side of a BifacialView and computes a
 * target size. Depending on the stored isFree and xbug flags, it then either calls repair() or
 * shows the purchase prompt. repair() scales the image with Glide, sends JPEG bytes to
 * ImageAI.dePic, decodes the Base64 reply, saves it and shows it as the right side; saving and
 * sharing both use the path repair() writes to.
 */
package com.calbetix.picpro;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.refactor.lib.colordialog.PromptDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calbetix.picpro.bean.FileBean;
import com.calbetix.picpro.bean.FileDao;
import com.calbetix.picpro.bean.ZFParm;
import com.calbetix.picpro.callback.OnListener;
import com.calbetix.picpro.mon.NewPDialog;
import com.calbetix.picpro.util.Base64;
import com.calbetix.picpro.util.Base64DecoderException;
import com.calbetix.picpro.util.ImageAI;
import com.calbetix.picpro.util.SaveByteUtil;
import com.calbetix.picpro.util.ShareUtils;
import com.calbetix.picpro.util.TimeUtil;
import com.ebr163.bifacialview.view.BifacialView;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.widget.jcdialog.XDialog;

import java.io.ByteArrayOutputStream;

public class ResultActivity extends AppCompatActivity {
    /**
     * Output path of the repaired image; sharepath gets the same value and is what the share
     * button sends.
     */
    String newpath;
    BifacialView bifacialView;
    ImageView iv_bg,iv_image3;
    TextView tv_title,save;
    LinearLayout btn_sse;
    String mfile;
    /**
     * Size passed to Glide's override in repair(); starts as the decoded source size and is capped
     * per mode in onCreate.
     */
    int gwidth,gheight;
    Dialog progressBar;
    /**
     * Bitmap decoded from the last successful dePic reply.
     */
    Bitmap cur;
    TextView share;
    TextView see_1,see_2;
    String sharepath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // The loading dialog is shown at once and stays up until repair() finishes or fails, or
        // until the purchase prompt is shown instead.
        progressBar = XDialog.showLoadingVertical(this, "图片正在处理",false,false,false).show();
        // The extra must be a String path to a decodable image, since both decodeFile and
        // getFileName below depend on it.
        mfile = (String) getIntent().getExtras().getSerializable("file");
        iv_bg = findViewById(R.id.iv_bg);
        tv_title = findViewById(R.id.tv_title);
        btn_sse = findViewById(R.id.btn_sse);
        see_1 = findViewById(R.id.see_1);
        see_2 = findViewById(R.id.see_2);
        bifacialView = findViewById(R.id.bifacialView);
        iv_image3 = findViewById(R.id.iv_image3);

        share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("abcd11",sharepath);
                ShareUtils.shareWechatFriends(ResultActivity.this,sharepath);
            }
        });
        save = findViewById(R.id.save);

        if (ZFParm.ZPOS==0){
            tv_title.setText("照片无损放大");
        }else if (ZFParm.ZPOS==1){
            tv_title.setText("照片上色修复");
        }else if (ZFParm.ZPOS==2){
            tv_title.setText("照片拉伸修复");
        }else if (ZFParm.ZPOS==3){
            tv_title.setText("黑白去雾修复");
        }else if (ZFParm.ZPOS==4){
            tv_title.setText("照片色彩增强");
        }else if (ZFParm.ZPOS==5){
            tv_title.setText("照片模糊修复");
        }
        // For example "/sdcard/DCIM/pic.jpg" gives ZFParm.PATH + "/pic_new.jpg"; every mode writes
        // to the same name, so repairing the same file again overwrites the earlier output.
        newpath=ZFParm.PATH+"/"+getFileName(mfile)+"_new.jpg";
        sharepath=newpath;
        //判断是否是付费用户
        String isFree = SaveByteUtil.readString(this,"isFree","0");
        // With isFree "2", processing depends on xbug: with "1" the repair runs and the comparison
        // view is shown. Otherwise the purchase prompt appears and btn_sse stays visible so the
        // user can retry after buying.
        if (isFree.equals("2")){
            //查询是否付费
            String xbug = SaveByteUtil.readString(this, "xbug", "0");
            if (xbug.equals("1")){
                progressBar.show();
                btn_sse.setVisibility(View.GONE);
                bifacialView.setVisibility(View.VISIBLE);
                repair();
            }else{
                showPay();
                btn_sse.setVisibility(View.VISIBLE);
                bifacialView.setVisibility(View.GONE);
                progressBar.dismiss();
            }
        }else{
            repair();
        }
        // see_1 and see_2 only toggle between the comparison view and the btn_sse panel; they
        // never start processing.
        see_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bifacialView.setVisibility(View.VISIBLE);
                btn_sse.setVisibility(View.GONE);
            }
        });
        see_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_sse.setVisibility(View.VISIBLE);
                bifacialView.setVisibility(View.GONE);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否付费
                String isFree = SaveByteUtil.readString(ResultActivity.this,"isFree","0");
                // With isFree "0", export needs a FileDao record for newpath whose isPay is true;
                // without one, NewPDialog is opened for that path. Any other isFree value records
                // the file (order id from the current time) when it is new and exports straight
                // away.
                if (isFree.equals("0")){
                    //查询是否已经添加
                    FileBean fileBean = FileDao.queryOne(newpath);
                    if (fileBean==null){
                        new NewPDialog(ResultActivity.this,newpath);
                    }else{
                        boolean isPay = fileBean.getIsPay();
                        if (isPay){
                            export(newpath);
                        }else{
                            new NewPDialog(ResultActivity.this,newpath);
                        }
                    }
                }else{
                    FileBean fileBean = FileDao.queryOne(newpath);
                    if (fileBean==null){
                        fileBean = new FileBean();
                        String s = TimeUtil.getInstance().getNowTime1();
                        fileBean.setOrderid(s);
                        fileBean.setPath(newpath);
                        FileDao.insertFile(fileBean);
                    }
                    //导出文件
                    export(newpath);
                }
            }
        });

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Log.d("abcd",mfile);
        // decodeFile returns null for a missing or undecodable file, in which case getWidth below
        // throws.
        Bitmap bt1 = BitmapFactory.decodeFile(mfile);
        BitmapDrawable drawableLeft = new BitmapDrawable(bt1);
        bifacialView.setDrawableLeft(drawableLeft);

        gwidth = bt1.getWidth();
        gheight = bt1.getHeight();

        // Each mode caps the longer side: 800 for mode 1 and 1600 for mode 0. The remaining modes
        // use a landscape cap (1280 for mode 5, 1080 otherwise) and 720 for portrait. When a cap
        // is exceeded, the longer side becomes that value and the other side becomes 1; images
        // within the cap keep their decoded size. For example a 3000x2000 photo in mode 0 becomes
        // 1595x1. A square image takes the portrait branch, so 1000x1000 in mode 3 becomes 1x720.
        if (ZFParm.ZPOS==1){
            if(gwidth>gheight){
                if (gwidth>800){
                    gwidth=790;
                    gheight=1;
                }
            }else{
                if (gheight>800){
                    gwidth=1;
                    gheight=790;
                }
            }
        }else if (ZFParm.ZPOS==0){
            if(gwidth>gheight){
                if (gwidth>1600){
                    gwidth=1595;
                    gheight=1;
                }
            }else{
                if (gheight>1600){
                    gwidth=1;
                    gheight=1595;
                }
            }
        }else if (ZFParm.ZPOS==5){
            if(gwidth>gheight){
                if (gwidth>1280){
                    gwidth=1280;
                    gheight=1;
                }
            }else{
                if (gheight>720){
                    gwidth=1;
                    gheight=720;
                }
            }
        } else{
            if(gwidth>gheight){
                if (gwidth>1080){
                    gwidth=1080;
                    gheight=1;
                }
            }else{
                if (gheight>720){
                    gwidth=1;
                    gheight=720;
                }
            }
        }

        // Runs after the target size is set, so this repair() call uses the capped gwidth and
        // gheight.
        if (isFree.equals("2")) {
            //查询是否付费
            String xbug = SaveByteUtil.readString(this, "xbug", "0");
            if (xbug.equals("1")){
                progressBar.show();
                repair();
            }else{
                showPay();
                progressBar.dismiss();
            }
        }else{
            repair();
        }


        // btn_sse re-reads xbug on every tap, so a purchase made after the prompt lets the user
        // start the repair without leaving the screen.
        btn_sse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查询是否付费
                String xbug = SaveByteUtil.readString(ResultActivity.this, "xbug", "0");
                if (xbug.equals("1")){
                    progressBar.show();
                    btn_sse.setVisibility(View.GONE);
                    repair();
                }else{
                    showPay();
                }
            }
        });
    }

    /**
     * Runs one repair pass; it needs mfile, newpath, gwidth and gheight set, and it ends by
     * dismissing progressBar on both success and failure.
     */
    public void repair(){
        Glide.with(this).
                asBitmap().
                load(mfile).
                override(gwidth,gheight).into(new BitmapImageViewTarget(iv_image3) {
            // onResourceReady is overridden without calling super, so the scaled bitmap is not
            // placed in iv_image3; it is only re-encoded as full-quality JPEG for upload.
            @Override
            public void onResourceReady(Bitmap bt, Transition<? super Bitmap> transition) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bt.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                Log.d("abcd",bt.getWidth()+"");
                Log.d("abcd",bt.getHeight()+"");
                byte[] b = baos.toByteArray();
                // The mode is sent along with the bytes, and the reply string is treated as
                // Base64-encoded image data.
                ImageAI.dePic(ZFParm.ZPOS,b, new OnListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            byte[] decode = Base64.decode(result);
                            cur = ImageAI.Bytes2Bitmap(decode);
                            //保存的地址
                            ImageAI.save(cur,newpath,300);

                            // Mode 0 shows only a crop of the result, starting at one sixth of
                            // each dimension and covering half of each. For example a 1200x900
                            // result shows the 600x450 region from (200,150); other modes show the
                            // whole result.
                            if (ZFParm.ZPOS==0){
                                int width = cur.getWidth();
                                int height = cur.getHeight();
                                Bitmap bitmap = Bitmap.createBitmap(cur,width/6 , height/6, cur.getWidth()/2, cur.getHeight()/2 );
                                BitmapDrawable drawableRight = new BitmapDrawable(bitmap);
                                bifacialView.setDrawableRight(drawableRight);
                            }else{
                                BitmapDrawable drawableRight = new BitmapDrawable(cur);
                                bifacialView.setDrawableRight(drawableRight);
                            }

                            progressBar.dismiss();
                        } catch (Base64DecoderException e) {
                            e.printStackTrace();
                            // A reply that is not valid Base64 goes through the same failure path
                            // as a failed request.
                            onFail("图片无法识别");
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        // Every failure closes the screen once the user confirms, so the image has
                        // to be picked again.
                        progressBar.dismiss();
                        new PromptDialog(ResultActivity.this)
                                .setDialogType(PromptDialog.DIALOG_TYPE_WRONG)
                                .setAnimationEnable(true)
                                .setTitleText(result)
                                .setContentText("请重新添加图片")
                                .setPositiveListener("确认", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        finish();
                                    }
                                }).show();
                    }
                });
            }
        });
    }

    /**
     * 获取文件名称 带后缀
     */
    public String getFileNameWithSuffix(String input) {
        // Returns the text after the last slash, e.g. "/a/b.jpg" gives "b.jpg"; empty input or a
        // path without a slash gives an empty string.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        int start = input.lastIndexOf("/");
        if (start != -1) {
            return input.substring(start + 1);
        } else {
            return "";
        }
    }
    /**
     * Returns the text between the last slash and the last dot, e.g. "/sdcard/pic.v2.jpg" gives
     * "pic.v2". It returns null if either character is missing, and it needs the last dot to come
     * after the last slash, or substring throws.
     */
    public String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");//"/"的下一位到"."的子串就是文件名
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);//+1去掉"/"
        } else {
            return null;
        }
    }
    /**
     * The media scanner broadcast makes the already saved file visible in the gallery; export
     * writes nothing itself and does not check that the file exists.
     */
    public void export(String path) {
        //重新扫描系统，刷新图库能看到最新图片
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + path)));
        new PromptDialog(this)
                .setDialogType(PromptDialog.DIALOG_TYPE_SUCCESS)
                .setAnimationEnable(true)
                .setTitleText("导出成功")
                .setContentText("查看路径1:图库-相册-其他相册\n查看路径2:文件管理-内存存储-APicture文件夹")
                .setPositiveListener("确认", new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }


    //展示购买提示
    public void showPay(){
        // The positive button repeats the save button's isFree "0" check: an existing paid record
        // for newpath exports, and anything else opens NewPDialog.
        new MaterialStyledDialog.Builder(ResultActivity.this)
                .setTitle("温馨提示")
                .setDescription("需要购买次数包才能继续使用")
                .setPositiveText("前往购买次数")
                .setStyle(Style.HEADER_WITH_TITLE)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        //查询是否付费
                        FileBean fileBean = FileDao.queryOne(newpath);
                        if (fileBean==null){
                            new NewPDialog(ResultActivity.this,newpath);
                        }else{
                            boolean isPay = fileBean.getIsPay();
                            if (isPay){
                                export(newpath);
                            }else{
                                new NewPDialog(ResultActivity.this,newpath);
                            }
                        }
                    }
                })
                .show();
    }

}
