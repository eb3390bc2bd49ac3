/*
 * Paints a translucent rounded panel: a diagonal white gradient fill, a thin border, a top
 * highlight band, and a light sweep that moves across the view. A repeating ValueAnimator writes
 * animationProgress and invalidates, and onDraw reads that value to vary the fill alpha and the
 * sweep's position. updateGradient rebuilds the fill shader from the size and glassAlpha, so it
 * runs on size changes and in setGlassAlpha. The animator starts at construction, is cancelled on
 * detach, and restarts on attach.
 */
package icu.leen125.ktbrowser.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.graphics.ColorUtils

class LiquidGlassView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    
    private val glassPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    private var glassGradient: LinearGradient? = null
    private var gradientMatrix = Matrix()
    
    private var animationProgress = 0f
    private var ambientAnimator: ValueAnimator? = null
    
    // 玻璃效果属性
    private var cornerRadius = 24f
    /**
     * Held in 0..1 by setGlassAlpha, this value scales glassPaint's alpha on every frame.
     */
    private var glassAlpha = 0.15f
    private val glassColor = Color.parseColor("#FFFFFF")
    private val borderColor = Color.parseColor("#30FFFFFF")
    
    init {
        // Drawing uses a software layer, so each animator-driven redraw is rendered on the CPU.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = 1.5f
        borderPaint.color = borderColor
        
        highlightPaint.style = Paint.Style.STROKE
        highlightPaint.strokeWidth = 0.5f
        highlightPaint.color = Color.argb(80, 255, 255, 255)
        
        // 启动环境动画
        startAmbientAnimation()
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient()
    }
    
    private fun updateGradient() {
        // Nothing is built while the size is 0; onSizeChanged calls this again once real
        // dimensions exist.
        if (width > 0 && height > 0) {
            // 创建流动的渐变效果
            val baseColor = ColorUtils.setAlphaComponent(glassColor, (glassAlpha * 255).toInt())
            
            // These stop alphas of 180, 100 and 40 replace the alpha put on baseColor, so
            // glassAlpha reaches the fill only through glassPaint.alpha in onDraw.
            val colors = intArrayOf(
                ColorUtils.setAlphaComponent(baseColor, 180),
                ColorUtils.setAlphaComponent(baseColor, 100),
                ColorUtils.setAlphaComponent(baseColor, 40)
            )
            
            // The gradient runs from the top-left toward the point at 80% of the width and 60% of
            // the height; past that point CLAMP holds the faintest stop.
            glassGradient = LinearGradient(
                0f, 0f,
                width * 0.8f, height * 0.6f,
                colors,
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            
            glassPaint.shader = glassGradient
        }
    }
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        val rect = RectF(2f, 2f, width - 2f, height - 2f)
        
        // 1. 绘制玻璃背景（模拟透视感）
        canvas.save()
        canvas.clipRect(rect)
        
        // 背景渐变
        glassPaint.alpha = (glassAlpha * 255 * (0.9f + 0.1f * animationProgress)).toInt()
        // With the default glassAlpha of 0.15, the paint alpha ranges from 0.15*255*0.9 ≈ 34 at
        // progress 0 to about 38 at progress 1.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, glassPaint)
        
        // 2. 绘制边框（玻璃边缘）
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint)
        
        // 3. 绘制内侧高光（模拟玻璃折射）
        val innerRect = RectF(4f, 4f, width - 4f, cornerRadius + 4f)
        // innerRect spans from y=4 to cornerRadius+4, a band along the top edge only.
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, highlightPaint)
        
        // Restoring first means the light sweep below is not clipped to the inset rect.
        canvas.restore()
        
        // 4. 绘制动画光效（移动的高光）
        if (animationProgress > 0) {
            // The sweep spans 20%–60% of the width at progress 1 and 10%–30% at progress 0.5,
            // growing from the left edge and shrinking back as progress falls.
            val lightRect = RectF(
                width * 0.2f * animationProgress,
                0f,
                width * 0.6f * animationProgress,
                height.toFloat()
            )
            
            val lightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                shader = LinearGradient(
                    lightRect.left, 0f,
                    lightRect.right, 0f,
                    intArrayOf(Color.TRANSPARENT, Color.argb(30, 255, 255, 255), Color.TRANSPARENT),
                    floatArrayOf(0f, 0.5f, 1f),
                    Shader.TileMode.CLAMP
                )
            }
            
            canvas.drawRect(lightRect, lightPaint)
        }
    }
    
    private fun startAmbientAnimation() {
        // Goes 0 → 1 → 0 every 3 s and repeats from construction on, until the view leaves its window.
        ambientAnimator = ValueAnimator.ofFloat(0f, 1f, 0f).apply {
            duration = 3000
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                animationProgress = it.animatedValue as Float
                invalidate()
            }
        }
        ambientAnimator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // cancel() leaves the animator not started, so reattaching after a detach starts it again,
        // while the first attach does not start it twice.
        ambientAnimator?.takeIf { !it.isStarted }?.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the update listener from invalidating a view that is no longer in a
        // window.
        ambientAnimator?.cancel()
        super.onDetachedFromWindow()
    }
    
    fun setGlassAlpha(alpha: Float) {
        // Out-of-range input is clamped, then the shader is rebuilt and the view redrawn.
        glassAlpha = alpha.coerceIn(0f, 1f)
        updateGradient()
        invalidate()
    }
    
    fun setCornerRadius(radius: Float) {
        // The gradient does not depend on the radius, so only a redraw is needed.
        cornerRadius = radius
        invalidate()
    }
}
