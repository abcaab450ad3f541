/*
 * Stores at most one customer as a JSON string under a single key, in its own preferences
 * DataStore file kept apart from the retailer store. Writing null and calling clearUser both
 * remove that key, so loadUser returns null afterwards.
 */
package fr.tallano.cwallet.cwalletsdk.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import fr.tallano.cwallet.cwalletsdk.model.Customer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Persists the current [Customer] as JSON in a dedicated DataStore.
 */
@Singleton
class UserLocalStorage @Inject constructor(
    @ApplicationContext context: Context,
) {

    private val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferencesDataStoreFile("user") }
    )

    private val moshi = Moshi.Builder().build()
    private val adapter = moshi.adapter(Customer::class.java)

    /**
     * Passing null does the same as clearUser. Any other value overwrites the previous JSON
     * completely.
     */
    suspend fun saveUser(user: Customer?) {
        dataStore.edit { preferences ->
            if (user == null) {
                preferences.remove(USER_JSON)
            } else {
                preferences[USER_JSON] = adapter.toJson(user)
            }
        }
    }

    suspend fun loadUser(): Customer? {
        // Reads one snapshot of the store and returns null before any decoding when the key is
        // absent.
        val json = dataStore.data.first()[USER_JSON] ?: return null
        return adapter.fromJson(json)
    }

    suspend fun clearUser() {
        dataStore.edit { it.remove(USER_JSON) }
    }

    companion object {
        private val USER_JSON = stringPreferencesKey("user_json")
    }
}
