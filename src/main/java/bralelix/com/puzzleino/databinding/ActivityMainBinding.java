/*
 * Holds the main screen's views in final fields filled once by a subclass constructor: four
 * buttons, the drawer layout, the image slider pager, the navigation view, the tab layout and the
 * toolbar's nested binding. No behaviour lives here; the fields only give typed access to views
 * that are looked up elsewhere.
 */
package bralelix.com.puzzleino.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of activity_main.xml that the activity uses, in the shape of data binding's generated code.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonMain1;

  @NonNull
  public final Button buttonMain5;

  @NonNull
  public final Button buttonMain6;

  @NonNull
  public final Button buttonMain7;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ViewPager2 imageSlider;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * The nine view arguments follow the binding component, root and field count in alphabetical
   * field order. A subclass must keep exactly this order, because four of them share the Button
   * type and a swap would still compile.
   */
  protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button buttonMain1, Button buttonMain5, Button buttonMain6, Button buttonMain7, DrawerLayout drawerLayout, ViewPager2 imageSlider, NavigationView navigationView, TabLayout tabLayout, ToolbarLayoutBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonMain1 = buttonMain1;
    this.buttonMain5 = buttonMain5;
    this.buttonMain6 = buttonMain6;
    this.buttonMain7 = buttonMain7;
    this.drawerLayout = drawerLayout;
    this.imageSlider = imageSlider;
    this.navigationView = navigationView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }
}
