// Stand-in for Flutter's io.flutter.embedding.android.FlutterActivity (the Flutter engine is not
// served by Maven Central): a plain Activity. No Flutter engine runs, so the screen stays empty.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
