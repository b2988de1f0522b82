/*
 * Loads images into Sprites from two sources, packaged resources by id and asset files by name,
 * scales them with DisplayConfig values, and draws sprites and text onto the canvas field, which
 * must be set before any draw call. Asset lookups try DisplayConfig.folderName first and then
 * DisplayConfig.defaultFolder, with fallbackActive marking the retry. Most loaders return null
 * when decoding fails, and the ...Or and loadFolderImage variants use that null to fall back to
 * the other source. A DisplayConfig must have been constructed before any loader runs.
 */
package com.quaratix.gameframework.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quaratix.gameframework.Marker;
import com.quaratix.gameframework.PixelFormat;
import com.quaratix.gameframework.util.AndroidUtils;
import com.quaratix.gameframework.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GraphicsImpl implements Marker {

    private AssetManager assets;

    /**
     * True only while loadBitmap is retrying in defaultFolder; there it turns a failed full decode
     * into an exception and stops any deeper retry.
     */
    private boolean fallbackActive;

    private Paint paint;

    private Context context;
    private Rect clipRect = new Rect();
    protected Canvas canvas;

    public GraphicsImpl(Context context) {

        this.context = context;
        this.assets = context.getAssets();
        // Used by the draw methods that take no paint; bitmap filtering smooths the bitmaps when
        // they are drawn scaled.
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Any format without a case returns null, which leaves BitmapFactory on its default config.
     */
    private Config toBitmapConfig(PixelFormat pixelFormat) {
        Config config = null;
        switch (pixelFormat) {
            case ARGB8888:
                config = Config.ARGB_8888;
                break;
            case ARGB4444:
                config = Config.ARGB_4444;
                break;
            case RGB565:
                config = Config.RGB_565;
                break;

        }
        return config;
    }

    private Bitmap scaleBitmap(Bitmap bitmap, boolean isResource) {

        if (bitmap == null) {
            return null;
        }
        // With isResource true, the bitmap is stretched to the full screen size whatever its
        // aspect ratio. Otherwise each side is multiplied by uniformScale and truncated: 400x200
        // at 1.5 becomes 600x300.
        int width = isResource ? DisplayConfig.getScreenWidth() : (int) ((float) bitmap.getWidth() * DisplayConfig.uniformScale);
        int height = isResource ? DisplayConfig.getScreenHeight() : (int) ((float) bitmap.getHeight() * DisplayConfig.uniformScale);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private Bitmap decodeResource(int resourceId, PixelFormat pixelFormat) {
        Config config = toBitmapConfig(pixelFormat);
        Options options = new Options();
        options.inPreferredConfig = config;
        // The bounds-only pass returns no bitmap, and its result is ignored; the flag is cleared
        // so the second call decodes pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    }

    private Bitmap decodeAsset(String fileName, PixelFormat pixelFormat) {

        Config config = toBitmapConfig(pixelFormat);

        Options options = new Options();
        options.inPreferredConfig = config;

        //First check dimensions of bitmap image
        options.inJustDecodeBounds = true;
        // A bounds-only pass always returns null, so this call also opens the file in
        // defaultFolder; its result is discarded.
        loadBitmap(DisplayConfig.folderName, fileName, options);

        options.inJustDecodeBounds = false;

        return loadBitmap(DisplayConfig.folderName, fileName, options);
    }

    /**
     * Opens folder/fileName from the assets. If the open fails or the decode gives null in the
     * first folder, it retries once in defaultFolder. In that retry, a null full decode throws a
     * RuntimeException, while a missing file is logged and null is returned.
     */
    Bitmap loadBitmap(String assetFolderName, String fileName, Options options) {
        Bitmap bitmap = null;
        InputStream in = null;

        try {

            in = assets.open(assetFolderName + File.separator + fileName);

            bitmap = BitmapFactory.decodeStream(in, null, options);

            // Only a full decode during the fallback can throw; bounds-only passes return null by
            // design and must not.
            if (options.inJustDecodeBounds == false && bitmap == null && fallbackActive) {
                throw new RuntimeException("Could not load bitmap from " + assetFolderName + File.separator + fileName + ";'");
            }
        } catch (final IOException e) {
            if(options.inJustDecodeBounds == false) {
                Logger.info("Couldn't find " + fileName + " in " + DisplayConfig.folderName + " Folder, Now trying to fetch from " + DisplayConfig.defaultFolder);
            }
        } finally {
            AndroidUtils.closeQuietly(in);
        }

        // The retry goes at most one level deep, because the nested call sees fallbackActive true
        // and skips this branch.
        if (bitmap == null && fallbackActive == false) {
            fallbackActive = true;
            bitmap = loadBitmap(DisplayConfig.defaultFolder, fileName, options);

        }

        // Reset in both the nested and the outer call, so the next top-level load starts again
        // with the first folder.
        fallbackActive = false;

        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /**
     * The rectangle is anchored at (x, y) and sized to the bitmap; a null bitmap gives null.
     */
    public RectF makeBounds(float x, float y, Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        float bottom = y + bitmap.getHeight();
        float right = x + bitmap.getWidth();

        return new RectF(x, y, right, bottom);
    }

    public Sprite loadImage(int resourceId) {
        return loadImageFormat(resourceId, PixelFormat.RGB565);
    }

    /**
     * When both ids are equal, the image is decoded once and the same bitmap serves both states.
     * Returns null if either decode fails, and takes the bounds from the normal image.
     */
    public Sprite loadImagePair(int normalId, int selectedId, PixelFormat pixelFormat) {

        Bitmap selected = scaleBitmap(decodeResource(selectedId, pixelFormat), false);
        Bitmap normal = normalId != selectedId ? scaleBitmap(decodeResource(normalId, pixelFormat), false) : selected;


        if (selected == null) {
            return null;
        }
        if (normal == null) {
            return null;
        }

        return new Sprite(selected, normal, pixelFormat, makeBounds(0, 0, normal));
    }

    public Sprite loadImageFormat(int resourceId, PixelFormat pixelFormat) {

        Bitmap bitmap = scaleBitmap(decodeResource(resourceId, pixelFormat), false);

        if( bitmap == null){
            return null;
        }
        return new Sprite(bitmap, pixelFormat, makeBounds(0, 0, bitmap));
    }

    public Sprite loadNamedImage(String fileName) {
        return loadNamedImageFormat(fileName, PixelFormat.RGB565);
    }

    /**
     * The asset is tried first and then the resource; both are stretched to full screen size by
     * loadAssetImage and loadResourceImage.
     */
    public Sprite loadNamedImageOr(String fileName, int resourceId) {

        Sprite sprite = loadAssetImage(fileName);

        if (sprite == null) {
            sprite = loadResourceImage(resourceId);
        }
        return sprite;
    }

    /**
     * The null check comes before scaling, and the scaling multiplies both sides by uniformScale.
     */
    public Sprite loadNamedImageFormat(String fileName, PixelFormat pixelFormat) {
        Bitmap bitmap = decodeAsset(fileName, pixelFormat);

        if (bitmap == null) {
            return null;
        }

        bitmap = scaleBitmap(bitmap, false);
        return new Sprite(bitmap, pixelFormat, makeBounds(0, 0, bitmap));
    }

    /**
     * Tries the asset pair in RGB565 first, and falls back to the resource pair when either asset
     * image fails.
     */
    public Sprite loadFolderImage(String selectedFileName, String normalFileName, int selectedId, int normalId) {

        Sprite sprite = loadFolderImagePair(selectedFileName, normalFileName, PixelFormat.RGB565);

        if (sprite == null) {
            sprite = loadImagePair(normalId, selectedId, PixelFormat.RGB565);
        }

        return sprite;
    }

    public Sprite loadFolderImageFormat(String selectedFileName, String normalFileName, int selectedId, int normalId, PixelFormat pixelFormat) {

        Sprite sprite = loadFolderImagePair(selectedFileName, normalFileName, pixelFormat);

        if (sprite == null) {
            sprite = loadImagePair(normalId, selectedId, pixelFormat);
        }

        return sprite;
    }

    /**
     * Both arguments are file names inside DisplayConfig.folderName. Returns null if either fails.
     * Bounds come from the normal image.
     */
    public Sprite loadFolderImagePair(String selectedFileName, String normalFileName, PixelFormat pixelFormat) {

        Bitmap selected = scaleBitmap(decodeAsset(selectedFileName, pixelFormat), false);
        Bitmap normal = scaleBitmap(decodeAsset(normalFileName, pixelFormat), false);

        if (selected == null) {
            return null;
        }
        if (normal == null) {
            return null;
        }
        return new Sprite(selected, normal, pixelFormat, makeBounds(0, 0, normal));
    }

    public void drawImage(Sprite sprite) {
        // The whole bitmap (null src) is drawn into sprite.bounds, so bounds sets both position
        // and size, and currentBitmap sets which state is shown.
        drawImageRectPaint(sprite, null, sprite.bounds, paint);
    }

    public void drawImageAt(Sprite sprite, int x, int y) {
        drawImageAtPaint(sprite, x, y, paint);
    }

    public void drawImageAtPaint(Sprite sprite, int x, int y, Paint paint) {
        // The top-left corner goes at (x, y), and the bitmap is drawn at its own size.
        this.canvas.drawBitmap(sprite.currentBitmap, x, y, paint);
    }

    public void drawImageRect(Sprite sprite, Rect src, RectF dst) {
        drawImageRectPaint(sprite, src, dst, paint);
    }

    public void drawImageRectPaint(Sprite sprite, Rect src, RectF dst, Paint paint) {
        this.canvas.drawBitmap(sprite.currentBitmap, src, dst, paint);
    }

    public void drawString(String text, float x, float y, Paint paint) {
        this.canvas.drawText(text, x, y, paint);
    }

    public Sprite loadResourceImage(int resourceId) {
        Bitmap bitmap = decodeResource(resourceId, PixelFormat.RGB565);
        // scaleBitmap passes null through, so checking after scaling still catches a failed
        // decode; the result is stretched to screen size.
        bitmap = scaleBitmap(bitmap, true);

        if( bitmap == null){
            return null;
        }
        return new Sprite(bitmap, PixelFormat.RGB565, makeBounds(0, 0, bitmap));
    }

    public Sprite loadAssetImage(String fileName) {
        Bitmap bitmap = decodeAsset(fileName, PixelFormat.RGB565);
        bitmap = scaleBitmap(bitmap, true);
        if( bitmap == null){
            return null;
        }
        return new Sprite(bitmap, PixelFormat.RGB565, makeBounds(0, 0, bitmap));
    }

    /**
     * Unlike loadNamedImageOr, both paths here scale by uniformScale instead of stretching to the
     * screen.
     */
    public Sprite loadAssetImageOr(String fileName, int resourceId) {
        Sprite sprite = loadNamedImage(fileName);
        if (sprite == null) {
            sprite = loadImage(resourceId);
        }

        return sprite;
    }
    
    public void clearColor(int color) {
        canvas.drawColor(color);
    }
}
