/*
 * Wires the four sign-in widgets into a SignInFragment and clears them again. bind looks up each
 * view by id in source through the Finder, which requires the view to exist, and casts it into the
 * matching field. unbind nulls the same four fields so the fragment stops holding those views.
 */
package com.bradenex.danacarvey.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bradenex.danacarvey.R;

public class SignInFragment$$ViewBinder<T extends SignInFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sign_in_edt_email, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.sign_in_edt_email, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.sign_in_edt_password, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.sign_in_edt_password, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.sign_in_btn_register, "field 'btnRegister'");
    target.btnRegister = finder.castView(view, R.id.sign_in_btn_register, "field 'btnRegister'");
    view = finder.findRequiredView(source, R.id.sign_in_btn, "field 'btnSignIn'");
    target.btnSignIn = finder.castView(view, R.id.sign_in_btn, "field 'btnSignIn'");
  }

  @Override
  public void unbind(T target) {
    // Releases each view reference set in bind; the fields stay null until bind runs again.
    target.edtEmail = null;
    target.edtPassword = null;
    target.btnRegister = null;
    target.btnSignIn = null;
  }
}
