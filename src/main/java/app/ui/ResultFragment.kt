/*
 * Shows the saved codes in a list. It reloads them on every resume and whenever the bus delivers
 * an event under this class's name. Each reload reads the whole list from the database on the IO
 * dispatcher, then replaces the adapter's list and shows the empty view when nothing came back. A
 * tap opens the code's result screen.
 */
package app.ui

import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixletra.qrscan.db.DataDatabase
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.ui.result.ScanResultActivity
import com.sigmaplay.qrreader.barcodescanner.R
import eventbus.EventBusProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The History tab: the saved codes, newest first; a tap opens a code's result. An instance posted on the bus under
 * this class's name (the delete paths do so) makes the shown list reload.
 */
class ResultFragment : BaseFragment() {
    /**
     * Assigned in setupViews; refresh reads it, so a refresh before setupViews would throw.
     */
    private lateinit var adapter: BaseQuickAdapter<Barcode, BaseViewHolder>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_result, container, false)

    override fun setupViews() {
        adapter = object : BaseQuickAdapter<Barcode, BaseViewHolder>(R.layout.item_history) {
            override fun convert(holder: BaseViewHolder, item: Barcode) {
                // Shows the name, or the raw text for an unnamed code.
                holder.setText(R.id.tv_text, item.name ?: item.text)
                holder.setText(R.id.tv_date, DateFormat.format("yyyy-MM-dd HH:mm", item.date))
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            ScanResultActivity.start(requireContext(), adapter.getItem(position), null, true)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_history).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // Tied to the view's lifecycle: events arrive on the main thread only while the view is at
        // least started, and observing ends with the view.
        EventBusProvider.get().observe(viewLifecycleOwner, ResultFragment::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main) {
            refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so codes saved elsewhere appear when the tab comes back.
        refresh()
    }

    private fun refresh() {
        // Runs in the view's lifecycle scope, so a reload still in progress is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                // Any read failure is logged and shows up as an empty history instead of a crash.
                runCatching { DataDatabase.holder.getInstance().getBarcodeDao().getList() }
                    .getOrElse { Log.w(TAG, "history not readable", it); emptyList() }
            }
            adapter.setList(list)
            // The view may already be gone, so a missing view or tv_empty simply skips the toggle.
            view?.findViewById<View>(R.id.tv_empty)?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        const val TAG = "ResultFragment"
    }
}
