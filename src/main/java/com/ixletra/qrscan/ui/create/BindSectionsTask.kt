package com.ixletra.qrscan.ui.create

import databinding.FragmentCreateBinding
import schema.SchemaSection

/** Posted by CreateFragment after 200 ms: binds the Create tab's sections to their views. */
class BindSectionsTask(private val fragment: CreateFragment, private val binding: FragmentCreateBinding) : Runnable {
    override fun run() {
        if (fragment.binding !== binding) return
        val (basic, social, personal) = SchemaSection.CREATE
        fragment.bindSection(binding.tvSection1, binding.rvSection1, basic)
        fragment.bindSection(binding.tvSection2, binding.rvSection2, social)
        fragment.bindSection(binding.tvSection3, binding.rvSection3, personal)
    }
}
