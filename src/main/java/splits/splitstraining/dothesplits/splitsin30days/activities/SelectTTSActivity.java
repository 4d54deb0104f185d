/*
 * Forwards straight to HomeActivity on tab index 4 with the select-TTS extra set, then finishes
 * itself, so only HomeActivity remains.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SelectTTSActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, HomeActivity.class);
        i.putExtra(HomeActivity.EXTRA_TAB_INDEX, 4);
        i.putExtra(HomeActivity.EXTRA_SELECT_TTS, true);
        startActivity(i);
        finish();
    }
}
