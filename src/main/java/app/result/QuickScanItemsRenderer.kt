/*
 * Rebuilds the quick-scan row each time it runs. It clears the row and sizes every tile from the
 * container's current width. It then inflates one tile per item with a title and either a tinted
 * resource icon or an image loaded by Glide. Each tile's click goes to the activity's action
 * dispatch, but only while the activity's list is enabled.
 */
package app.result

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.update.ResultItemHelper.QuickScanItem
import click.ViewClicks
import com.bumptech.glide.Glide
import com.ixletra.qrscan.ui.result.ScanResultActivity
import com.sigmaplay.qrreader.barcodescanner.R
import com.sigmaplay.qrreader.barcodescanner.databinding.QuickScanItemBinding
import com.sigmaplay.qrreader.barcodescanner.databinding.ResultBinding
import java.util.ArrayList

internal class QuickScanItemsRenderer(
    private val container: HorizontalScrollView,
    private val binding: ResultBinding,
    private val items: ArrayList<QuickScanItem>,
    private val activity: ScanResultActivity
) : Runnable {
    override fun run() {
        // Clearing first lets a repeated run replace the tiles instead of appending duplicates.
        this.binding.quickScanList.removeAllViews()
        // Up to five items share the width; with more, each gets an extra eighth so the list scrolls
        val itemWidth = if (this.items.size <= 5) {
            // The width is read when run executes, and integer division truncates: a 1000px
            // container gives 200px tiles, or 225px with six or more items (6 × 225 = 1350, wider
            // than the container).
            this.container.width / 5
        } else {
            val width = this.container.width / 5
            width + width / 8
        }

        this.items.forEach { item ->
            val itemBinding = QuickScanItemBinding.inflate(LayoutInflater.from(this.activity))
            itemBinding.title.text = item.title
            val icon = itemBinding.icon
            // The tint is applied only when both an icon resource and a tint string exist. mutate
            // keeps it from changing other drawables loaded from the same resource. parseColor
            // throws on a malformed colour string.
            item.iconRes?.let { iconRes ->
                ContextCompat.getDrawable(this.activity, iconRes)?.let { drawable ->
                    drawable.mutate()?.let { mutableDrawable ->
                        item.tintColor?.let { tint ->
                            DrawableCompat.setTint(mutableDrawable, Color.parseColor(tint))
                        }
                        icon.setImageDrawable(mutableDrawable)
                    }
                }
            }
            // A non-empty URL loads into the same icon view, so it can replace the resource icon
            // set above; null or empty URLs are skipped.
            item.imageUrl?.let { imageUrl ->
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(icon).load(imageUrl).into(icon)
                }
            }
            val root = itemBinding.root
            root.setBackgroundResource(R.drawable.quick_scan_img_60)
            val layoutParams = LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
            this.binding.quickScanList.addView(root, layoutParams)
            ViewClicks.bind(root) {
                // The enabled state is checked at click time, so disabling the list blocks actions
                // without removing the tiles.
                if (this.activity.binding.quickScanList.isEnabled) {
                    this.activity.dispatchAction(item)
                }
            }
        }
    }
}
