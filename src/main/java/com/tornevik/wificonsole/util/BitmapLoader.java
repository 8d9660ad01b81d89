package com.tornevik.wificonsole.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawable resources scaled down toward a requested size to limit bitmap memory.
 */
public class BitmapLoader
{
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int   height      = options.outHeight;
        final int   width       = options.outWidth;
        int         inSampleSize= 1;

        // An image no larger than the request in both dimensions is decoded at full size, with a
        // sample size of 1.
        if (height > reqHeight || width > reqWidth)
        {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // For a 4000x3000 image and a 1000x1000 request, the ratios are 4 and 3, and the
            // minimum, 3, is used. The decoder may round this down to a power of two.
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        return inSampleSize;
    }
    //===============================================================================
    public static Bitmap decodeSampledBitmap(Resources res, int resToDecode, int reqWidth, int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resToDecode, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return decodeBitmapRetry(res, resToDecode, options);
    }
    //===============================================================================
    private static Bitmap decodeBitmapRetry(Resources res, int resToDecode, BitmapFactory.Options options)
    {
        Bitmap ret = null;

        try
        {
            ret = BitmapFactory.decodeResource(res, resToDecode, options);
        }
        catch (OutOfMemoryError oom)
        {
            // On OutOfMemoryError, decoding is retried with the sample size one higher, up to 5.
            // After that, null is returned. The caller's options keep the last sample size tried.
            if (options.inSampleSize < 5)
            {
                options.inSampleSize++;
                ret = decodeBitmapRetry(res, resToDecode, options);
            }
        }
        catch (Exception e)
        {
           // Any other exception also gives null.
           e.printStackTrace();
        }

        return ret;
    }
}
