/*
 * Represents one exponent drill item: a base, a power, their integer result computed once at
 * construction, and a flag for whether the result is shown.
 */
package edu.gallazo.exam2boutell;

public class Fact {
    private boolean showSolution;

    private int base;
    private int power = 2;
    private int answer;

    public Fact(int base, int power) {
        this.base = base;
        this.power = power;
        // The answer is fixed here, so base 2 with power 10 stores 1024.
        answer = (int)(Math.pow(base, power));
        showSolution =false;
    }

    public boolean isShowSolution() {
        return showSolution;
    }

    public void toggleShowSolution() {
        showSolution = !showSolution;
    }

    public String getProblem() {
        return base+ " ^ "+power;
    }

    public String getAnswer() {
        return ""+answer;
        }
    }
