/*
 * Sets up a screen with a button, a list and a text view, and wires the list to viewModel data. y
 * must run before z, because z registers observers on the viewModel that y creates. z inflates the
 * view and checks that all three views are present. It then gives the list a layout manager, an
 * item animator and an adapter built on itemListener. It also attaches a touch helper built from
 * swipeCallback to the list. A sets binding to null, so binding holds views only between z and A.
 */
package cc.solveza.hamclock.ui.managenotes;

import B.b_2;

import Q0.e_2;

import U0.a_2;
import U0.c_2;
import U0.f_2;

import V0.j_2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.solveza.hamclock.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import g0.Q_2;
import g0.s_2;

import java.util.ArrayList;

import t0.A_2;
import t0.C_2;
import t0.D_2;
import t0.W_2;
import t0.o_2;
import t0.z_2;

public class ManageNotes_frag extends s_2
{
	public f_2 adapter;
	public Q0.s_2 binding;
	public final c_2 swipeCallback = new c_2(this);
	public final b_2 itemListener = new b_2(16, this);
	public j_2 viewModel;

	@Override
	public final void A()
	{
		D = true;
		// Dropping the binding releases the inflated views; z is the place here that assigns it
		// again.
		this.binding = null;
	}

	@Override
	public final void y(Bundle bundle)
	{
		super.y(bundle);
		Z0.b_2 factory = new Z0.b_2(L().getApplication(), 7);
		// The model is obtained here rather than in z, so it exists before z subscribes to it.
		this.viewModel = (j_2) new b_2(this, factory).s(j_2.class);
	}

	@Override
	public final View z(LayoutInflater layoutInflater, ViewGroup viewGroup)
	{
		View root = layoutInflater.inflate(2131558467, viewGroup, false);
		int i = R.id.btnAdd;
		// Each lookup first records its ID in i, so a failed lookup names the exact view that was
		// missing.
		FloatingActionButton btnAdd = (FloatingActionButton) e_2.y(root, R.id.btnAdd);
		if (btnAdd != null) {
			i = R.id.recyclerView;
			RecyclerView recyclerView = (RecyclerView) e_2.y(root, R.id.recyclerView);
			if (recyclerView != null) {
				i = R.id.textView;
				TextView tv = (TextView) e_2.y(root, R.id.textView);
				if (tv != null) {
					// The text view is only checked for presence and is not passed in. Later code
					// casts b to the root, c to the button and d_3 to the list, so the argument
					// order must match those reads.
					this.binding = new Q0.s_2((Object) (ConstraintLayout) root,
							(Object) btnAdd,
							(Object) recyclerView,
							5);
					LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
					((RecyclerView) this.binding.d_3).setLayoutManager(linearLayoutManager);
					W_2 animator = new o_2();
					// Both fields are set to 250 before the animator is given to the list.
					animator.c = 250L;
					animator.d = 250L;
					this.adapter = new f_2(this.itemListener);
					((RecyclerView) this.binding.d_3).setItemAnimator(animator);
					((RecyclerView) this.binding.d_3).setAdapter(this.adapter);
					D_2 touchHelper = new D_2(this.swipeCallback);
					RecyclerView recyclerView2 = (RecyclerView) this.binding.d_3;
					// attach the touch helper to the list, detaching it from any previous one first
					if (touchHelper.r != recyclerView2) {
						// The same touch listener object is removed from the old list and added to
						// the new one, so the helper never stays registered on two lists.
						final z_2 touchListener = touchHelper.z;
						if (touchHelper.r != null) {
							touchHelper.r.e0(touchHelper);
							touchHelper.r.q.remove(touchListener);
							if (touchHelper.r.r == touchListener) {
								touchHelper.r.r = null;
							}
							if (touchHelper.r.C != null) {
								touchHelper.r.C.remove(touchHelper);
							}
							ArrayList p;
							int size;
							A_2 animation;
							for (p = touchHelper.p, size = p.size() - 1; size >= 0; --size) {
								animation = (A_2) p.get(0);
								animation.g.cancel();
								touchHelper.m.e(animation.e);
							}
							// p is emptied after the loop, so no entries from the previous
							// attachment are left.
							p.clear();
							touchHelper.w = null;
							if (touchHelper.t != null) {
								touchHelper.t.recycle();
								touchHelper.t = null;
							}
							if (touchHelper.y != null) {
								touchHelper.y.a = false;
								touchHelper.y = null;
							}
							if (touchHelper.x != null) {
								touchHelper.x = null;
							}
						}
						touchHelper.r = recyclerView2;
						// The two dimensions and the touch slop come from the new list's resources
						// and context, so they are recomputed on every attach.
						final Resources resources = recyclerView2.getResources();
						touchHelper.f = resources.getDimension(2131165343);
						touchHelper.g = resources.getDimension(2131165342);
						touchHelper.q = ViewConfiguration.get(touchHelper.r.getContext()).getScaledTouchSlop();
						touchHelper.r.i(touchHelper);
						touchHelper.r.q.add(touchListener);
						// C is created only on first use, which is why the detach path above
						// checks it for null.
						if (touchHelper.r.C == null) {
							touchHelper.r.C = new ArrayList<>();
						}
						touchHelper.r.C.add(touchHelper);
						touchHelper.y = new C_2(touchHelper);
						// y is cast to a gesture listener here, so C_2 must implement that
						// interface or the cast fails.
						touchHelper.x = new GestureDetector(touchHelper.r.getContext(), (GestureDetector.OnGestureListener) touchHelper.y);
					}
					final Q_2 owner = this.p();
					// The two observers share this fragment and differ only in the index 0 or 1
					// passed to a_2.
					this.viewModel.e.e(owner, new a_2(this, 0));
					this.viewModel.k.e(owner, new a_2(this, 1));
					((FloatingActionButton) this.binding.c).setOnClickListener((View.OnClickListener) new U0.b_2(0, this));
					return (ConstraintLayout) this.binding.b;
				}
			}
		}
		// For example, if the button is found but the list is not, i holds R.id.recyclerView and
		// the message names that view.
		String name = root.getResources().getResourceName(i);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
