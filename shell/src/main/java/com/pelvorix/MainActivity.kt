/*
 * Hosts the React Native screen and lays a Compose update dialog over it, driven by integer
 * messages. Other code reaches the live activity through the static iMsg and calls handleMessage
 * with a MSG constant. These constants toggle the Compose-observed dialog flag, open a store
 * download link or start an update check. onCreate also seeds VastConfig from preferences and
 * triggers the partner ad request.
 */
package com.pelvorix

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.preference.PreferenceManager
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.pelvorix.updateNotification.data.UpdateNotificationApiHelper
import com.pelvorix.updateNotification.presenter.DialogComp
import com.pelvorix.vast.data.VastConfig
import com.pelvorix.vast.domain.interactors.outer.GetListOfPartnersAd
import com.pelvorix.vast.presenter.banner.BannerActivity

class MainActivity : ReactActivity(),IMsg {

    /**
     * Compose snapshot state read inside setContent, so changing it from handleMessage recomposes
     * DialogComp with the new visibility.
     */
    var updateDialogIsVisible by mutableStateOf(false)

    companion object {
        // This holds the most recently created activity until it is destroyed.
        var iMsg: IMsg? = null

        const val MSG_SHOW_UPDATE_NTFY = 100000100
        const val MSG_HIDE_UPDATE_NTFY = 100000101
        const val MSG_DO_UPDATE = 100000102
        const val MSG_CHECK_UPDATE = 100000103
    }

    private fun getFcmToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(object : OnCompleteListener<String> {
            override fun onComplete(task: Task<String>) {
                if (!task.isSuccessful) {
                    Log.w("permission5555", "Fetching FCM registration token failed", task.exception)
                    return
                }

                Log.d("permission5555", "FCM Token received")
            }
        })
    }

    override fun notifyAboutMsg(msg: Int) {

    }

    /**
     * Codes not matched by the when fall through and do nothing.
     */
    override fun handleMessage(msg: Int) {
        when (msg) {
            MSG_SHOW_UPDATE_NTFY -> {
                updateDialogIsVisible = true
            }
            MSG_HIDE_UPDATE_NTFY -> {
                updateDialogIsVisible = false
            }
            MSG_DO_UPDATE -> {
                try {
                    // The download link depends on the store the app was installed from
                    val downloadLink = if (UpdateNotificationApiHelper.getAppUpdateInfo() != null) {
                        // "ru.vk.store" yields rustore_download_url and "com.huawei.appmarket"
                        // yields huawei_download_url. Any other or null source yields
                        // download_url, and with no update info every branch yields null.
                        val installerSource = UpdateNotificationApiHelper.getAppUpdateInfo()?.installerSource
                        if (installerSource == "ru.vk.store") {
                            UpdateNotificationApiHelper.getAppUpdateInfo()?.rustore_download_url
                        } else if (installerSource == "com.huawei.appmarket") {
                            UpdateNotificationApiHelper.getAppUpdateInfo()?.huawei_download_url
                        } else {
                            UpdateNotificationApiHelper.getAppUpdateInfo()?.download_url
                        }
                    } else {
                        UpdateNotificationApiHelper.getAppUpdateInfo()?.download_url

                    }

                    // A null or empty link opens nothing, so the message is ignored when no update
                    // URL is known.
                    if (!downloadLink.isNullOrEmpty()) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink))
                        this.startActivity(intent)
                    }
                } catch (e: Exception){
                    Log.v("network5555 err",e.message?:"")
                    e.printStackTrace()
                }
            }
            MSG_CHECK_UPDATE -> {
                UpdateNotificationApiHelper.getUpdateInfo(this)
            }
            3 -> {
                startActivity(Intent(this, BannerActivity::class.java))
            }
        }
    }
    override fun getMainComponentName(): String = "TestPr1"

    override fun onCreate(savedInstanceState: Bundle?) {
        iMsg = this

        // Permits all operations on this thread under StrictMode, so blocking disk or network
        // calls on the main thread are not penalised.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Reads the stored VAST_SHOWN_DT value, 0 when never saved, and hands it to VastConfig
        // before React and the ad request start.
        val tmpDT = sharedPreferences.getLong("VAST_SHOWN_DT", 0L)
        VastConfig.tempDT = tmpDT

        // Passing null means no saved instance state is restored, so the React activity starts
        // fresh after recreation.
        super.onCreate(null)
        val composeView = ComposeView(this).apply {
            setContent {
                DialogComp(visible = updateDialogIsVisible)
            }
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Added after super.onCreate has installed the React root, so the dialog view sits above
        // it. The !! throws if the content frame is missing.
        window.decorView.findViewById<FrameLayout>(android.R.id.content)!!.addView(composeView)

        GetListOfPartnersAd.invoke(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if still pointing here, so a newer activity that already replaced iMsg
        // keeps its registration.
        if (iMsg === this) iMsg = null
    }

    override fun createReactActivityDelegate(): ReactActivityDelegate =
        DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)
}
