/*
 * Fetches update information over the network and parses it into an AppUpdateInfoDO held in a
 * companion field. When a newer version is available, it notifies MainActivity. getUpdateInfo runs
 * the request, records the installer package on the freshly parsed object through
 * getInstallSourceInfo, then compares latest_version with the installed version code. Parse and
 * package lookup failures are caught and printed, which leaves the previous value of
 * appUpdateInfo, or null, in place.
 */
package com.pelvorix.updateNotification.data

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.pelvorix.MainActivity
import com.pelvorix.StaticVariables
import com.pelvorix.network.VolleyHelper
import com.pelvorix.updateNotification.domain.AppUpdateInfoDO

class UpdateNotificationApiHelper {
    companion object{
        @JvmField var appUpdateInfo: AppUpdateInfoDO? = null
        fun getAppUpdateInfo() = appUpdateInfo
        fun getUpdateInfo(ctx: Context) {
            VolleyHelper.networkRequest(ctx, StaticVariables.urlUpdateInfo){response->
                try {
                    val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
                    // longVersionCode is truncated to Int; below API 28 the int versionCode is read.
                    val versionCode: Any = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        packageInfo.longVersionCode.toInt()
                    } else {
                        packageInfo.versionCode
                    }
                    appUpdateInfo = Gson().fromJson(response, AppUpdateInfoDO::class.java)
                    // Must follow the assignment above, since getInstallSourceInfo writes into
                    // appUpdateInfo and does nothing while it is null.
                    getInstallSourceInfo(ctx)
                    // A missing or non-numeric latest_version gives null and skips the check; for
                    // example "152" against installed code 150 posts MSG_SHOW_UPDATE_NTFY, while
                    // "150" does not.
                    appUpdateInfo?.latest_version?.toIntOrNull()
                        ?.let {
                            if (it > versionCode.toString().toInt()) {
                                MainActivity.iMsg?.handleMessage(MainActivity.MSG_SHOW_UPDATE_NTFY)
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        internal fun getInstallSourceInfo(context: Context) {

            try {
                var installingPackageName: String? = ""
                // InstallSourceInfo exists only from API 30; older releases fall back to
                // getInstallerPackageName.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                    val installSourceInfo = context.packageManager.getInstallSourceInfo(context.packageName)
                    installingPackageName = installSourceInfo.getInstallingPackageName()
                    installSourceInfo.getInitiatingPackageName()
                    installSourceInfo.getOriginatingPackageName()
                }
                else installingPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                // The installer name may be null and is stored as it is.
                appUpdateInfo?.let {
                    it.installerSource = installingPackageName
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
