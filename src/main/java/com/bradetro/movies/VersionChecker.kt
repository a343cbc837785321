/*
 * Holds VersionEvent, the EventBus message MovieRepository posts with a newer VersionInfo; its
 * version is set only through updateVersion.
 */
package com.bradetro.movies

class VersionChecker {

    companion object {
        class VersionEvent {

            var version: VersionInfo? = null
                private set

            fun updateVersion(newVer: VersionInfo) {
                version = newVer
            }

        }
    }
}
