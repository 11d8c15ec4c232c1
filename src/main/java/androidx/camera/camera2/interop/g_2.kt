package androidx.camera.camera2.interop

import com.ixletra.qrscan.ui.create.CreateFragment
import databinding.FragmentCreateBinding
import schema.SchemaSection

/** Shared runnable; case 10 (CreateFragment, posted after 200 ms) binds the Create tab's sections to their views. */
class g_2(@JvmField val a: Int, @JvmField val b: Any, @JvmField val c: Any) : Runnable {
    override fun run() {
        val fragment = b as CreateFragment
        val binding = c as FragmentCreateBinding
        if (fragment.binding !== binding) return
        val (basic, social, personal) = SchemaSection.CREATE
        fragment.bindSection(binding.tvSection1, binding.rvSection1, basic)
        fragment.bindSection(binding.tvSection2, binding.rvSection2, social)
        fragment.bindSection(binding.tvSection3, binding.rvSection3, personal)
    }
}
