/*
 * Maps an inflated layout's root view to a generated binding object for nine layouts. b looks up
 * the layout resource ID in layoutIds to get a case number from 1 to 9. It then checks the root
 * view's tag against the expected "layout/<name>_0" string before building the binding. An unknown
 * layout gives null, and a missing or wrong tag throws. a returns a list holding one other mapper.
 * For cases 6 to 9 the binding is set up inline: child views are taken by position from an array,
 * dirtyFlags is set, and o0 is called before returning.
 */
package cc.solveza.hamclock;

import Y.b_2;
import Y.g_2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import databinding.CasovnikEditDlgBinding;
import databinding.EventReminderBinding;
import databinding.GridCalcBinding;
import databinding.GridCalcDlgBinding;
import databinding.HamEventDlgBinding;
import databinding.ManageNotesItemBinding;
import databinding.NotaEditDlgBinding;
import databinding.NotaFragBinding;
import databinding.TajlBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Izklāsta XML failu piesaiste ģenerētajām datu piesaistes klasēm.
 */
public class DataBinderMapperImpl extends b_2 {
    
    /**
     * Keys are layout resource IDs and values are the case numbers used in b. The capacity of 9
     * matches the nine entries put below, and any ID not put here reads back as 0.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(9);
    
    static { //Izklāsta resursa ID -> iekšējais numurs
        // Each number must match its case label in b, so adding a layout means adding a put here
        // and a case there with a new number.
        layoutIds.put(R.layout.casovnik_edit_dlg, 1);
        layoutIds.put(R.layout.event_reminder, 2);
        layoutIds.put(R.layout.grid_calc, 3);
        layoutIds.put(R.layout.grid_calc_dlg, 4);
        layoutIds.put(R.layout.ham_event_dlg, 5);
        layoutIds.put(R.layout.manage_notes_item, 6);
        layoutIds.put(R.layout.nota_edit_dlg, 7);
        layoutIds.put(R.layout.nota_frag, 8);
        layoutIds.put(R.layout.tajl, 9);
    }
    
    /**
     * Returns a new one-element list on every call, holding a new instance of the data binding
     * library's base adapters mapper.
     */
    @Override public final List a() {
        
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
    
    /**
     * Returns null when layoutId is not in layoutIds. Otherwise the view must carry a non-null tag
     * equal to the expected string or an exception is thrown, so a known layout never yields null.
     */
    @Override
    public final g_2 b(View view, int layoutId) {
        
        // SparseIntArray.get returns 0 for a missing key, and the case numbers start at 1, so 0
        // can only mean the layout is not handled here. For example, R.layout.grid_calc gives 3,
        // while any other layout ID gives 0 and b returns null at the end.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A null tag is rejected before the switch with its own message, so each case below
            // only compares a non-null tag.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
    
                case 1: {
                    // The tag must equal this string exactly; a root from this layout whose tag
                    // differs, even only in its suffix, is rejected with the received tag in the
                    // message.
                    if ("layout/casovnik_edit_dlg_0".equals(tag)) {
                        return new CasovnikEditDlgBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for casovnik_edit_dlg is invalid. Received: " + tag);
                }
    
                case 2: {
                    if ("layout/event_reminder_0".equals(tag)) {
                        return new EventReminderBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for event_reminder is invalid. Received: " + tag);
                }
    
                case 3: {
                    if ("layout/grid_calc_0".equals(tag)) {
                        return new GridCalcBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for grid_calc is invalid. Received: " + tag);
                }
    
                case 4: {
                    if ("layout/grid_calc_dlg_0".equals(tag)) {
                        return new GridCalcDlgBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for grid_calc_dlg is invalid. Received: " + tag);
                }
    
                case 5: {
                    if ("layout/ham_event_dlg_0".equals(tag)) {
                        return new HamEventDlgBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for ham_event_dlg is invalid. Received: " + tag);
                }
    
                case 6: {
                    if ("layout/manage_notes_item_0".equals(tag)) {
                        // Indices 0 to 5 are read from the array l0 returns, which was asked for
                        // with 6 and ManageNotesItemBinding.viewsWithIds. Each cast throws
                        // ClassCastException if a position holds another view type.
                        Object[] views = g_2.l0(view, 6, ManageNotesItemBinding.viewsWithIds);
                        MaterialCardView cardView = (MaterialCardView) views[0];
                        ImageButton imageButton5 = (ImageButton) views[5];
                        ImageButton imageButton1 = (ImageButton) views[1];
                        TextView textView2 = (TextView) views[2];
                        TextView textView3 = (TextView) views[3];
                        TextView textView4 = (TextView) views[4];
                        // The constructor takes the views in its own order rather than array
                        // order: the card, button 5, text 2, then text 4.
                        ManageNotesItemBinding binding = new ManageNotesItemBinding(view, cardView, imageButton5, textView2, textView4);
                        // dirtyFlags is first set to -1, with every bit on, and then narrowed to
                        // one bit inside the binding's lock before o0 runs. Here the final value
                        // is 8, while nota_edit_dlg and nota_frag use 2 and tajl uses 1.
                        binding.dirtyFlags = -1L;
                        binding.itemCard.setTag(null);
                        view.setTag(2131361966, binding); //Saite no saknes skata uz piesaisti
                        synchronized (binding) {
                            binding.dirtyFlags = 8L;
                        }
                        binding.o0();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for manage_notes_item is invalid. Received: " + tag);
                }
    
                case 7: {
                    if ("layout/nota_edit_dlg_0".equals(tag)) {
                        // Same pattern with 13 slots. The constructor receives the four edit
                        // texts, then the buttons in the order 8, 6, 9, 5, then text view 7.
                        Object[] views = g_2.l0(view, 13, NotaEditDlgBinding.viewsWithIds);
                        Barrier barrier = (Barrier) views[10];
                        EditText editText1 = (EditText) views[1];
                        EditText editText2 = (EditText) views[2];
                        EditText editText3 = (EditText) views[3];
                        EditText editText4 = (EditText) views[4];
                        Guideline guideline11 = (Guideline) views[11];
                        Guideline guideline12 = (Guideline) views[12];
                        ImageButton imageButton8 = (ImageButton) views[8];
                        ImageButton imageButton6 = (ImageButton) views[6];
                        ImageButton imageButton9 = (ImageButton) views[9];
                        ImageButton imageButton5 = (ImageButton) views[5];
                        TextView textView7 = (TextView) views[7];
                        NotaEditDlgBinding binding = new NotaEditDlgBinding(view, editText1, editText2, editText3, editText4, imageButton8, imageButton6, imageButton9, imageButton5, textView7);
                        binding.dirtyFlags = -1L;
                        ((ScrollView) views[0]).setTag(null);
                        // manage_notes_item and nota_frag put the binding on the root as a keyed
                        // tag directly, while this layout and tajl hand the root to q0 instead.
                        binding.q0(view);
                        synchronized (binding) {
                            binding.dirtyFlags = 2L;
                        }
                        binding.o0();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nota_edit_dlg is invalid. Received: " + tag);
                }
    
                case 8: {
                    if ("layout/nota_frag_0".equals(tag)) {
                        Object[] views = g_2.l0(view, 7, NotaFragBinding.viewsWithIds);
                        MaterialButton materialButton3 = (MaterialButton) views[3];
                        ImageButton imageButton6 = (ImageButton) views[6];
                        ImageButton imageButton5 = (ImageButton) views[5];
                        ImageButton imageButton4 = (ImageButton) views[4];
                        ConstraintLayout constraintLayout = (ConstraintLayout) views[0];
                        ScrollView scrollView = (ScrollView) views[1];
                        TextView textView2 = (TextView) views[2];
                        NotaFragBinding binding = new NotaFragBinding(view, materialButton3, imageButton6, imageButton5, imageButton4, constraintLayout, scrollView, textView2);
                        binding.dirtyFlags = -1L;
                        // The tag on the root layout view is cleared after the binding is built,
                        // matching what the other cases do with the view at position 0.
                        binding.rootLayout.setTag(null);
                        view.setTag(2131361966, binding); //Saite no saknes skata uz piesaisti
                        synchronized (binding) {
                            binding.dirtyFlags = 2L;
                        }
                        binding.o0();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nota_frag is invalid. Received: " + tag);
                }
    
                case 9: {
                    if ("layout/tajl_0".equals(tag)) {
                        // tajl passes 1 and no ID array, so only position 0 is read, and the
                        // binding is built from the root alone with null and 0 as its other
                        // arguments.
                        Object[] views = g_2.l0(view, 1, null);
                        TajlBinding binding = new TajlBinding(null, view, 0);
                        binding.dirtyFlags = -1L;
                        ((NestedScrollView) views[0]).setTag(null);
                        binding.q0(view);
                        synchronized (binding) {
                            binding.dirtyFlags = 1L;
                        }
                        binding.o0();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for tajl is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutIds has no entry for layoutId, because every case from 1 to 9
        // returns or throws.
        return null;
    }
}
