/*
 * Persists one integer under key "Lisence" in a private SharedPreferences file of the same name,
 * seeding it with 1 the first time an instance finds no stored value. getLisence reads the
 * preferences rather than the cached field, and setLisence commits synchronously.
 */
package com.taltador.khubbebin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MyLicenseStore {
    Context context_temp;
    int lisence;
    SharedPreferences.Editor editor_License;
    SharedPreferences sharedPref_Lisence;

    MyLicenseStore(Context context) {
        this.context_temp = context;
        this.sharedPref_Lisence = context.getSharedPreferences("Lisence", 0);
        this.editor_License = sharedPref_Lisence.edit();
        this.lisence = this.sharedPref_Lisence.getInt("Lisence", -1);

        Log.d("shared cuns", "lisence = " + lisence);
        if (this.lisence == -1) {
            this.lisence = 1;
            this.editor_License.putInt("Lisence", this.lisence);
            this.editor_License.commit();
        }
    }

    public int getLisence() {
        Log.d("shared get", "lisence = " + lisence);
        // Returns the stored value, which can differ from the logged field if another instance
        // wrote since; -1 only if the key has been removed.
        return this.sharedPref_Lisence.getInt("Lisence", -1);
    }

    public void setLisence(int lisenceCode) {
        this.sharedPref_Lisence = context_temp.getSharedPreferences("Lisence", 0);
        this.editor_License = sharedPref_Lisence.edit();
        this.lisence = lisenceCode;
        this.editor_License.putInt("Lisence", this.lisence);
        this.editor_License.commit();
        Log.d("shared set", "lisence = " + lisence);
    }
}//MyLicenseStore
