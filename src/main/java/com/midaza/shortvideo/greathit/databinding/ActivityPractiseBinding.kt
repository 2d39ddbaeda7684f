/*
 * Looks up the practise screen's six views once, when the binding is built from an inflated root,
 * and keeps them as typed fields, so screens reach their views without searching again.
 */
package com.midaza.shortvideo.greathit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.midaza.shortvideo.greathit.R

// view binding's class, by hand
class ActivityPractiseBinding(private val rootView: View) : ViewBinding {
    val btnClose: Button = rootView.findViewById(R.id.btn_close)
    val btnNext: Button = rootView.findViewById(R.id.btn_next)
    val ivPlayPause: ImageView = rootView.findViewById(R.id.iv_play_pause)
    val tvLearned: TextView = rootView.findViewById(R.id.tv_learned)
    val tvSongValue: TextView = rootView.findViewById(R.id.tv_song_value)
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates with no parent, so the root's own layout_ attributes have no parent to resolve
         * against until setContentView attaches it.
         */
        fun inflate(inflater: LayoutInflater) = ActivityPractiseBinding(inflater.inflate(R.layout.activity_practise, null))
    }
}
