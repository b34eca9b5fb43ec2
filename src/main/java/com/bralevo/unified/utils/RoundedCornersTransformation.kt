/*
 * Glide bitmap transformation that paints the source through a clamped shader onto a pooled bitmap
 * of the same size, as a rounded rectangle inset by the margin, then fills square patches over the
 * corners that should stay sharp. roundedCorners turns a composite CornerType into its single
 * corners, and the key string built from all three fields drives both the disk cache key and
 * hashCode.
 */
package com.bralevo.unified.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds the corners that [cornerType] names by [radius] px, inset by [margin] px on every side.
 */
class RoundedCornersTransformation(
    private val radius: Int,
    private val margin: Int,
    private val cornerType: CornerType = CornerType.ALL
) : BitmapTransformation() {

    enum class CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * outWidth and outHeight are not used, so the result keeps the source's size; pixels outside
     * the inset rectangle stay transparent, which is why setHasAlpha is set.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val r = radius.toFloat()
        val right = (width - margin).toFloat()
        val bottom = (height - margin).toFloat()
        val canvas = Canvas(bitmap)
        canvas.drawRoundRect(RectF(margin.toFloat(), margin.toFloat(), right, bottom), r, r, paint)
        // Square the corners that are not to be rounded again.
        val left = margin.toFloat()
        val top = margin.toFloat()
        val rounded = roundedCorners()
        // Example: radius 10, margin 4 and TOP on a 100x50 bitmap give bottom = 46 and right = 96,
        // so squares cover (4,36)-(14,46) and (86,36)-(96,46) while the top corners stay round.
        if (CornerType.TOP_LEFT !in rounded) canvas.drawRect(left, top, left + r, top + r, paint)
        if (CornerType.TOP_RIGHT !in rounded) canvas.drawRect(right - r, top, right, top + r, paint)
        if (CornerType.BOTTOM_LEFT !in rounded) canvas.drawRect(left, bottom - r, left + r, bottom, paint)
        if (CornerType.BOTTOM_RIGHT !in rounded) canvas.drawRect(right - r, bottom - r, right, bottom, paint)
        return bitmap
    }

    /**
     * Single corners fall through to else and stand alone.
     */
    private fun roundedCorners(): Set<CornerType> = when (cornerType) {
        CornerType.ALL -> setOf(CornerType.TOP_LEFT, CornerType.TOP_RIGHT, CornerType.BOTTOM_LEFT, CornerType.BOTTOM_RIGHT)
        CornerType.TOP -> setOf(CornerType.TOP_LEFT, CornerType.TOP_RIGHT)
        CornerType.BOTTOM -> setOf(CornerType.BOTTOM_LEFT, CornerType.BOTTOM_RIGHT)
        CornerType.LEFT -> setOf(CornerType.TOP_LEFT, CornerType.BOTTOM_LEFT)
        CornerType.RIGHT -> setOf(CornerType.TOP_RIGHT, CornerType.BOTTOM_RIGHT)
        else -> setOf(cornerType)
    }

    private val key get() = "RoundedCornersTransformation(radius=$radius, margin=$margin, cornerType=$cornerType)"

    /**
     * The key must change with any field, or Glide would serve a cached bitmap made with other
     * settings.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key.toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransformation && other.radius == radius && other.margin == margin &&
            other.cornerType == cornerType

    override fun hashCode(): Int = key.hashCode()
}
