/*
 * Hosts a single RecyclerView of facts, backed by FactAdapter, and turns menu choices, swipes and
 * drags into calls on that adapter. Two dialogs edit which fact types are used and, in the second,
 * their number ranges. The mUseFactType array is shared by both dialogs so that each opens with
 * the ticks last confirmed. It is replaced only when a dialog's OK is pressed. The adapter is
 * built in onCreate, and every handler here assumes it already exists.
 */
package edu.gallazo.exam2boutell;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    /**
     * Created once in onCreate; the menu, touch and dialog handlers all go through this one
     * instance.
     */
    private FactAdapter mAdapter;
    // Fact types in FactAdapter's order, ticked as its defaults are.
    private boolean[] mUseFactType = {false, false, true, false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built in code with no layout file, so it becomes the only child of the
        // content view.
        RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FactAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Vertical drags reorder rows, and a swipe either way removes the swiped row.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Forwards both adapter positions. Returning true tells ItemTouchHelper the move
                // was applied, so the drag can go on from the new position.
                mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Left: missed, back to the pool.
                Fact fact = mAdapter.remove(viewHolder.getAdapterPosition());
                // A right swipe only removes the fact, so it is gone for the rest of the round.
                if (direction == ItemTouchHelper.LEFT) {
                    mAdapter.addToPool(fact);
                }
            }
        }).attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item returns true; any other id falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_next:
                mAdapter.addFact();
                return true;
            case R.id.action_shuffle:
                mAdapter.shuffle();
                return true;
            case R.id.action_show_all:
                mAdapter.createAll();
                return true;
            case R.id.action_fact_types:
                showFactTypesDialog();
                return true;
            case R.id.action_ranges:
                showRangesDialog();
                return true;
            case R.id.action_restart:
                mAdapter.initialize();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFactTypesDialog() {
        // The dialog ticks a copy, so closing it without OK leaves mUseFactType and the adapter
        // untouched.
        final boolean[] useFactType = mUseFactType.clone();
        new AlertDialog.Builder(this)
                .setTitle(R.string.fact_types)
                .setMultiChoiceItems(R.array.fact_types, useFactType,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // which follows the order of R.array.fact_types, the same order as
                                // mUseFactType.
                                useFactType[which] = isChecked;
                            }
                        })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The edited copy becomes the shared state, and the next dialog clones it
                        // again, so the two never alias.
                        mUseFactType = useFactType;
                        mAdapter.simpleInitialize(useFactType);
                    }
                })
                .show();
    }

    private void showRangesDialog() {
        // One row is built per entry of R.array.fact_types, and each reads mUseFactType[i], so
        // that array needs at least as many entries as there are names.
        String[] names = getResources().getStringArray(R.array.fact_types);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final CheckBox[] checks = new CheckBox[names.length];
        final EditText[] mins = new EditText[names.length];
        final EditText[] maxes = new EditText[names.length];
        for (int i = 0; i < names.length; i++) {
            LinearLayout row = new LinearLayout(this);
            checks[i] = new CheckBox(this);
            checks[i].setText(names[i]);
            checks[i].setChecked(mUseFactType[i]);
            row.addView(checks[i]);
            // The min and max fields always start blank; earlier ranges are not filled back in.
            row.addView(mins[i] = numberField(R.string.min));
            row.addView(maxes[i] = numberField(R.string.max));
            layout.addView(row);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.ranges)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FactPref[] prefs = new FactPref[checks.length];
                        boolean[] useFactType = new boolean[checks.length];
                        for (int i = 0; i < checks.length; i++) {
                            String min = mins[i].getText().toString();
                            String max = maxes[i].getText().toString();
                            // A type counts as having no range if either field is blank.
                            boolean empty = min.isEmpty() || max.isEmpty();
                            useFactType[i] = checks[i].isChecked();
                            // A ticked type without both bounds aborts the whole confirmation
                            // after the toast, so neither the prefs nor mUseFactType change even
                            // though the dialog closes.
                            if (empty && useFactType[i]) {
                                Toast.makeText(MainActivity.this, R.string.range_missing,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Blank fields on an unticked type give a default FactPref, while
                            // filled fields are parsed even when the type is unticked. Nothing
                            // checks min against max, so 5 to 4 is stored as given.
                            prefs[i] = empty ? new FactPref()
                                    : new FactPref(Integer.parseInt(min), Integer.parseInt(max), true);
                            // The tick decides generation, overriding the flag passed to the
                            // constructor.
                            prefs[i].setGenerate(useFactType[i]);
                        }
                        mUseFactType = useFactType;
                        // Exactly four prefs are passed, which assumes four fact types.
                        mAdapter.setPrefs(prefs[0], prefs[1], prefs[2], prefs[3]);
                        // The list is rebuilt from the new prefs right away.
                        mAdapter.initialize();
                        Log.d(Constants.TAG, Arrays.toString(prefs));
                    }
                })
                .show();
    }

    /**
     * The hint is a string resource id, and the number input class keeps typing to digits.
     */
    private EditText numberField(int hint) {
        EditText field = new EditText(this);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setHint(hint);
        return field;
    }
}
