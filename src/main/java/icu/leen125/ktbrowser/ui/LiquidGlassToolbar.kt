/*
 * Draws a rounded toolbar background and a centered row of tinted icon buttons, and maps taps on
 * those buttons to one OnToolbarClickListener callback each. setupButtons builds the button list
 * once from drawables, layoutButtons assigns each button's bounds from the view size, and onDraw
 * paints the background, the highlight and every icon from that list. onTouchEvent records the
 * button under the finger on DOWN in pressedButton, which onDraw also reads to shrink that icon.
 * It fires the callback on UP only if the finger is still inside that enabled button. The public
 * setters change a button's enabled flag or icon in place and redraw.
 */
package icu.leen125.ktbrowser.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import icu.leen125.ktbrowser.R
import icu.leen125.ktbrowser.util.ViewUtils

class LiquidGlassToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    
    /**
     * Each constant maps to one callback in onTouchEvent. The on-screen left-to-right order comes
     * from the list order in setupButtons, not from this enum.
     */
    enum class Type {
        BACK,     // 后退
        FORWARD,  // 前进
        REFRESH,  // 刷新/停止
        HOME,     // 主页
        TABS,     // 标签管理
        MENU      // 更多
    }
    
    /**
     * Calls carry no arguments; which method is called identifies the button that was tapped.
     */
    interface OnToolbarClickListener {
        fun onBackClick()
        fun onForwardClick()
        fun onRefreshClick()
        fun onHomeClick()
        fun onTabsClick()
        fun onMenuClick()
    }
    
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    /**
     * This radius is fixed in pixels at construction and is used for both the background layer and
     * the highlight layer.
     */
    private val cornerRadius = ViewUtils.dpToPx(context, 24f).toFloat()
    
    /**
     * Set on ACTION_DOWN to whatever button is under the finger, including a disabled one, and
     * cleared on UP or CANCEL. onDraw draws the matching button at 0.9 scale.
     */
    private var pressedButton: ToolbarButton? = null
    private var pressAnimation = 0f
    
    // 按钮点击监听器
    var listener: OnToolbarClickListener? = null
    
    // 按钮信息类
    data class ToolbarButton(
        val type: Type,
        var icon: Bitmap,
        var enabled: Boolean = true,
        var bounds: RectF = RectF()
    )
    
    // 按钮列表
    private val buttons = mutableListOf<ToolbarButton>()
    
    /**
     * setWillNotDraw(false) keeps onDraw running. setupBackground runs here while width and height
     * are still 0, so usable gradients only appear once onSizeChanged rebuilds them.
     */
    init {
        setWillNotDraw(false)
        setupButtons()
        setupBackground()
        isClickable = true
    }
    
    private fun setupButtons() {
        // 创建按钮资源
        val buttonResources = listOf(
            Type.BACK to R.drawable.ic_back,
            Type.FORWARD to R.drawable.ic_forward,
            Type.REFRESH to R.drawable.ic_refresh,
            Type.HOME to R.drawable.ic_home,
            Type.TABS to R.drawable.ic_tabs,
            Type.MENU to R.drawable.ic_menu
        )
        
        // A drawable that resolves to null is skipped, so the list can hold fewer than six buttons
        // and the rest close up in layout.
        buttonResources.forEach { (type, iconRes) ->
            val drawable = ContextCompat.getDrawable(context, iconRes)
            drawable?.let {
                // mutate() keeps the tint from leaking into the drawable state shared with other
                // users of the same resource.
                val wrapped = DrawableCompat.wrap(it.mutate())
                DrawableCompat.setTint(wrapped, 0xFF3C3C43.toInt()) // iOS系统灰色
                
                // 创建圆角位图
                val bitmap = ViewUtils.createRoundedBitmap(wrapped, 4f)
                buttons.add(ToolbarButton(type, bitmap))
            }
        }
        
        // 在布局完成后计算按钮位置
        post {
            // This is deferred with post so it normally runs after a layout pass. The width guard
            // makes an early run harmless, and onSizeChanged lays out again anyway.
            layoutButtons()
        }
    }
    
    /**
     * Worked example, if dpToPx returns 8 and 24 with six buttons: totalWidth = 6*24 + 5*8 = 184.
     * On a 400 px wide view, startX = 108, so button index 2 starts at 2*32 + 108 = 172.
     */
    private fun layoutButtons() {
        if (buttons.isEmpty() || width == 0) return
        
        val spacing = ViewUtils.dpToPx(context, 8f)
        val buttonSize = ViewUtils.dpToPx(context, 24f)
        
        // 按钮整体水平居中
        val totalWidth = buttons.size * buttonSize + (buttons.size - 1) * spacing
        val startX = (width - totalWidth) / 2f
        // Every button shares one vertical center, the middle of the view's height.
        val y = (height - buttonSize) / 2f
        
        buttons.forEachIndexed { index, button ->
            val x = index * (buttonSize + spacing) + startX
            button.bounds = RectF(
                x,
                y,
                x + buttonSize,
                y + buttonSize
            )
        }
    }
    
    /**
     * Both gradients use the current width and height, so they must be rebuilt whenever the size
     * changes.
     */
    private fun setupBackground() {
        // iOS底栏背景渐变
        backgroundPaint.shader = LinearGradient(
            0f, 0f,
            0f, height.toFloat(),
            intArrayOf(
                Color.parseColor("#F5F5F7"), // iOS浅灰色
                Color.parseColor("#F0F0F0")
            ),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        backgroundPaint.style = Paint.Style.FILL
        
        // 高光渐变
        highlightPaint.shader = LinearGradient(
            0f, 0f,
            width.toFloat(), 0f,
            intArrayOf(
                Color.TRANSPARENT,
                Color.argb(20, 255, 255, 255),
                Color.TRANSPARENT
            ),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        highlightPaint.style = Paint.Style.FILL
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setupBackground()
        layoutButtons()
    }
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        
        // 绘制背景
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint)
        
        // 绘制高光
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, highlightPaint)
        
        // 绘制按钮
        buttons.forEach { button ->
            // 按压效果缩放
                val scale = if (button == pressedButton) 0.9f else 1f
            
            // Scaling about the button's own center makes the icon shrink in place instead of
            // toward the canvas origin.
            canvas.save()
            canvas.scale(scale, scale, button.bounds.centerX(), button.bounds.centerY())
        
        // 绘制按钮图标
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // SRC_IN keeps only the icon's shape and fills it with 80-alpha black, so disabled
                // icons look greyed regardless of the tint.
                colorFilter = if (button.enabled) {
                    null
                } else {
                    // 禁用状态，显示为半透明深色
                    PorterDuffColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_IN)
                }
            }
        
        val iconRect = RectF(button.bounds)
        if (scale != 1f) {
            iconRect.inset(
                iconRect.width() * (1 - scale) / 2,
                iconRect.height() * (1 - scale) / 2
            )
        }
            
            // A null source rect draws the whole bitmap stretched to fit iconRect.
            canvas.drawBitmap(button.icon, null, iconRect, paint)
            canvas.restore()
        }
    }
    
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 查找按下的按钮
                pressedButton = findButtonAt(event.x, event.y)
                // True is returned early only when an enabled button is hit; other touches fall
                // through to the final return.
                if (pressedButton != null && pressedButton!!.enabled) {
                    // 开始按压动画
                    animatePress(pressedButton!!)
                    return true
                }
            }
            
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 检查是否在同一个按钮上抬起
                val upButton = pressedButton
                if (upButton != null && upButton.enabled) {
                    // A tap counts only if the lift point is still inside the pressed button, so
                    // sliding off a button drops the click.
                    if (upButton.bounds.contains(event.x, event.y)) {
                        // performClick runs the standard View click handling before the
                        // toolbar-specific callback is dispatched.
                        performClick()
                        
                        // 触发点击事件
                        listener?.let {
                            when (upButton.type) {
                                Type.BACK -> it.onBackClick()
                                Type.FORWARD -> it.onForwardClick()
                                Type.REFRESH -> it.onRefreshClick()
                                Type.HOME -> it.onHomeClick()
                                Type.TABS -> it.onTabsClick()
                                Type.MENU -> it.onMenuClick()
                            }
                        }
                    }
                }
                // Clearing the pressed button and invalidating returns the icon to full scale on
                // the next frame.
                pressedButton = null
                invalidate()
            }
        }
        
        // isClickable is true, so the base View normally consumes the gesture and UP or CANCEL
        // still arrive after a DOWN that missed every button.
        return super.onTouchEvent(event) || pressedButton != null
    }
    
    /**
     * Returns true whether or not a View click listener handled the click.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
    
    private fun findButtonAt(x: Float, y: Float): ToolbarButton? {
        // Takes the first button whose bounds contain the point; with positive spacing the bounds
        // do not overlap, so at most one can match.
        return buttons.firstOrNull { it.bounds.contains(x, y) }
    }
    
    private fun animatePress(button: ToolbarButton) {
        // 缩小动画
        val animator = ValueAnimator.ofFloat(1f, 0.9f, 1f).apply {
            duration = 150
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                pressAnimation = it.animatedValue as Float
                invalidate()
            }
        }
        animator.start()
    }
    
    // 公开方法：设置按钮状态
    fun setBackEnabled(enabled: Boolean) {
        // If no BACK button was created this changes nothing, but the view is still invalidated.
        buttons.find { it.type == Type.BACK }?.enabled = enabled
        invalidate()
    }
    
    fun setForwardEnabled(enabled: Boolean) {
        buttons.find { it.type == Type.FORWARD }?.enabled = enabled
        invalidate()
    }
    
    fun setRefreshIcon(isLoading: Boolean) {
        buttons.find { it.type == Type.REFRESH }?.let { button ->
            val iconRes = if (isLoading) R.drawable.ic_close else R.drawable.ic_refresh
            val drawable = ContextCompat.getDrawable(context, iconRes)
            drawable?.let {
                val wrapped = DrawableCompat.wrap(it.mutate())
                DrawableCompat.setTint(wrapped, 0xFF3C3C43.toInt())
                // Only the bitmap is replaced; the bounds stay, so no new layout is needed.
                button.icon = ViewUtils.createRoundedBitmap(wrapped, 4f)
                invalidate()
            }
        }
    }
}
