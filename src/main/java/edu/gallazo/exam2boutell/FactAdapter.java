/*
 * Keeps a pool of facts not yet shown and a list of facts shown in a RecyclerView, both built from
 * four range preferences. initialize fills the pool from whichever preferences are enabled.
 * addFact moves the pool's first fact to the shown list, createAll moves all of them, and remove
 * takes a shown fact out so a caller can return it through addToPool, which counts a repeat.
 * Tapping a row toggles its answer and counts a repeat on each reveal. Once both lists are empty,
 * addFact opens DoneActivity with the repeat count.
 */
package edu.gallazo.exam2boutell;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FactAdapter extends RecyclerView.Adapter<FactAdapter.ViewHolder> {

    /**
     * Facts currently displayed, indexed by adapter position.
     */
    private List<Fact> mFacts;
    /**
     * Facts not yet shown; addFact always draws from index 0, so the order after shuffle decides
     * what comes next.
     */
    private List<Fact> mPoolOfFacts;
    private final Context mContext;
    /**
     * Keyed by "squares", "cubes", "powers2" and "powers3"; initialize and simpleInitialize call
     * get() on all four keys and use the result directly.
     */
    private HashMap<String, FactPref> mPrefs;
    /**
     * Counts answer reveals plus facts put back into the pool; initialize resets it to zero.
     */
    private int mRepeats;

    public FactAdapter(Context context) {
        mContext = context;
        mPrefs = new HashMap<>();
        // Defaults are squares of 10..32, cubes of 2..12, 2^4..2^12 and 3^4..3^6, with only the
        // powers of two enabled.
        mPrefs.put("squares", new FactPref(10,32,false));
        mPrefs.put("cubes", new FactPref(2,12,false));
        mPrefs.put("powers2", new FactPref(4,12, true));
        mPrefs.put("powers3", new FactPref(4,6,false));
        initialize();
    }

    /**
     * Replaces all four preferences but does not rebuild; the new ranges take effect on the next
     * initialize.
     */
    public void setPrefs(FactPref squarePref, FactPref cubePref, FactPref powers2Pref, FactPref powers3Pref){
        mPrefs.put("squares", squarePref);
        mPrefs.put("cubes", cubePref);
        mPrefs.put("powers2", powers2Pref);
        mPrefs.put("powers3", powers3Pref);
    }

    /**
     * Reads four flags in the order squares, cubes, powers2, powers3, changes the existing
     * FactPref objects in place, then rebuilds.
     */
    public void simpleInitialize(boolean[] useFactType){
        mPrefs.get("squares").setGenerate(useFactType[0]);
        mPrefs.get("cubes").setGenerate(useFactType[1]);
        mPrefs.get("powers2").setGenerate(useFactType[2]);
        mPrefs.get("powers3").setGenerate(useFactType[3]);
        initialize();
    }

    /**
     * Discards both lists and the repeat count; the pool is filled type by type in ascending
     * order, so without a shuffle addFact yields the facts in that order.
     */
    public void initialize() {
        mRepeats = 0;
        mFacts = new ArrayList<>();
        mPoolOfFacts = new ArrayList<>();

        FactPref squarePref = mPrefs.get("squares");
        if (squarePref.isGenerate()) {
            // The range is inclusive: min 10 and max 32 give 23 squares, and a min above the max
            // gives none.
            for (int i = squarePref.getMin(); i <= squarePref.getMax(); i++) {
                mPoolOfFacts.add(new Fact(i, 2));
            }
        }
        FactPref cubePref = mPrefs.get("cubes");
        if (cubePref.isGenerate()) {
            for (int i = cubePref.getMin(); i <= cubePref.getMax(); i++) {
                mPoolOfFacts.add(new Fact(i, 3));
            }
        }
        FactPref powers2Pref = mPrefs.get("powers2");
        if (powers2Pref.isGenerate()) {
            for (int i = powers2Pref.getMin(); i <= powers2Pref.getMax(); i++) {
                // Here the range varies the exponent while the base stays at 2, so 4..12 gives 16
                // through 4096.
                mPoolOfFacts.add(new Fact(2, i));
            }
        }
        FactPref powers3Pref = mPrefs.get("powers3");
        if (powers3Pref.isGenerate()) {
            for (int i = powers3Pref.getMin(); i <= powers3Pref.getMax(); i++) {
                mPoolOfFacts.add(new Fact(3, i));
            }
        }
        notifyDataSetChanged();
    }

    public void addToPool(Fact fact) {
        mPoolOfFacts.add(fact);
        mRepeats++;
    }

    /**
     * Shuffles the two lists independently and redraws every row.
     */
    public void shuffle() {
        Collections.shuffle(mPoolOfFacts);
        Collections.shuffle(mFacts);
        notifyDataSetChanged();
    }

    public void addFact() {
        if (!mPoolOfFacts.isEmpty()) {
            mFacts.add(mPoolOfFacts.remove(0));
            notifyDataSetChanged();
        } else if(mFacts.isEmpty()&&mPoolOfFacts.isEmpty()) {
            Intent intent = new Intent(mContext, DoneActivity.class);
            intent.putExtra("REPEATS", mRepeats);
            mContext.startActivity(intent);
        }
    }

    private void showDoneDialog() {
        DialogFragment df = new DialogFragment(){
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_done, null, false);
                builder.setView(view);
                TextView tv = view.findViewById(R.id.dialog_done_message);
                tv.setText(String.format("Congratulations! You got them all with only %d repeats!",
                        mRepeats));

                return builder.create();
            }
        };
        df.show(((AppCompatActivity)mContext).getSupportFragmentManager(), "done");
    }

    /**
     * The returned Fact keeps its showSolution state; a position outside the shown list makes
     * List.remove throw IndexOutOfBoundsException.
     */
    public Fact remove(int position) {
        Fact factToRemove = mFacts.remove(position);
        notifyItemRemoved(position);
        return factToRemove;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_problem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Fact fact = mFacts.get(position);
        if(fact.isShowSolution()){
            // Revealed rows show text such as "2 ^ 10 = 1024" at size 36, while hidden rows show
            // only the problem at size 60.
            holder.mFactText.setText(fact.getProblem()+ " = " + fact.getAnswer());
            holder.mFactText.setTextSize(36);
        } else {
            holder.mFactText.setText(fact.getProblem());
            holder.mFactText.setTextSize(60);
        }
    }


    @Override
    public int getItemCount() {
        return mFacts.size();
    }

    /**
     * Appends every remaining pool fact to the end of the shown list and leaves the pool empty.
     */
    public void createAll() {
        mFacts.addAll(mPoolOfFacts);
        mPoolOfFacts.clear();
        notifyDataSetChanged();
    }

    /**
     * Moves one item through adjacent swaps so the others keep their relative order; moving 0 to 3
     * swaps (0,1), (1,2) and (2,3), which puts the first fact at index 3.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mFacts, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mFacts, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mFactText;

        public ViewHolder(View itemView) {
            super(itemView);
            mFactText = itemView.findViewById(R.id.row_problem_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Used for repeat counting logic
                    boolean isShowSolution = mFacts.get(getAdapterPosition()).isShowSolution();
                    if(!isShowSolution){
                        mRepeats++;
                    }

                    mFacts.get(getAdapterPosition()).toggleShowSolution();
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }
}
