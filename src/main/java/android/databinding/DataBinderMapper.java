/*
 * Maps layout resource ids and root-view tags to data-binding objects for the app's slide layout
 * and the intro library's layouts. getLayoutId turns a root view's tag string into a layout id.
 * getDataBinder takes that id plus the view and returns the binding, using the same tag to choose
 * between a portrait and a landscape implementation where a layout has both. Unknown ids give null
 * and unknown tags give 0, while convertBrIdToString turns a binding-variable id back into its
 * name.
 */
package android.databinding;

import android.view.View;

import com.lanvotro.arduinotutorialsexamples.R;
import com.lanvotro.arduinotutorialsexamples.databinding.SlideCanteenBinding;
import com.heinrichreimersoftware.materialintro.databinding.MiActivityIntroBinding;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingLandImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingLandImpl;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;

  public DataBinderMapper() {
  }

  /**
   * Two-variant layouts need the root's tag to pick the class: a null tag throws RuntimeException
   * and an unrecognized tag throws IllegalArgumentException. Single-variant layouts go through the
   * binding class's static bind, and ids not listed fall through to null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case  R.layout.mi_activity_intro :
        return MiActivityIntroBinding.bind(view, bindingComponent);
      case  R.layout.mi_fragment_simple_slide : {
        final Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // For example, a root inflated from the landscape folder carries
        // "layout-land/mi_fragment_simple_slide_0" and gets the Land implementation below instead.
        if ("layout/mi_fragment_simple_slide_0".equals(tag)) {
          return new MiFragmentSimpleSlideBindingImpl(bindingComponent, view);
        }
        if ("layout-land/mi_fragment_simple_slide_0".equals(tag)) {
          return new MiFragmentSimpleSlideBindingLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mi_fragment_simple_slide is invalid. Received: " + tag);
      }
      case  R.layout.mi_fragment_simple_slide_scrollable : {
        final Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
          return new MiFragmentSimpleSlideScrollableBindingImpl(bindingComponent, view);
        }
        if ("layout-land/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
          return new MiFragmentSimpleSlideScrollableBindingLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mi_fragment_simple_slide_scrollable is invalid. Received: " + tag);
      }
      case  R.layout.slide_canteen :
        return SlideCanteenBinding.bind(view, bindingComponent);
    }
    return null;
  }
  /**
   * No layout here is mapped for several root views, so this overload returns null for every id.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }
  /**
   * The switch on the tag's String hashCode narrows the tag to one candidate, and equals then
   * confirms it, because different strings can share a hash. The portrait and landscape tags of a
   * slide layout map to the same layout id, and a null or unknown tag returns 0.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -960528437: {
        if(tag.equals("layout/mi_activity_intro_0")) {
          return R.layout.mi_activity_intro;
        }
        break;
      }
      case -104662078: {
        if(tag.equals("layout-land/mi_fragment_simple_slide_0")) {
          return R.layout.mi_fragment_simple_slide;
        }
        break;
      }
      case 25343430: {
        if(tag.equals("layout/mi_fragment_simple_slide_0")) {
          return R.layout.mi_fragment_simple_slide;
        }
        break;
      }
      case 391255528: {
        if(tag.equals("layout/slide_canteen_0")) {
          return R.layout.slide_canteen;
        }
        break;
      }
      case 877592774: {
        if(tag.equals("layout-land/mi_fragment_simple_slide_scrollable_0")) {
          return R.layout.mi_fragment_simple_slide_scrollable;
        }
        break;
      }
      case 1612553282: {
        if(tag.equals("layout/mi_fragment_simple_slide_scrollable_0")) {
          return R.layout.mi_fragment_simple_slide_scrollable;
        }
        break;
      }
    }
    return 0;
  }
  String convertBrIdToString(int id) {
    // Only id 0 is known, and it maps to "_all"; negative or larger ids return null rather than
    // throwing.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  private static class InnerBrLookup {
    static String[] sKeys = new String[] {
      "_all"};
  }
}
