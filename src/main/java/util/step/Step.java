/*
 * Defines twelve fixed steps, an open and a closed one for each of zero to five, compared through
 * precedes and advanced through next. An open step moves to the VALUES entry one past its rank,
 * which is its closed partner. A closed step stays where it is.
 */
package util.step;

public class Step {

    public static final Step ZERO_OPEN = new Step(0, false);

    public static final Step ZERO_CLOSED = new Step(1, true);

    public static final Step ONE_OPEN = new Step(2, false);

    public static final Step ONE_CLOSED = new Step(3, true);

    public static final Step TWO_OPEN = new Step(4, false);

    public static final Step TWO_CLOSED = new Step(5, true);

    public static final Step THREE_OPEN = new Step(6, false);

    public static final Step THREE_CLOSED = new Step(7, true);

    public static final Step FOUR_OPEN = new Step(8, false);

    public static final Step FOUR_CLOSED = new Step(9, true);

    public static final Step FIVE_OPEN = new Step(10, false);

    /**
     * Shares rank 10 with FIVE_OPEN, so between these two only the open/closed rule in precedes
     * tells them apart.
     */
    public static final Step FIVE_CLOSED = new Step(10, true);

    /**
     * Array position equals rank for every entry except FIVE_CLOSED, which sits at index 11.
     * next() relies on each open step's closed partner sitting at rank + 1.
     */
    public static final Step[] VALUES = new Step[] {ZERO_OPEN, ZERO_CLOSED, ONE_OPEN,
            ONE_CLOSED, TWO_OPEN, TWO_CLOSED, THREE_OPEN, THREE_CLOSED, FOUR_OPEN, FOUR_CLOSED,
            FIVE_OPEN, FIVE_CLOSED};

    public final int rank;

    public final boolean closed;

    public Step(int rank, boolean closed) {
        this.rank = rank;
        this.closed = closed;
    }

    public boolean precedes(Step step) {
        // && binds tighter than ||, so an equal rank counts only when this step is open or is
        // FOUR_CLOSED. Thus FIVE_OPEN precedes FIVE_CLOSED but not the reverse, and ONE_OPEN
        // precedes itself.
        return rank < step.rank
                || (!closed || FOUR_CLOSED == this) && rank == step.rank;
    }

    public Step next() {
        // ONE_OPEN, rank 2, returns VALUES[3], which is ONE_CLOSED. An open step built by the
        // constructor with rank 11 or more, or below -1, throws ArrayIndexOutOfBoundsException.
        return closed ? this : VALUES[rank + 1];
    }

}
