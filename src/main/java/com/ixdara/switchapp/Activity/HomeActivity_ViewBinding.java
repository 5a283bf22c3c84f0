/*
 * Connects HomeActivity's annotated fields to the views of its layout and releases them again
 * through ButterKnife's Unbinder interface. The constructor looks up each of the twelve views by
 * id under a root view and assigns it to the matching field. unbind sets the same fields back to
 * null and can run only once.
 */
package com.ixdara.switchapp.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdara.switchapp.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Uses the window's decor view as the root, so any view in the activity's content can be found.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted field name appears only in that error message.
    target.send = Utils.findRequiredViewAsType(source, R.id.layout_send, "field 'send'", LinearLayout.class);
    target.receive = Utils.findRequiredViewAsType(source, R.id.layout_receive, "field 'receive'", LinearLayout.class);
    target.transaction = Utils.findRequiredViewAsType(source, R.id.layout_transaction, "field 'transaction'", LinearLayout.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'share'", LinearLayout.class);
    target.ChangePass = Utils.findRequiredViewAsType(source, R.id.change_password, "field 'ChangePass'", LinearLayout.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.imNavigation = Utils.findRequiredViewAsType(source, R.id.im_navigation, "field 'imNavigation'", ImageView.class);
    target.findPin = Utils.findRequiredViewAsType(source, R.id.find_pin_number, "field 'findPin'", LinearLayout.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ImageView.class);
    target.BalanceCoin = Utils.findRequiredViewAsType(source, R.id.balance_coin, "field 'BalanceCoin'", TextView.class);
    target.lvTransaction = Utils.findRequiredViewAsType(source, R.id.lv_transaction, "field 'lvTransaction'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.send = null;
    target.receive = null;
    target.transaction = null;
    target.share = null;
    target.ChangePass = null;
    target.logout = null;
    target.drawerLayout = null;
    target.imNavigation = null;
    target.findPin = null;
    target.imBackground = null;
    target.BalanceCoin = null;
    target.lvTransaction = null;
  }
}
