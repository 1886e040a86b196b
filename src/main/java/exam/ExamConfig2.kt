/*
 * Loads the mock-exam settings and question paper for one subject and car type. Construction sets
 * both types, then reads the stored exam rule to fill the duration and score fields, then fetches
 * the paper with that rule. `refreshExamData` repeats both steps for the current types. The types
 * are public vars, so changing them takes effect only on the next refresh.
 */
package exam

import android.content.Context
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exampage.bean.ExamRuleBean
import java.math.BigDecimal

class ExamConfig2 constructor(
        context: Context
        , subjectType: SubjectType
        , carType: CarType
) {
    //考试时间
    var durationMinutes = 0

    //满分
    var fullScore: BigDecimal? = null
    //及格
    var passScore: BigDecimal? = null
    //扣分
    var maxErrors: BigDecimal? = null

    //具体的考题
    var examData: ArrayList<ExamData> = arrayListOf()
    //科目
    var subjectType: SubjectType = AppConfig2.getSubjectType()

    //车型
    var carType: CarType = CarType.MOTOR

    /**
     * Constructor arguments replace the defaults before loading, so the query uses the
     * passed types.
     */
    init {
        this.subjectType = subjectType
        this.carType = carType
        refreshExamData(context)
    }

    /**
     * A stored rule is required here: when `applyRule` finds no rule for the car type and subject,
     * `rule!!` throws NullPointerException. Score fields are always set before the paper query
     * runs.
     */
    private fun loadExamData(context: Context): ArrayList<ExamData> {
        val rule = applyRule()

        return ExamDatabase.getInstance()
                .getExamPaperData(carType
                        , subjectType, rule!!
                        , false)
    }

    fun refreshExamData(context: Context) {
        examData = loadExamData(context)
    }


    /**
     * The score fields change only when both the bean and its inner rule are non-null. If the bean
     * exists but its rule is null, the fields keep their previous values, yet the bean is still
     * returned and used for the query.
     */
    private fun applyRule(): ExamRuleBean? {
        //获取对应的模拟考试规则
        val examRuleBean = ExamDatabase.getInstance().findExamRule(carType, subjectType)
        if (null != examRuleBean) {
            val rule = examRuleBean.rule
            rule?.let { nonnullRule ->
                nonnullRule.total
                //考试时间
                durationMinutes = nonnullRule.time
                fullScore = BigDecimal(nonnullRule.full)
                passScore = BigDecimal(nonnullRule.pass)
                // The allowed deduction is full minus pass; for example, full 100 and pass 90 give
                // 10.
                maxErrors = fullScore!!.subtract(passScore)
            }
        }
        return examRuleBean
    }
    //设置考试时间
    fun setDuration(paramInt: Int) {
        durationMinutes = paramInt
    }

}
