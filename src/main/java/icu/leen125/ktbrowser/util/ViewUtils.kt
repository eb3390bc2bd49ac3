/*
 * Holds small drawing helpers for views: turning dp into pixels, and drawing a drawable into a
 * bitmap with rounded corners.
 */
package icu.leen125.ktbrowser.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.TypedValue

object ViewUtils {

    /**
     * The pixel value is truncated, not rounded: 10dp at density 1.5 is 15px, but 2.7dp at density
     * 1 gives 2.
     */
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /** Draws the drawable, tint included, at its own size into a bitmap with rounded corners. */
    fun createRoundedBitmap(drawable: Drawable, cornerRadius: Float): Bitmap {
        // Drawables with no intrinsic size, such as plain colours, report -1. Bitmap.createBitmap
        // rejects sizes of 0 or less, so each side is at least 1px.
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(source))

        // The source pixels are painted only inside the rounded rectangle; the corners stay
        // transparent.
        val rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // CLAMP repeats edge pixels beyond the source bitmap, but here the shape is the same
            // size as the source, so no pixel outside it is drawn.
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        Canvas(rounded).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, paint)
        return rounded
    }
}
