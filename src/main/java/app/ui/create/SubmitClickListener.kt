package app.ui.create

import android.view.View
import databinding.FragmentCreateUrlsBinding

class SubmitClickListener(val binding: FragmentCreateUrlsBinding) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Appends the suffix label's text to the input
        val contents = binding.tvSuffix1.getText().toString()
        binding.viewInput.appendText(contents)
    }
}
