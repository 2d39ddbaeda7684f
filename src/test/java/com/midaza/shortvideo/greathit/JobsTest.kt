/*
 * Robolectric tests that drive the about and practise screens by clicks and check their texts,
 * toasts, started intents, stored counters and the shared player's state. Each song URL is
 * registered with the shadow media player, so playback can prepare, run and complete under the
 * paused main looper.
 */
package com.midaza.shortvideo.greathit

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Build
import android.os.Looper
import android.view.*
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.midaza.shortvideo.greathit.activity.*

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource

import java.time.Duration

import unnamed.MediaPlayerHelper

@RunWith(RobolectricTestRunner::class)
class JobsTest {

    private val songs = ArrayList((1..2).map { VideoBean(it, "song $it", "la la", "https://songs.example/$it") })

    init {
        // A 1000 ms duration per URL lets the shadow player prepare these sources, and it is why
        // idling one second later ends the song.
        songs.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.sourceUrl), ShadowMediaPlayer.MediaInfo(1000, 0)) }
    }

    private fun about() = Robolectric.buildActivity(AboutActivity::class.java).setup()

    /**
     * Sends the whole song list as "bean" and the index to show as "position".
     */
    private fun practise(position: Int) =
        Robolectric.buildActivity(PractiseAct::class.java, Intent().putExtra("bean", songs).putExtra("position", position)).setup()

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text

    /**
     * Idling the main looper runs the async prepare callback, which starts playback.
     */
    private fun playing(): MediaPlayer {
        shadowOf(Looper.getMainLooper()).idle()
        return MediaPlayerHelper.player!!.also { assertTrue(it.isPlaying) }
    }

    /**
     * END is the shadow state a player reaches after release.
     */
    private fun assertReleased(player: MediaPlayer) = assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)

    @Test
    fun aboutShowsTheVersion() = assertEquals("Version 1.0.0", about().get().text(R.id.about_app_version))

    @Test
    fun aboutBackCloses() = with(about().get()) {
        tap(R.id.about_back)
        assertTrue(isFinishing)
    }

    @Test
    fun aboutRowsOpenTheirPages() = with(about().get()) {
        tap(R.id.about_proto)
        assertEquals(getString(R.string.proto_url), shadowOf(this).nextStartedActivity.dataString)
        tap(R.id.about_privacy)
        assertEquals(getString(R.string.privacy_url), shadowOf(this).nextStartedActivity.dataString)
    }

    @Test
    fun aboutShowsDeviceInfoOnTheNinthTap() = with(about().get()) {
        SPUtils.getInstance().put("key_activity_channel", "spring")
        // Four taps give no toast; the fifth shows a countdown toast, and the info text fills only
        // on the ninth tap.
        repeat(4) { tap(R.id.about_app_name) }
        assertNull(ShadowToast.getLatestToast())
        tap(R.id.about_app_name)
        // blankj's toast has a view of its own
        assertEquals("还有3展示设备信息", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)
        repeat(3) { tap(R.id.about_app_name) }
        assertEquals("", text(R.id.app_info))
        tap(R.id.about_app_name)
        // The sdk version matches StubSceneAdService's sdkVersionName, and the device part is
        // Build.MODEL because no device name is set here.
        assertEquals("渠道：official===1001 活动渠道：spring 设备:${Build.MODEL} sdk版本:stub-1.0 ", text(R.id.app_info))
    }

    @Test
    fun aboutCopiesTheInfo() = with(about().get()) {
        val clipboard = getSystemService(ClipboardManager::class.java)
        // Copying the empty info text leaves the clipboard without a clip.
        tap(R.id.app_info)
        assertNull(clipboard.primaryClip)
        findViewById<TextView>(R.id.app_info).text = "info"
        tap(R.id.app_info)
        assertEquals("info", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun aboutTakesANewIntent() {
        // Passes as long as delivering a new intent throws nothing.
        about().newIntent(Intent())
    }

    @Test
    fun practiseShowsThePositionsSong() {
        // The learned flag is keyed by song id, and position 1 holds the song with id 2.
        SPUtils.getInstance().put("key_is_learn_song2", true)
        with(practise(1).get().binding) {
            assertEquals("song 2", tvTitle.text)
            assertEquals("la la", tvSongValue.text.toString())
            assertEquals("已完成", tvLearned.text)
            assertEquals(R.drawable.shape_e7d8ff_crn28, shadowOf(tvLearned.background).createdFromResId)
        }
    }

    @Test
    fun practisePlayStopsAndResetsWhenTheSongEnds(): Unit = with(practise(0).get().binding.ivPlayPause) {
        // Play, then a second click stops and releases that player; playing again and letting the
        // 1000 ms song finish releases it too, and the next click starts a fresh player.
        performClick()
        val first = playing()
        performClick()
        assertReleased(first)
        performClick()
        val second = playing()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertReleased(second)
        performClick()
        playing()
    }

    @Test
    fun practiseNextStopsAndMovesOnUntilTheLastSong() = with(practise(0).get().binding) {
        ivPlayPause.performClick()
        val player = playing()
        // Next releases the current player before moving on; on the last song it only shows a
        // toast.
        btnNext.performClick()
        assertReleased(player)
        assertEquals("song 2", tvTitle.text)
        btnNext.performClick()
        assertEquals("当前已是最大练习题数", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun practiseLearnedCountsOnlyTheFirstTime() {
        val first = practise(0).get()
        // Marking a song learned closes the screen; a second attempt on the same song only toasts,
        // so the stored count stays at 1.
        first.binding.tvLearned.performClick()
        assertTrue(first.isFinishing)
        practise(0).get().binding.tvLearned.performClick()
        assertEquals("您已学会该歌曲", ShadowToast.getTextOfLatestToast())
        assertEquals(1, SPUtils.getInstance().getInt("key_greathit_practise_answer_num"))
    }

    @Test
    fun practiseClosesAndReleasesThePlayerOnLeaving() = with(practise(0)) {
        get().binding.ivPlayPause.performClick()
        val player = playing()
        get().binding.btnClose.performClick()
        assertTrue(get().isFinishing)
        // Destroying the activity is what releases the player, not the close click.
        destroy()
        assertReleased(player)
    }

    // 20dp at 420dpi is 52.5 px, rounded to 53
    @Test
    @Config(qualifiers = "420dpi")
    fun listSpacesBelowEveryItemAndAboveTheFirstOnly() = with(RecyclerView(RuntimeEnvironment.getApplication())) {
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(SpaceItemDecoration())
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 2
            override fun onCreateViewHolder(parent: ViewGroup, type: Int) = object : RecyclerView.ViewHolder(View(context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // A layout pass creates both item views, so getChildAt can return them.
        layout(0, 0, 100, 1000)
        // Asks the layout manager for each child's decoration offsets, which SpaceItemDecoration
        // fills.
        val offsets = (0..1).map { Rect().also { r -> layoutManager!!.calculateItemDecorationsForChild(getChildAt(it), r) } }
        assertEquals(listOf(Rect(0, 53, 0, 53), Rect(0, 0, 0, 53)), offsets)
    }
}
