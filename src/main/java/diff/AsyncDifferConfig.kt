/*
 * Holds the executors and item callback used for diffing. Builder.build supplies a background
 * executor when none is set. All Builders that lack one share a single lazily created two-thread
 * pool.
 */
package diff

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AsyncDifferConfig<T>(
    @RestrictTo(RestrictTo.Scope.LIBRARY) val mainThreadExecutor: Executor?,
    val backgroundThreadExecutor: Executor,
    val diffCallback: DiffUtil.ItemCallback<T>
) {

    class Builder<T>(private val mDiffCallback: DiffUtil.ItemCallback<T>) {

        private var mainThreadExecutor: Executor? = null
        private var backgroundExecutor: Executor? = null

        /**
         * 如果没有设置backgroundExecutor的话，则默认后台线程为共享的线程池
         */
        fun build(): AsyncDifferConfig<T> {
            if (backgroundExecutor == null) {
                // The null check happens inside the lock, so builders racing on different threads
                // still create only one shared pool.
                synchronized(lock) {
                    if (defaultExecutor == null) {
                        defaultExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                // After the lock block defaultExecutor is non-null, so the later !! holds.
                backgroundExecutor = defaultExecutor
            }
            return AsyncDifferConfig(mainThreadExecutor, backgroundExecutor!!, mDiffCallback)
        }

        companion object {
            private val lock = Any()
            /**
             * Lives in the companion, so it is shared by every Builder instance and every type
             * argument.
             */
            private var defaultExecutor: Executor? = null
        }
    }
}
