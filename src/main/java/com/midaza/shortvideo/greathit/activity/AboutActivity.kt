/*
 * Shows the app version and wires up the back, protocol and privacy entries, plus a hidden
 * device-info panel reached by tapping the app name repeatedly. onCreate calls showAppVersion,
 * which in turn calls setupClickListeners, so every listener is attached only through that chain.
 * deviceInfoCountdown is the only state, shared across taps for the activity's lifetime, and
 * tapping the revealed info text copies it.
 */
package com.midaza.shortvideo.greathit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.midaza.shortvideo.greathit.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.xiang.yun.common.base.services.IModuleSceneAdService

import unnamed.ActivityChannelUtils
import unnamed.ChannelUtils
import unnamed.ClipboardUtils
import unnamed.DeviceUtils
import unnamed.ServiceHub
import unnamed.ServiceLocator

class AboutActivity : Activity() {

    // 还需点击应用名称的次数，归零后再点击展示设备信息
    var deviceInfoCountdown = 8

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        showAppVersion()
    }

    fun showAppVersion() {
        val version = findViewById<TextView>(R.id.about_app_version)
        version.text = String.format("Version %s", AppUtils.getAppVersionName())
        setupClickListeners()
    }

    fun setupClickListeners() {
        findViewById<ImageView>(R.id.about_back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.about_proto).setOnClickListener { ServiceHub.getInstance().navigator().openProto(this) }
        findViewById<LinearLayout>(R.id.about_privacy).setOnClickListener { ServiceHub.getInstance().navigator().openPrivacy(this) }
        findViewById<TextView>(R.id.about_app_name).setOnClickListener {
            // Once the counter reaches zero it is never decremented again, so each later tap
            // rebuilds and reshows the info text.
            if (deviceInfoCountdown == 0) {
                val info = findViewById<TextView>(R.id.app_info)
                info.isVisible = true
                info.text = String.format(
                    "渠道：%s===%s 活动渠道：%s 设备:%s sdk版本:%s ",
                    ChannelUtils.getChannel(this),
                    ChannelUtils.getChannelId(this),
                    ActivityChannelUtils.getActivityChannel(),
                    DeviceUtils.getDeviceName(this),
                    ServiceLocator.getService(IModuleSceneAdService::class.java)!!.sdkVersionName
                )
            } else {
                deviceInfoCountdown--
                if (deviceInfoCountdown <= 3) {
                    ToastUtils.showShort(String.format("还有%s展示设备信息", deviceInfoCountdown))
                }
            }
        }
        // Tapping the revealed text copies it, and copyText returns early on a null or empty view.
        findViewById<TextView>(R.id.app_info).setOnClickListener { copyText(findViewById(R.id.app_info)) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        PushAutoTrackHelper.onNewIntent(this, intent) // 将新的 Intent 交给神策推送自动跟踪助手处理
    }

    fun copyText(v: TextView?) {
        if (v == null || TextUtils.isEmpty(v.text)) return
        ClipboardUtils.copyText(this, v.text.toString())
        ToastUtils.showShort("复制成功")
    }
}
