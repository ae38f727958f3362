/*
 * Runs the screen once on a photo and a mode given as the system properties photo and mode, with
 * the output folder beside the photo. It then prints the title and either the saved path with the
 * picture size or the title of the failure prompt.
 */
package com.calbetix.picpro;

import com.calbetix.picpro.bean.ZFParm;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The app's start under Robolectric, run by name as the README says.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Both properties are required: a missing photo throws NullPointerException, and a missing
        // mode throws NumberFormatException.
        File photo = new File(System.getProperty("photo")).getAbsoluteFile();
        ZFParm.ZPOS = Integer.parseInt(System.getProperty("mode"));
        ZFParm.PATH = photo.getParent() + "/APicture";
        ResultActivity activity = ResultActivityTest.open(photo);
        ResultActivityTest.waitFor(() -> !activity.progressBar.isShowing());
        System.out.println("title: " + activity.tv_title.getText());
        System.out.println(activity.cur == null ? "failed: " + ResultActivityTest.title()
                : "saved: " + activity.newpath + " (" + activity.cur.getWidth() + "x" + activity.cur.getHeight() + ")");
    }
}
