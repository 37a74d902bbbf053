/*
 * Connects PlayerSettingsFragment's list view field to the view with id player_settings_listview
 * in the inflated layout, and clears that field again on unbind.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.belrofen.module.video.R;

public class PlayerSettingsFragment_ViewBinding implements Unbinder {
  private PlayerSettingsFragment target;

  @UiThread
  public PlayerSettingsFragment_ViewBinding(PlayerSettingsFragment target, View source) {
    this.target = target;

    // Throws when the layout has no view with this id or the view found is not a
    // QMUIGroupListView.
    target.mPlayerSettingsListView = Utils.findRequiredViewAsType(source, R.id.player_settings_listview, "field 'mPlayerSettingsListView'", QMUIGroupListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerSettingsFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerSettingsListView = null;
  }
}
