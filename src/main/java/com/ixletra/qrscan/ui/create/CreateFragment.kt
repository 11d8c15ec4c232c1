/*
 * Shows the create tab: a scrollable page whose sections are each listed in a RecyclerView through
 * Adapter, with two native ad slots that are requested only when scrolled into view. setupViews
 * clears the create badge flag, posts a CreateTabShownEvent, styles the title, and posts a
 * BindSectionsTask to run on the root view 200 ms later. The binding field holds views only
 * between onCreateView and onDestroyView, so later work goes through binding?. refreshAdVisibility
 * keeps a per-slot tag so that each slot is requested once per entry into view.
 */
package com.ixletra.qrscan.ui.create

import adformat.AdFormat
import adtype.AdType
import app.ad.callback.AdDisplay
import adviews.AdViewBinding
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import click.setOnSafeClickListener
import com.applovin.exoplayer2.a.n0_2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixletra.qrscan.ui.guide.GuideCreateActivity
import com.sigmaplay.qrreader.barcodescanner.R
import databinding.FragmentCreateBinding
import eventbus.EventBusProvider
import events.CreateTabShownEvent
import schema.SchemaSection
import app.ads.bridge.SchemaType
import state.AppState
import strings.StringLookup
import app.util2.SystemBarsHelper
import app.util2.KeyValueStore

class CreateFragment : BaseFragment() {
    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Checks each of the two slots in turn. A visible slot whose tag is not true gets one
         * showNative call and is tagged true. A slot out of view is tagged false, so it is
         * requested again the next time it scrolls in.
         */
        fun refreshAdVisibility(binding: FragmentCreateBinding) {
            val rect = Rect()
            binding.viewScroll.getHitRect(rect)
            val firstAd = binding.viewAd1
            run {
                // True when any part of the slot is visible on screen.
                if (firstAd.root.getLocalVisibleRect(rect)) {
                    // Load only while the placeholder is still shown or a native ad is ready
                    if (firstAd.placeholder.visibility != View.VISIBLE && !AdDisplay.isReady(AdType.NATIVE)) {
                        // This leaves only the first-slot block, so the second slot is still
                        // checked.
                        return@run
                    }
                    // The tag marks a slot that was already requested while in view
                    if (firstAd.root.tag != true) {
                        firstAd.root.tag = true
                        // The first callback hides the placeholder and the second hides the whole
                        // slot.
                        AdDisplay.showNative(
                            firstAd.adContainer,
                            AdFormat.Native1,
                            StringLookup.lookup("", ""),
                            { binding.viewAd1.placeholder.visibility = View.GONE },
                            { binding.viewAd1.root.visibility = View.GONE }
                        )
                    }
                } else {
                    firstAd.root.tag = false
                }
            }
            val secondAd: AdViewBinding = binding.viewAd2
            if (secondAd.root.getLocalVisibleRect(rect)) {
                if (secondAd.placeholder.visibility != View.VISIBLE && !AdDisplay.isReady(AdType.NATIVE)) {
                    // A plain return is enough here because nothing follows the second slot.
                    return
                }
                if (secondAd.root.tag != true) {
                    secondAd.root.tag = true
                    AdDisplay.showNative(
                        secondAd.adContainer,
                        AdFormat.Native1,
                        StringLookup.lookup("", ""),
                        { binding.viewAd2.placeholder.visibility = View.GONE },
                        { binding.viewAd2.root.visibility = View.GONE }
                    )
                }
            } else {
                secondAd.root.tag = false
            }
        }
    }

    /**
     * Registers item_root as a child-click view, so taps reach the listener that bindSection sets.
     */
    class Adapter : BaseQuickAdapter<SchemaType, BaseViewHolder>(R.layout.item_create_view) {

        init {
            addChildClickViewIds(R.id.item_root)
        }

        override fun convert(holder: BaseViewHolder, item: SchemaType) {
            holder.setText(R.id.tv_name, item.title)
            holder.setText(R.id.tv_desc, item.description)

            // Hides the divider on the last row only. With 3 items, rows 0 and 1 show it and row 2
            // hides it.
            holder.setVisible(R.id.iv_line, getItemPosition(item) != itemCount - 1)
            val view = holder.getView<ImageView>(R.id.iv_icon)

            Glide.with(view).load(item.icon)
                .into(view)
        }
    }

    /**
     * Cleared in onDestroyView so the fragment holds no views after they are destroyed.
     */
    var binding: FragmentCreateBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val created = FragmentCreateBinding.inflate(inflater, container, false)
        binding = created
        return created.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun setupViews() {
        AppState.createBadgeVisible = false
        // Clears the badge flag in persistent storage as well as in memory.
        KeyValueStore.putBoolean(StringLookup.lookup("", ""), false)
        val bus = EventBusProvider.get()
        // Posted under the event's class name, the same key the activity in this package uses when
        // it observes events.
        bus.post(CreateTabShownEvent(), CreateTabShownEvent::class.java.name)
        SystemBarsHelper.setDarkMode(requireActivity(), !isLightStatusBar())
        binding?.apply {
            viewTitle.run {
                SystemBarsHelper.applyStatusBarPadding(root)
                tvTitle.setText(R.string.quick_scan_41)
            }
            // The sections are bound 200 ms after setup, not inside it.
            root.postDelayed(BindSectionsTask(this@CreateFragment, this), 200)

            clCreateFaq.setOnSafeClickListener {
                startActivity(Intent(requireContext(), GuideCreateActivity::class.java))
            }
            viewScroll.setOnScrollChangeListener(n0_2(this@CreateFragment, this))
        }
    }

    override fun loadData() {
    }

    override fun onResume() {
        super.onResume()
        // Slots may already be on screen when the fragment resumes, so visibility is checked
        // without waiting for a scroll.
        binding?.let {
            refreshAdVisibility(it)
        }
    }

    /**
     * Sets the layout animation before attaching the adapter, so the rows animate in from the
     * bottom on their first layout. The click listener receives the section so it knows which list
     * a tapped item came from.
     */
    fun bindSection(
        titleView: AppCompatTextView,
        list: RecyclerView,
        section: SchemaSection
    ) {
        titleView.setText(section.title)

        val context = list.context
        val animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
        list.layoutAnimation = animation
        list.scheduleLayoutAnimation()
        val adapter = Adapter()
        list.adapter = adapter
        adapter.setList(section.items)
        adapter.setOnItemChildClickListener(SectionItemClickListener(this, section))
    }
}
