package com.quaratix.gameframework.impl;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.quaratix.gameframework.PixelFormat;

/**
 * The Class Sprite.
 */
public class Sprite {
    
    /** The width. */
    public   float width;
    
    /** The height. */
    public   float height;
    
    /** The angle. */
    private  float angle;
    
    /** The normal bitmap. */
    public   Bitmap normalBitmap;
    
    /** The selected bitmap. */
    public   Bitmap selectedBitmap;
    
    /** The bounds. */
    public   RectF bounds;
    
    /** The current bitmap. */
    protected   Bitmap currentBitmap;
    
    /** The pixel format. */
    protected   PixelFormat pixelFormat;

    /**
     * Instantiates a new sprite.
     * 
     * @param image the image
     * @param pixelFormat the pixel format
     */
    protected Sprite(Bitmap image, PixelFormat pixelFormat,  RectF bounds ) {
        // The same bitmap for both states, so Screen.addSprite will not track this sprite.
        this(image, image, pixelFormat,  bounds);
    }

    /**
     * Instantiates a new sprite.
     * 
     * @param selectedImage the selected image
     * @param normalImage the normal image
     * @param pixelFormat the pixel format
     */
    protected Sprite(Bitmap selectedImage, Bitmap normalImage, PixelFormat pixelFormat, RectF bounds) {
        currentBitmap = normalImage;
        normalBitmap = normalImage;
        selectedBitmap = selectedImage;
        this.pixelFormat = pixelFormat;
        // The rect is held, not copied, so later changes to it move the hit area.
        this.bounds = bounds;
        
        // Size is taken once from the normal bitmap and is not derived from or applied to bounds.
        this.width = currentBitmap.getWidth();
        this.height = currentBitmap.getHeight();
        
    }

    
    
    //----------------------------------------
    // Auxiliary Functions
    //----------------------------------------
    
    // Declaring class Accessors
    /**
     * Gets the width.
     * 
     * @return the width
     */
    public float getWidth() {
        return width;
    }
    
    /**
     * Gets the height.
     * 
     * @return the height
     */
    public float getHeight() {
        return height;
    }
    
    
    /**
     * Switch to selectedBitmap.
     */
    protected void select() {
        // Only the drawn bitmap changes; size and bounds stay as they were.
        currentBitmap = selectedBitmap;
    }
    
    /**
     * Switch back to normal Bitmap.
     */
    protected void deselect() {
        currentBitmap = normalBitmap;
    }
    
    /**
     * Gets the angle.
     * 
     * @return the angle
     */
    public float getAngle(){
        return angle;
    }
    
    
}
