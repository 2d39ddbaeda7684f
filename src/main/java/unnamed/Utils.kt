/*
 * Wrappers over Android and library calls that screens share, plus one piece of shared state:
 * MediaPlayerHelper's current player, which every new playback releases and replaces, so at most
 * one player is held at a time.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.midaza.shortvideo.greathit.R

import java.util.ServiceLoader

object ServiceHub {
    /**
     * Returns the object itself, so getInstance().navigator() is the same as Navigator.
     */
    fun getInstance() = this

    fun navigator() = Navigator

    object Navigator {
        fun openProto(activity: Activity) = open(activity, R.string.proto_url)

        fun openPrivacy(activity: Activity) = open(activity, R.string.privacy_url)

        /**
         * The resource id names a string holding the page URL, which an ACTION_VIEW intent hands
         * to whatever app can show it.
         */
        private fun open(activity: Activity, url: Int) =
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(url))))
    }
}

object ServiceLocator {
    /**
     * Takes the first provider that ServiceLoader finds for the type, or null when none is
     * registered.
     */
    fun <T> getService(type: Class<T>): T? = ServiceLoader.load(type).firstOrNull()
}

object ChannelUtils {
    fun getChannel(context: Context) = metaData(context).getString("CHANNEL")

    /**
     * Bundle.getInt gives 0 when the key is absent.
     */
    fun getChannelId(context: Context) = metaData(context).getInt("CHANNEL_ID")

    private fun metaData(context: Context) =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
}

object ActivityChannelUtils {
    fun getActivityChannel() = SPUtils.getInstance().getString("key_activity_channel")
}

object DeviceUtils {
    fun getDeviceName(context: Context) =
        Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME) ?: Build.MODEL
}

object ClipboardUtils {
    fun copyText(context: Context, text: String) = com.blankj.utilcode.util.ClipboardUtils.copyText(text)
}

object ImageLoader {
    fun with(context: Context) = Glide.with(context)
}

object SpUtils {
    fun getBoolean(key: String, defValue: Boolean) = SPUtils.getInstance().getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = SPUtils.getInstance().put(key, value)

    fun getInt(key: String, defValue: Int) = SPUtils.getInstance().getInt(key, defValue)

    fun putInt(key: String, value: Int) = SPUtils.getInstance().put(key, value)
}

object ToastHelper {
    fun show(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

object MediaPlayerHelper {
    /**
     * Only playVideo and releasePlayer change it; callers may read it to check state.
     */
    var player: MediaPlayer? = null
        private set

    /**
     * Releases any earlier player first; the prepared listener starts playback, so with async the
     * call returns before sound begins, while prepare() blocks until ready.
     */
    fun playVideo(url: String, onCompletion: (MediaPlayer) -> Unit, async: Boolean) {
        releasePlayer()
        player = MediaPlayer().apply {
            setDataSource(url)
            setOnPreparedListener { it.start() }
            setOnCompletionListener { onCompletion(it) }
            if (async) prepareAsync() else prepare()
        }
    }

    fun stopPlayback() {
        // Stops without releasing, so the player stays held until releasePlayer or the next
        // playVideo.
        player?.takeIf { it.isPlaying }?.stop()
    }

    fun releasePlayer() {
        player?.release()
        player = null
    }
}
