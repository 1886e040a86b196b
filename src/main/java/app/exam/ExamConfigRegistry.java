/*
 * Builds exam settings on one ExamConfig and stores them in a process-wide static map keyed by
 * that config's start time. The caller keeps only the returned key and later fetches the config
 * with getConfig. Every setter on a builder writes into the same instance, so settings made after
 * register still reach the stored object. Two configs with equal start times overwrite each other.
 */
package app.exam;

import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.exam.bean.ExamData;
import com.garmetro.mtbb.module.exam.bean.ExamExtraType;
import com.garmetro.mtbb.module.exam.bean.ExamType;
import com.garmetro.mtbb.module.exam.bean.ExamVipMode;
import com.garmetro.mtbb.module.exam.config.ExamConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class ExamConfigRegistry {

    /**
     * Each with-method sets one value and returns the same builder for chaining. Nothing is stored
     * until build or register runs.
     */
    public static class ExamConfigBuilder {
        /**
         * Created together with the builder, and shared by every call on that builder.
         */
        public ExamConfig config = new ExamConfig();

        public ExamConfigBuilder withSessionKey(String sessionKey) {
            this.config.setSessionKey(sessionKey);
            return this;
        }

        public ExamConfigBuilder withVipCourse(boolean vipCourse) {
            this.config.setVipCourse(vipCourse);
            return this;
        }

        public ExamConfigBuilder withExamType(ExamType examType) {
            this.config.setExamType(examType);
            return this;
        }

        public ExamConfigBuilder withSubjectType(SubjectType subjectType) {
            this.config.setSubjectType(subjectType);
            return this;
        }

        public ExamConfigBuilder withCarType(CarType carType) {
            this.config.setCarType(carType);
            return this;
        }

        /**
         * The flag is stored through setRuleBased; the config has no separate load-data setting.
         */
        public ExamConfigBuilder withNeedLoadData(boolean needLoadData) {
            this.config.setRuleBased(needLoadData);
            return this;
        }

        public ExamConfigBuilder withExtraType(ExamExtraType extraType) {
            this.config.setExtraType(extraType);
            return this;
        }

        public ExamConfigBuilder withVipMode(ExamVipMode vipMode) {
            this.config.setVipMode(vipMode);
            return this;
        }

        public ExamConfigBuilder withSourceTag(String source) {
            this.config.setSourceTag(source);
            return this;
        }

        public ExamConfigBuilder withStartPosition(int startPosition) {
            this.config.setStartPosition(startPosition);
            return this;
        }

        /**
         * Wraps the string in a new data source and replaces any source set before.
         * withFormSelectData replaces it too, so the last of the two calls wins.
         */
        public ExamConfigBuilder withDataSource(String extraData) {
            ExamConfig.ExamDataSource examDataSource = new ExamConfig.ExamDataSource(extraData);
            this.config.setDataSource(examDataSource);
            return this;
        }

        public ExamConfigBuilder withOfflineMode(Boolean offlineMode) {
            this.config.setOfflineMode(offlineMode);
            return this;
        }

        public ExamConfigBuilder withRangeIndex(int rangeIndex) {
            this.config.setRangeIndex(rangeIndex);
            return this;
        }

        public ExamConfigBuilder withChapterIndex(int classifyNid) {
            this.config.setChapterIndex(classifyNid);
            return this;
        }

        public ExamConfigBuilder withAutoStart(boolean isAutoStart) {
            config.setAutoStart(isAutoStart);
            return this;
        }

        public ExamConfigBuilder withFormSelectData(ArrayList<ExamData> examDataList) {
            // The new source's list is cleared and filled with the given items, so later changes
            // to the caller's list do not affect it. The items themselves are shared.
            ExamConfig.ExamDataSource dataSource = new ExamConfig.ExamDataSource();
            dataSource.getConfigExamDataList().clear();
            dataSource.getConfigExamDataList().addAll(examDataList);
            config.setDataSource(dataSource);
            return this;
        }

        public ExamConfigBuilder withKeySuffix(String keySuffix) {
            config.setKeySuffix(keySuffix);
            return this;
        }

        public ExamConfigBuilder withProgressTail(String progressTail) {
            config.setProgressTail(progressTail);
            return this;
        }

        public ExamConfigBuilder withProgressSuffix(String str) {
            config.setProgressSuffix(str);
            return this;
        }

        public ExamConfigBuilder withAutoSubmit(boolean isAutoSubmit) {
            config.setAutoSubmit(isAutoSubmit);
            return this;
        }

        // Callers also use positional names: texts one to five are sessionKey, sourceTag,
        // keySuffix, progressTail and progressSuffix; flags one to five are vipCourse,
        // needLoadData, offlineMode, autoStart and autoSubmit, in the order declared above.
        public ExamConfigBuilder withTextOne(String text) {
            return withSessionKey(text);
        }

        /**
         * Writes the source tag, the same field as text two.
         */
        public ExamConfigBuilder withTargetId(String targetId) {
            return withSourceTag(targetId);
        }

        public ExamConfigBuilder withTextThree(String text) {
            return withKeySuffix(text);
        }

        public ExamConfigBuilder withTextFour(String text) {
            return withProgressTail(text);
        }

        public ExamConfigBuilder withTextFive(String text) {
            return withProgressSuffix(text);
        }

        public ExamConfigBuilder withFirstFlag(boolean flag) {
            return withVipCourse(flag);
        }

        public ExamConfigBuilder withSecondFlag(boolean flag) {
            return withNeedLoadData(flag);
        }

        public ExamConfigBuilder withThirdFlag(boolean flag) {
            return withOfflineMode(flag);
        }

        public ExamConfigBuilder withFourthFlag(boolean flag) {
            return withAutoStart(flag);
        }

        public ExamConfigBuilder withFifthFlag(boolean flag) {
            return withAutoSubmit(flag);
        }

        /**
         * Positional aliases: index goes to start position, count to range index, and limit to
         * chapter index.
         */
        public ExamConfigBuilder withIndex(int index) {
            return withStartPosition(index);
        }

        public ExamConfigBuilder withCount(int sortId) {
            return withRangeIndex(sortId);
        }

        public ExamConfigBuilder withLimit(int speId) {
            return withChapterIndex(speId);
        }

        public ExamConfigBuilder withExamDataList(ArrayList<ExamData> examDataList) {
            return withFormSelectData(examDataList);
        }

        /**
         * Same as register; both return the key under which the config was stored.
         */
        public Long build() {
            return register();
        }

        /**
         * Recreates the map if the public field was set to null. Calling this twice stores the
         * same object again under its current start time.
         */
        public Long register() {
            if (configMap == null) {
                configMap = new HashMap<>();
            }
            configMap.put(this.config.getStartTime(), this.config);
            return this.config.getStartTime();
        }
    }

    /**
     * Adds nothing to ExamConfigBuilder and exists only as a shorter name for it.
     */
    public static class Builder extends ExamConfigBuilder {
    }

    /**
     * Static and shared by all builders; entries stay until something removes them.
     */
    public static HashMap<Long, ExamConfig> configMap = new HashMap<>();

    /**
     * Returns null when no config was registered under the given start time.
     */
    public static ExamConfig getConfig(Long startTime) {
        if (configMap.containsKey(startTime)) {
            return configMap.get(startTime);
        }
        return null;
    }
}
