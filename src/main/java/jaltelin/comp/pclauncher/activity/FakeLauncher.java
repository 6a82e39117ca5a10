/*
 * Empty activity that inherits all its behaviour from Activity unchanged.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.Activity;

public class FakeLauncher extends Activity{
}
