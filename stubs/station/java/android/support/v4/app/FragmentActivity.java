// Stand-in for the support library's FragmentActivity, which Glide 3's overloads of Glide.with(...)
// name; the support libraries are not served and the app passes only AndroidX types and contexts.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
