package cc.solveza.hamclock;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import core.AppComponent;

/**
 * Aplikācijas sastāvdaļas, kas paši dzīvos visu aplikācijas mūžu
 */
public class BasicApp extends Application
{
    
    public AppComponent component; //Aplikācijas sastāvdaļas
    
    /**
     * Aplikācijas uzstādījumu komplekts.
     */
    @NonNull public final SharedPreferences getAppPrefs() {
    
        // The file name comes from a string resource, so every call opens the same private
        // preferences file.
        return getSharedPreferences(getString(2131951616), Context.MODE_PRIVATE);
    }
    
    @Override public final void onCreate()
    {
        super.onCreate();
        // The component is created once per process here; anything reading it before onCreate sees
        // null.
        component = new AppComponent(9);
    }
    
    /**
     * Datu izgūšana no aplikācijas resursiem, izmantojot pielietojuma konteksta resursus.
     *
     * @return Resursu objekts aplikācijai
     */
    @NonNull public final Resources getAppResources()
    {
        return getApplicationContext().getResources();
    }
    
}
