/*
 * Looks up the six views by id under source and writes them into the target activity's fields,
 * failing with a message naming the field if a view is missing or of the wrong type. unbind clears
 * those fields and the stored target, so it can run only once.
 */
package latest.updates.fb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeScreen_ViewBinding<T extends HomeScreen> implements Unbinder {
  protected T target;

  @UiThread
  public HomeScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.lldwload = Utils.findRequiredViewAsType(source, R.id.lldwload, "field 'lldwload'", CardView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    target.tvinstal = Utils.findRequiredViewAsType(source, R.id.tvinstal, "field 'tvinstal'", TextView.class);
    target.llplaystore = Utils.findRequiredViewAsType(source, R.id.llplaystore, "field 'llplaystore'", CardView.class);
    target.txtUpdate = Utils.findRequiredViewAsType(source, R.id.txtUpdate, "field 'txtUpdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference doubles as the bound flag: null means unbind already ran, and a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStatus = null;
    target.lldwload = null;
    target.tvUpdate = null;
    target.tvinstal = null;
    target.llplaystore = null;
    target.txtUpdate = null;

    this.target = null;
  }
}
