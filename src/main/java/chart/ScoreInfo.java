package chart;

/**
 * One exam result on the score chart: its score and the date text shown for it.
 */
public class ScoreInfo {

    public int score;
    public String date;

    public ScoreInfo(int score, String date) {
        this.score = score;
        this.date = date;
    }
}
