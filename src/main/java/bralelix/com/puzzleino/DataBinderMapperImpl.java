/*
 * Resolves the app's data-bound layouts to their binding classes for the Android data binding
 * library. A layout resource id is first turned into a small local code through a sparse table. A
 * switch then checks the root view's tag and builds the matching binding, or throws when the tag
 * doesn't fit. Reverse lookups turn a layout tag string back into a resource id, and a property id
 * into its name, through lazily loaded holder tables. The library's own base adapters mapper is
 * named as the single dependency.
 */
package bralelix.com.puzzleino;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bralelix.com.puzzleino.databinding.ActivityCheckBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityContactBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityFieldBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityFilmInteractivePlayerBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityFilmLessonsBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityFilmPackagesBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityLessonListBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityLoginBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityMainBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityPackageListBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityPdfPlayerBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityRegisterBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityRegisterMobileBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityRegisterMobileVerificationBindingImpl;
import bralelix.com.puzzleino.databinding.ActivitySegmentDetailsListBindingImpl;
import bralelix.com.puzzleino.databinding.ActivitySegmentListBindingImpl;
import bralelix.com.puzzleino.databinding.ActivitySplashBindingImpl;
import bralelix.com.puzzleino.databinding.ActivitySwfPlayerBindingImpl;
import bralelix.com.puzzleino.databinding.ActivityWebViewBindingImpl;

/**
 * Maps nineteen layouts, and each of the three tables below holds the same nineteen layouts.
 * Adding a layout therefore means adding a constant, a lookup entry, a switch case and a tag entry
 * together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes run from 1 to 19 with no gaps. Code 0 is kept free because SparseIntArray.get
   * returns 0 for a missing key, which the callers read as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYCHECK = 1;

  private static final int LAYOUT_ACTIVITYCONTACT = 2;

  private static final int LAYOUT_ACTIVITYFIELD = 3;

  private static final int LAYOUT_ACTIVITYFILMINTERACTIVEPLAYER = 4;

  private static final int LAYOUT_ACTIVITYFILMLESSONS = 5;

  private static final int LAYOUT_ACTIVITYFILMPACKAGES = 6;

  private static final int LAYOUT_ACTIVITYLESSONLIST = 7;

  private static final int LAYOUT_ACTIVITYLOGIN = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYPACKAGELIST = 10;

  private static final int LAYOUT_ACTIVITYPDFPLAYER = 11;

  private static final int LAYOUT_ACTIVITYREGISTER = 12;

  private static final int LAYOUT_ACTIVITYREGISTERMOBILE = 13;

  private static final int LAYOUT_ACTIVITYREGISTERMOBILEVERIFICATION = 14;

  private static final int LAYOUT_ACTIVITYSEGMENTDETAILSLIST = 15;

  private static final int LAYOUT_ACTIVITYSEGMENTLIST = 16;

  private static final int LAYOUT_ACTIVITYSPLASH = 17;

  private static final int LAYOUT_ACTIVITYSWFPLAYER = 18;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 19;

  /**
   * Capacity 19 matches the number of entries put in the static block below, so the array doesn't
   * need to grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each R.layout id is keyed to its local code. A layout left out here is never bound by
    // getDataBinder, even if it has a switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_check, LAYOUT_ACTIVITYCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact, LAYOUT_ACTIVITYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_field, LAYOUT_ACTIVITYFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_film_interactive_player, LAYOUT_ACTIVITYFILMINTERACTIVEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_film_lessons, LAYOUT_ACTIVITYFILMLESSONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_film_packages, LAYOUT_ACTIVITYFILMPACKAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lesson_list, LAYOUT_ACTIVITYLESSONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_package_list, LAYOUT_ACTIVITYPACKAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_player, LAYOUT_ACTIVITYPDFPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_mobile, LAYOUT_ACTIVITYREGISTERMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_mobile_verification, LAYOUT_ACTIVITYREGISTERMOBILEVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_segment_details_list, LAYOUT_ACTIVITYSEGMENTDETAILSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_segment_list, LAYOUT_ACTIVITYSEGMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_swf_player, LAYOUT_ACTIVITYSWFPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
  }

  /**
   * Builds the binding for a single-root layout. The resource id is narrowed to a local code, and
   * the root view's tag must then name the same layout with the _0 suffix.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table yields 0, which skips every check and ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag can't be matched, so it fails at once instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.activity_login maps to 8, so the tag must equal layout/activity_login_0,
      // and an ActivityLoginBindingImpl is built around the view and component.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHECK: {
          // equals is called on the string literal, so a tag of another type is simply unequal
          // rather than causing a cast error.
          if ("layout/activity_check_0".equals(tag)) {
            return new ActivityCheckBindingImpl(component, view);
          }
          // A tagged view that belongs to another layout, or whose tag string differs in any way,
          // is rejected here with the received tag in the message.
          throw new IllegalArgumentException("The tag for activity_check is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACT: {
          if ("layout/activity_contact_0".equals(tag)) {
            return new ActivityContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFIELD: {
          if ("layout/activity_field_0".equals(tag)) {
            return new ActivityFieldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_field is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILMINTERACTIVEPLAYER: {
          if ("layout/activity_film_interactive_player_0".equals(tag)) {
            return new ActivityFilmInteractivePlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_film_interactive_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILMLESSONS: {
          if ("layout/activity_film_lessons_0".equals(tag)) {
            return new ActivityFilmLessonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_film_lessons is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILMPACKAGES: {
          if ("layout/activity_film_packages_0".equals(tag)) {
            return new ActivityFilmPackagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_film_packages is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLESSONLIST: {
          if ("layout/activity_lesson_list_0".equals(tag)) {
            return new ActivityLessonListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lesson_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPACKAGELIST: {
          if ("layout/activity_package_list_0".equals(tag)) {
            return new ActivityPackageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_package_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFPLAYER: {
          if ("layout/activity_pdf_player_0".equals(tag)) {
            return new ActivityPdfPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERMOBILE: {
          if ("layout/activity_register_mobile_0".equals(tag)) {
            return new ActivityRegisterMobileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERMOBILEVERIFICATION: {
          if ("layout/activity_register_mobile_verification_0".equals(tag)) {
            return new ActivityRegisterMobileVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_mobile_verification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEGMENTDETAILSLIST: {
          if ("layout/activity_segment_details_list_0".equals(tag)) {
            return new ActivitySegmentDetailsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_segment_details_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEGMENTLIST: {
          if ("layout/activity_segment_list_0".equals(tag)) {
            return new ActivitySegmentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_segment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSWFPLAYER: {
          if ("layout/activity_swf_player_0".equals(tag)) {
            return new ActivitySwfPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_swf_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside the table, telling the caller this mapper has no binding
    // for it.
    return null;
  }

  /**
   * Multi-root form. Only the first view's tag is checked, and no case builds a binding from
   * several views, so every path returns null or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is touched.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // For a known layout, a missing tag on the first view still throws, matching the single-view
      // form.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Unknown layouts and tagged known layouts both end here with null.
    return null;
  }

  /**
   * Reverse lookup from a root view tag string to its R.layout id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a tag with no entry.
    if (tag == null) {
      return 0;
    }
    // The holder class is loaded on first use, so its map is filled the first time any tag is
    // looked up. A tag without the _0 suffix finds no entry.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, so an unknown tag returns 0 instead of throwing
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a property id for the binding library: 0 gives _all and 1 gives viewModel, matching the
   * BR constants. Any other id gives null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list naming the base adapters mapper from the data binding library,
   * so lookups this mapper can't answer may be handled there.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for property names, initialized only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 fits the two entries; the keys must stay equal to the values in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-layout map, initialized only when getLayoutId first touches it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each key is the exact tag string that getDataBinder compares against, so a key and its
     * switch case must change together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // Example: layout/activity_check_0 maps back to R.layout.activity_check, which
      // INTERNAL_LAYOUT_ID_LOOKUP in turn maps to code 1.
      sKeys.put("layout/activity_check_0", R.layout.activity_check);
      sKeys.put("layout/activity_contact_0", R.layout.activity_contact);
      sKeys.put("layout/activity_field_0", R.layout.activity_field);
      sKeys.put("layout/activity_film_interactive_player_0", R.layout.activity_film_interactive_player);
      sKeys.put("layout/activity_film_lessons_0", R.layout.activity_film_lessons);
      sKeys.put("layout/activity_film_packages_0", R.layout.activity_film_packages);
      sKeys.put("layout/activity_lesson_list_0", R.layout.activity_lesson_list);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_package_list_0", R.layout.activity_package_list);
      sKeys.put("layout/activity_pdf_player_0", R.layout.activity_pdf_player);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_register_mobile_0", R.layout.activity_register_mobile);
      sKeys.put("layout/activity_register_mobile_verification_0", R.layout.activity_register_mobile_verification);
      sKeys.put("layout/activity_segment_details_list_0", R.layout.activity_segment_details_list);
      sKeys.put("layout/activity_segment_list_0", R.layout.activity_segment_list);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_swf_player_0", R.layout.activity_swf_player);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
    }
  }
}
