/*
 * Produces blurred bitmaps from views with RenderScript and uses them as a window background or an
 * ImageView image. A view is first drawn into an ARGB_8888 bitmap and shrunk by BITMAP_SCALE. It
 * is then blurred with the intrinsic blur at BLUR_RADIUS. The result keeps the reduced size and is
 * stretched by the drawable that shows it. The setBlur methods need a laid-out view: if its width
 * is still zero, they wait for the next global layout pass, unregister themselves and then blur.
 */
package fr.tallano.cwallet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blur effect for android.
 * Apply it on window, dialog, imageView or on a specific bitmap.
 */
public class BlurBuilder {


    /**
     * Fraction applied to both dimensions before blurring; shrinking cuts the work and widens the
     * blur once scaled back up. Example: a 1080×1920 view becomes 432×768.
     */
    private final static float BITMAP_SCALE = 0.4f;
    /**
     * Radius in pixels of the reduced bitmap, so on screen it spreads about 4.5 / 0.4 ≈ 11 pixels;
     * ScriptIntrinsicBlur accepts radii up to 25.
     */
    private final static float BLUR_RADIUS = 4.5f;

    public static Bitmap blur(View v) {
        return blur(v.getContext(), getScreenshot(v));
    }

    public static Bitmap blur(Context ctx, Bitmap image) {
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // Same-size copy that receives the blurred pixels; its initial content is overwritten by
        // copyTo below.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(ctx);
        // U8_4 is four 8-bit channels per pixel, matching the ARGB_8888 bitmaps that getScreenshot
        // produces.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        // Blurs the input into the output allocation for every pixel; copyTo then moves the result
        // back into the bitmap.
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }

    /**
     * Copies any bitmap's pixels, one packed colour int per pixel, into a new ARGB_8888 bitmap of
     * the same size.
     */
    private Bitmap RGB565toARGB888(Bitmap img) {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    public static Bitmap getScreenshot(View v) {
        // Draws the view at its current size; createBitmap throws on a zero width or height, which
        // is why setBlur checks the width first.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    public static void setBlur(final View content, final Context context, final Window window) {
        // A zero width means the view has not been measured yet.
        if (content.getWidth() > 0) {
            Bitmap newBitmap = blur(content);
            window.setBackgroundDrawable(new BitmapDrawable(context.getResources(), newBitmap));
        } else {
            content.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the blur runs once, not on every later layout pass.
                            content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            Bitmap newBitmap = blur(content);
                            window.setBackgroundDrawable(new BitmapDrawable(context.getResources(), newBitmap));
                        }
                    });
        }
    }

    public static void setBlur(final Context context, final ImageView imageView) {
        if (imageView.getWidth() > 0) {
            Bitmap newBitmap = blur(imageView);
            // The blurred copy replaces the ImageView's own image, so a second call blurs the
            // already blurred picture.
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), newBitmap));
        } else {
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            Bitmap newBitmap = blur(imageView);
                            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), newBitmap));
                        }
                    });
        }
    }
}
