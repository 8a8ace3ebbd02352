package app.cache.util

import android.content.Context
import app.util.AppUtils

object ConnectionVersionCheck {

    /**
     * Maps each version name to the message IDs that belong to it.
     * */
    @JvmStatic
    fun buildVersionMap(): HashMap<String, List<Int>>
    {
        val versionMap = HashMap<String, List<Int>>()

        // Version names compare as strings: with "3.0" stored, only "3.1" and "3.2" count as
        // newer.
        versionMap["3.0"] = listOf(2,3)
        versionMap["3.1"] = listOf(2)
        versionMap["3.2"] = listOf(2)

        return versionMap
    }

    /**
     * Returns true only for build 1026 when [versionID] is one of the message IDs of a version
     * newer than the stored connection manager version. For example, with
     *
     * versionMap["3.0"] = {2,3}
     *
     * and an older stored version, version 2 passes the test, but version 1 fails.
     *
     * */
    @JvmStatic
    fun isVersionSupported(versionID: Int, context: Context): Boolean {

        // The stored build number is read as a long and truncated to Int.
        val buildNumber = AppUtils.getPrefLong(context, "Versioninfo").toInt()

        // Any build other than 1026 returns false without reading the version map.
        when (buildNumber) {
            1026 -> {
                val versionMap = buildVersionMap()

                val versionMessages = ArrayList<String>()

                val userPreference = AppUtils.getPrefString(context, "connectionManagerVersion")

                // The version name of the installed connection manager
                if (userPreference.isNotEmpty()) {
                    for (version in versionMap.keys.sorted()) {
                        if (version > userPreference) {
                            versionMessages.add(version)
                        }
                    }

                    val messageIDs = ArrayList<Int>()

                    for (version in versionMessages) {
                        val resolvedIds = buildVersionMap()[version]
                        if (resolvedIds != null) {
                            messageIDs.addAll(resolvedIds)
                        }
                    }

                    // With "3.1" stored, only "3.2" qualifies, so the IDs are {2}: 2 passes and 3
                    // fails.
                    return messageIDs.contains(versionID)
                }
            }
            else -> return false
        }
        return false
    }
}
