/*
 * Caches a retailer list and the id of the current retailer in one preferences DataStore file,
 * keeping the whole list as a single JSON string made by a Moshi list adapter. The list and the id
 * are saved and loaded by separate suspend calls, so neither is checked against the other. Each
 * load reads one snapshot with first() and returns an empty list or null when nothing has been
 * stored.
 */
package fr.tallano.cwallet.cwalletsdk.data.local

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import dagger.hilt.android.qualifiers.ApplicationContext
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class RetailersLocalStorage @Inject constructor(
    @ApplicationContext context: Context,
) {

    /**
     * A DataStore file should have only one active instance per process, so creating it here
     * relies on this class being a singleton.
     */
    private val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferencesDataStoreFile("retailers") }
    )

    private val moshi = Moshi.Builder().build()
    private val listType = Types.newParameterizedType(List::class.java, Retailer::class.java)
    /**
     * lenient() lets the adapter read back JSON that strict parsing would reject.
     */
    private val adapter = moshi.adapter<List<Retailer>>(listType).lenient()

    suspend fun saveRetailers(retailers: List<Retailer>) {
        // The list is converted to JSON before the edit starts, so the transaction only writes one
        // string and replaces any earlier list.
        val json = adapter.toJson(retailers)
        dataStore.edit { preferences ->
            preferences[RETAILERS_JSON] = json
            Log.d(LOG_TAG, "saveRetailers: $retailers")
        }
    }

    suspend fun loadRetailers(): List<Retailer> {
        val json = dataStore.data.first()[RETAILERS_JSON]
        Log.d(LOG_TAG, "loadRetailers: jsonIsNull=${json == null} length=${json?.length ?: 0}")
        // A missing key gives an empty list, and so does stored JSON that decodes to null.
        return json?.let { adapter.fromJson(it) } ?: emptyList()
    }

    suspend fun saveCurrentRetailerId(id: String) {
        dataStore.edit { preferences ->
            preferences[CURRENT_RETAILER_ID] = id
            Log.d(LOG_TAG, "saveCurrentRetailerId: $id")
        }
    }

    /**
     * Returns null until saveCurrentRetailerId has run at least once.
     */
    suspend fun loadCurrentRetailerId(): String? {
        val id = dataStore.data.first()[CURRENT_RETAILER_ID]
        Log.d(LOG_TAG, "loadCurrentRetailerId: $id")
        return id
    }

    companion object {
        private const val LOG_TAG = "RetailersLocalStorage"
        private val RETAILERS_JSON = stringPreferencesKey("retailers_json")
        private val CURRENT_RETAILER_ID = stringPreferencesKey("current_retailer_id")
    }
}
