/*
 * Measures the screen once, at construction, and publishes the results through static fields that
 * other code reads, such as GraphicsImpl when it scales bitmaps. The constructor reads pixel size
 * and density, derives a long-side-to-short-side ratio, picks an asset folder and reference size
 * from that ratio, settles the design size, and then derives scaleFactor from the design size and
 * uniformScale from the reference size. The static helpers return zero or stale values until an
 * instance has been built, and each new instance overwrites the shared fields.
 */
package com.quaratix.gameframework.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.quaratix.gameframework.util.AndroidUtils;
import com.quaratix.gameframework.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DisplayConfig {

    /**
     * Reference resolution for the detected ratio, set by chooseFolder and used only by
     * computeUniformScale; in landscape the width is the longer side.
     */
    protected static int ratioWidth;
    protected static int ratioHeight;
    protected static int screenWidth;
    protected static int screenHeight;
    protected static int densityDpi;
    /**
     * 0 means no known ratio matched; chooseFolder sets 1, 2, 4 or 8 for the matched ratios.
     */
    protected static int ratioIndex;
    /**
     * Asset subfolder searched first for images; defaultFolder is the one tried when the file is
     * not found there.
     */
    protected static String folderName;

    //everything is scaled according to this
    public static int designWidth;
    /**
     * configureDesign overwrites this pair with 1280x768 or 768x1280, except when fixedSize is
     * chosen, in which case both keep whatever value they already had.
     */
    public static int designHeight;

    protected static String defaultFolder = "images";

    /**
     * Multiplies both sides of every image scaled by GraphicsImpl.scaleBitmap with isResource
     * false.
     */
    static float uniformScale;
    public static float scaleFactor;


    //if the design style is fixed
    public static boolean fixedSize;

    /**
     * Per-axis ratios of screen size to design size, stored as a side effect of
     * computeScaleFactor.
     */
    public static float scaleX;
    public static float scaleY;

    private static float scaledDensity;

    private static DisplayMetrics displayMetrics;

    public DisplayConfig(Context context) {

        //Acquire WindowManger service
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);

        //get screen pixels
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        densityDpi = displayMetrics.densityDpi;

        //get orientation of the device
        final boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        //get ratio as float value
        float ratio = 0;
        // The long side is always divided by the short side for the reported orientation, so
        // 1280x720 in landscape and 720x1280 in portrait both give about 1.777.
        if (isLandscape)
            ratio = (float) displayMetrics.widthPixels / (float) displayMetrics.heightPixels;
        else ratio = (float) displayMetrics.heightPixels / (float) displayMetrics.widthPixels;

        //if the device has no menu key then make the ratio 0.0;
        if (hasNoMenuKey(context)) ratio = 0.0f;

        //choose folder to fetch bitmaps
        chooseFolder(ratio, isLandscape);

        //check for the design type of the game
        configureDesign(wm, isLandscape);

        // Must come after configureDesign, because it divides by the designWidth and designHeight
        // set there.
        scaleFactor = computeScaleFactor(isLandscape);

        //unless the ratio matched none of the known ones, calculate the uniform scale
        uniformScale = ratioIndex == 0 ? scaleFactor : computeUniformScale(wm, isLandscape);

        Logger.info("Ratio ; " + ratioIndex);
        Logger.info("Folder Name : " + folderName);
        Logger.info("Density : " + displayMetrics.density);
        Logger.info("Refresh Rate : " + wm.getDefaultDisplay().getRefreshRate());
        Logger.info("FrameBuffer Width : " + screenWidth);
        Logger.info("FrameBuffer Height : " + screenHeight);
        Logger.info("Scale Factor : " + scaleFactor);
        scaledDensity = displayMetrics.scaledDensity;
    }

    /**
     * To scale the design with the given values
     *
     * @param aXValue value along x to be scaled
     * @return The scaled Value
     */
    public static float scaleValue(float aXValue) {
        return scaleFactor * aXValue;
    }

    /**
     * Uses the real display size, which can include a navigation bar area. In landscape it takes
     * the smaller axis scale so both sides fit, and in portrait the width alone; for example, a
     * real 1280x800 landscape screen against 1280x768 gives 1.0 and about 1.04, so it returns 1.0.
     */
    private float computeUniformScale(WindowManager wm, boolean isLandscape) {
        DisplayMetrics metrics = getRealMetrics(wm);
        float scaleX = (float) metrics.widthPixels / (float) ratioWidth;
        float scaleY = (float) metrics.heightPixels / (float) ratioHeight;

        if (isLandscape) return scaleX < scaleY ? scaleX : scaleY;
        else return scaleX;
    }

    /**
     * Same rule as computeUniformScale, but it compares the getMetrics size with the design size;
     * for example, 1920x1080 landscape against 1280x768 gives 1.5 and 1.40625, so it returns
     * 1.40625.
     */
    private float computeScaleFactor(boolean isLandscape) {

        scaleX = (float) screenWidth / (float) designWidth;
        scaleY = (float) screenHeight / (float) designHeight;

        if (isLandscape) return scaleX < scaleY ? scaleX : scaleY;
        else return scaleX;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int dpToPixels(int dp) {
        // The pixel value is divided by density and then multiplied by scaleFactor: dp 48 at
        // density 2.0 and scaleFactor 1.5 gives 36. displayMetrics is only set in the constructor,
        // so a DisplayConfig must have been built first.
        return (int) (dp / displayMetrics.density * scaleFactor);
    }

    //For SDK level 14, we will check for real width and height in case of navigation bar
    @TargetApi(17)
    private DisplayMetrics getRealMetrics(WindowManager wm) {

        DisplayMetrics dMetrics = new DisplayMetrics();

        // From API 17 the real size comes straight from getRealMetrics.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(dMetrics);

        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Method mGetRawW;
            try {
                mGetRawW = Display.class.getMethod("getRawWidth");

                Method mGetRawH = Display.class.getMethod("getRawHeight");
                int realWidth = (Integer) mGetRawW.invoke(wm.getDefaultDisplay());
                int realHeight = (Integer) mGetRawH.invoke(wm.getDefaultDisplay());
                dMetrics.heightPixels = realHeight;
                dMetrics.widthPixels = realWidth;

            } catch (NoSuchMethodException e) {

                e.printStackTrace();
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }


        } else {
            // Every other level below 17, including 15 and 16, uses getMetrics, which can leave
            // out system bar areas.
            wm.getDefaultDisplay().getMetrics(dMetrics);
        }
        return dMetrics;

    }


    private void chooseFolder(float ratio, boolean isLandscape) {


        // The ratio is truncated after multiplying by 10: 1.777 gives 17, 1.6 and 1.666 give 16,
        // 1.5 gives 15, and 1.333 gives 13. Any other value, including the 0 set by the menu-key
        // check, takes the default case with ratioIndex 0 and the 5:3 folder and size.
        switch ((int) (ratio * 10)) {
            case 17:
                ratioIndex = 1;
                ratioWidth = isLandscape ? 1280 : 720;
                ratioHeight = isLandscape ? 720 : 1280;
                folderName = "images_16_9";

                break;
            case 16:
                ratioIndex = 2;
                ratioWidth = isLandscape ? 1280 : 768;
                ratioHeight = isLandscape ? 768 : 1280;
                folderName = "images_5_3";
                break;
            case 15:
                ratioIndex = 8;
                ratioWidth = isLandscape ? 320 : 240;
                ratioHeight = isLandscape ? 240 : 320;
                folderName = "images_3_2";
                break;
            case 13:
                ratioIndex = 4;
                ratioWidth = isLandscape ? 480 : 320;
                ratioHeight = isLandscape ? 320 : 480;
                folderName = "images_4_3";
                break;
            default:
                ratioIndex = 0;
                ratioWidth = isLandscape ? 1280 : 768;
                ratioHeight = isLandscape ? 768 : 1280;
                folderName = "images_5_3";
                break;
        }
    }

    @TargetApi(14)
    private boolean hasNoMenuKey(Context context) {

        // The first condition relies on AndroidUtils.isSdkAtLeast; the ViewConfiguration check is
        // reached only on API 14 and above.
        return !AndroidUtils.isSdkAtLeast(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                || !ViewConfiguration.get(context).hasPermanentMenuKey();
    }


    public static int getScreenWidth() {
        return screenWidth;
    }


    //Sets the design size for the orientation unless the screen is square or already matches it
    private void configureDesign(WindowManager wm, boolean isLandscape) {

        DisplayMetrics dMetrics = getRealMetrics(wm);
        // The design-size comparison uses whatever designWidth and designHeight held before this
        // call, which are 0 unless they were set elsewhere or by an earlier instance.
        if (dMetrics.heightPixels == dMetrics.widthPixels
                || dMetrics.widthPixels == designWidth && dMetrics.heightPixels == designHeight) {

            fixedSize = true;

        } else {

            if (isLandscape) {
                designWidth = 1280;
                designHeight = 768;
            } else {
                designWidth = 768;
                designHeight = 1280;
            }
        }
    }
}
