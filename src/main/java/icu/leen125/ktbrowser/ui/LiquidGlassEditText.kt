/*
 * Draws a rounded search field: a filled, bordered rectangle with a tinted search icon on the left
 * and, while text is present, a clear icon on the right, after which the base edit text draws its
 * text inside the padding. Focus changes start an animator that moves focusAnimation between 0 and
 * 1, and each frame recolors the paints and redraws. The clear icon's position is computed the
 * same way in onDraw and onTouchEvent, so a tap inside the drawn icon empties the text. Pressing
 * search or Enter passes the text to onSearchSubmit and drops focus.
 */
package icu.leen125.ktbrowser.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import icu.leen125.ktbrowser.R
import icu.leen125.ktbrowser.util.ViewUtils

class LiquidGlassEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    private var cornerRadius = ViewUtils.dpToPx(context, 12f).toFloat()
    
    private val bgColor = Color.parseColor("#F5F5F7")
    private val bgColorFocused = Color.WHITE
    private val borderColor = Color.parseColor("#E0E0E0")
    private val borderColorFocused = Color.parseColor("#007AFF")
    
    private var isFocused = false
    /**
     * Ranges from 0 (unfocused look) to 1 (focused look) and sets both the colors and the border
     * width in updatePaints.
     */
    private var focusAnimation = 0f
    
    private var searchIcon: Bitmap? = null
    private var clearIcon: Bitmap? = null
    
    /**
     * Receives the field's text, or an empty string when the text is null.
     */
    var onSearchSubmit: ((String) -> Unit)? = null

    init {
        setupIcons()
        setupListeners()
        // Runs last so the paints already hold the unfocused colors (focusAnimation is 0) before
        // the first draw.
        updatePaints()
    }

    private fun setupIcons() {
        // Without this, onDraw would not be called for the custom background and icons.
        setWillNotDraw(false)
        
        val iconSize = ViewUtils.dpToPx(context, 20f)
        val searchDrawable = ContextCompat.getDrawable(context, R.drawable.ic_search)
        searchDrawable?.let {
            val wrapped = DrawableCompat.wrap(it.mutate())
            DrawableCompat.setTint(wrapped, Color.parseColor("#8E8E93"))
            // The rounding radius here is a fixed 4f, while the clear icon below uses half of the
            // 20dp icon size.
            searchIcon = ViewUtils.createRoundedBitmap(wrapped, 4f)
        }
        
        val clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_close)
        clearDrawable?.let {
            val wrapped = DrawableCompat.wrap(it.mutate())
            DrawableCompat.setTint(wrapped, Color.parseColor("#8E8E93"))
            clearIcon = ViewUtils.createRoundedBitmap(wrapped, iconSize / 2f)
        }
    }

    private fun setupListeners() {
        // A View holds a single focus listener, so setting another one from outside replaces this
        // animation and keyboard behavior.
        setOnFocusChangeListener { _, hasFocus ->
            isFocused = hasFocus
            animateFocusChange(hasFocus)
            if (hasFocus) {
                showKeyboard()
            }
        }
        
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Redraws so that the clear icon appears as soon as text exists and disappears
                // when the text is empty.
                postInvalidate()
            }
        })
        
        setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                onSearchSubmit?.invoke(text?.toString() ?: "")
                clearFocus()
                // Returning true consumes the action. Other actions fall through to false and keep
                // the default handling.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun animateFocusChange(focused: Boolean) {
        // Always runs from one end to the other: 0 to 1 on gaining focus and 1 to 0 on losing it.
        val animator = ValueAnimator.ofFloat(
            if (focused) 0f else 1f,
            if (focused) 1f else 0f
        )
        animator.duration = 200L
        animator.addUpdateListener {
            focusAnimation = it.animatedValue as Float
            updatePaints()
            invalidate()
        }
        animator.start()
    }

    private fun updatePaints() {
        val currentBgColor = blendColor(bgColor, bgColorFocused, focusAnimation)
        val currentBorderColor = blendColor(borderColor, borderColorFocused, focusAnimation)
        
        backgroundPaint.apply {
            color = currentBgColor
            style = Paint.Style.FILL
        }
        
        borderPaint.apply {
            color = currentBorderColor
            style = Paint.Style.STROKE
            // The width is 0.75dp unfocused (0.5 × 1.5) and 1.5dp fully focused (1 × 1.5), before
            // conversion to whole pixels.
            strokeWidth = ViewUtils.dpToPx(context, focusAnimation.coerceAtLeast(0.5f) * 1.5f).toFloat()
        }
    }

    /**
     * Interpolates each ARGB channel linearly and truncates. For example, with a ratio of 0.5,
     * channels 0 and 255 give 127.
     */
    private fun blendColor(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1f - ratio
        val a = (Color.alpha(color1) * inverseRatio + Color.alpha(color2) * ratio).toInt()
        val r = (Color.red(color1) * inverseRatio + Color.red(color2) * ratio).toInt()
        val g = (Color.green(color1) * inverseRatio + Color.green(color2) * ratio).toInt()
        val b = (Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio).toInt()
        return Color.argb(a, r, g, b)
    }

    override fun onDraw(canvas: Canvas) {
        val paddingInt = ViewUtils.dpToPx(context, 12f)
        val iconPadding = ViewUtils.dpToPx(context, 36f)
        // Insets the drawn box 12dp from every edge of the view.
        val rectF = RectF(paddingInt.toFloat(), paddingInt.toFloat(), (width - paddingInt).toFloat(), (height - paddingInt).toFloat())
        
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint)
        
        searchIcon?.let {
            val iconX = paddingInt + ViewUtils.dpToPx(context, 10f)
            // Centers the icon vertically in the full view height.
            val iconY = (height - it.height) / 2f
            canvas.drawBitmap(it, iconX.toFloat(), iconY, null)
        }
        
        val currentText = text
        if (!currentText.isNullOrEmpty() && clearIcon != null) {
            // Sits 8dp inside the box's right edge. The same formula is repeated in onTouchEvent,
            // so both must change together.
            val iconX = width - paddingInt - clearIcon!!.width - ViewUtils.dpToPx(context, 8f)
            val iconY = (height - clearIcon!!.height) / 2f
            canvas.drawBitmap(clearIcon!!, iconX.toFloat(), iconY, null)
        }
        
        // Leave room on the left for the search icon and on the right for the clear icon
        setPadding(iconPadding + paddingInt, paddingInt, iconPadding + paddingInt, paddingInt)
        
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val currentText = text
            if (!currentText.isNullOrEmpty() && clearIcon != null) {
                val paddingInt = ViewUtils.dpToPx(context, 12f)
                val iconX = width - paddingInt - clearIcon!!.width - ViewUtils.dpToPx(context, 8f)
                val iconY = (height - clearIcon!!.height) / 2f
                
                // The edges are inclusive. Taps outside the icon, or taps made while the text is
                // empty, go to the base class.
                if (event.x >= iconX && event.x <= iconX + clearIcon!!.width &&
                    event.y >= iconY && event.y <= iconY + clearIcon!!.height) {
                    // Clearing the text triggers afterTextChanged, whose redraw hides the icon.
                    // Returning true keeps the base class from handling the tap.
                    setText("")
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun showKeyboard() {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showKeyboardDelayed() {
        // Waits 300 ms before requesting focus and the soft keyboard.
        postDelayed({ showKeyboard() }, 300)
    }
}
