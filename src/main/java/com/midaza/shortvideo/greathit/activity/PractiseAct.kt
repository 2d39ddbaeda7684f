/*
 * Runs a practice screen for one song from a list passed in through the Intent, with a play/pause
 * toggle, a Next button and a button that records the song as learned. inflateBinding reads the
 * list and the start index from the extras, initView draws the current song, and the click
 * handlers all index videoList by currentIndex. Every path that starts or stops MediaPlayerHelper
 * also updates isPlaying and the play/pause icon, so the two stay in step. Learned status is saved
 * per song id through SpUtils.
 */
package com.midaza.shortvideo.greathit.activity

import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater

import com.blizzard.tool.base.activity.AbstractActivity
import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean
import com.midaza.shortvideo.greathit.databinding.ActivityPractiseBinding

import unnamed.ImageLoader
import unnamed.MediaPlayerHelper
import unnamed.SpUtils
import unnamed.ToastHelper

class PractiseAct : AbstractActivity<ActivityPractiseBinding>() {

    var isPlaying = false
    /**
     * Only Next changes it, and only while it is below videoList.size - 1.
     */
    var currentIndex = 0

    var videoList = ArrayList<VideoBean>()

    fun setupClickListeners() {
        // Play/Pause button click
        binding.ivPlayPause.setOnClickListener {
            // Pausing stops and releases the player instead of holding it, so the next tap goes
            // through playVideo with the source URL again.
            if(isPlaying){
                isPlaying = false
                ImageLoader.with(this)
                    .load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
                    .into(binding.ivPlayPause)
                MediaPlayerHelper.stopPlayback()
                MediaPlayerHelper.releasePlayer()
            }else{
                isPlaying = true
                ImageLoader.with(this)
                    .load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-15/img_cd_play.webp")
                    .into(binding.ivPlayPause)
                // The callback restores the paused icon, clears isPlaying and releases the player,
                // so the toggle starts fresh on the next tap.
                MediaPlayerHelper.playVideo(videoList[currentIndex].sourceUrl, { player ->
                    ImageLoader.with(this)
                        .load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
                        .into(binding.ivPlayPause)
                    isPlaying = false
                    MediaPlayerHelper.releasePlayer()
                }, true)
            }
        }

        // Next button click
        binding.btnNext.setOnClickListener {
            // With 5 songs the indices run from 0 to 4, so at index 4 this check fails and the
            // toast is shown instead.
            if(currentIndex < videoList.size - 1){
                MediaPlayerHelper.stopPlayback()
                MediaPlayerHelper.releasePlayer()
                isPlaying = false
                currentIndex++
                ImageLoader.with(this)
                    .load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
                    .into(binding.ivPlayPause)
                // initView redraws the title, the song text and the learned label for the new
                // index.
                initView()
            }else{
                ToastHelper.show(this@PractiseAct, "当前已是最大练习题数")
            }
        }

        // Learned button click
        binding.tvLearned.setOnClickListener {
            // The key appends the song id to a fixed prefix, so a song with id 7 uses
            // "key_is_learn_song7". The answer counter goes up only on the first mark, so repeated
            // taps don't raise it.
            if (SpUtils.getBoolean("key_is_learn_song" + videoList[currentIndex].id, false)){
                ToastHelper.show(this@PractiseAct, "您已学会该歌曲")
            }else{
                SpUtils.putInt("key_greathit_practise_answer_num", SpUtils.getInt("key_greathit_practise_answer_num", 0)+1)
                SpUtils.putBoolean("key_is_learn_song" + videoList[currentIndex].id, true)
                finish()
            }

        }

        // Close button click
        binding.btnClose.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        setupClickListeners()
    }

    override fun initView() {
        binding.tvSongValue.movementMethod = ScrollingMovementMethod.getInstance()
        binding.tvTitle.text = videoList[currentIndex].title
        binding.tvSongValue.text = videoList[currentIndex].songValue

        if (SpUtils.getBoolean("key_is_learn_song" + videoList[currentIndex].id, false)){
            binding.tvLearned.text = "已完成"
            binding.tvLearned.setBackgroundResource(R.drawable.shape_e7d8ff_crn28)
        }else{
            binding.tvLearned.text = "已学会"
            binding.tvLearned.setBackgroundResource(R.drawable.shape_b284fc_crn28)
        }

        ImageLoader.with(this)
            .load("https://assets.example/web_static_assets/androidApp/150347/WinningCheckrc-upload-1708913959226-12/img_cd_pause.webp")
            .into(binding.ivPlayPause)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPractiseBinding {
        if (null != intent){
            // The extras are read here, before the binding exists, and a missing position extra
            // falls back to 0.
            videoList = intent.getSerializableExtra("bean") as ArrayList<VideoBean>
            currentIndex = intent.getIntExtra("position", 0)
        }
        return ActivityPractiseBinding.inflate(inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaPlayerHelper.stopPlayback()
        MediaPlayerHelper.releasePlayer()
    }
}
