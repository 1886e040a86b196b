package event

import com.garmetro.mtbb.module.exam.bean.ExamData

/**
 * Posted by ExamView after a question is answered, with the question, whether the answer was right
 * and the exam session's start time.
 */
class AnswerEvent(val examData: ExamData, val isRight: Boolean, val startTime: Long)
