/*
 * Binds the registration form's four text fields and its terms text to the target's fields by id.
 * It also wires the register button and the sign-in link to the target's onRegisterClick and
 * onSignInClick.
 */
package com.bradenex.danacarvey.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradenex.danacarvey.R;

public class RegisterFragment$$ViewBinder<T extends com.bradenex.danacarvey.fragment.RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_edt_email, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.register_edt_email, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.register_edt_username, "field 'edtUserName'");
    target.edtUserName = finder.castView(view, R.id.register_edt_username, "field 'edtUserName'");
    view = finder.findRequiredView(source, R.id.register_edt_password, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.register_edt_password, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.register_edt_password_cfr, "field 'edtPasswordCfr'");
    target.edtPasswordCfr = finder.castView(view, R.id.register_edt_password_cfr, "field 'edtPasswordCfr'");
    view = finder.findRequiredView(source, R.id.register_btn_term_of_use, "field 'txtTerm'");
    target.txtTerm = finder.castView(view, R.id.register_btn_term_of_use, "field 'txtTerm'");
    // The register button is looked up only to attach a listener, so no field keeps it. Its
    // description names the method, so a missing view reports which handler could not be bound.
    view = finder.findRequiredView(source, R.id.register_btn, "method 'onRegisterClick'");
    // The debouncing listener ignores further clicks until a re-enable step posted by the first
    // click has run, so a rapid double tap does not send two registration requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onRegisterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.register_tv_sign_in, "method 'onSignInClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSignInClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five field references are cleared; the click listeners set in bind stay on their
    // views.
    target.edtEmail = null;
    target.edtUserName = null;
    target.edtPassword = null;
    target.edtPasswordCfr = null;
    target.txtTerm = null;
  }
}
