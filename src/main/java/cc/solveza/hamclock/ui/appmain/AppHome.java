/*
 * Builds the home screen's view and wires it to state when z is called. z first fetches
 * HomeViewModel and SettingsViewModel through providers made from what L() returns. It then
 * inflates the layout, checks that four MaterialCardView children and a FrameLayout exist, and
 * wraps them in a LayoutBinding. Next it adds a TimerFragment into the frame, observes a stored
 * integer preference, registers fragmentListener against the view lifecycle and attaches a
 * HomeLifecycleObserver. A clears binding after super.A(), so binding is non-null only between a
 * successful z and A.
 */
package cc.solveza.hamclock.ui.appmain;

import O.n_2;

import W1.d_2;
import W1.m_2;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.C_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.u_2;

import cc.solveza.hamclock.BasicApp;

import com.google.android.material.card.MaterialCardView;

import data.EventDao;

import g.j_2;

import g0.I_2;
import g0.Q_2;
import g0.a_2;
import g0.s_2;

import homeui.HomeLifecycleObserver;
import homeui.HomeMenuProvider;
import homeui.HomeStateObserver;
import homeui.ValueObserver;

import java.util.HashMap;

import timer.TimerFragment;

import viewbinding.LayoutBinding;

import viewmodel.HomeViewModel;
import viewmodel.SettingsViewModel;

public class AppHome extends s_2
{
    
    /**
     * Built once per instance from the runtime class, for example "TAG AppHome" for this class, or
     * the subclass's simple name for a subclass.
     */
    @NonNull public final String logTag = "TAG ".concat(getClass().getSimpleName());
    
    public LayoutBinding binding;
    
    public HomeViewModel homeViewModel;
    
    public SettingsViewModel settingsViewModel;
    
    @Override public final View z(@NonNull LayoutInflater inflater, ViewGroup container)
    {
        //ViewModel Part -
        j_2 activity = L();
        ViewModelStore store = activity.c();
        ViewModelProvider.Factory factory = activity.f();
        j0.d_2 extras = activity.a();
        Q0.s_2 provider = new Q0.s_2(store, factory, extras);
        d_2 homeModelClass = m_2.a(HomeViewModel.class);
        String homeModelName = homeModelClass.b();
        if (homeModelName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is the fixed prefix plus the class name from b(), so each request for
        // HomeViewModel from the same store uses the same key. A null name, which the message ties
        // to local and anonymous classes, is rejected before the key is built.
        homeViewModel = (HomeViewModel) provider.h(homeModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(homeModelName));
    
        j_2 settingsActivity = L();
        ViewModelStore settingsStore = settingsActivity.c();
        ViewModelProvider.Factory settingsFactory = settingsActivity.f();
        j0.d_2 settingsExtras = settingsActivity.a();
        Q0.s_2 settingsProvider = new Q0.s_2(settingsStore, settingsFactory, settingsExtras);
        d_2 settingsModelClass = m_2.a(SettingsViewModel.class);
        String settingsModelName = settingsModelClass.b();
        if (settingsModelName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same steps as for HomeViewModel, repeated with a fresh L() call and provider; only the
        // class and the field assigned differ.
        settingsViewModel = (SettingsViewModel) settingsProvider.h(settingsModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(settingsModelName));
    
        //UI Part -
        View root = inflater.inflate(2131558432, container, false);
        // missingId always holds the ID about to be checked, so when a lookup returns null the
        // exception below names that exact view. For example, if the first two cards are found and
        // the third is not, the message names the third card's ID.
        int missingId = 2131362038;
        if ((MaterialCardView) EventDao.findChildViewById(root, 2131362038) != null) {
            missingId = 2131362039;
            if ((MaterialCardView) EventDao.findChildViewById(root, 2131362039) != null) {
                missingId = 2131362040;
                if ((MaterialCardView) EventDao.findChildViewById(root, 2131362040) != null) {
                    missingId = 2131362041;
                    if ((MaterialCardView) EventDao.findChildViewById(root, 2131362041) != null) {
                        missingId = 2131362044;
                        FrameLayout frame = (FrameLayout) EventDao.findChildViewById(root, 2131362044);
                        if (frame != null) {
                            binding = new LayoutBinding((ConstraintLayout) root, 5, frame);
    
                            //FRAGMENTS
                            Q_2 viewOwner = p();
                            I_2 fragmentManager = i();
                            a_2 transaction = new a_2(fragmentManager);
                            Bundle arguments = new Bundle();
                            // Both values go into the bundle before it is passed to the fragment
                            // through S: arg_dur is 600 and arg_tick is 60.
                            arguments.putInt("arg_dur", 600);
                            arguments.putInt("arg_tick", 60);
                            s_2 timerFragment = new TimerFragment();
                            timerFragment.S(arguments);
                            // The frame's own ID is used as the container, so the fragment lands
                            // in the FrameLayout checked last, under the tag "zvonce".
                            transaction.i(((FrameLayout) binding.frame).getId(), timerFragment, "zvonce");
                            transaction.e(false);
    
                            BasicApp app = homeViewModel.app;
                            // Falls back to 3 when no value is stored under that key in the app's
                            // preferences.
                            int prefValue = app.getAppPrefs().getInt(app.getString(2131951841), 3);
                            new C_2(Integer.valueOf(prefValue)).e(viewOwner, new ValueObserver(0, this));
    
                            Q0.s_2 menuHelper = L().c;
                            viewOwner.g();
                            u_2 viewLifecycle = viewOwner.e;
                            HashMap currentContainers = (HashMap) menuHelper.d_3;
                            HomeMenuProvider listener = this.fragmentListener;
                            // Removing any earlier entry for the same listener first keeps one
                            // entry per listener. If z runs again, the old container's b is passed
                            // to f on its a and then set to null before the new entry is put.
                            n_2 previousContainer = (n_2) currentContainers.remove(listener); //Iepriekšējā novērotāja noņemšana
                            if (previousContainer != null) {
                                previousContainer.a.f(previousContainer.b);
                                previousContainer.b = null;
                            }
                            O.m_2 removalObserver = new O.m_2(menuHelper, 0, listener);
                            // The new entry pairs the view lifecycle with a removal observer built
                            // from this menu helper and listener.
                            currentContainers.put(listener, new n_2(viewLifecycle, removalObserver));
    
                            // g() is called on viewOwner before each read of its e field, here and
                            // at the menu step above; keep that order if these steps move.
                            viewOwner.g();
                            viewOwner.e.a(new HomeLifecycleObserver(this, viewOwner));
                            return (ConstraintLayout) binding.root;
                        }
                    }
                }
            }
        }
        // Only reached when one of the five lookups fails; getResourceName turns the missing ID
        // into its resource name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    /**
     * Skats iznīcināts - atbrīvojam piesaisti
     */
    @Override public final void A()
    {
        super.A();
        // After this, binding stays null until z runs again, so any code reaching binding outside
        // that span must handle null.
        binding = null;
    }
    
    /**
     * Created once with this instance and used as the map key at the menu step. Because the field
     * is final, the same object is looked up on each z call, which lets the earlier entry be found
     * and removed.
     */
    @NonNull public final HomeMenuProvider fragmentListener = new HomeMenuProvider(0, this);
    
    @NonNull public final HomeStateObserver stateObserver = new HomeStateObserver(this);
    
    @Nullable public ActionMode actionMode;
    
}
