/*
 * Connects SecurityQuestionActivity to its layout. The constructor finds each required view in the
 * source view by id and stores it in the activity's matching field. It also gives the two buttons
 * and the question row click listeners that all call onViewClicked. unbind reverses this by
 * clearing the fields and listeners; it may run once only, since a second call finds target
 * already null and throws IllegalStateException.
 */
package com.valrevik.lockscreen.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevik.lockscreen.R;

public class SecurityQuestionActivity_ViewBinding<T extends SecurityQuestionActivity> implements Unbinder {
  protected T target;

  /**
   * Views that carry click listeners are kept here so unbind can detach those listeners.
   */
  private View btnLeftView;

  private View btnRightView;

  private View rlQuestionView;

  public SecurityQuestionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A view that is missing or of another type fails here with an error naming the field, rather
    // than later as a null or cast error.
    target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTvQuestion'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mEtAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'mEtAnswer'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
    target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", Button.class);
    btnLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // Confirm does not save or compare twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", Button.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The row is looked up only for its click handler and gets no field on the activity, so
    // rlQuestionView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.rl_question, "method 'onViewClicked'");
    rlQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvQuestion = null;
    target.mIvArrow = null;
    target.mEtAnswer = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity after unbinding.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    rlQuestionView.setOnClickListener(null);
    rlQuestionView = null;

    this.target = null;
  }
}
