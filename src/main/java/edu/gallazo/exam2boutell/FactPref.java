/*
 * Describes one family of facts: an inclusive min-to-max range for the changing number and whether
 * that family is generated. FactAdapter reads these values to build its pool, and only the
 * generate flag can change after construction.
 */
package edu.gallazo.exam2boutell;

public class FactPref {
    private int min;
    private int max;
    private boolean generate;

    public FactPref() {
        this(1, 5, true);
    }

    public FactPref(int min, int max, boolean generate) {
        this.min = min;
        this.max = max;
        this.generate = generate;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public boolean isGenerate() {
        return generate;
    }

    public void setGenerate(boolean generate){this.generate = generate;}

    @Override
    public String toString() {
        return "FactPref{" +
                "min=" + min +
                ", max=" + max +
                ", generate=" + generate +
                '}';
    }
}
