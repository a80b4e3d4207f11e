/*
 * Shows live progress and chat as text rows in two LinearLayouts, rebuilt whenever the shared view
 * model publishes a new list. Non-blank chat input is sent through the view model, and requestLive
 * starts the loading once the observers are attached.
 */
package com.raltetix.modulehome.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.raltetix.modulehome.R

/**
 * 直播：进展、聊天与发言框
 */
class DetailLiveFragment : BaseDetailFragment(R.layout.fragment_detail_live) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val snippets = view.findViewById<LinearLayout>(R.id.ll_snippets)
        val chats = view.findViewById<LinearLayout>(R.id.ll_chats)
        viewModel.liveSnippets.observe(viewLifecycleOwner) { list -> show(snippets, list.map { "${it.publishTime}  ${it.content}" }) }
        viewModel.liveChats.observe(viewLifecycleOwner) { list -> show(chats, list.map { "${it.nickName}：${it.content}" }) }
        val input = view.findViewById<EditText>(R.id.et_chat)
        view.findViewById<View>(R.id.tv_send).setOnClickListener {
            if (input.text.isNotBlank()) {
                viewModel.sendLiveChat(articleId, input.text.toString())
                // The field is cleared as soon as the send is requested, without waiting for a
                // result.
                input.setText("")
            }
        }
        viewModel.requestLive(articleId)
    }

    private fun show(layout: LinearLayout, lines: List<String>) {
        // Clearing first means each emission replaces the rows instead of adding to them.
        layout.removeAllViews()
        for (line in lines) {
            layout.addView(TextView(requireContext()).apply { text = line })
        }
    }
}
