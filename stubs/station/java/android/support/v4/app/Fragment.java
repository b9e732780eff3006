// Stand-in for the support library's Fragment, which Glide 3's overloads of Glide.with(...) name;
// the support libraries are not served and the app passes only AndroidX types and contexts.
package android.support.v4.app;

public class Fragment {
}
