/*
 * Binds the Create tab: the title include, scroll container, FAQ block, two ad slots and three
 * section headers with their lists. inflate always inflates detached and adds the view itself when
 * asked, so bind receives the layout's own root.
 */
package databinding

import adviews.AdViewBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.sigmaplay.qrreader.barcodescanner.R

/** View binding of `R.layout.fragment_create` (the Create tab), written by hand. */
class FragmentCreateBinding(
    val root: View, val viewTitle: TitleBinding, val viewScroll: NestedScrollView, val clCreateFaq: View,
    val viewAd1: AdViewBinding, val viewAd2: AdViewBinding,
    val tvSection1: AppCompatTextView, val rvSection1: RecyclerView,
    val tvSection2: AppCompatTextView, val rvSection2: RecyclerView,
    val tvSection3: AppCompatTextView, val rvSection3: RecyclerView,
) {
    class TitleBinding(val root: View, val tvTitle: TextView)

    companion object {
        /**
         * LayoutInflater returns the parent when it attaches, so attaching afterwards keeps bind
         * on the inflated view; attach with a null parent throws at parent!!.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_create, parent, false).also { if (attach) parent!!.addView(it) })

        @JvmStatic
        fun bind(v: View): FragmentCreateBinding {
            // tv_title is searched only inside the view_title include.
            val title = v.findViewById<View>(R.id.view_title)
            // The root stays a plain View; section n's header and list use ids ending in _n.
            return FragmentCreateBinding(
                v, TitleBinding(title, title.findViewById(R.id.tv_title)), v.findViewById(R.id.view_scroll),
                v.findViewById(R.id.cl_create_faq),
                AdViewBinding.bind(v.findViewById(R.id.view_ad_1)), AdViewBinding.bind(v.findViewById(R.id.view_ad_2)),
                v.findViewById(R.id.tv_section_1), v.findViewById(R.id.rv_section_1),
                v.findViewById(R.id.tv_section_2), v.findViewById(R.id.rv_section_2),
                v.findViewById(R.id.tv_section_3), v.findViewById(R.id.rv_section_3),
            )
        }
    }
}
