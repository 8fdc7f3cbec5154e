/*
 * Wires a MessageFragment to its inflated layout. The constructor looks up the unread text and the
 * four menu rows, stores them in the fragment's fields, and gives each row a debouncing click
 * listener that forwards to MessageFragment.onClick. unbind reverses this: it nulls the fragment's
 * fields, detaches every listener and drops its own references, and it may be called only once.
 */
package com.zenvetia.diibear.module.message.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment messageFragment, View view) {
    this.target = messageFragment;
    messageFragment.comBookUnReadText = Utils.findRequiredViewAsType(view, R.id.text_msg_com_book_unread, "field 'comBookUnReadText'", TextView.class);
    // findRequiredView throws when the id is absent, and the message names both the field and
    // onClick so the error points at what needed the view. castView then checks the RelativeLayout
    // type separately.
    View happening = Utils.findRequiredView(view, R.id.rel_layout_happening, "field 'relLayoutHappening' and method 'onClick'");
    messageFragment.relLayoutHappening = Utils.castView(happening, R.id.rel_layout_happening, "field 'relLayoutHappening'", RelativeLayout.class);

    // Kept in a field so that unbind can detach this listener later.
    happeningView = happening;
    // Butter Knife's debouncing listener ignores clicks that arrive before it re-enables itself on
    // the main thread after a click, so a quick double tap runs onClick once.
    happeningView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        messageFragment.onClick(p0);
      }
    });
    View weeklyUpdate = Utils.findRequiredView(view, R.id.rel_layout_weekly_update, "field 'relWeeklyUpdate' and method 'onClick'");
    messageFragment.relWeeklyUpdate = Utils.castView(weeklyUpdate, R.id.rel_layout_weekly_update, "field 'relWeeklyUpdate'", RelativeLayout.class);

    weeklyUpdateView = weeklyUpdate;
    weeklyUpdateView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        messageFragment.onClick(p0);
      }
    });
    View commBook = Utils.findRequiredView(view, R.id.rel_layout_comm_book, "field 'relCommBook' and method 'onClick'");
    messageFragment.relCommBook = Utils.castView(commBook, R.id.rel_layout_comm_book, "field 'relCommBook'", RelativeLayout.class);

    commBookView = commBook;
    commBookView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        messageFragment.onClick(p0);
      }
    });
    View survey = Utils.findRequiredView(view, R.id.rel_layout_survey, "field 'relSurvey' and method 'onClick'");
    messageFragment.relSurvey = Utils.castView(survey, R.id.rel_layout_survey, "field 'relSurvey'", RelativeLayout.class);

    surveyView = survey;
    surveyView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        messageFragment.onClick(p0);
      }
    });
  }
  /**
   * Declared after the constructor but assigned inside it; unbind needs these to remove the
   * listeners.
   */
  private View happeningView, weeklyUpdateView, commBookView, surveyView;

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // target doubles as the bound flag, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comBookUnReadText = null;
    target.relLayoutHappening = null;
    target.relWeeklyUpdate = null;
    target.relCommBook = null;
    target.relSurvey = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners that capture the fragment.
    happeningView.setOnClickListener(null);
    happeningView = null;
    weeklyUpdateView.setOnClickListener(null);
    weeklyUpdateView = null;
    commBookView.setOnClickListener(null);
    commBookView = null;
    surveyView.setOnClickListener(null);
    surveyView = null;
  }
}
