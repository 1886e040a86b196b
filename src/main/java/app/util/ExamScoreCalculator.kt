/*
 * Turns locally stored practice and exam data for one car type and subject into 0–5 levels, a
 * prediction score capped at 99, and advice text for that score. getPredictScore drives the flow.
 * It reads the completion rate and the answer pass rate, converts each with toScoreLevel, adds the
 * three levels from getExamScore, and multiplies the sum by 4. computeWeightedScore applies the
 * same sum-times-4 cap to five values the caller already holds. No state is kept between calls.
 */
package app.util

import app.exam.db.ExamDatabase
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import kotlin.math.ceil

object ExamScoreCalculator {

    /**
     * 考试通过率分数
     * 区分车型和科目
     */
    fun getExamScore(carType: CarType, subjectType: SubjectType): Int {
        val exams = ExamDatabase.getInstance().queryExaminations(carType, subjectType, null, 0)

        var passNumber = 0
        var scoreSum = 0
        val examNumber = exams.size

        val examRule = ExamDatabase.getInstance().findExamRule(carType, subjectType)
        var scoreAvg = 0
        if (exams.isNotEmpty()) {
            for (exam in exams) {
                scoreSum += exam.examPoint
                // An exam counts as passed only when its score is strictly above the rule's pass
                // mark. When no rule is found no exam passes, so the pass-rate level is 0.
                if (examRule != null && exam.examPoint > examRule.rule.pass) {
                    passNumber++
                }
            }
            // Integer division truncates: scores 85, 90 and 92 sum to 267 and average 89, one
            // point short of level 5.
            scoreAvg = scoreSum / exams.size
        }

        // With no exams this is 0f/0, which is NaN. ceil keeps NaN and Kotlin's toInt turns NaN
        // into 0, so the pass level becomes 0 instead of the call throwing.
        val examPass = passNumber * 100f / examNumber

        //向上取整
        var passRate = ceil(examPass.toDouble()).toFloat().toInt()
        // The pass rate was rounded up, so 2 passes out of 3 exams gives 66.67, then 67, then
        // level 2. The average and the pass rate share toScoreLevel's bands.
        var scoreLevel = toScoreLevel(scoreAvg)
        scoreLevel += toScoreLevel(passRate)
        //考试次数
        scoreLevel += toCountLevel(examNumber)
        // The result is the sum of three levels, from 0 to 15.
        return scoreLevel
    }

    /**
     * 计算做题通过率：做对题目数量/总题目数量
     */
    fun getPassRate(carType: CarType, subjectType: SubjectType): Int {
        var passRate = 0
        val total = ExamDatabase.getInstance().countExamBases(carType, subjectType)
        val completes = ExamDatabase.getInstance().countAnsweredQuestions(carType, subjectType)
        // A zero total or zero answered questions both return 0 before any division.
        if (total == 0) {
            return passRate
        } else if (completes == 0) {
            return passRate
        } else {
            val rate = completes / (total * 1f)
            // A nonzero rate at or below 1% reports 1 instead of truncating to 0. Above that the
            // value truncates: 50 of 200 gives 0.25, which becomes 25.
            if (rate <= 0.01) {
                passRate = 1
            } else {
                passRate = (rate * 100).toInt()
            }
        }
        return passRate
    }

    /**
     * 计算做题完成率：做题完成数量/总题目数量
     */
    fun getCompletionRate(carType: CarType, subjectType: SubjectType): Int {
        var completionRate = 0
        // The ratio divides countExamBases by countExams, so it exceeds 100 whenever the first
        // count is larger. A first count of 0 or less, or a second count of 0, returns 0.
        val completed = ExamDatabase.getInstance().countExamBases(carType, subjectType)
        val total = ExamDatabase.getInstance().countExams(carType, subjectType)
        if (completed <= 0) {
            return completionRate
        } else if (total == 0) {
            return completionRate
        } else {
            val rate = completed.toFloat() / total
            if (rate <= 0.01) {
                completionRate = 1
            } else {
                completionRate = (rate * 100).toInt()
            }
        }
        return completionRate
    }

    /**
     * 安全分数评定 每项满分为 5
     * 各项分数之和*4，至多99
     * @param comPassRate 做题完成量
     * @param examCount 考试完成量
     * @param examPassRate 考试通过率
     * @param examScoreAvg 考试平均分数
     * @param passRate 测试通过率
     */
    fun computeWeightedScore(
        comPassRate: Int,
        examCount: Int,
        examPassRate: Int,
        examScoreAvg: Int,
        passRate: Int
    ): Int {
        // Each term is 0..5, so the sum is 0..25, and times 4 it reaches at most 100, which minOf
        // cuts to 99. All five levels at 3 give 15 * 4 = 60.
        val defaultPredictScore = (toScoreLevel(comPassRate) +
                toCountLevel(examCount) +
                toScoreLevel(examPassRate) +
                toScoreLevel(examScoreAvg) +
                toScoreLevel(passRate)) * 4
        return minOf(99, defaultPredictScore)
    }

    /**
     * 预测分数
     * 区分车型和科目
     */
    fun getPredictScore(carType: CarType, subjectType: SubjectType): Int {
        //计算做题完成率
        val comPassRate = this.getCompletionRate(carType, subjectType)
        //计算做题通过率
        val passRate = this.getPassRate(carType, subjectType)

        //计算考试分数
        val scoreLevel = this.getExamScore(carType, subjectType)

        // scoreLevel already holds three levels, so with the two converted rates the total has
        // five 0..5 terms, the same scale as computeWeightedScore.
        val defaultPredictScore = (toScoreLevel(comPassRate) + toScoreLevel(passRate) + scoreLevel) * 4
        return minOf(99, defaultPredictScore)
    }

    /**
     * Bands are: 90 and up gives 5, 80–89 gives 4, 70–79 gives 3, 60–69 gives 2, 1–59 gives 1, and
     * 0 or negative gives 0. For example, 75 gives 3.
     */
    fun toScoreLevel(score: Int): Int {
        var scoreLevel = 0
        if (score >= 90) {
            scoreLevel = 5
        } else if (score >= 80) {
            scoreLevel = 4
        } else if (score >= 70) {
            scoreLevel = 3
        } else if (score >= 60) {
            scoreLevel = 2
        } else if (score > 0) {
            scoreLevel = 1
        }
        return scoreLevel
    }

    /**
     * Counts of 20 or more keep the starting 5. Counts of 15–19 give 4, 10–14 give 3, 5–9 give 2,
     * 1–4 give 1, and 0 or negative gives 0.
     */
    fun toCountLevel(number: Int): Int {
        var scoreLevel = 5
        if (number < 20) {
            if (number >= 15) {
                scoreLevel = 4
            } else if (number >= 10) {
                scoreLevel = 3
            } else if (number >= 5) {
                scoreLevel = 2
            } else if (number > 0) {
                scoreLevel = 1
            } else {
                scoreLevel = 0
            }
        }
        return scoreLevel
    }

    /**
     * 获取建议文字和按钮文字
     */
    fun getAdvice(score: Int): Array<String> {
        // Returns the advice line first and the button text second. Thresholds are checked from
        // the highest down, so 99, the prediction cap, hits the first branch and 0 or less falls
        // to the last.
        if (score >= 99) return arrayOf("通过率很高，VIP保过更安心", "去领取")
        if (score >= 80) return arrayOf("通过率较高，名师讲解易错题", "去听课")
        if (score >= 60) return arrayOf("通过率低，答题技巧高效备考", "去学习")
        if (score > 0) return arrayOf("通过率极低，VIP课程快速提分", "去提分")
        return arrayOf("答题考试必备，提前预测通过率", "VIP课程")
    }
}
