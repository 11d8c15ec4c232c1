package com.ixletra.qrscan.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.IOException
import kotlin.math.abs

/**
 * A picture with a crop frame over it: a drag inside the frame moves it, a drag at a corner sizes it. It loads the
 * picture from a Uri, turns it by quarter turns and gives the framed part as a bitmap.
 */
class CustomCropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val touches = PublishSubject.create<MotionEvent>()

    /** Every touch on the view. */
    val touchEvents: Observable<MotionEvent> = touches

    @Volatile
    private var image: Bitmap? = null
    private var initialScale = 1f

    /** The crop frame, in fractions of the picture. */
    private val frame = RectF(0f, 0f, 1f, 1f)
    private var edges = 0
    private var lastX = 0f
    private var lastY = 0f
    private val handle = 24 * resources.displayMetrics.density
    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = handle / 8
        color = Color.WHITE
    }
    private val veil = Paint().apply { color = 0x88000000.toInt() }

    /** Dims the view while the picture loads or is cut. */
    var loading = false
        set(value) {
            field = value
            postInvalidate()
        }

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    /** The frame's share of the picture's sides when a picture comes in; outside (0, 1] the whole picture. */
    fun setInitialFrameScale(scale: Float) {
        initialScale = if (scale > 0f && scale <= 1f) scale else 1f
        resetFrame()
    }

    /** Loads the picture (off the main thread), scaled down by halves to at most [MAX_SIDE] pixels a side. */
    fun load(uri: Uri) {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, bounds) }
        val options = BitmapFactory.Options().apply { inSampleSize = 1 }
        while (maxOf(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2
        show(resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, options) } ?: throw IOException("no picture in $uri"))
    }

    /** Turns the picture: 1, 2, 3 = 90°, 180°, 270° clockwise; 4, 5, 6 = the same counter-clockwise. */
    fun rotate(code: Int) {
        var turned = image ?: return
        repeat(if (code <= 3) code else 7 - code) { turned = turnClockwise(turned) }
        show(turned)
    }

    /** The part of the picture inside the frame, or null before a picture is loaded. */
    val croppedBitmap: Bitmap?
        get() {
            val source = image ?: return null
            val x = (frame.left * source.width).toInt()
            val y = (frame.top * source.height).toInt()
            val w = maxOf(1, (frame.right * source.width).toInt() - x)
            val h = maxOf(1, (frame.bottom * source.height).toInt() - y)
            val pixels = IntArray(w * h).also { source.getPixels(it, 0, w, x, y, w, h) }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
        }

    private fun show(bitmap: Bitmap) {
        image = bitmap
        resetFrame()
        Handler(Looper.getMainLooper()).post { setImageBitmap(bitmap) }
    }

    private fun turnClockwise(source: Bitmap): Bitmap {
        val w = source.width
        val h = source.height
        val pixels = IntArray(w * h).also { source.getPixels(it, 0, w, 0, 0, w, h) }
        val turned = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) turned[x * h + h - 1 - y] = pixels[y * w + x]
        return Bitmap.createBitmap(turned, h, w, Bitmap.Config.ARGB_8888)
    }

    private fun resetFrame() {
        val margin = (1 - initialScale) / 2
        frame.set(margin, margin, 1 - margin, 1 - margin)
        postInvalidate()
    }

    /** Where the picture lies in the view. */
    private fun imageRect(): RectF? {
        val picture = drawable ?: return null
        return RectF(0f, 0f, picture.intrinsicWidth.toFloat(), picture.intrinsicHeight.toFloat()).also {
            imageMatrix.mapRect(it)
            it.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        imageRect()?.let {
            canvas.drawRect(it.left + frame.left * it.width(), it.top + frame.top * it.height(),
                it.left + frame.right * it.width(), it.top + frame.bottom * it.height(), line)
        }
        if (loading) canvas.drawPaint(veil)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        touches.onNext(event)
        val rect = imageRect() ?: return true
        val x = (event.x - rect.left) / rect.width()
        val y = (event.y - rect.top) / rect.height()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val nearX = handle / rect.width()
                val nearY = handle / rect.height()
                val side = if (abs(x - frame.left) < nearX) LEFT else if (abs(x - frame.right) < nearX) RIGHT else 0
                val end = if (abs(y - frame.top) < nearY) TOP else if (abs(y - frame.bottom) < nearY) BOTTOM else 0
                edges = if (side != 0 && end != 0) side or end else if (frame.contains(x, y)) MOVE else 0
            }
            MotionEvent.ACTION_MOVE -> if (edges != 0) {
                val dx = x - lastX
                val dy = y - lastY
                if (edges == MOVE) {
                    frame.offset(dx.coerceIn(-frame.left, 1 - frame.right), dy.coerceIn(-frame.top, 1 - frame.bottom))
                } else {
                    if (edges and LEFT != 0) frame.left = (frame.left + dx).coerceIn(0f, frame.right - MIN)
                    if (edges and RIGHT != 0) frame.right = (frame.right + dx).coerceIn(frame.left + MIN, 1f)
                    if (edges and TOP != 0) frame.top = (frame.top + dy).coerceIn(0f, frame.bottom - MIN)
                    if (edges and BOTTOM != 0) frame.bottom = (frame.bottom + dy).coerceIn(frame.top + MIN, 1f)
                }
                invalidate()
            }
        }
        lastX = x
        lastY = y
        return true
    }

    private companion object {
        const val MAX_SIDE = 2048
        const val MIN = 0.05f
        const val LEFT = 1
        const val TOP = 2
        const val RIGHT = 4
        const val BOTTOM = 8
        const val MOVE = 16
    }
}
