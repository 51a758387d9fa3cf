/*
 * Shows the closing message, filling its placeholder with the REPEATS count from the starting
 * intent, or with 0 when that extra is absent.
 */
package edu.gallazo.exam2boutell;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class DoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_done);
        ((TextView) findViewById(R.id.dialog_done_message)).setText(
                getString(R.string.done_message, getIntent().getIntExtra("REPEATS", 0)));
    }
}
