/*
 * Stores replay settings in a private SharedPreferences file and serves them through the server,
 * tenant, beacon, monitoring and session config interfaces. Each setter writes one key through the
 * core-ktx edit helper, which applies asynchronously by default. Each getter reads the same key
 * and returns a fixed default when the key is absent. The file is opened lazily on first access,
 * so building the store does no disk work. Session timeout is the exception: it is never stored
 * and always comes from a constant.
 */
package app.config2

import android.content.Context
import androidx.core.content.edit
import app.events.LongDelegateUtil
import app.support.DataRequest

class ReplayConfigStore(context: Context) : ServerConfig, TenantConfiguration,
    BeaconConfig,
    MonitoringConfig,
    SessionConfig {

        /**
         * lazy synchronizes its first access by default, and the constructor's context is held by
         * the initializer until then.
         */
        private val preferences by lazy {
            context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE
            )
        }



        /**
         * The enum constant's name is stored, so renaming a constant breaks reading values already
         * saved.
         */
        fun setTransmissionMode(transmissionMode : TransmissionMode) {
            preferences.edit {
                putString(KEY_TRANSMISSION, transmissionMode.name)
            }
        }




        /**
         * Returns ALWAYS when the key is absent; a stored name that matches no constant makes
         * valueOf throw IllegalArgumentException.
         */
        override fun getTransmissionMode() : TransmissionMode =
            preferences.getString(KEY_TRANSMISSION, null)
                ?.let { TransmissionMode.valueOf(it) } ?: TransmissionMode.ALWAYS



        override fun getMaxBeaconSize() : Int {
            return preferences.getInt(KEY_BEACON_SIZE, DEFAULT_MAX_BEACON_SIZE)
        }
        fun setMaxBeaconSize(maxBeaconSize: Int) {
            preferences.edit{putInt(KEY_BEACON_SIZE, maxBeaconSize)}
        }

        /**
         * Returns 0 until a value is set.
         */
        override fun getSelfMonitoring(): Int {
            return preferences.getInt(KEY_SELF_MONITORING, 0)
        }

        fun setSelfMonitoring(selfMonitoring: Int) {
            preferences.edit{putInt(KEY_SELF_MONITORING, selfMonitoring)}
        }

        /**
         * Returns null until setAppId has run.
         */
        override fun getAppId(): String? {
            return preferences.getString(KEY_APP_ID, null)
        }

        fun setAppId(appId: String) {
            preferences.edit{putString(KEY_APP_ID, appId)}
        }

        /**
         * The stored value, or Long.MAX_VALUE when absent, is passed through
         * LongDelegateUtil.delegate before it is returned.
         */
        override fun getLongRetentionTime(): Long {
            return LongDelegateUtil.delegate(preferences.getLong(KEY_LONG_RETENTION_TIME, Long.MAX_VALUE))
        }

        fun setLongRetentionTime(longRetention: Long) {
            preferences.edit{putLong(KEY_LONG_RETENTION_TIME, longRetention)}
        }




    override fun getServerUrl(): String? {
        return preferences.getString(KEY_SERVER_URL, null)
    }

    /**
     * Returns 1 until a value is set; getProtocolVersion uses the same default.
     */
    override fun getServerId(): Int {
        return preferences.getInt(KEY_SERVER_ID, 1)
    }

    override fun getProtocolVersion(): Int {
        return preferences.getInt(KEY_PROTOCOL_VERSION, 1)
    }
    fun setServerUrl(serverUrl: String) {
        preferences.edit{putString(KEY_SERVER_URL, serverUrl)}
    }

    fun setServerId(serverId: Int) {
        preferences.edit{putInt(KEY_SERVER_ID, serverId)}
    }

    fun setProtocolVersion(version: Int) {
        preferences.edit{putInt(KEY_PROTOCOL_VERSION, version)}
    }

    /**
     * Reads no preference, and no setter exists for it.
     */
    override fun getSessionTimeout(): Long {
        return  LongDelegateUtil.delegate(DEFAULT_SESSION_TIMEOUT)

    }

    /**
     * Returns true when the key was never written.
     */
    override fun isCertificateValidation(): Boolean {
        return preferences.getBoolean(KEY_CERTIFICATE_VALIDATION, true)
    }

    fun setCertificateValidation(value: Boolean) {
        preferences.edit{putBoolean(KEY_CERTIFICATE_VALIDATION, value)}

    }
    /**
     * Changing PREF_NAME or any key makes values already stored unreachable, and getters then
     * return their defaults.
     */
    companion object {
        private const val PREF_NAME = "session_replay_preferences"

        private const val KEY_APP_ID = "app_id"
        private const val KEY_CERTIFICATE_VALIDATION = "certificate_validation"
        private const val KEY_PROTOCOL_VERSION = "protocol_version"
        private const val KEY_LONG_RETENTION_TIME = "long_retention_time"
        private const val KEY_BEACON_SIZE = "max_beacon_size"
        private const val KEY_SELF_MONITORING = "selfmonitoring"
        private const val KEY_SERVER_ID = "server_id"
        private const val KEY_TRANSMISSION = "transmission_mode"
        private const val KEY_SERVER_URL = "server_url"
        /**
         * Not const because it is computed by a function call at class initialization.
         */
        private val DEFAULT_MAX_BEACON_SIZE = DataRequest.toBytes(150)
        private const val DEFAULT_SESSION_TIMEOUT = 600_000L

    }

}
