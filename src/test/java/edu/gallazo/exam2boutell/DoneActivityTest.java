package edu.gallazo.exam2boutell;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoneActivityTest {

    @Test
    public void showsTheRepeats() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoneActivity.class)
                .putExtra("REPEATS", 3);
        DoneActivity activity = Robolectric.buildActivity(DoneActivity.class, intent).setup().get();
        assertEquals("Congratulations! You got them all with only 3 repeats!",
                ((TextView) activity.findViewById(R.id.dialog_done_message)).getText().toString());
    }
}
