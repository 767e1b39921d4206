/*
 * Binds a YourTestsFragment's ViewPager and TabLayout by id and type from a given source, and
 * clears them again on unbind. bind wraps the target in a Binding that sets both fields in its
 * constructor. unbind nulls both fields and then drops the target, so any later unbind call throws
 * IllegalStateException.
 */
package com.taldevo.android.nima.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldevo.android.nima.R;

public class YourTestsFragment$$ViewBinder<T extends YourTestsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends YourTestsFragment> implements Unbinder {
    protected T target;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed: it throws if the id is missing from the source or the
      // view is not of the given class. The quoted field name is used in that error message.
      target.viewPager = finder.findRequiredViewAsType(source, R.id.vp_activity_home_pager, "field 'viewPager'", ViewPager.class);
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tl_activity_home_tabs, "field 'tabLayout'", TabLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is nulled at the end of the first unbind, so this check turns a second unbind
      // into an error rather than a silent no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewPager = null;
      target.tabLayout = null;

      this.target = null;
    }
  }
}
