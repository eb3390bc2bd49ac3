package icu.leen125.ktbrowser

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import icu.leen125.ktbrowser.ui.LiquidGlassToolbar
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

fun <T : Activity> launch(activityClass: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(activityClass, intent).setup().get()

/** Runs the main looper's tasks and animations due within the given time. */
fun idle(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/** Taps a view where the user would: a press and a release at (x, y). */
fun touch(view: View, x: Float, y: Float) {
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }
}

/** Taps the toolbar's drawn button of the given type, laid out as six 24dp buttons 8dp apart, centred. */
fun tapToolbar(toolbar: LiquidGlassToolbar, type: LiquidGlassToolbar.Type) {
    val metrics = toolbar.resources.displayMetrics
    val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, metrics).toInt()
    val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, metrics).toInt()
    val startX = (toolbar.width - (6 * size + 5 * spacing)) / 2f
    touch(toolbar, startX + type.ordinal * (size + spacing) + size / 2f, toolbar.height / 2f)
    idle()
}

fun clickDialogButton(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    idle()
}
