/*
 * Takes named events from the Flutter side and runs each one as the matching call into the voice
 * SDK, the group manager, location services, the update downloader or the QR scanner. "initSDk"
 * builds the Account, sets its servers and list comparators, and stores the account and a new
 * EventListener2 on the shared FlutterBridge holder. Later keys reach the SDK through
 * bridge.account or bridge.eventListener.account, so they need those fields filled first. Location
 * results and other replies go back to Flutter through
 * FlutterBridge.InstanceHolder.instance.sendToFlutter.
 */
package app.bridge

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.core.content.ContextCompat
import app.cyrarex.support.SortComparator
import app.cyrarex.support.CyrarexAccountOption
import app.util.LocationHelper
import app.util.Logger
import com.azhon.appupdate.manager.DownloadManager
import com.baidu.mapapi.base.BmfMapApplication
import com.idlefish.flutterboost.EventListener
import com.zaldemex.beebestmanager.R
import com.zaldemex.beebestmanager.CyrarexApp
import com.zaldemex.beebestmanager.MainActivity
import com.zaldemex.beebestmanager.activity.ScanQrActivity
import com.ixlanex.et.CoreEngine
import com.ixlanex.et.api.PocSDKRunner
import com.ixlanex.et.core.manager.PocGroupManager
import com.ixlanex.et.model.Account
import com.ixlanex.et.utils.DurationUtils
import java.io.File

class FlutterEventBridge(val bridge: FlutterBridge) : EventListener {
    /**
     * Handles exactly one key per call and ignores keys it does not know. Each required argument
     * is read with !!, so a missing one throws NullPointerException. toBoolean() gives true only
     * for "true" in any case, so "1" reads as false. toLong()/toInt() throw on non-numeric text.
     */
    override fun onEvent(
        key: String, args: MutableMap<Any?, Any?>) {
        // The password is left out of the logged arguments
        Log.i("EventListener",  "key:${key}--------args:${args.filterKeys { it != "pwd" }}")
        if ("initSDk" == key) {
            // The debug flag chooses between the two audio hosts below; a false or
            // missing-but-present non-"true" value selects the second.
            val debug = args["debug"]!!.toString().toBoolean()
            val cyrarexApp = CyrarexApp.instance
            var audioHost: String
            if (debug) audioHost = "203.0.113.10:9099"
            else audioHost = "redirector.example:9099"
            Log.i("EventListener", "audioHost:${audioHost}")
            // The account is built before any server is configured, and the calls below act on it
            // through Account.account().
            val account = Account.build(CyrarexAccountOption(cyrarexApp))

            // The timing print/stop pair wraps only the two calls that reset both servers to null.
            DurationUtils.get().print("CyrarexApp")
            Account.account().configAccountServer(null)
            Account.account().configAudioServer(null)
            DurationUtils.get().stop("CyrarexApp")

            // Group, user and member lists each get a SortComparator that differs only in its
            // argument: 0, 1 and 2.
            PocSDKRunner.setGroupComparator(SortComparator(0))
            PocSDKRunner.setUserComparator(SortComparator(1))
            PocSDKRunner.setMemberComparator(SortComparator(2))

            // This replaces the null audio server set above, so it must stay after the reset.
            Account.account().configAudioServer(audioHost)
            // The shared holder instance receives both the account and an EventListener2 built from
            // that same account.
            val sharedBridge = FlutterBridge.InstanceHolder.instance
            sharedBridge.account = account
            sharedBridge.eventListener = EventListener2(account)
        } else if ("loginServer" == key) {
            // The enabled flag is raised before the login thread starts, so it is already true
            // while the login runs.
            bridge.enabled = true
            val account = args["account"]!!.toString()
            val pwd = args["pwd"]!!.toString()
            Log.i("EventListener", "account:$account")
            // Login runs on a new thread, so onEvent returns without waiting for the server's
            // answer.
            Thread(TaskRunnable(0, bridge, account, pwd)).start()
        } else if ("logoutServer" == key) {
            // The enabled flag is cleared before logout is called on the stored account.
            bridge.enabled = false
            bridge.account.logout()
        } else if ("updateNetState" == key) {
            val state = args["state"]!!.toString().toBoolean()
        } else if ("switchGroup" == key) {
            val gid = args["gid"]!!.toString().toLong()
            // The gid is parsed from text, for example "12" becomes 12L.
            PocGroupManager.instance().joinGroup(gid)
        } else if ("leaveCurrentGroup" == key) {
            // With no current group nothing happens; otherwise the result of leave() is only
            // logged.
            val currentGroup = PocGroupManager.instance().currentGroup
            if (currentGroup != null)
                Log.i("EventListener", "leave:${currentGroup.leave()}")
        } else if ("creatDialog" == key) {
            // The cast is unchecked, and each element is assumed to be a String when the array is
            // spread as varargs below.
            val accounts = args["accounts"] as MutableList<String>
            val accountArray = accounts.toTypedArray()
            Log.i("EventListener", "creatDialog:${accountArray.size}")
            // This uses the account held by the bridge's EventListener2, which initSDk sets on the
            // shared holder.
            bridge.eventListener.account
                .createSessionGroup(null, true, *accountArray)
        } else if ("sessionInviteResponse" == key) {
            val gid = args["gid"]!!.toString().toLong()
            val accpet = args["accpet"]!!.toString().toBoolean()
            // The accept flag is passed as parsed, together with a fixed third argument of 0.
            CoreEngine.responseSession(gid, accpet, 0)
        } else if ("delSessionGroup" == key) {
            val gid = args["gid"]!!.toString().toLong()
            // The group looked up by gid is passed straight to deleteSession without a null check.
            val sessionGroup = PocGroupManager.instance().getGroup(gid)
            PocGroupManager.instance().deleteSession(sessionGroup)
        } else if ("stopSessionGroup" == key) {
            val gid = args["gid"]!!.toString().toLong()
            // The group is looked up the same way as in delSessionGroup, and 0 is passed as the
            // second argument of stopSession.
            val sessionGroup = PocGroupManager.instance().getGroup(gid)
            PocGroupManager.instance().stopSession(sessionGroup, 0)
        } else if ("creatSingelGroup" == key) {
            val account = args["account"]!!.toString()
            // The single account is wrapped in a one-element array so it can be spread like the
            // multi-account dialog case.
            val accountArray = arrayOf(account)
            bridge.eventListener.account.createFullDuplexGroup(null, true, *accountArray)
        } else if ("startSpeak" == key) {
            // Speaking needs a current group; without one the request is dropped.
            val group = PocGroupManager.instance().currentGroup
            if (group != null) {
                group.requestMic()
            }
        } else if ("stopSpeak" == key) {
            // Releasing the mic is likewise skipped when there is no current group.
            val group = PocGroupManager.instance().currentGroup
            if (group != null) {
                group.releaseMic()
            }
        } else if ("muteMic" == key) {
            val mute = args["mute"]!!.toString().toBoolean()
            Logger.log("EventListener", "setRecorderMuted:${mute}")
            // The mute flag goes to the recorder of the bridge's account; mutePlay below does the
            // same for the player.
            bridge.eventListener.account.setRecorderMuted(mute)
        }else if ("mutePlay" == key) {
            val mute = args["mute"]!!.toString().toBoolean()
            Logger.log("EventListener","setPlayerMuted:${mute}")

            bridge.eventListener.account.setPlayerMuted(mute)
        } else if ("playAudio" == key) {
            val payLoadType = args["payload"]!!.toString().toInt()
            val groupId = args["sid"]!!.toString().toLong()
            val path = args["path"]!!.toString()
            val file = File(path)
            // A path that does not exist is ignored silently, with no reply to Flutter.
            if (file.exists()) {
                CoreEngine.playAudioFile(payLoadType, path, groupId)
            }
        } else if ("stopPlayAudio" == key) {
            // Stopping reuses playAudioFile with payload 103, a null path and group 0.
            CoreEngine.playAudioFile(103, null, 0)
        }else if ("loadLocInfo" == key) {
            val mContext: Context = BmfMapApplication.mContext
            // The location manager is created once and cached in LocationHelper for later calls.
            if (LocationHelper.locationManager == null) {
                LocationHelper.locationManager =
                    mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            }
            // getProviders(true) returns only enabled providers; if none are enabled, the loop
            // finds nothing.
            val providers: List<String> = LocationHelper.locationManager.getProviders(true)
            var location: Location? = null
            // Either permission is enough. With neither, location stays null and nothing is sent.
            if (ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The first provider in list order that has a last known fix wins, and the loop
                // stops there.
                for (i in providers.indices) {
                    val provider = providers[i]
                    val lastKnownlocation: Location? =
                        LocationHelper.locationManager.getLastKnownLocation(provider)
                    if (lastKnownlocation != null) {
                        location = lastKnownlocation
                        Logger.log("LocationUtil", "getProviders:$provider")
                        var string = """getLastKnownLocation 纬度为：${lastKnownlocation.latitude}"""
                        string += """,经度为：${lastKnownlocation.longitude}---${lastKnownlocation.altitude}"""
                        Logger.log("LocationUtil", "getLastKnownLocation string$string")
                        break
                    }
                }
                // Updates are only requested when no provider has a last known location
                if (location == null) {
                    val minTime = 3000 //两次位置更新提醒的最小时间间隔，单位毫秒
                    // The minimum distance is 1 metre. Updates go to
                    // LocationHelper.locationListener, not back through this branch. GPS needs the
                    // fine permission; with the coarse one alone the network provider is asked.
                    LocationHelper.locationManager.requestLocationUpdates(
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) LocationManager.GPS_PROVIDER
                        else LocationManager.NETWORK_PROVIDER,
                        minTime.toLong(),
                        1f,
                        LocationHelper.locationListener
                    )
                }
            }
            // A reply is sent only for a fix found during this call; fixes from the update request
            // go to the listener instead.
            if (location != null) {
                val maps = HashMap<String, Any>()
                maps.put("type", "loadLocInfo")
                maps.put("latitude", location.latitude)
                maps.put("longitude", location.longitude)
                // Flutter receives the "FyLocationEvent" with the type, latitude and longitude of
                // the chosen fix.
                FlutterBridge.InstanceHolder.instance
                    .sendToFlutter(
                        "FyLocationEvent",
                        maps
                    )
            }

        } else if ("downloadApk" == key) {
            val url = args["url"]!!.toString()
            // The download uses MainActivity.instance as its context and a fixed file name, so
            // every download is saved as appupdate.apk.
            DownloadManager.getInstance(MainActivity.instance)
                .setApkName("appupdate.apk")
                .setApkUrl(url)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setShowNewerToast(true)
                .download()
        } else if ("scanQr" == key) {
            val type = args["type"]!!.toString().toInt()
            // The parsed type is handed to ScanQrActivity as an int extra under "type".
            val intent = Intent(MainActivity.instance, ScanQrActivity::class.java)
            intent.putExtra("type", type)
            MainActivity.instance.startActivity(intent)
        }

    }
}
